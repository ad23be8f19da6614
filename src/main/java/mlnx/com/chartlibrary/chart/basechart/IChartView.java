package mlnx.com.chartlibrary.chart.basechart;

import android.content.Context;

/**
 * What every chart view offers its controllers and data: the sizes are only known after layout,
 * so pixel positions are worked out lazily in initSize, called from onDraw.
 */
public interface IChartView {

    void init();

    void initSize();

    void show();

    Context getContext();

    int getWidth();

    int getHeight();
}
