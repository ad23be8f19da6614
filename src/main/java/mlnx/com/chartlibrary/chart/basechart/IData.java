package mlnx.com.chartlibrary.chart.basechart;

/**
 * A chart's data set: calculateSize turns its values into pixel positions once the view has a
 * size.
 */
public interface IData {

    void calculateSize();
}
