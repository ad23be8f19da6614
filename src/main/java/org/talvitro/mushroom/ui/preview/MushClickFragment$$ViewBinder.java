/*
 * Binds the four views of MushClickFragment and sends clicks on the back icon and the ll_click
 * layout to the fragment's onClick. bind stores each view in its field and also keeps the two
 * clickable views inside the unbinder. unbind removes those two listeners and nulls all four
 * fields; a second call throws.
 */
package org.talvitro.mushroom.ui.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.talvitro.mushroom.R;

public class MushClickFragment$$ViewBinder<T extends MushClickFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    MushClickFragment$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The unbinder keeps its own reference, so it can still remove the listener after the
    // fragment's field has been cleared.
    unbinder.ivBackView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one it has handled,
    // so a fast double tap calls onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tishi, "field 'tvTishi'");
    target.tvTishi = finder.castView(view, R.id.tv_tishi, "field 'tvTishi'");
    view = finder.findRequiredView(source, R.id.lv_item, "field 'lvItem'");
    target.lvItem = finder.castView(view, R.id.lv_item, "field 'lvItem'");
    // The description names both the field and the method because this view is needed for both of
    // them.
    view = finder.findRequiredView(source, R.id.ll_click, "field 'llClick' and method 'onClick'");
    target.llClick = finder.castView(view, R.id.ll_click, "field 'llClick'");
    unbinder.llClickView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MushClickFragment> implements Unbinder {
    private T target;

    View ivBackView;

    View llClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any later call fail here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listener drops its reference to the fragment; it happens before the field is
      // nulled, through the view kept in the unbinder.
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.tvTishi = null;
      target.lvItem = null;
      llClickView.setOnClickListener(null);
      target.llClick = null;
    }
  }
}
