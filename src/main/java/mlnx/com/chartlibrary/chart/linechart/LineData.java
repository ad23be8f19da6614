package mlnx.com.chartlibrary.chart.linechart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.IData;
import mlnx.com.shanutils.Utils.ScreenUtils;

/**
 * One series of a line chart: value i belongs to x slot i. A slot holding NO_DATA has no point;
 * the line stops before it and starts again after it.
 */
public class LineData implements IData {

    /** What callers write for a slot without a reading. */
    public static final float NO_DATA = 0.123456f;

    private LineChartView lineChartView;
    private String title;
    private List<Float> datas = new ArrayList<>();
    /** Pixel position of each slot's value, null for NO_DATA. */
    private List<PointF> points = new ArrayList<>();

    private boolean soomth;
    private boolean showAllPoint;
    private float radiusW;
    private float radiusN;
    private Paint linePaint;

    public LineData(LineChartView lineChartView, String title) {
        this.lineChartView = lineChartView;
        this.title = title;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(ScreenUtils.dip2px(lineChartView.getContext(), 2));
        radiusW = ScreenUtils.dip2px(lineChartView.getContext(), 4);
        radiusN = ScreenUtils.dip2px(lineChartView.getContext(), 3);
    }

    /**
     * Appends the values, one a slot.
     */
    public LineData addData(List<Float> datas) {
        this.datas.addAll(datas);
        return this;
    }

    public void setSoomth(boolean soomth) {
        this.soomth = soomth;
    }

    /**
     * Each point is then marked with a circle of radiusW in the line's colour and a white one of
     * radiusN inside it.
     */
    public void setShowAllPoint(boolean showAllPoint) {
        this.showAllPoint = showAllPoint;
    }

    public void setRadiusW(float radiusW) {
        this.radiusW = radiusW;
    }

    public void setRadiusN(float radiusN) {
        this.radiusN = radiusN;
    }

    public void setLinePaint(Paint linePaint) {
        this.linePaint = linePaint;
    }

    @Override
    public void calculateSize() {
        points.clear();
        for (int i = 0; i < datas.size(); i++) {
            float data = datas.get(i);
            if (data == NO_DATA) {
                points.add(null);
            } else {
                points.add(new PointF(lineChartView.getxController().getX(i), lineChartView.getyController().getY(data)));
            }
        }
    }

    public void draw(Canvas canvas) {
        Path path = new Path();
        PointF last = null;
        for (PointF p : points) {
            if (p == null) {
                last = null;
                continue;
            }
            if (last == null) {
                path.moveTo(p.x, p.y);
            } else if (soomth) {
                // Both control points halfway across, level with their ends: the curve leaves and
                // reaches each point horizontally.
                float cx = (last.x + p.x) / 2;
                path.cubicTo(cx, last.y, cx, p.y, p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
            last = p;
        }
        canvas.drawPath(path, linePaint);

        if (showAllPoint) {
            Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            for (PointF p : points) {
                if (p != null) {
                    pointPaint.setColor(linePaint.getColor());
                    canvas.drawCircle(p.x, p.y, radiusW, pointPaint);
                    pointPaint.setColor(Color.WHITE);
                    canvas.drawCircle(p.x, p.y, radiusN, pointPaint);
                }
            }
        }
    }
}
