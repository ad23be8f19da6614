/*
 * onDraw draws the wheel from currentItem and scrollingOffset, the two values every scroll path
 * changes. Touch drags call doScroll directly. Fling and settle animations run a Scroller and post
 * scrollStep every frame; scrollStep feeds position differences into doScroll and ends in justify.
 * doScroll folds whole rows of offset into the current item through setCurrentItem, so listeners
 * fire for each row passed. Scrolling listeners hear the start on touch down and the finish once
 * justify finds the offset at zero.
 */
package mlnx.com.shanutils.dateview.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the adapter's current item in the middle between two lines, with its label
 * beside it, and the items before and after it above and below. Dragging moves the items; a fling
 * keeps them going, and at the end the nearest item settles in the middle. A cyclic wheel goes
 * round from the last item to the first; a plain one stops at both ends. Every change of the
 * current item, by touch or by setCurrentItem, goes to the changing listeners.
 */
public class WheelView extends View {
    /** 显示的行数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 动画每帧的间隔, 毫秒 */
    private static final int FRAME_DELAY = 16;
    /** 停下后对齐到中间所用的时间, 毫秒 */
    private static final int JUSTIFY_DURATION = 200;

    /**
     * ARGB colours: VALUE_COLOR is for the current item and the label, ITEM_COLOR for the other
     * items, and LINE_COLOR for the two frame lines.
     */
    private static final int VALUE_COLOR = 0xff206d78;
    private static final int ITEM_COLOR = 0xff9a9a9a;
    private static final int LINE_COLOR = 0xffc8c8c8;

    /** 条目文字大小, 像素; 绘制时读取, 设置后下次绘制生效 */
    public int TEXT_SIZE;
    /** 标签文字大小, 像素 */
    public int TEXT_SIZE_SMALL;

    private WheelAdapter adapter;
    /**
     * Index of the item drawn in the middle; setCurrentItem stores only indices inside the
     * adapter's range.
     */
    private int currentItem = 0;
    private boolean cyclic = false;
    private String label;

    // 当前项的中心离中线的距离, 向下为正, 不超过半行
    private int scrollingOffset = 0;
    /**
     * True from touch down until justify ends the scrolling; it keeps the started and finished
     * callbacks from being sent twice.
     */
    private boolean isScrolling = false;
    private float lastTouchY;
    /**
     * Scroller position already passed to doScroll; scrollStep sends only the difference since
     * then.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are 24 and 14 density units, truncated to pixels: at density 2 they are 48 and 28.
        TEXT_SIZE = (int) (24 * density);
        TEXT_SIZE_SMALL = (int) (14 * density);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Fling thresholds scaled to the screen, in pixels per second.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemPaint.setColor(ITEM_COLOR);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(VALUE_COLOR);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        labelPaint.setColor(VALUE_COLOR);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(density);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resetting the offset draws the new adapter's items aligned; layout is requested because
        // the widest item, and so the width, can change.
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        // The label's width is part of the measured width, so a new label needs a new layout.
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the items goes round on a cyclic wheel and is ignored on a plain one.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Java's % keeps the sign of the dividend, hence the added count: with 12 items, -1
            // becomes 11 and 13 becomes 1.
            index = (index % count + count) % count;
        }
        // Listeners hear only real changes, with the old and new index; the redraw below runs
        // either way, so a scroll that only moved the offset is still shown.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Splits the inner height into VISIBLE_ITEMS rows of at least 1 px each; before layout
        // gives a height, it falls back to 1.5 times TEXT_SIZE, the row height onMeasure asks for.
        if (height > 0) {
            return Math.max(1, height / VISIBLE_ITEMS);
        }
        return TEXT_SIZE * 3 / 2;
    }

    /** The text of the item at index, going round on a cyclic wheel; null outside a plain one. */
    private String getItemText(int index) {
        // Callers check first that the adapter has items; a count of 0 would make the cyclic %
        // throw.
        int count = adapter.getItemsCount();
        if (cyclic) {
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    private float getMaxTextWidth() {
        valuePaint.setTextSize(TEXT_SIZE);
        int length = adapter == null ? 0 : adapter.getMaximumLength();
        // The width is estimated as the width of "0" times getMaximumLength().
        return valuePaint.measureText("0") * length;
    }

    private float getLabelWidth() {
        labelPaint.setTextSize(TEXT_SIZE_SMALL);
        return label == null ? 0 : labelPaint.measureText(label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the value column plus the label, with half the label size as a gap on each
        // side, and five rows of 1.5 times TEXT_SIZE. With TEXT_SIZE 48 that is 360 px plus
        // padding; resolveSize then applies the parent's spec.
        int gap = TEXT_SIZE_SMALL / 2;
        int width = (int) (getMaxTextWidth() + getLabelWidth()) + 2 * gap
                + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEMS * (TEXT_SIZE * 3 / 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        // Vertical middle of the area inside the padding; the current item's row is centred on it.
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float labelWidth = getLabelWidth();
        float gap = label == null ? 0 : TEXT_SIZE_SMALL / 2f;
        // 数字和标签合起来居中, 数字在左, 标签在右
        float textCenterX = (getWidth() - labelWidth - gap) / 2f;

        // 选中框
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        itemPaint.setTextSize(TEXT_SIZE);
        valuePaint.setTextSize(TEXT_SIZE);
        // With five visible rows, half is 3, so one more row is drawn beyond each edge; an item
        // sliding in by up to half a row then still appears.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? valuePaint : itemPaint;
            // Subtracting the mean of ascent and descent puts the middle of the text on the row
            // centre; scrollingOffset moves every row together.
            float baseline = centerY + i * itemHeight + scrollingOffset
                    - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, textCenterX, baseline, paint);
        }
        if (label != null) {
            // The value is centred at textCenterX, so the label starts one gap to the right of the
            // value column's right edge.
            float x = textCenterX + getMaxTextWidth() / 2 + gap;
            canvas.drawText(label, x, centerY - (labelPaint.ascent() + labelPaint.descent()) / 2,
                    labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or empty leaves the touch to other views.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or settle in progress, so only the finger moves the
                // wheel.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                // Only the whole pixels applied are added, so the fraction lost by the cast
                // carries into the next move.
                lastTouchY += dy;
                doScroll(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollY = 0;
                // Only a release faster than the system fling threshold starts a fling; a cancel
                // or a slow release settles at once.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(velocity) > minFlingVelocity) {
                    // The fling starts at 0 with practically unbounded limits; doScroll applies
                    // the wheel's own ends and stops the scroller there.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2,
                            Integer.MAX_VALUE / 2);
                    postDelayed(scrollStep, FRAME_DELAY);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by dy pixels (down is positive). The item nearest the middle becomes the
     * current one; a plain wheel stops with its first or last item in the middle.
     */
    private void doScroll(int dy) {
        int itemHeight = getItemHeight();
        int count = adapter.getItemsCount();
        int item = currentItem;
        // Example with itemHeight 72, currentItem 5 and offset 0: dy 100 makes the offset 100,
        // which is above 36, so item becomes 4 and the offset 28.
        scrollingOffset += dy;
        while (scrollingOffset > itemHeight / 2) {
            item--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2) {
            item++;
            scrollingOffset += itemHeight;
        }
        if (cyclic) {
            item = (item % count + count) % count;
        } else if (item < 0 || (item == 0 && scrollingOffset > 0)) {
            item = 0;
            scrollingOffset = 0;
            scroller.forceFinished(true);
        } else if (item >= count - 1 && (item > count - 1 || scrollingOffset < 0)) {
            item = count - 1;
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        // setCurrentItem notifies listeners only when item differs from the current one, and
        // always redraws.
        setCurrentItem(item);
    }

    /** Brings the current item to the middle, or ends the scrolling when it is there. */
    private void justify() {
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        // Scrolls by minus the offset over JUSTIFY_DURATION ms: an offset of 28 animates -28 px,
        // and doScroll brings it to 0.
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
        postDelayed(scrollStep, FRAME_DELAY);
    }

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset is false once the animation is done or was stopped; either way
            // the run ends in justify, which then starts the settle or, at offset 0, finishes
            // scrolling.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollY);
                lastScrollY = y;
                if (!scroller.isFinished()) {
                    postDelayed(this, FRAME_DELAY);
                    return;
                }
            }
            justify();
        }
    };

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending frames keeps scrollStep from running on a detached view.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        super.onDetachedFromWindow();
    }
}
