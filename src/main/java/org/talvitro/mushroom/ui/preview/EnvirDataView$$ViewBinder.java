/*
 * Wires an EnvirDataView to the views of its layout. bind looks up each required id in source,
 * casts the view into the matching target field, and gives eight of the text views a click
 * listener that forwards to target.onClick. The returned InnerUnbinder keeps those eight views, so
 * its unbind can remove the listeners and null every field that bind set. bind must run before
 * unbind, and each unbinder can be unbound only once.
 */
package org.talvitro.mushroom.ui.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mlnx.com.chartlibrary.view.ScrollLineChart;

import org.talvitro.mushroom.R;

/**
 * T is bounded by EnvirDataView, so the field assignments and the onClick forwarding below compile
 * against that view's package-visible members.
 */
public class EnvirDataView$$ViewBinder<T extends org.talvitro.mushroom.ui.preview.EnvirDataView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source; the
    // quoted text only names the field, and for clickable views also the method, in that failure
    // message.
    view = finder.findRequiredView(source, R.id.view_envir_data_line_chart, "field 'viewEnvirDataLineChart'");
    // castView converts to the field's declared type, here ScrollLineChart, and fails with the
    // same description if the view has another type.
    target.viewEnvirDataLineChart = finder.castView(view, R.id.view_envir_data_line_chart, "field 'viewEnvirDataLineChart'");
    view = finder.findRequiredView(source, R.id.imgv_to_left, "field 'imgvToLeft'");
    target.imgvToLeft = finder.castView(view, R.id.imgv_to_left, "field 'imgvToLeft'");
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'tvTemp' and method 'onClick'");
    target.tvTemp = finder.castView(view, R.id.tv_temp, "field 'tvTemp'");
    // The unbinder keeps its own reference to the view, so unbind can detach the listener without
    // going through the target field.
    unbinder.tempView = view;
    // The debouncing listener drops further clicks until the main thread has run the re-enable it
    // posts after a click, so one tap cannot switch the selection twice; all eight listeners share
    // target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_humidity, "field 'tvHumidity' and method 'onClick'");
    target.tvHumidity = finder.castView(view, R.id.tv_humidity, "field 'tvHumidity'");
    unbinder.humidityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_air_quality, "field 'tvAirQuality' and method 'onClick'");
    target.tvAirQuality = finder.castView(view, R.id.tv_air_quality, "field 'tvAirQuality'");
    unbinder.airQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_air_pressure, "field 'tvAirPressure' and method 'onClick'");
    target.tvAirPressure = finder.castView(view, R.id.tv_air_pressure, "field 'tvAirPressure'");
    unbinder.airPressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tvToday' and method 'onClick'");
    target.tvToday = finder.castView(view, R.id.tv_today, "field 'tvToday'");
    unbinder.todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onClick'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    unbinder.weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_moth, "field 'tvMoth' and method 'onClick'");
    target.tvMoth = finder.castView(view, R.id.tv_moth, "field 'tvMoth'");
    unbinder.mothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onClick'");
    target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
    unbinder.yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The unit label and the no-data tip get no listener, so the unbinder stores nothing for them.
    view = finder.findRequiredView(source, R.id.tv_danwei, "field 'tvDanwei'");
    target.tvDanwei = finder.castView(view, R.id.tv_danwei, "field 'tvDanwei'");
    view = finder.findRequiredView(source, R.id.tv_nodata_tip, "field 'tvNodataTip'");
    target.tvNodataTip = finder.castView(view, R.id.tv_nodata_tip, "field 'tvNodataTip'");
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return its own InnerUnbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the eight clickable views; bind sets each view field once before
   * returning the unbinder.
   */
  protected static class InnerUnbinder<T extends org.talvitro.mushroom.ui.preview.EnvirDataView> implements Unbinder {
    private T target;

    View tempView;

    View humidityView;

    View airQualityView;

    View airPressureView;

    View todayView;

    View weekView;

    View mothView;

    View yearView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it becomes null only after a completed unbind, so a
      // second call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the unbinder's hold on the view once its fields are
      // cleared.
      target = null;
    }

    /**
     * Each listener is removed before its field is nulled; the anonymous listeners hold target, so
     * removing them drops those references along with the fields.
     */
    protected void unbind(T target) {
      target.viewEnvirDataLineChart = null;
      target.imgvToLeft = null;
      tempView.setOnClickListener(null);
      target.tvTemp = null;
      humidityView.setOnClickListener(null);
      target.tvHumidity = null;
      airQualityView.setOnClickListener(null);
      target.tvAirQuality = null;
      airPressureView.setOnClickListener(null);
      target.tvAirPressure = null;
      todayView.setOnClickListener(null);
      target.tvToday = null;
      weekView.setOnClickListener(null);
      target.tvWeek = null;
      mothView.setOnClickListener(null);
      target.tvMoth = null;
      yearView.setOnClickListener(null);
      target.tvYear = null;
      target.tvDanwei = null;
      target.tvNodataTip = null;
    }
  }
}
