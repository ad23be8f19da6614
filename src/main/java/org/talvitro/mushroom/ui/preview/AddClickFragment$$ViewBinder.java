/*
 * Connects AddClickFragment to its layout. bind looks up each required view by id, casts it into
 * the target's field, and hooks the three clickable views (rl_week, tv_quxiao, tv_ok) to the
 * target's single onClick. The returned InnerUnbinder holds those clickable views, so a later
 * unbind can remove their listeners and null the target's fields. bind must run once per view
 * tree, and unbind at most once after it.
 */
package org.talvitro.mushroom.ui.preview;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.talvitro.mushroom.R;

public class AddClickFragment$$ViewBinder<T extends AddClickFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'pickerHour'");
    target.pickerHour = finder.castView(view, R.id.picker_hour, "field 'pickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'pickerMinute'");
    target.pickerMinute = finder.castView(view, R.id.picker_minute, "field 'pickerMinute'");
    view = finder.findRequiredView(source, R.id.tv_week1, "field 'tvWeek1'");
    target.tvWeek1 = finder.castView(view, R.id.tv_week1, "field 'tvWeek1'");
    view = finder.findRequiredView(source, R.id.tv_week2, "field 'tvWeek2'");
    target.tvWeek2 = finder.castView(view, R.id.tv_week2, "field 'tvWeek2'");
    view = finder.findRequiredView(source, R.id.tv_week3, "field 'tvWeek3'");
    target.tvWeek3 = finder.castView(view, R.id.tv_week3, "field 'tvWeek3'");
    view = finder.findRequiredView(source, R.id.tv_week4, "field 'tvWeek4'");
    target.tvWeek4 = finder.castView(view, R.id.tv_week4, "field 'tvWeek4'");
    view = finder.findRequiredView(source, R.id.tv_week5, "field 'tvWeek5'");
    target.tvWeek5 = finder.castView(view, R.id.tv_week5, "field 'tvWeek5'");
    view = finder.findRequiredView(source, R.id.tv_week6, "field 'tvWeek6'");
    target.tvWeek6 = finder.castView(view, R.id.tv_week6, "field 'tvWeek6'");
    view = finder.findRequiredView(source, R.id.tv_week7, "field 'tvWeek7'");
    target.tvWeek7 = finder.castView(view, R.id.tv_week7, "field 'tvWeek7'");
    view = finder.findRequiredView(source, R.id.rl_againWeek, "field 'rlAgainWeek'");
    target.rlAgainWeek = finder.castView(view, R.id.rl_againWeek, "field 'rlAgainWeek'");
    // rl_week is both a field and a click source, so its view is also kept in the unbinder.
    view = finder.findRequiredView(source, R.id.rl_week, "field 'rlWeek' and method 'onClick'");
    target.rlWeek = finder.castView(view, R.id.rl_week, "field 'rlWeek'");
    unbinder.rlWeekView = view;
    // The listener debounces taps, so a rapid double tap reaches onClick once. The tapped view is
    // passed on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_beizhu, "field 'etBeizhu'");
    target.etBeizhu = finder.castView(view, R.id.et_beizhu, "field 'etBeizhu'");
    // tv_quxiao and tv_ok have no field in the target, so the unbinder's reference is the only
    // handle for removing their listeners later.
    view = finder.findRequiredView(source, R.id.tv_quxiao, "method 'onClick'");
    unbinder.tvQuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    unbinder.tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this to return an InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddClickFragment> implements Unbinder {
    private T target;

    View rlWeekView;

    View tvQuxiaoView;

    View tvOkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The nulled target acts as the guard: a second call throws IllegalStateException instead of
     * clearing twice.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the listeners from the kept views and nulls every bound field, so the fragment no
     * longer reaches the old view tree. It relies on bind having filled all three view references.
     */
    protected void unbind(T target) {
      target.pickerHour = null;
      target.pickerMinute = null;
      target.tvWeek1 = null;
      target.tvWeek2 = null;
      target.tvWeek3 = null;
      target.tvWeek4 = null;
      target.tvWeek5 = null;
      target.tvWeek6 = null;
      target.tvWeek7 = null;
      target.rlAgainWeek = null;
      rlWeekView.setOnClickListener(null);
      target.rlWeek = null;
      target.etBeizhu = null;
      tvQuxiaoView.setOnClickListener(null);
      tvOkView.setOnClickListener(null);
    }
  }
}
