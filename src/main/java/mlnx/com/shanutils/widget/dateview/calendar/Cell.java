package mlnx.com.shanutils.widget.dateview.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One day of the month grid: its number drawn in the middle of its rect. Subclasses set the colour
 * of mPaint. Both calendar packages (this one and mlnx.com.shanutils.dateview.calendar) use it.
 */
public class Cell {
    protected Rect mBound;
    protected int mDayOfMonth;
    protected Paint mPaint = new Paint(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    public Cell(int dayOfMon, Rect rect, float textSize, boolean bold) {
        mDayOfMonth = dayOfMon;
        mBound = rect;
        mPaint.setTextSize(textSize);
        // 本月的日期默认用深色
        mPaint.setColor(0xff333333);
        mPaint.setFakeBoldText(bold);
    }

    public Cell(int dayOfMon, Rect rect, float textSize) {
        this(dayOfMon, rect, textSize, false);
    }

    public void draw(Canvas canvas) {
        String text = String.valueOf(mDayOfMonth);
        // 文字居中: 横向减去半个字宽, 纵向基线放在中心下方半个字高处
        int dx = (int) mPaint.measureText(text) / 2;
        int dy = (int) (-mPaint.ascent() + mPaint.descent()) / 2 - (int) mPaint.descent();
        canvas.drawText(text, mBound.centerX() - dx, mBound.centerY() + dy, mPaint);
    }

    public boolean hitTest(int x, int y) {
        return mBound.contains(x, y);
    }

    public Rect getBound() {
        return mBound;
    }

    public int getDayOfMonth() {
        return mDayOfMonth;
    }
}
