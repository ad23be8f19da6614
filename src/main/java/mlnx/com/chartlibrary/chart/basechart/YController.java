package mlnx.com.chartlibrary.chart.basechart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.linechart.LineChartView;
import mlnx.com.chartlibrary.utils.ViewTools;
import mlnx.com.shanutils.Utils.ScreenUtils;

/**
 * The y axis of a line chart: minData sits on the plot's bottom edge and maxData on its top edge.
 * Labels run from minData up to maxData by labelYStep, each with a dashed grid line when
 * isShowYLine is set.
 */
public class YController {

    private LineChartView lineChartView;

    private float minData = 0;
    private float maxData = 5;
    private float labelYStep = 1;
    private boolean isShowYLine;
    private Paint yLabelStyle;
    private Paint yLineStyle;
    private float pandding;

    private List<Float> yLabels = new ArrayList<>();
    private float yLabelWidth;

    public YController(LineChartView lineChartView) {
        this.lineChartView = lineChartView;
        yLabelStyle = new Paint(Paint.ANTI_ALIAS_FLAG);
        yLabelStyle.setColor(0xff737373);
        yLabelStyle.setTextSize(ScreenUtils.sp2px(lineChartView.getContext(), 12));
        yLineStyle = new Paint();
        yLineStyle.setColor(0xffc6c6c6);
        yLineStyle.setStyle(Paint.Style.STROKE);
        yLineStyle.setStrokeWidth(ScreenUtils.dip2px(lineChartView.getContext(), 1));
        yLineStyle.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        pandding = ScreenUtils.dip2px(lineChartView.getContext(), 10);
    }

    public void setMinData(float minData) {
        this.minData = minData;
    }

    public void setMaxData(float maxData) {
        this.maxData = maxData;
    }

    public void setLabelYStep(float labelYStep) {
        this.labelYStep = labelYStep;
    }

    public void setIsShowYLine(boolean isShowYLine) {
        this.isShowYLine = isShowYLine;
    }

    public void setyLabelStyle(Paint yLabelStyle) {
        this.yLabelStyle = yLabelStyle;
    }

    /**
     * Labels minData, minData + step, ... up to maxData (min 15, max 29, step 3 gives 15 to 27);
     * a step that is not positive gives the minimum only. The label band is as wide as the
     * widest label plus padding.
     */
    public void calculateSize() {
        yLabels.clear();
        for (int k = 0; ; k++) {
            float d = minData + k * labelYStep;
            if (d > maxData + 0.0001f) {
                break;
            }
            yLabels.add(d);
            if (labelYStep <= 0) {
                break;
            }
        }
        int max = 0;
        for (float d : yLabels) {
            max = Math.max(max, ViewTools.getTextWidth(yLabelStyle, ViewTools.subZeroAndDot(d)));
        }
        yLabelWidth = max + pandding;
    }

    public float getyLabelWidth() {
        return yLabelWidth;
    }

    public List<Float> getyLabels() {
        return yLabels;
    }

    /**
     * Pixel y of a value. Canvas y grows downward, so the offset from minData is subtracted from
     * the plot's bottom edge.
     */
    public float getY(float data) {
        float bottom = lineChartView.getChartBottom();
        if (maxData <= minData) {
            return bottom;
        }
        return bottom - (data - minData) * (bottom - lineChartView.getChartTop()) / (maxData - minData);
    }

    public void draw(Canvas canvas) {
        Paint.FontMetrics fm = yLabelStyle.getFontMetrics();
        for (float d : yLabels) {
            float y = getY(d);
            if (isShowYLine) {
                canvas.drawLine(lineChartView.getChartLeft(), y, lineChartView.getChartRight(), y, yLineStyle);
            }
            // The baseline is moved so the text is centred on its grid line.
            canvas.drawText(ViewTools.subZeroAndDot(d), 0, y - (fm.ascent + fm.descent) / 2, yLabelStyle);
        }
    }
}
