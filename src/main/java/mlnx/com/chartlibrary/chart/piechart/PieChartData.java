/*
 * Holds pie slices as fractions of the circle, each with its paint, and turns them into sweep
 * angles in degrees for a pie view to draw. Slices are added in order with addPieData, and an
 * optional gap is set with setIntervalPrecent. calculateSize must run before getSwipAngles returns
 * current values.
 */
package mlnx.com.chartlibrary.chart.piechart;

import android.graphics.Paint;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.IData;

public class PieChartData implements IData {

    /**
     * These are fractions of the whole circle, not 0–100 percents: 0.25 becomes 90 degrees.
     */
    private List<Float> piePercentDatas;
    private List<Float> swipAngles;
    private List<Paint> styles;
    private float intervalAngle;

    public PieChartData() {
        piePercentDatas = new ArrayList<>();
        styles = new ArrayList<>();
        swipAngles = new ArrayList<>();
    }

    public PieChartData addPieData(float data, Paint style) throws InvalidParameterException {
        if (style == null) {
            throw new InvalidParameterException();
        }
        piePercentDatas.add(data);
        styles.add(style);
        return this;
    }

    public List<Float> getSwipAngles() {
        return swipAngles;
    }

    public float getIntervalAngle() {
        return intervalAngle;
    }

    /**
     * The gap in degrees is left after every slice; a value of 0.01 gives 3.6 degrees.
     */
    public void setIntervalPrecent(float intervalPrecent) {
        this.intervalAngle = 360 * intervalPrecent;
    }

    public List<Paint> getStyles() {
        return styles;
    }

    @Override
    public void calculateSize() {
        // Clearing first lets the method be rerun without piling up angles; an empty list leaves
        // no angles.
        swipAngles.clear();
        float sumAngles = 0;

        for (int i = 0; i < piePercentDatas.size(); i++) {
            float percent = piePercentDatas.get(i);
            // The last slice takes whatever is left, so the slices and gaps sum to 360, and its
            // own fraction is not read. Example: fractions 0.25, 0.25 and 0.5 with a 3.6-degree
            // gap give 90, 90 and 360 - 187.2 - 3.6 = 169.2.
            if (i == piePercentDatas.size() - 1) {
                swipAngles.add(360 - sumAngles - intervalAngle);
            } else {
                swipAngles.add(percent * 360);
                sumAngles += percent * 360;
                sumAngles += intervalAngle;
            }
        }
    }
}
