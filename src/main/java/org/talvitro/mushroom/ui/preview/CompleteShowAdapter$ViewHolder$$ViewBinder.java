/*
 * Looks up each of the eight views that a CompleteShowAdapter.ViewHolder needs in the given
 * source, casts it to the field's type and stores it in the holder, then returns an unbinder that
 * clears those same fields. bind does the lookups one after another and hands back the
 * InnerUnbinder made by createUnbinder. Calling unbind on that object nulls every field once, and
 * a second call throws. Each lookup passes a text naming the field, which describes the failure
 * when a required view is missing or has the wrong type.
 */
package org.talvitro.mushroom.ui.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cjh.weatherviewlibarary.WeatherView;

import org.talvitro.mushroom.R;

public class CompleteShowAdapter$ViewHolder$$ViewBinder<T extends CompleteShowAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup; each value only lives until castView has stored it in
    // the holder.
    View view;
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'");
    target.tvWeather = finder.castView(view, R.id.tv_weather, "field 'tvWeather'");
    view = finder.findRequiredView(source, R.id.tv_yesday_data, "field 'tvYesdayData'");
    target.tvYesdayData = finder.castView(view, R.id.tv_yesday_data, "field 'tvYesdayData'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_yesday_text, "field 'tvYesdayText'");
    target.tvYesdayText = finder.castView(view, R.id.tv_yesday_text, "field 'tvYesdayText'");
    view = finder.findRequiredView(source, R.id.weatherView, "field 'weatherView'");
    target.weatherView = finder.castView(view, R.id.weatherView, "field 'weatherView'");
    view = finder.findRequiredView(source, R.id.tv_yesday_wind, "field 'tvYesdayWind'");
    target.tvYesdayWind = finder.castView(view, R.id.tv_yesday_wind, "field 'tvYesdayWind'");
    view = finder.findRequiredView(source, R.id.tv_yesday_wind_level, "field 'tvYesdayWindLevel'");
    target.tvYesdayWindLevel = finder.castView(view, R.id.tv_yesday_wind_level, "field 'tvYesdayWindLevel'");
    view = finder.findRequiredView(source, R.id.ll_wea, "field 'llWea'");
    target.llWea = finder.castView(view, R.id.ll_wea, "field 'llWea'");
    return unbinder;
  }

  /**
   * Kept as a separate protected step so a subclass can return its own InnerUnbinder subtype
   * without changing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CompleteShowAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a repeated call fails here instead of
      // clearing a holder twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the eight fields bind filled, so the holder no longer keeps references to the
     * row's views.
     */
    protected void unbind(T target) {
      target.tvWeather = null;
      target.tvYesdayData = null;
      target.ivIcon = null;
      target.tvYesdayText = null;
      target.weatherView = null;
      target.tvYesdayWind = null;
      target.tvYesdayWindLevel = null;
      target.llWea = null;
    }
  }
}
