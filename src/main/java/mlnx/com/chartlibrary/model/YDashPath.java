package mlnx.com.chartlibrary.model;

import android.graphics.Paint;

/**
 * A horizontal reference line at the value yData, drawn with pathStyle.
 */
public class YDashPath {

    private float yData;
    private Paint pathStyle;

    public void setyData(float yData) {
        this.yData = yData;
    }

    public void setPathStyle(Paint pathStyle) {
        this.pathStyle = pathStyle;
    }
}
