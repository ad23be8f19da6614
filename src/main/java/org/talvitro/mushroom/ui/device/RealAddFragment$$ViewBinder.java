/*
 * Connects RealAddFragment's annotated fields to the views in its layout, routes clicks on the
 * back and finish views to its onClick, and undoes all of it on request. bind looks up each view
 * by id in source, casts it to the field's type and stores it on target. It records the two
 * clickable views on an InnerUnbinder, which it returns. Calling unbind on that object clears both
 * listeners and every bound field, and a second call throws.
 */
package org.talvitro.mushroom.ui.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.talvitro.mushroom.R;

public class RealAddFragment$$ViewBinder<T extends RealAddFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so the clickable views can be recorded on it as they are bound;
    // createUnbinder is the hook where a subclass can supply its own.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.viewIvBack = view;
    // The listener hands each click to doClick, which passes the clicked view on so onClick can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are only stored, with no listener, so the unbinder needs no reference to
    // them.
    view = finder.findRequiredView(source, R.id.iv_yuan, "field 'ivYuan'");
    target.ivYuan = finder.castView(view, R.id.iv_yuan, "field 'ivYuan'");
    view = finder.findRequiredView(source, R.id.iv_yuan2, "field 'ivYuan2'");
    target.ivYuan2 = finder.castView(view, R.id.iv_yuan2, "field 'ivYuan2'");
    view = finder.findRequiredView(source, R.id.iv_yuan3, "field 'ivYuan3'");
    target.ivYuan3 = finder.castView(view, R.id.iv_yuan3, "field 'ivYuan3'");
    view = finder.findRequiredView(source, R.id.fl_yuan, "field 'flYuan'");
    target.flYuan = finder.castView(view, R.id.fl_yuan, "field 'flYuan'");
    view = finder.findRequiredView(source, R.id.iv_ok, "field 'ivOk'");
    target.ivOk = finder.castView(view, R.id.iv_ok, "field 'ivOk'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    unbinder.viewTvFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RealAddFragment> implements Unbinder {
    private T target;

    /**
     * Kept here because unbind nulls target.ivBack but must still reach the view to clear its
     * listener; viewTvFinish does the same for tvFinish.
     */
    View viewIvBack;

    View viewTvFinish;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this check rejects any repeat call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      viewIvBack.setOnClickListener(null);
      target.ivBack = null;
      target.ivYuan = null;
      target.ivYuan2 = null;
      target.ivYuan3 = null;
      target.flYuan = null;
      target.ivOk = null;
      target.tvState = null;
      target.textView = null;
      target.tvTip = null;
      target.tvLogin = null;
      viewTvFinish.setOnClickListener(null);
      target.tvFinish = null;
    }
  }
}
