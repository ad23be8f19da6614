/*
 * Fills the ten view fields of a ClickAdapter.ViewHolder from a row view and clears them again.
 * bind looks up each view by its id: the time and name labels, the seven weekday labels week1 to
 * week7, and the on/off toggle. It casts each view to its field's type, then returns an unbinder
 * for those same fields.
 */
package org.talvitro.mushroom.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zcw.togglebutton.ToggleButton;

import org.talvitro.mushroom.R;

public class ClickAdapter$ViewHolder$$ViewBinder<T extends ClickAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that error. Each following pair of lines binds one more field in the same way.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_clickName, "field 'tvClickName'");
    target.tvClickName = finder.castView(view, R.id.tv_clickName, "field 'tvClickName'");
    view = finder.findRequiredView(source, R.id.week1, "field 'week1'");
    target.week1 = finder.castView(view, R.id.week1, "field 'week1'");
    view = finder.findRequiredView(source, R.id.week2, "field 'week2'");
    target.week2 = finder.castView(view, R.id.week2, "field 'week2'");
    view = finder.findRequiredView(source, R.id.week3, "field 'week3'");
    target.week3 = finder.castView(view, R.id.week3, "field 'week3'");
    view = finder.findRequiredView(source, R.id.week4, "field 'week4'");
    target.week4 = finder.castView(view, R.id.week4, "field 'week4'");
    view = finder.findRequiredView(source, R.id.week5, "field 'week5'");
    target.week5 = finder.castView(view, R.id.week5, "field 'week5'");
    view = finder.findRequiredView(source, R.id.week6, "field 'week6'");
    target.week6 = finder.castView(view, R.id.week6, "field 'week6'");
    view = finder.findRequiredView(source, R.id.week7, "field 'week7'");
    target.week7 = finder.castView(view, R.id.week7, "field 'week7'");
    view = finder.findRequiredView(source, R.id.togb_click, "field 'togbClick'");
    target.togbClick = finder.castView(view, R.id.togb_click, "field 'togbClick'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ClickAdapter.ViewHolder> implements Unbinder {
    /**
     * Cleared after the first unbind, which is how a repeated call is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null the same ten fields that bind set, so the holder keeps no references to the row's
     * views.
     */
    protected void unbind(T target) {
      target.tvTime = null;
      target.tvClickName = null;
      target.week1 = null;
      target.week2 = null;
      target.week3 = null;
      target.week4 = null;
      target.week5 = null;
      target.week6 = null;
      target.week7 = null;
      target.togbClick = null;
    }
  }
}
