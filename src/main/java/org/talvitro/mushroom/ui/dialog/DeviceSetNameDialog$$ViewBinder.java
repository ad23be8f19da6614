/*
 * Binds DeviceSetNameDialog's views found in a source and routes clicks on the confirm text and
 * the back image to its onClick. The returned unbinder undoes this once. Three views are stored
 * into fields. img_back is looked up only to receive a listener, so no field holds it and the
 * unbinder keeps it so the listener can be detached later.
 */
package org.talvitro.mushroom.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.talvitro.mushroom.R;

public class DeviceSetNameDialog$$ViewBinder<T extends DeviceSetNameDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    unbinder.tvConfirmView = view;
    // The debounced listener forwards the click to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_old_name, "field 'tvOldName'");
    target.tvOldName = finder.castView(view, R.id.tv_old_name, "field 'tvOldName'");
    view = finder.findRequiredView(source, R.id.tv_new_device_name, "field 'tvNewDeviceName'");
    target.tvNewDeviceName = finder.castView(view, R.id.tv_new_device_name, "field 'tvNewDeviceName'");
    // A method-only binding: a missing img_back still throws, but no cast or field assignment
    // follows.
    view = finder.findRequiredView(source, R.id.img_back, "method 'onClick'");
    unbinder.imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps the target and the two views that received listeners.
   */
  protected static class InnerUnbinder<T extends DeviceSetNameDialog> implements Unbinder {
    private T target;

    View tvConfirmView;

    View imgBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of clearing the bindings again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the three fields and detaches both listeners; img_back has no field to clear.
     */
    protected void unbind(T target) {
      tvConfirmView.setOnClickListener(null);
      target.tvConfirm = null;
      target.tvOldName = null;
      target.tvNewDeviceName = null;
      imgBackView.setOnClickListener(null);
    }
  }
}
