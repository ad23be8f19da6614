/*
 * Lays out and draws the axes of a scatter chart. It works out a left band for y labels, a bottom
 * band for x labels, and the pixels per unit along each axis, from the label values and the view
 * size. Labels are added as pairs with a paint and a title, and calculateSize caches the layout
 * until a new label is added. draw paints the x labels, the y labels and one shaded rectangle per
 * pair, and ScatterChartData reads the same scale to place points.
 */
package mlnx.com.chartlibrary.chart.scatterchart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.IChartView;
import mlnx.com.chartlibrary.utils.ViewTools;
import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ScreenUtils;

public class XYControl {

    /**
     * These are parallel lists: entry i of xLabelDatas, yLabelDatas, styles and titles is added
     * together. The first and last values of each label list set that axis's range.
     */
    private List<Float> xLabelDatas;
    private List<Float> yLabelDatas;
    private List<Paint> styles;
    private Paint labelStyle;
    private IChartView iChartView;

    /**
     * Caches the layout, and only addScatterLabel clears it. Label style or padding set after a
     * calculation take effect when a label is next added.
     */
    private boolean initOk;

    private float yLabelWidth;
    private float xLabelHeigh;
    /**
     * Both scales start at 1 and keep their last value when a list has fewer than two labels.
     */
    private float xpxPrePoint = 1;
    private float ypxPre1Data = 1;

    private float xyPandding;
    private List<String> titles;
    private Paint titleStyle;

    public XYControl(IChartView iChartView) {
        this.iChartView = iChartView;
        xLabelDatas = new ArrayList<>();
        yLabelDatas = new ArrayList<>();
        styles = new ArrayList<>();
        titles = new ArrayList<>();
        labelStyle = new Paint();
        labelStyle.setTextSize(ScreenUtils.sp2px(iChartView.getContext(), 20));
        titleStyle = new Paint();
        titleStyle.setColor(Color.GRAY);
        titleStyle.setTextSize(ScreenUtils.sp2px(iChartView.getContext(), 15));

        xyPandding = ScreenUtils.dip2px(iChartView.getContext(), 10);
    }

    public XYControl addScatterLabel(float xLabelData, float yLabelData, Paint style, String title) {
        if (style == null) {
            throw new InvalidParameterException();
        }
        initOk = false;
        xLabelDatas.add(xLabelData);
        yLabelDatas.add(yLabelData);
        styles.add(style);
        titles.add(title);
        return this;
    }

    public void setLabelStyle(Paint labelStyle) {
        this.labelStyle = labelStyle;
    }

    public void setTitleStyle(Paint titleStyle) {
        this.titleStyle = titleStyle;
    }

    public void setXyPandding(float xyPandding) {
        this.xyPandding = xyPandding;
    }

    public void calculateSize() {
        if (!initOk) {
            xLabelHeigh = ViewTools.getTextHeigh(labelStyle) + xyPandding;
            int max = 0;
            for (float d : yLabelDatas) {
                // The widest y label text decides the width of the left band.
                int w = ViewTools.getTextWidth(labelStyle, ViewTools.subZeroAndDot(d));
                if (max < w) {
                    max = w;
                }
            }
            yLabelWidth = max + xyPandding;
            // The width of the last x label is held back on the right so that label fits.
            int lastW = 0;
            if (xLabelDatas.size() > 0) {
                lastW = ViewTools.getTextWidth(labelStyle, ViewTools.subZeroAndDot(xLabelDatas.get(xLabelDatas.size() - 1)));
            }

            if (xLabelDatas.size() > 1) {
                // Example: width 500, yLabelWidth 60, lastW 40 and x labels 0 to 100 give 400 /
                // 100 = 4 px per unit.
                xpxPrePoint = (iChartView.getWidth() - yLabelWidth - lastW) / (xLabelDatas.get(xLabelDatas.size() - 1) - xLabelDatas.get(0));
            }
            if (yLabelDatas.size() > 1) {
                // Height minus two text heights, plus padding, spans the y range. With height 400,
                // text height 20, padding 10 and y labels 0 to 50 this gives 370 / 50 = 7.4 px per
                // unit.
                float f = iChartView.getHeight() - ViewTools.getTextHeigh(labelStyle) * 2;
                ypxPre1Data = (xyPandding + f) / (yLabelDatas.get(yLabelDatas.size() - 1) - yLabelDatas.get(0));
            }
            LogUtils.i("iChartView.getWidth() = "+iChartView.getWidth()+"   iChartView.getHeight()="+iChartView.getHeight());
            LogUtils.i("xpxPrePoint = "+xpxPrePoint+"   ypxPre1Data = "+ypxPre1Data);
            initOk = true;
        }
    }

    public float getXpxPrePoint() {
        // Calculates first so callers get a current scale. The band getters below do not
        // calculate, so calculateSize must run before them.
        calculateSize();
        return xpxPrePoint;
    }

    public float getYpxPre1Data() {
        calculateSize();
        return ypxPre1Data;
    }

    public float getyLabelWidth() {
        return yLabelWidth;
    }

    public float getxLabelHeigh() {
        return xLabelHeigh;
    }

    /**
     * The first label is taken as the minimum, and 0 is used when there are none.
     */
    public float getMinXData() {
        return xLabelDatas.size() > 0 ? xLabelDatas.get(0) : 0;
    }

    public float getMinYData() {
        return yLabelDatas.size() > 0 ? yLabelDatas.get(0) : 0;
    }

    public void draw(Canvas canvas) {
        calculateSize();
        drawX(canvas);
        drawY(canvas);
        drawLine(canvas);
    }

    private void drawX(Canvas canvas) {
        int y = iChartView.getHeight();
        for (int i = 0; i < xLabelDatas.size(); i++) {
            String text = ViewTools.subZeroAndDot(xLabelDatas.get(i));
            float x = yLabelWidth + (xLabelDatas.get(i) - xLabelDatas.get(0)) * xpxPrePoint;
            // The baseline sits at the view's bottom edge, and the text is centred on its x
            // position.
            canvas.drawText(text, x - ViewTools.getTextWidth(labelStyle, text) / 2, y, labelStyle);
        }
    }

    private void drawY(Canvas canvas) {
        for (int i = 0; i < yLabelDatas.size(); i++) {
            String text = ViewTools.subZeroAndDot(yLabelDatas.get(i));
            float y = iChartView.getHeight() - (xLabelHeigh + (yLabelDatas.get(i) - yLabelDatas.get(0)) * ypxPre1Data);
            // Drawn from the left edge, with the baseline moved down half a text height to centre
            // it on its y position.
            canvas.drawText(text, 0, y + ViewTools.getTextHeigh(labelStyle) / 2, labelStyle);
        }
    }

    private void drawLine(Canvas canvas) {
        // Runs from the last pair down to index 1, so with ascending labels the larger rectangles
        // are painted first and the smaller ones on top. Pair 0 is the origin and gets no
        // rectangle.
        for (int i = xLabelDatas.size() - 1; i > 0; i--) {
            float x = yLabelWidth + (xLabelDatas.get(i) - xLabelDatas.get(0)) * xpxPrePoint;
            float y = iChartView.getHeight() - (xLabelHeigh + (yLabelDatas.get(i) - yLabelDatas.get(0)) * ypxPre1Data);


            Path path = new Path();
            // Closed rectangle from the axis corner (yLabelWidth, height - xLabelHeigh) to the
            // point (x, y), drawn in the pair's paint.
            path.moveTo(yLabelWidth, y);
            path.lineTo(x, y);
            path.lineTo(x, iChartView.getHeight() - xLabelHeigh);
            path.lineTo(yLabelWidth, iChartView.getHeight() - xLabelHeigh);
            path.close();
            canvas.drawPath(path, styles.get(i));

            String title = titles.get(i);
            // The title ends at x and sits one text height below y, inside the rectangle's
            // top-right corner.
            float tx = x - ViewTools.getTextWidth(titleStyle,title);
            float ty = y + ViewTools.getTextHeigh(titleStyle);
            canvas.drawText(title,tx,ty,titleStyle);
        }
    }
}
