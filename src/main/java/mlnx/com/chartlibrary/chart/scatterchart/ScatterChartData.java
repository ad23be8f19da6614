/*
 * Stores scatter points and maps each point's data values to pixel positions, using the axis scale
 * of the owning view's XYControl. calculateSize writes the pixel x and y into every ScatterPoint,
 * which ScatterChartView then draws. The view must already have an XYControl set.
 */
package mlnx.com.chartlibrary.chart.scatterchart;

import android.graphics.Paint;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.IData;
import mlnx.com.chartlibrary.model.ScatterPoint;

public class ScatterChartData implements IData {

    /**
     * Kept so calculateSize can reach the XYControl and the view height.
     */
    private ScatterChartView scatterChartView;
    private List<ScatterPoint> scatterPoints;

    public ScatterChartData(ScatterChartView scatterChartView) {
        this.scatterChartView = scatterChartView;
        scatterPoints = new ArrayList<>();
    }

    public ScatterChartData addScatteData(float xData, float yData, Paint style, ScatterPoint.PointShape pointShape) throws InvalidParameterException {
        if (style == null) {
            throw new InvalidParameterException();
        }
        ScatterPoint scatterPoint = new ScatterPoint();
        scatterPoint.xData = xData;
        scatterPoint.yData = yData;
        scatterPoint.style = style;
        scatterPoint.pointShape = pointShape;
        scatterPoints.add(scatterPoint);
        return this;
    }

    public List<ScatterPoint> getScatterPoints() {
        return scatterPoints;
    }

    @Override
    public void calculateSize() {
        XYControl xyControl = scatterChartView.getXyControl();
        // The label bands are read before any getter that calculates them, so calculate first.
        xyControl.calculateSize();
        for (int i = 0; i < scatterPoints.size(); i++) {
            ScatterPoint scatterPoint = scatterPoints.get(i);
            // Pixels run from the edge of the left label band. With yLabelWidth 50, minimum x 0
            // and 10 px per unit, xData 3 gives x = 80.
            scatterPoint.x = xyControl.getyLabelWidth() + (scatterPoint.xData - xyControl.getMinXData()) * xyControl.getXpxPrePoint();
            // Canvas y grows downward, so the offset above the bottom label band is subtracted
            // from the height. With height 400, band 30, minimum y 0 and 5 px per unit, yData 10
            // gives y = 320.
            scatterPoint.y = scatterChartView.getHeight() - (xyControl.getxLabelHeigh() + (scatterPoint.yData - xyControl.getMinYData()) * xyControl.getYpxPre1Data());
        }
    }
}
