package mlnx.com.chartlibrary.model;

import android.graphics.Paint;

/**
 * One scatter point: xData/yData are its values, x/y its pixel position worked out by
 * ScatterChartData.calculateSize.
 */
public class ScatterPoint {

    public float xData;
    public float yData;
    public float x;
    public float y;
    public Paint style;
    public PointShape pointShape;

    public enum PointShape {
        CIRCLE
    }
}
