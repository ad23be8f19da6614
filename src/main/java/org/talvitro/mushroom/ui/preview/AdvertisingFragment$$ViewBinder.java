/*
 * Connects AdvertisingFragment to its layout. bind finds the WebView and the back image by id,
 * stores them in the target's fields, and routes taps on the back image to the target's onClick.
 * The returned InnerUnbinder keeps the back image so unbind can drop its listener and null both
 * fields; unbind may run only once.
 */
package org.talvitro.mushroom.ui.preview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import org.talvitro.mushroom.R;

public class AdvertisingFragment$$ViewBinder<T extends AdvertisingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.wv_adverst, "field 'wvAdverst'");
    target.wvAdverst = finder.castView(view, R.id.wv_adverst, "field 'wvAdverst'");
    view = finder.findRequiredView(source, R.id.iv_adverst_back, "field 'ivAdverstBack' and method 'onClick'");
    target.ivAdverstBack = finder.castView(view, R.id.iv_adverst_back, "field 'ivAdverstBack'");
    unbinder.ivAdverstBackView = view;
    // The tap is debounced, and onClick takes no view because only one view is routed to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AdvertisingFragment> implements Unbinder {
    private T target;

    View ivAdverstBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.wvAdverst = null;
      ivAdverstBackView.setOnClickListener(null);
      target.ivAdverstBack = null;
    }
  }
}
