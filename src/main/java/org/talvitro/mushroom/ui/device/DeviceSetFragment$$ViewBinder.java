/*
 * Connects the device-settings screen's views to the fragment's fields and click handlers. bind
 * looks up each id in source, casts the view into the matching field, and attaches debouncing
 * click listeners that call changerMode, changeDeviceName, back, shareDevice or onClick. Views
 * that carry a listener are also kept on the InnerUnbinder, so unbind can detach every listener
 * and null every bound field; unbind is allowed once.
 */
package org.talvitro.mushroom.ui.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zcw.togglebutton.ToggleButton;

import org.talvitro.mushroom.R;

public class DeviceSetFragment$$ViewBinder<T extends DeviceSetFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails at bind time when the id is missing, and castView fails when the view's
    // type does not match the field, so a layout change shows up here rather than as a later null.
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.togb_change_xuancai, "field 'togbChangeXuancai'");
    target.togbChangeXuancai = finder.castView(view, R.id.togb_change_xuancai, "field 'togbChangeXuancai'");
    view = finder.findRequiredView(source, R.id.view_guanyu_us, "field 'viewGuanyuUs'");
    target.viewGuanyuUs = finder.castView(view, R.id.view_guanyu_us, "field 'viewGuanyuUs'");
    view = finder.findRequiredView(source, R.id.togb_chage_sleep, "field 'togbChageSleep'");
    target.togbChageSleep = finder.castView(view, R.id.togb_chage_sleep, "field 'togbChageSleep'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tv_end_time, "field 'tvEndTime'");
    // Both time rows share one handler; changerMode receives the clicked view and tells start from
    // end by its id.
    view = finder.findRequiredView(source, R.id.view_start_time, "field 'viewStartTime' and method 'changerMode'");
    target.viewStartTime = finder.castView(view, R.id.view_start_time, "field 'viewStartTime'");
    // Stored on the unbinder as well as on the fragment, because unbind clears the fragment field
    // and still needs this view to remove its listener.
    unbinder.startTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changerMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_end_time, "field 'viewEndTime' and method 'changerMode'");
    target.viewEndTime = finder.castView(view, R.id.view_end_time, "field 'viewEndTime'");
    unbinder.endTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changerMode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start, "field 'tvStart'");
    target.tvStart = finder.castView(view, R.id.tv_start, "field 'tvStart'");
    view = finder.findRequiredView(source, R.id.tv_end, "field 'tvEnd'");
    target.tvEnd = finder.castView(view, R.id.tv_end, "field 'tvEnd'");
    // Views bound only for a click get no fragment field, so the unbinder field is the only
    // reference kept to them.
    view = finder.findRequiredView(source, R.id.view_device_name, "method 'changeDeviceName'");
    unbinder.deviceNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeDeviceName();
      }
    });
    view = finder.findRequiredView(source, R.id.img_back, "method 'back'");
    unbinder.backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.view_share_device, "method 'shareDevice'");
    unbinder.shareDeviceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareDevice();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_click, "method 'onClick'");
    unbinder.llClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus one reference per clickable view; those views stay
   * reachable through it for as long as the unbinder is kept.
   */
  protected static class InnerUnbinder<T extends DeviceSetFragment> implements Unbinder {
    private T target;

    View startTimeClick;

    View endTimeClick;

    View deviceNameClick;

    View backClick;

    View shareDeviceClick;

    View llClick;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws here instead of
      // clearing the views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the ten bound fields and sets the six click listeners to null, so clicks after
     * teardown no longer reach the fragment.
     */
    protected void unbind(T target) {
      target.tvDeviceName = null;
      target.togbChangeXuancai = null;
      target.viewGuanyuUs = null;
      target.togbChageSleep = null;
      target.tvStartTime = null;
      target.tvEndTime = null;

      startTimeClick.setOnClickListener(null);
      target.viewStartTime = null;

      endTimeClick.setOnClickListener(null);
      target.viewEndTime = null;
      target.tvStart = null;
      target.tvEnd = null;

      deviceNameClick.setOnClickListener(null);

      backClick.setOnClickListener(null);

      shareDeviceClick.setOnClickListener(null);

      llClick.setOnClickListener(null);
    }
  }
}
