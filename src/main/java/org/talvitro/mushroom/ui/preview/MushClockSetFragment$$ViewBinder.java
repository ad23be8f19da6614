/*
 * Connects a MushClockSetFragment to the views of an inflated layout and later disconnects it.
 * bind looks up each required view by id in source, casts it and stores it in the matching target
 * field. The cancel, OK, week-row and delete views also get a click listener that forwards to
 * target.onClick, and those four views are kept in the returned InnerUnbinder. Calling unbind on
 * that object removes those listeners and nulls every field that bind set, and it may be called
 * only once.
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

public class MushClockSetFragment$$ViewBinder<T extends MushClockSetFragment> implements ViewBinder<T> {
  /**
   * Each lookup reuses the single view local. The description string passed to findRequiredView
   * names the field for the error Butter Knife raises when the id is absent from source, so a
   * layout that lacks any of these ids fails here instead of leaving a null field.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_quxiao, "field 'tvQuxiao' and method 'onClick'");
    target.tvQuxiao = finder.castView(view, R.id.tv_quxiao, "field 'tvQuxiao'");
    unbinder.tvQuxiaoView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the current one has
    // been handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
    target.tvOk = finder.castView(view, R.id.tv_ok, "field 'tvOk'");
    unbinder.tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to rl_againWeek the views only get field bindings: no listener, and nothing is
    // stored in the unbinder.
    view = finder.findRequiredView(source, R.id.picker_hour, "field 'pickerHour'");
    target.pickerHour = finder.castView(view, R.id.picker_hour, "field 'pickerHour'");
    view = finder.findRequiredView(source, R.id.picker_minute, "field 'pickerMinute'");
    target.pickerMinute = finder.castView(view, R.id.picker_minute, "field 'pickerMinute'");
    view = finder.findRequiredView(source, R.id.tv_bei, "field 'tvBei'");
    target.tvBei = finder.castView(view, R.id.tv_bei, "field 'tvBei'");
    view = finder.findRequiredView(source, R.id.et_beizhu, "field 'etBeizhu'");
    target.etBeizhu = finder.castView(view, R.id.et_beizhu, "field 'etBeizhu'");
    view = finder.findRequiredView(source, R.id.tv_again, "field 'tvAgain'");
    target.tvAgain = finder.castView(view, R.id.tv_again, "field 'tvAgain'");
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
    view = finder.findRequiredView(source, R.id.rl_week, "field 'rlWeek' and method 'onClick'");
    target.rlWeek = finder.castView(view, R.id.rl_week, "field 'rlWeek'");
    unbinder.rlWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delect, "field 'rlDelect' and method 'onClick'");
    target.rlDelect = finder.castView(view, R.id.rl_delect, "field 'rlDelect'");
    unbinder.rlDelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate protected step so that a subclass binder can return its own InnerUnbinder
   * subtype; bind fills the view fields of whatever object this returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps its own references to the four views that were given click listeners, so unbind can
   * clear those listeners apart from the target's fields.
   */
  protected static class InnerUnbinder<T extends MushClockSetFragment> implements Unbinder {
    private T target;

    View tvQuxiaoView;

    View tvOkView;

    View rlWeekView;

    View rlDelectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already been used, so a second call throws here
      // and does not touch the views again. target is nulled only after unbind(target) returns.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared as well as fields, because each anonymous listener holds the target
     * and would otherwise keep it reachable through its view.
     */
    protected void unbind(T target) {
      tvQuxiaoView.setOnClickListener(null);
      target.tvQuxiao = null;
      tvOkView.setOnClickListener(null);
      target.tvOk = null;
      target.pickerHour = null;
      target.pickerMinute = null;
      target.tvBei = null;
      target.etBeizhu = null;
      target.tvAgain = null;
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
      rlDelectView.setOnClickListener(null);
      target.rlDelect = null;
    }
  }
}
