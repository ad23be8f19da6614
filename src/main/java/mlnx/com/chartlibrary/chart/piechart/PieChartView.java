/*
 * Draws a PieChartData as a donut on a white background, with a title in the middle. On each draw,
 * initSize fixes the centre and radius from the laid-out size and has the data compute its sweep
 * angles. onDraw then paints one wedge per angle, covers the centre with a white disc and a
 * translucent disc, and writes the title. Callers set the data, then call show to redraw.
 */
package mlnx.com.chartlibrary.chart.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.IChartView;
import mlnx.com.chartlibrary.utils.ViewTools;
import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ScreenUtils;

public class PieChartView extends View implements IChartView {

    protected boolean initOK;
    /**
     * The radius is half of the smaller side, so the circle fits inside the view.
     */
    private float r;

    private float circleX;
    private float circleY;

    private PieChartData pieChartData;
    private float rInsidePercents = 60f;
    /**
     * Radius of the translucent disc as a percent of r. Because it is larger than rInsidePercents,
     * the defaults leave a faint ring from 60% to 65% around the white centre.
     */
    private float rShadePercents = 65f;
    private String title = "";

    public PieChartView(Context context) {
        super(context);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int tmpWidth = MeasureSpec.getSize(widthMeasureSpec);
        int tmpHeight = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST (wrap_content) falls back to 200 px, while EXACTLY and UNSPECIFIED keep the size
        // from the spec.
        if (widthMode == MeasureSpec.AT_MOST) {
            tmpWidth = 200;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            tmpHeight = 200;
        }
        LogUtils.i("tmpWidth:" + tmpWidth + " tmpHeight: " + tmpHeight);
        setMeasuredDimension(tmpWidth, tmpHeight);
    }

    public void setPieChartData(PieChartData pieChartData) {
        this.pieChartData = pieChartData;
        // Clearing initOK makes the next draw compute the angles of the new data.
        this.initOK = false;
    }

    public void setrInsidePercents(float rInsidePercents) {
        this.rInsidePercents = rInsidePercents;
    }

    public void setrShadePercents(float rShadePercents) {
        this.rShadePercents = rShadePercents;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Runs from onDraw rather than the constructor, because getWidth and getHeight are only known
     * after layout. It computes once, guarded by initOK, and again after setPieChartData clears it.
     */
    @Override
    public void initSize() {
        if (!initOK) {
            initOK = true;

            // Integer division happens before the float assignment, so a width of 301 gives 150.
            circleX = getWidth() / 2;
            circleY = getHeight() / 2;
            if (getWidth() < getHeight()) {
                r = getWidth() / 2;
            } else {
                r = getHeight() / 2;
            }
            // Angles are computed on the first draw after the data is set.
            if (pieChartData != null) {
                pieChartData.calculateSize();
            }
        }
    }

    @Override
    public void show() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initSize();
        canvas.drawColor(Color.WHITE);
        if (pieChartData == null) {
            return;
        }

        // Angle 0 is the 3 o'clock position and Canvas sweeps clockwise. Each wedge starts where
        // the previous one ended plus the gap, matching how calculateSize reserved the gaps.
        float startAngle = 0;
        RectF oval = new RectF(circleX - r, circleY - r, circleX + r, circleY + r);
        List<Float> swipAngles = pieChartData.getSwipAngles();
        List<Paint> styles = pieChartData.getStyles();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < swipAngles.size(); i++) {
            // Only the color of each style is used. Every wedge is filled, and with useCenter true
            // drawArc draws a slice reaching the centre.
            paint.setColor(styles.get(i).getColor());
            canvas.drawArc(oval, startAngle, swipAngles.get(i), true, paint);
            startAngle += swipAngles.get(i);
            startAngle += pieChartData.getIntervalAngle();
        }

        // Drawing the white disc after the wedges turns the pie into a ring. The translucent disc
        // drawn next only shows between the two radii, since inside that it lies over white.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(circleX, circleY, r * rInsidePercents / 100, paint);

        paint.setColor(0x55ffffff);
        canvas.drawCircle(circleX, circleY, r * rShadePercents / 100, paint);

        paint.setColor(Color.BLACK);
        paint.setTextSize(ScreenUtils.sp2px(getContext(), 25));
        // This centres the text horizontally. Adding a third of the text height to the baseline
        // moves it roughly to the vertical centre.
        canvas.drawText(title, circleX - ViewTools.getTextWidth(paint, title) / 2, circleY + ViewTools.getTextHeigh(paint) / 3, paint);
    }
}
