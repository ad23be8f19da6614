// Stand-in for com.zcw.togglebutton.ToggleButton (not served): an on/off switch. A tap flips it
// and tells the listener the new state; setToggleOn/Off set the state without telling it.
package com.zcw.togglebutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    /** Where the knob is: 0 off (left), 1 on (right). */
    private float offset;
    private ValueAnimator animator;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        // The attributes only reach View, so the library's own XML settings, such as its colours
        // and whether it starts on, have no effect in this stub. The colours stay fixed at
        // ON_COLOR and OFF_COLOR.
        super(context, attrs);
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /** Flips the switch and tells the listener. */
    public void toggle() {
        setToggle(!toggleOn, true);
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOn(boolean animate) {
        setToggle(true, animate);
    }

    public void setToggleOff(boolean animate) {
        setToggle(false, animate);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    private void setToggle(boolean on, boolean animate) {
        toggleOn = on;
        float target = on ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
        }
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    offset = (Float) a.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            offset = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * dp), widthMeasureSpec),
                resolveSize((int) (30 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2;
        paint.setColor((Integer) new ArgbEvaluator().evaluate(offset, OFF_COLOR, ON_COLOR));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float knob = r - h / 15;
        canvas.drawCircle(r + offset * (w - 2 * r), r, knob, paint);
    }
}
