/*
 * Binds and unbinds the listDevice field of an AllDeviceFragment. bind looks up the required view
 * R.id.list_device in source, casts it to the field's type and stores it. It then returns an
 * unbinder that later sets the field back to null.
 */
package org.talvitro.mushroom.ui.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.yydcdut.sdlv.SlideAndDragListView;

import org.talvitro.mushroom.R;

public class AllDeviceFragment$$ViewBinder<T extends AllDeviceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.list_device, "field 'listDevice'");
    target.listDevice = finder.castView(view, R.id.list_device, "field 'listDevice'");
    return unbinder;
  }

  /**
   * Kept as a separate protected method so a subclass can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AllDeviceFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listDevice = null;
    }
  }
}
