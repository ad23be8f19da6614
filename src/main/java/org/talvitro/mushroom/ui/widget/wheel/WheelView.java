/*
 * Selection lives in selectedIndex, and scrollY is kept at (selectedIndex - offset) * itemHeight.
 * This puts the selected row in the middle of a view that is 2 * offset + 1 rows tall. Touches do
 * nothing until setWheelAdapter is called. Every child is cast to BaseWheelItemView, so the
 * adapter must return views of that type. onMeasure sets itemHeight, which layout, select and
 * touch handling all depend on.
 */
package org.talvitro.mushroom.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * <h1>WheelView</h1>
 * 竖直滚轮: 适配器的每一项一行, 选中行上下各显示 offset 行; 手指拖动, 松开时停在最近的一行.
 * 选中行 chose(), 其余 notChose(), 适配器 setChose, 监听收到选中的适配器位置和项.
 * 两端的 offset 行由适配器给出(空行), 可选的位置是 offset ~ getCount() - 1 - offset
 */
public class WheelView extends ViewGroup {

    /**
     * 选中监听, 子类覆盖 onSelected 并调用 super
     */
    public static class OnWheelViewListener<T> {
        public void onSelected(int selectedIndex, T item) {
        }
    }

    private WheelAdapter adapter;
    private OnWheelViewListener listener;
    private int offset = 1;
    private int itemHeight;
    private int selectedIndex = -1;
    private float downY;
    private int downScrollY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener<?> listener) {
        this.listener = listener;
    }

    /**
     * 重建各行; 仍在范围内的选中位置保留, 否则选中第一个可选位置
     */
    public void setWheelAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
        // With offset 1 and 12 rows, the valid indices run from 1 to 10. The starting -1 falls
        // below offset, so row 1 is chosen.
        select(selectedIndex < offset || selectedIndex > maxIndex() ? offset : selectedIndex);
    }

    private int maxIndex() {
        // Taking the max with offset keeps the range non-empty when there are too few rows: 2 rows
        // with offset 1 gives 1, not 0.
        return Math.max(offset, getChildCount() - 1 - offset);
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            BaseWheelItemView item = (BaseWheelItemView) getChildAt(i);
            if (i == index) {
                item.chose();
            } else {
                item.notChose();
            }
        }
        if (adapter != null) {
            adapter.setChose(index);
        }
        // Before the first measure, itemHeight is 0, so this scrolls to 0. onLayout then repeats
        // the scroll with the real row height.
        scrollTo(0, (index - offset) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 各行等高: 取最高的一行(选中行字大)
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is first measured with unlimited height to find the tallest natural row.
            // Every child is then remeasured to exactly that height and the view's width.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        // The height is 2 * offset + 1 rows unless the parent's spec limits it: with offset 1 and
        // 40 px rows, that is 120 px.
        setMeasuredDimension(width, resolveSize(itemHeight * (offset * 2 + 1), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, i * itemHeight, r - l, (i + 1) * itemHeight);
        }
        scrollTo(0, (selectedIndex - offset) * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter, or before measuring, touches go to ViewGroup, and the scroll math never
        // divides by a zero row height.
        if (adapter == null || itemHeight == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up raises scrollY by the distance the finger has moved since
                // ACTION_DOWN, so the rows follow the finger.
                int y = downScrollY + (int) (downY - event.getY());
                // Clamped between the first and last selectable rows, that is from 0 to
                // (maxIndex() - offset) * itemHeight.
                scrollTo(0, Math.max(0, Math.min(y, (maxIndex() - offset) * itemHeight)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest row: scrollY 70 with 40 px rows is 1.75, which rounds to 2,
                // giving index offset + 2. The listener fires on every release, even when the row
                // did not change.
                select(offset + Math.round(getScrollY() / (float) itemHeight));
                if (listener != null) {
                    listener.onSelected(selectedIndex, adapter.getItem(selectedIndex));
                }
                break;
        }
        return true;
    }
}
