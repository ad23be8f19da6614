/*
 * Wires the preview screen's layout to a PreviewFragment. bind finds each view by id in the
 * source, casts it to its field's type, stores it on the target, and gives four image views
 * debouncing click listeners that call the fragment's onClick. The InnerUnbinder it returns keeps
 * those four views so unbind can later detach their listeners and null every bound field. One bind
 * pairs with at most one unbind; a second unbind throws.
 */
package org.talvitro.mushroom.ui.preview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.rollviewpager.RollPagerView;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.ui.widget.wheel.WheelView;

public class PreviewFragment$$ViewBinder<T extends PreviewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each click view can be recorded on it as soon as
    // its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required: if the id is absent from the source, the Finder raises an error
    // whose text is built from the description string, here naming field wvEnvir.
    view = finder.findRequiredView(source, R.id.wv_envir, "field 'wvEnvir'");
    target.wvEnvir = finder.castView(view, R.id.wv_envir, "field 'wvEnvir'");
    view = finder.findRequiredView(source, R.id.view_tip, "field 'viewTip'");
    // viewTip is declared as a plain View, so the found view is stored without a cast; parentScrol
    // below is handled the same way.
    target.viewTip = view;
    view = finder.findRequiredView(source, R.id.view_data, "field 'viewData'");
    target.viewData = finder.castView(view, R.id.view_data, "field 'viewData'");
    view = finder.findRequiredView(source, R.id.view_contant, "field 'viewContant'");
    target.viewContant = finder.castView(view, R.id.view_contant, "field 'viewContant'");
    view = finder.findRequiredView(source, R.id.view_mushroom, "field 'viewMushroom'");
    target.viewMushroom = finder.castView(view, R.id.view_mushroom, "field 'viewMushroom'");
    view = finder.findRequiredView(source, R.id.tv_advice, "field 'tvAdvice'");
    target.tvAdvice = finder.castView(view, R.id.tv_advice, "field 'tvAdvice'");
    view = finder.findRequiredView(source, R.id.imgv_light, "field 'imgvLight'");
    target.imgvLight = finder.castView(view, R.id.imgv_light, "field 'imgvLight'");
    view = finder.findRequiredView(source, R.id.imgv_light_bg, "field 'imgvLightBg'");
    target.imgvLightBg = finder.castView(view, R.id.imgv_light_bg, "field 'imgvLightBg'");
    // This view is both a field and a click source, so its description names both for the error
    // text.
    view = finder.findRequiredView(source, R.id.imgv_to_right, "field 'imgvToRight' and method 'onClick'");
    target.imgvToRight = finder.castView(view, R.id.imgv_to_right, "field 'imgvToRight'");
    // The unbinder holds its own reference so it can detach the listener without reading the
    // target's field.
    unbinder.imgvToRightView = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a fast double tap reaches onClick once; p0 is the clicked view, which lets onClick switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_temp1, "field 'tvTemp1'");
    target.tvTemp1 = finder.castView(view, R.id.tv_temp1, "field 'tvTemp1'");
    view = finder.findRequiredView(source, R.id.parent_scrol, "field 'parentScrol'");
    target.parentScrol = view;
    view = finder.findRequiredView(source, R.id.tv_pre_title, "field 'tvPreTitle'");
    target.tvPreTitle = finder.castView(view, R.id.tv_pre_title, "field 'tvPreTitle'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tv_data, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
    view = finder.findRequiredView(source, R.id.roll_view_pager, "field 'rollViewPager'");
    target.rollViewPager = finder.castView(view, R.id.roll_view_pager, "field 'rollViewPager'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'");
    target.tvWeather = finder.castView(view, R.id.tv_weather, "field 'tvWeather'");
    view = finder.findRequiredView(source, R.id.imgv_temp, "field 'imgvTemp'");
    target.imgvTemp = finder.castView(view, R.id.imgv_temp, "field 'imgvTemp'");
    view = finder.findRequiredView(source, R.id.rl_weather, "field 'rlWeather'");
    target.rlWeather = finder.castView(view, R.id.rl_weather, "field 'rlWeather'");
    view = finder.findRequiredView(source, R.id.fl_weather, "field 'flWeather'");
    target.flWeather = finder.castView(view, R.id.fl_weather, "field 'flWeather'");
    view = finder.findRequiredView(source, R.id.buttom_weather_pop, "field 'buttomWeatherPop'");
    target.buttomWeatherPop = finder.castView(view, R.id.buttom_weather_pop, "field 'buttomWeatherPop'");
    // imgv_all_device, imgv_share and imgv_to_left have no field on the fragment; the view is kept
    // only on the unbinder so its listener can be removed.
    view = finder.findRequiredView(source, R.id.imgv_all_device, "method 'onClick'");
    unbinder.imgvAllDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgv_share, "method 'onClick'");
    unbinder.imgvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imgv_to_left, "method 'onClick'");
    unbinder.imgvToLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass, which can override
   * unbind(T) to clear further bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PreviewFragment> implements Unbinder {
    private T target;

    View imgvToRightView;

    View imgvAllDeviceView;

    View imgvShareView;

    View imgvToLeftView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call ends here instead of touching
      // the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field so the fragment stops referencing the old view tree, and removes the
     * four click listeners, each of which references the target.
     */
    protected void unbind(T target) {
      target.wvEnvir = null;
      target.viewTip = null;
      target.viewData = null;
      target.viewContant = null;
      target.viewMushroom = null;
      target.tvAdvice = null;
      target.imgvLight = null;
      target.imgvLightBg = null;
      imgvToRightView.setOnClickListener(null);
      target.imgvToRight = null;
      target.tvTemp1 = null;
      target.parentScrol = null;
      target.tvPreTitle = null;
      target.tvData = null;
      target.llNoData = null;
      target.rollViewPager = null;
      target.tvWeather = null;
      target.imgvTemp = null;
      target.rlWeather = null;
      target.flWeather = null;
      target.buttomWeatherPop = null;
      imgvAllDeviceView.setOnClickListener(null);
      imgvShareView.setOnClickListener(null);
      imgvToLeftView.setOnClickListener(null);
    }
  }
}
