package mlnx.com.chartlibrary.chart.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.IChartView;
import mlnx.com.chartlibrary.chart.basechart.XController;
import mlnx.com.chartlibrary.chart.basechart.YController;
import mlnx.com.shanutils.Utils.ScreenUtils;

/**
 * Line chart over maxXlabelSize x slots. The y controller's label band is on the left, the x
 * controller's on the bottom; the plot area between them is what getChartLeft/Top/Right/Bottom
 * return.
 */
public class LineChartView extends View implements IChartView {

    protected boolean initOK;

    private XController xController;
    private YController yController;
    private List<LineData> lineSets = new ArrayList<>();
    private int maxXlabelSize;

    private float pandding;
    private int minSlotWidth;

    public LineChartView(Context context) {
        super(context);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        pandding = ScreenUtils.dip2px(getContext(), 10);
        minSlotWidth = ScreenUtils.dip2px(getContext(), 40);
    }

    /**
     * Without an exact width (inside ScrollLineChart the width is unbounded) every slot gets
     * minSlotWidth, so a long period is wider than the screen and scrolls sideways.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            if (yController != null) {
                yController.calculateSize();
            }
            int need = (int) (getChartLeft() + pandding) + maxXlabelSize * minSlotWidth;
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(need, width) : need;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = ScreenUtils.dip2px(getContext(), 200);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initOK = false;
    }

    /**
     * Called from onDraw: the y labels first (their width sets the plot's left edge), then the x
     * slots, then the pixel positions of every series.
     */
    @Override
    public void initSize() {
        if (!initOK && xController != null && yController != null) {
            initOK = true;
            yController.calculateSize();
            xController.calculateSize();
            for (LineData lineData : lineSets) {
                lineData.calculateSize();
            }
        }
    }

    /**
     * Redraws after new controllers, slots or series were set; the width may change with the
     * number of slots, so the layout is requested again too.
     */
    @Override
    public void show() {
        initOK = false;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Nothing to draw before the caller has set both controllers.
        if (xController == null || yController == null) {
            return;
        }
        initSize();
        // Grid and labels first so the lines stay on top.
        yController.draw(canvas);
        xController.draw(canvas);
        for (LineData lineData : lineSets) {
            lineData.draw(canvas);
        }
    }

    public XController getxController() {
        return xController;
    }

    public void setxController(XController xController) {
        this.xController = xController;
        initOK = false;
    }

    public YController getyController() {
        return yController;
    }

    public void setyController(YController yController) {
        this.yController = yController;
        initOK = false;
    }

    public int getMaxXlabelSize() {
        return maxXlabelSize;
    }

    /**
     * Number of x slots; each series gives one value a slot.
     */
    public void setMaxXlabelSize(int maxXlabelSize) {
        this.maxXlabelSize = maxXlabelSize;
        initOK = false;
    }

    public void setLineSets(List<LineData> lineSets) {
        this.lineSets = lineSets;
        initOK = false;
    }

    public float getChartLeft() {
        return yController != null ? yController.getyLabelWidth() : 0;
    }

    public float getChartRight() {
        return getWidth() - pandding;
    }

    public float getChartTop() {
        return pandding;
    }

    public float getChartBottom() {
        return getHeight() - (xController != null ? xController.getxLabelHeigh() : 0);
    }
}
