/*
 * Connects a RegisterFragment to its layout views and later undoes those connections. bind finds
 * each view by id in source, casts it into the matching target field and, for eight of the nine
 * views, installs a click listener that forwards to target.onClick while recording the view in an
 * InnerUnbinder. The unbinder returned by bind is the only handle for undoing this, and its unbind
 * clears each recorded listener and nulls each field once.
 */
package org.talvitro.mushroom.ui.usr;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.talvitro.mushroom.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before any lookup so each view can be recorded as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // The debouncing listener ignores further clicks until the first has been handled, so a quick
    // double tap normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    unbinder.tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onClick'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    unbinder.etPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_psw, "field 'etPsw' and method 'onClick'");
    target.etPsw = finder.castView(view, R.id.et_psw, "field 'etPsw'");
    unbinder.etPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pswAgain, "field 'etPswAgain' and method 'onClick'");
    target.etPswAgain = finder.castView(view, R.id.et_pswAgain, "field 'etPswAgain'");
    unbinder.etPswAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_yanzheng, "field 'etYanzheng' and method 'onClick'");
    target.etYanzheng = finder.castView(view, R.id.et_yanzheng, "field 'etYanzheng'");
    unbinder.etYanzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yanzheng, "field 'tvYanzheng' and method 'onClick'");
    target.tvYanzheng = finder.castView(view, R.id.tv_yanzheng, "field 'tvYanzheng'");
    unbinder.tvYanzhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_regist, "field 'llRegist' and method 'onClick'");
    target.llRegist = finder.castView(view, R.id.ll_regist, "field 'llRegist'");
    unbinder.llRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvRegist has no click method, so only its field is set and no view is kept for it in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist'");
    target.tvRegist = finder.castView(view, R.id.tv_regist, "field 'tvRegist'");
    return unbinder;
  }

  /**
   * Subclasses may override this hook to supply an InnerUnbinder whose unbind(T) clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target plus every view that received a listener, so unbinding needs no second
   * lookup.
   */
  protected static class InnerUnbinder<T extends RegisterFragment> implements Unbinder {
    private T target;

    View ivBackView;

    View tvTitleView;

    View etPhoneView;

    View etPswView;

    View etPswAgainView;

    View etYanzhengView;

    View tvYanzhengView;

    View llRegistView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the first call makes any second call throw instead of touching an
     * already released fragment.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaching the listeners drops their references to target, and nulling the fields lets the
     * fragment release its views; tvRegist only needs its field cleared.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;

      tvTitleView.setOnClickListener(null);
      target.tvTitle = null;

      etPhoneView.setOnClickListener(null);
      target.etPhone = null;

      etPswView.setOnClickListener(null);
      target.etPsw = null;

      etPswAgainView.setOnClickListener(null);
      target.etPswAgain = null;

      etYanzhengView.setOnClickListener(null);
      target.etYanzheng = null;

      tvYanzhengView.setOnClickListener(null);
      target.tvYanzheng = null;

      llRegistView.setOnClickListener(null);
      target.llRegist = null;

      target.tvRegist = null;
    }
  }
}
