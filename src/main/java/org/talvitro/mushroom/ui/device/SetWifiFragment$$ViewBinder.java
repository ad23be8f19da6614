/*
 * Wires a SetWifiFragment's view fields and click handlers to views found in a layout source, and
 * can undo that wiring later. bind looks up each required view by id through the Finder and casts
 * it into the matching target field. For the four clickable views it also records the view on the
 * unbinder and attaches a debouncing listener that forwards to target.onClick. The returned
 * InnerUnbinder uses those recorded views to detach the listeners and null every field, and it
 * allows this only once.
 */
package org.talvitro.mushroom.ui.device;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.talvitro.mushroom.R;

public class SetWifiFragment$$ViewBinder<T extends SetWifiFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and this description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // The debouncing listener drops rapid repeat clicks and passes the rest to target.onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvWifiName, editWifiPassword and cbPsw are bound as fields only, with no click handler, so
    // the unbinder does not keep their views.
    view = finder.findRequiredView(source, R.id.tv_wifi_name, "field 'tvWifiName'");
    target.tvWifiName = finder.castView(view, R.id.tv_wifi_name, "field 'tvWifiName'");
    view = finder.findRequiredView(source, R.id.edit_wifi_password, "field 'editWifiPassword'");
    target.editWifiPassword = finder.castView(view, R.id.edit_wifi_password, "field 'editWifiPassword'");
    view = finder.findRequiredView(source, R.id.imgv_change_password_show, "field 'imgvChangePasswordShow' and method 'onClick'");
    target.imgvChangePasswordShow = finder.castView(view, R.id.imgv_change_password_show, "field 'imgvChangePasswordShow'");
    unbinder.imgvChangePasswordShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onClick'");
    target.llNext = finder.castView(view, R.id.ll_next, "field 'llNext'");
    unbinder.llNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_psw, "field 'cbPsw'");
    target.cbPsw = finder.castView(view, R.id.cb_psw, "field 'cbPsw'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onClick'");
    target.tvSelect = finder.castView(view, R.id.tv_select, "field 'tvSelect'");
    unbinder.tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply an unbinder that also clears its own extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target and the four views that received listeners; target becomes null after the
   * first unbind.
   */
  protected static class InnerUnbinder<T extends SetWifiFragment> implements Unbinder {
    private T target;

    View ivBackView;

    View imgvChangePasswordShowView;

    View llNextView;

    View tvSelectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each listener and nulls each field in the same order bind set them up.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.tvWifiName = null;
      target.editWifiPassword = null;
      imgvChangePasswordShowView.setOnClickListener(null);
      target.imgvChangePasswordShow = null;
      llNextView.setOnClickListener(null);
      target.llNext = null;
      target.cbPsw = null;
      tvSelectView.setOnClickListener(null);
      target.tvSelect = null;
    }
  }
}
