package mlnx.com.chartlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import mlnx.com.chartlibrary.chart.linechart.LineChartView;

/**
 * Holds a LineChartView and scrolls it sideways. The chart is as wide as its slots need and at
 * least as wide as this view (fillViewport).
 */
public class ScrollLineChart extends HorizontalScrollView {

    private LineChartView lineChartView;

    public ScrollLineChart(Context context) {
        super(context);
        init(context);
    }

    public ScrollLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        lineChartView = new LineChartView(context);
        setFillViewport(true);
        addView(lineChartView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public LineChartView getLineChartView() {
        return lineChartView;
    }
}
