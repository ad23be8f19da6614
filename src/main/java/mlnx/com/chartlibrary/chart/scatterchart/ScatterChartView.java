/*
 * Shows a scatter chart: an XYControl draws the labels and shaded bands, and points from
 * ScatterChartData are drawn on top. initSize runs from onDraw, so the data converts points to
 * pixels only once the view has a size, and again after setChartData. setXyControl must be called
 * before the first draw, since onDraw uses the control without a check.
 */
package mlnx.com.chartlibrary.chart.scatterchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.IChartView;
import mlnx.com.chartlibrary.model.ScatterPoint;
import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ScreenUtils;

public class ScatterChartView extends View implements IChartView {

    /**
     * Stays false until the first draw after new data, and gates the point calculation.
     */
    protected boolean initOK;

    private ScatterChartData chartData;
    private XYControl xyControl;

    public ScatterChartView(Context context) {
        super(context);
        init();
    }

    public ScatterChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScatterChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int tmpWidth = MeasureSpec.getSize(widthMeasureSpec);
        int tmpHeight = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content (AT_MOST) gives 200 px; other modes use the size from the spec.
        if (widthMode == MeasureSpec.AT_MOST) {
            tmpWidth = 200;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            tmpHeight = 200;
        }
        LogUtils.i("tmpWidth:" + tmpWidth + " tmpHeight: " + tmpHeight);
        setMeasuredDimension(tmpWidth, tmpHeight);
    }

    @Override
    public void init() {
    }

    @Override
    public void initSize() {
        if (!initOK) {
            initOK = true;
            if (chartData != null) {
                chartData.calculateSize();
            }
        }
    }

    @Override
    public void show() {
        invalidate();
    }

    public XYControl getXyControl() {
        return xyControl;
    }

    public void setXyControl(XYControl xyControl) {
        this.xyControl = xyControl;
    }

    public void setChartData(ScatterChartData chartData) {
        this.chartData = chartData;
        // Clearing initOK forces the next draw to recompute point pixels for the new data.
        this.initOK = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initSize();
        canvas.drawColor(Color.WHITE);

        // Axes are drawn first and points second, so points paint over the bands. draw also
        // computes the scale if nothing has yet.
        xyControl.draw(canvas);
        drawPoint(canvas);
    }

    /**
     * Uses the x and y cached by ScatterChartData.calculateSize, drawing circles of 3 dp radius in
     * each point's own Paint.
     */
    private void drawPoint(Canvas canvas) {
        if (chartData != null) {
            List<ScatterPoint> scatterPoints = chartData.getScatterPoints();
            for (int i = 0; i < scatterPoints.size(); i++) {
                ScatterPoint scatterPoint = scatterPoints.get(i);
                switch (scatterPoint.pointShape) {
                    case CIRCLE:
                        canvas.drawCircle(scatterPoint.x, scatterPoint.y, ScreenUtils.dip2px(getContext(), 3), scatterPoint.style);
                        break;
                }
            }
        }
    }
}
