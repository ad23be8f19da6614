// Stand-in for cjh.weatherviewlibarary.WeatherView (not served): one day's column of a
// temperature chart. It draws the day's high and low as points with their degrees, and the lines
// towards the neighbouring days' points, so that a row of these columns makes two curves.
package cjh.weatherviewlibarary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

public class WeatherView extends View {
    private static final int HIGH_COLOR = 0xFFFFB74D;
    private static final int LOW_COLOR = 0xFF64B5F6;

    private int viewW;
    private int viewH;
    private List<? extends WeatherData> datas;
    private int highest;
    private int lowest;
    private int position;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        radius = 3 * dp;
        linePaint.setStrokeWidth(2 * dp);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * The column's size in pixels.
     */
    public void setWH(int w, int h) {
        this.viewW = w;
        this.viewH = h;
        requestLayout();
    }

    /**
     * @param datas    every day of the chart
     * @param highest  the top of the chart's scale, in degrees
     * @param lowest   the bottom of the chart's scale, in degrees
     * @param position the day this column draws
     */
    public void setDatas(List<? extends WeatherData> datas, int highest, int lowest, int position) {
        this.datas = datas;
        this.highest = highest;
        this.lowest = lowest;
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewW > 0 && viewH > 0) {
            setMeasuredDimension(resolveSize(viewW, widthMeasureSpec), resolveSize(viewH, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas == null || position < 0 || position >= datas.size()) {
            return;
        }
        WeatherData day = datas.get(position);
        WeatherData prev = position > 0 ? datas.get(position - 1) : null;
        WeatherData next = position < datas.size() - 1 ? datas.get(position + 1) : null;
        drawCurve(canvas, day.getHighDegree(), prev == null ? null : prev.getHighDegree(),
                next == null ? null : next.getHighDegree(), HIGH_COLOR, true);
        drawCurve(canvas, day.getLowDegree(), prev == null ? null : prev.getLowDegree(),
                next == null ? null : next.getLowDegree(), LOW_COLOR, false);
    }

    /**
     * The point for the day, and a line to each column edge, half way to the neighbour's point.
     */
    private void drawCurve(Canvas canvas, int degree, Integer prev, Integer next, int color, boolean labelAbove) {
        float cx = getWidth() / 2f;
        float cy = y(degree);
        linePaint.setColor(color);
        if (prev != null) {
            canvas.drawLine(0, (y(prev) + cy) / 2, cx, cy, linePaint);
        }
        if (next != null) {
            canvas.drawLine(cx, cy, getWidth(), (y(next) + cy) / 2, linePaint);
        }
        canvas.drawCircle(cx, cy, radius, linePaint);
        float gap = radius * 2;
        float textY = labelAbove ? cy - gap : cy + gap - textPaint.ascent();
        canvas.drawText(degree + "°", cx, textY, textPaint);
    }

    /** The height of a degree: highest at the top, lowest at the bottom, room left for labels. */
    private float y(int degree) {
        float margin = textPaint.getTextSize() * 2;
        float span = Math.max(1, highest - lowest);
        return margin + (highest - degree) * (getHeight() - 2 * margin) / span;
    }
}
