package mlnx.com.chartlibrary.chart.basechart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.linechart.LineChartView;
import mlnx.com.chartlibrary.utils.ViewTools;
import mlnx.com.shanutils.Utils.ScreenUtils;

/**
 * The x axis of a line chart: the plot's width is split into getMaxXlabelSize() equal slots and
 * slot i's value is drawn in the middle of it. With custom set, slot i is labelled with
 * xCustomDates[i] (an empty string leaves it blank); otherwise with its number from 1.
 */
public class XController {

    private LineChartView lineChartView;

    private boolean custom;
    private Paint style;
    private Paint xLineStyle;
    /** Formats for x values given as dates; the labels drawn here are the custom ones. */
    private List<SimpleDateFormat> showFormat;
    private List<String> xCustomDates = new ArrayList<>();
    private float pandding;

    private float xLabelHeigh;
    private float slotWidth;

    public XController(LineChartView lineChartView) {
        this.lineChartView = lineChartView;
        style = new Paint(Paint.ANTI_ALIAS_FLAG);
        style.setColor(0xff737373);
        style.setTextSize(ScreenUtils.sp2px(lineChartView.getContext(), 12));
        xLineStyle = new Paint();
        xLineStyle.setColor(0xffe1e1e1);
        pandding = ScreenUtils.dip2px(lineChartView.getContext(), 10);
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setStyle(Paint style) {
        this.style = style;
    }

    public void setShowFormat(List<SimpleDateFormat> showFormat) {
        this.showFormat = showFormat;
    }

    public void setxLineStyle(Paint xLineStyle) {
        this.xLineStyle = xLineStyle;
    }

    public void setxCustomDates(List<String> xCustomDates) {
        this.xCustomDates = xCustomDates;
    }

    /**
     * The label band is one text line plus padding; the slots share the width between the y
     * label band and the right padding.
     */
    public void calculateSize() {
        xLabelHeigh = ViewTools.getTextHeigh(style) + pandding;
        slotWidth = (lineChartView.getChartRight() - lineChartView.getChartLeft()) / Math.max(1, lineChartView.getMaxXlabelSize());
    }

    public float getxLabelHeigh() {
        return xLabelHeigh;
    }

    /**
     * Pixel x of slot i: the middle of the slot.
     */
    public float getX(int i) {
        return lineChartView.getChartLeft() + slotWidth * (i + 0.5f);
    }

    public void draw(Canvas canvas) {
        float bottom = lineChartView.getChartBottom();
        canvas.drawLine(lineChartView.getChartLeft(), bottom, lineChartView.getChartRight(), bottom, xLineStyle);
        // Baseline raised by the descent so the labels end on the view's bottom edge.
        float baseline = lineChartView.getHeight() - style.getFontMetrics().descent;
        for (int i = 0; i < lineChartView.getMaxXlabelSize(); i++) {
            String text;
            if (custom) {
                text = i < xCustomDates.size() ? xCustomDates.get(i) : "";
            } else {
                text = String.valueOf(i + 1);
            }
            if (text.length() > 0) {
                canvas.drawText(text, getX(i) - ViewTools.getTextWidth(style, text) / 2f, baseline, style);
            }
        }
    }
}
