/*
 * Wires a device row's holder: it fills the holder's name text view and routes clicks on the
 * settings icon to the holder's onClick through a debouncing listener. The returned unbinder keeps
 * that icon view so it can detach the listener later, and unbind may run only once.
 */
package org.talvitro.mushroom.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.talvitro.mushroom.R;

public class DeviceAdapter$ViewHolder$$ViewBinder<T extends DeviceAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public  Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.imgv_device_set, "method 'onClick'");
    // Kept on the unbinder because the holder has no field for this view, yet unbind must still
    // reach it to remove the listener.
    unbinder.setView = view;
    // The debouncing listener ignores clicks that follow too closely on one already being handled.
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

  protected static class InnerUnbinder<T extends DeviceAdapter.ViewHolder> implements Unbinder {
    private T target;

    View setView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvDeviceName = null;

      setView.setOnClickListener(null);
    }
  }
}
