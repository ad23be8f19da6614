/*
 * Draws the chart library's views under Robolectric native graphics into ARGB bitmaps and probes
 * pixels. render() measures exactly, lays out and draws. onRing samples a pixel at an angle and
 * radius around (100,100), at() reads one pixel from float coordinates, dark() counts pixels with
 * red below 128, and count() counts pixels of one colour, or any non-white ones. Most expected
 * positions come from the charts' own XYControl, XController and YController maths rather than
 * fixed offsets.
 */
package mlnx.com.chartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mlnx.com.chartlibrary.chart.basechart.XController;
import mlnx.com.chartlibrary.chart.basechart.YController;
import mlnx.com.chartlibrary.chart.linechart.LineChartView;
import mlnx.com.chartlibrary.chart.linechart.LineData;
import mlnx.com.chartlibrary.chart.piechart.PieChartData;
import mlnx.com.chartlibrary.chart.piechart.PieChartView;
import mlnx.com.chartlibrary.chart.scatterchart.ScatterChartData;
import mlnx.com.chartlibrary.chart.scatterchart.ScatterChartView;
import mlnx.com.chartlibrary.chart.scatterchart.XYControl;
import mlnx.com.chartlibrary.model.ScatterPoint;
import mlnx.com.chartlibrary.view.ScrollLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Each chart drawn into a bitmap (density 1, so dp = px) and checked where its parts must be. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class ChartViewsTest {

    /**
     * One Robolectric application context is shared by every view built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pieDrawsRingOfSlicesWithGapsAndTitle() {
        PieChartView pie = new PieChartView(context);
        PieChartData data = new PieChartData();
        data.addPieData(0.25f, paint(Color.RED)).addPieData(0.5f, paint(Color.GREEN)).addPieData(0.25f, paint(Color.BLUE));
        // Each gap is 0.02 of 360 degrees, which is the 7.2 degrees between slices.
        data.setIntervalPrecent(0.02f);
        pie.setPieChartData(data);
        pie.setTitle("88");
        Bitmap b = render(pie, 200, 200);

        // Gaps of 7.2 degrees; the last slice takes what is left.
        List<Float> angles = data.getSwipAngles();
        assertEquals(90f, angles.get(0), 0.01f);
        assertEquals(180f, angles.get(1), 0.01f);
        // 360 − 90 − 180 − 3 × 7.2 = 68.4.
        assertEquals(68.4f, angles.get(2), 0.01f);
        assertEquals(Color.RED, onRing(b, 45, 85));
        // Gap centres: 90 + 3.6 = 93.6, then 97.2 + 180 + 3.6 = 280.8, then 284.4 + 68.4 + 3.6 =
        // 356.4. The points at 45, 187 and 320 fall inside the three slices.
        assertEquals(Color.WHITE, onRing(b, 93.6, 85));
        assertEquals(Color.GREEN, onRing(b, 187, 85));
        assertEquals(Color.WHITE, onRing(b, 280.8, 85));
        assertEquals(Color.BLUE, onRing(b, 320, 85));
        assertEquals(Color.WHITE, onRing(b, 356.4, 85));
        // Radius 50 is inside the ring's hole.
        assertEquals(Color.WHITE, onRing(b, 45, 50));
        // The title "88" is drawn dark in the central box.
        assertTrue(dark(b, 80, 80, 120, 120) > 0);
    }

    @Test
    public void pieDrawsBeforeItsDataAndTitleThenDrawsDataSetLater() {
        PieChartView pie = new PieChartView(context);
        assertEquals(Color.WHITE, onRing(render(pie, 200, 200), 45, 85));
        PieChartData data = new PieChartData();
        data.addPieData(0.5f, paint(Color.RED)).addPieData(0.5f, paint(Color.BLUE));
        pie.setPieChartData(data);
        // Data and show() come after a first draw without data, and the next render has both
        // halves: red at 45 degrees, blue at 225.
        pie.show();
        Bitmap b = render(pie, 200, 200);
        assertEquals(Color.RED, onRing(b, 45, 85));
        assertEquals(Color.BLUE, onRing(b, 225, 85));
    }

    @Test
    public void scatterDrawsLabelsRectanglesAndPoints() {
        ScatterChartView view = new ScatterChartView(context);
        XYControl xy = new XYControl(view);
        // Each label takes a data corner, paint and title. The checks below find green inside
        // (50,40), yellow past it but under (100,80), and white at the far right of the view.
        xy.addScatterLabel(0, 0, paint(Color.WHITE), "")
                .addScatterLabel(50, 40, paint(Color.GREEN), "B")
                .addScatterLabel(100, 80, paint(Color.YELLOW), "A");
        view.setXyControl(xy);
        ScatterChartData data = new ScatterChartData(view);
        data.addScatteData(25, 20, paint(Color.RED), ScatterPoint.PointShape.CIRCLE)
                .addScatteData(75, 60, paint(Color.BLUE), ScatterPoint.PointShape.CIRCLE);
        view.setChartData(data);
        Bitmap b = render(view, 400, 300);

        ScatterPoint p = data.getScatterPoints().get(0);
        // Data maps to pixels with x measured from the y-label width and y measured up from the
        // bottom x-label band, which is why the y term is subtracted from 300.
        assertEquals(xy.getyLabelWidth() + 25 * xy.getXpxPrePoint(), p.x, 0.01f);
        assertEquals(300 - xy.getxLabelHeigh() - 20 * xy.getYpxPre1Data(), p.y, 0.01f);
        // The point's centre pixel keeps its own colour over the coloured area.
        assertEquals(Color.RED, b.getPixel((int) p.x, (int) p.y));
        ScatterPoint q = data.getScatterPoints().get(1);
        assertEquals(Color.BLUE, b.getPixel((int) q.x, (int) q.y));

        float x40 = xy.getyLabelWidth() + 40 * xy.getXpxPrePoint();
        float x50 = xy.getyLabelWidth() + 50 * xy.getXpxPrePoint();
        float y10 = 300 - xy.getxLabelHeigh() - 10 * xy.getYpxPre1Data();
        float y40 = 300 - xy.getxLabelHeigh() - 40 * xy.getYpxPre1Data();
        assertEquals(Color.GREEN, b.getPixel((int) x40, (int) y10));
        assertEquals(Color.YELLOW, b.getPixel((int) q.x, (int) y10));
        assertEquals(Color.WHITE, b.getPixel(395, (int) y40));
        // The rectangle's title in grey at its top right corner, the "40" label left, "50" below.
        assertTrue(count(b, (int) x50 - 20, (int) y40, (int) x50, (int) y40 + 30, Color.GRAY) > 0);
        assertTrue(dark(b, 0, (int) y40 - 12, (int) xy.getyLabelWidth() - 10, (int) y40 + 12) > 0);
        assertTrue(dark(b, (int) x50 - 15, 280, (int) x50 + 15, 300) > 0);
    }

    @Test
    public void scrollLineChartDrawsTwoSeriesOverTheirRangeAndSkipsFillers() {
        ScrollLineChart scroll = new ScrollLineChart(context);
        LineChartView chart = scroll.getLineChartView();
        YController y = new YController(chart);
        y.setIsShowYLine(true);
        // A range of 5 to 35 with step 10 gives the four labels 5, 15, 25 and 35 asserted below.
        y.setMinData(5);
        y.setMaxData(35);
        y.setLabelYStep(10);
        chart.setyController(y);
        XController x = new XController(chart);
        x.setCustom(true);
        // Empty strings keep their slot but draw no text, which the last check confirms under slot
        // 1.
        x.setxCustomDates(Arrays.asList("6:00", "", "", "", "", "", "12:00"));
        chart.setxController(x);
        // 24 slots, matching the 24 values slots() produces.
        chart.setMaxXlabelSize(24);
        LineData a = new LineData(chart, "A");
        a.setLinePaint(stroke(Color.RED));
        // Slot 2 is a NO_DATA filler between real values, and everything after slot 4 is padding.
        a.addData(slots(30, 20, LineData.NO_DATA, 20, 10));
        LineData b = new LineData(chart, "B");
        b.setLinePaint(stroke(Color.BLUE));
        b.setShowAllPoint(true);
        b.setRadiusW(8);
        // With outer radius 8 and inner 4, a point looks like a blue ring with a white centre. A
        // pixel 6 above the centre lies between the radii.
        b.setRadiusN(4);
        b.addData(slots(15, 15, 15, 25, 35));
        chart.setLineSets(Arrays.asList(a, b));
        chart.show();

        scroll.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 360, 240);
        // 24 slots of 40 dp do not fit: the chart is wider and scrolls sideways.
        assertTrue(chart.getWidth() > 24 * 40);
        scroll.scrollTo(200, 0);
        assertEquals(200, scroll.getScrollX());
        // Drawing the chart itself at its full width, not the scrolled viewport, lets pixels at
        // any slot be read whatever the scroll.
        Bitmap bm = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bm));

        assertEquals(Arrays.asList(5f, 15f, 25f, 35f), y.getyLabels());
        // The y range maps its minimum to the chart bottom and its maximum to the top.
        assertEquals(chart.getChartBottom(), y.getY(5), 0.01f);
        assertEquals(chart.getChartTop(), y.getY(35), 0.01f);
        // A: a line from slot 0 to 1, nothing into or across the filler slot 2, again from 3 to 4.
        assertEquals(Color.RED, at(bm, (x.getX(0) + x.getX(1)) / 2, y.getY(25)));
        assertEquals(Color.WHITE, at(bm, x.getX(2), y.getY(20)));
        assertEquals(Color.WHITE, at(bm, (x.getX(1) + x.getX(2)) / 2, (y.getY(20) + y.getY(LineData.NO_DATA)) / 2));
        // Slots 3 and 4 hold 20 and 10, so the midpoint is 15.
        assertEquals(Color.RED, at(bm, (x.getX(3) + x.getX(4)) / 2, y.getY(15)));
        // B: two-radius circles over its line.
        assertEquals(Color.WHITE, at(bm, x.getX(0), y.getY(15)));
        assertEquals(Color.BLUE, at(bm, x.getX(0), y.getY(15) - 6));
        // B rises from 15 at slot 2 to 25 at slot 3, so it passes 20 midway.
        assertEquals(Color.BLUE, at(bm, (x.getX(2) + x.getX(3)) / 2, y.getY(20)));
        // Labels: "25" on the left, "6:00" under slot 0, nothing under slot 1.
        assertTrue(dark(bm, 0, (int) y.getY(25) - 6, (int) chart.getChartLeft() - 10, (int) y.getY(25) + 6) > 0);
        int band = (int) chart.getChartBottom() + 2;
        // The band runs from just below the chart to 240, and count clamps it to the bitmap.
        assertTrue(count(bm, (int) x.getX(0) - 15, band, (int) x.getX(0) + 15, 240, 0) > 0);
        assertEquals(0, count(bm, (int) x.getX(1) - 15, band, (int) x.getX(1) + 15, 240, 0));
    }

    /**
     * Pads to 24 values with NO_DATA after the given ones.
     */
    private static List<Float> slots(float... first) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(i < first.length ? first[i] : LineData.NO_DATA);
        }
        return list;
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    private static Paint stroke(int color) {
        Paint p = paint(color);
        p.setStyle(Paint.Style.STROKE);
        // A width of 4 px (density 1) keeps a sampled midpoint on painted pixels despite the int
        // truncation in at().
        p.setStrokeWidth(4);
        return p;
    }

    private static Bitmap render(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static int at(Bitmap b, float x, float y) {
        return b.getPixel((int) x, (int) y);
    }

    private static int onRing(Bitmap b, double degrees, double r) {
        double a = Math.toRadians(degrees);
        // The centre is fixed for the 200×200 renders. Screen y grows downward, so larger angles
        // turn clockwise.
        return b.getPixel((int) (100 + r * Math.cos(a)), (int) (100 + r * Math.sin(a)));
    }

    /** Pixels in the box darker than mid grey. */
    private static int dark(Bitmap b, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = Math.max(0, x0); x < Math.min(b.getWidth(), x1); x++) {
            for (int y = Math.max(0, y0); y < Math.min(b.getHeight(), y1); y++) {
                // Only the red channel is tested, so pure green or blue pixels count as dark as
                // well.
                n += Color.red(b.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return n;
    }

    /** Pixels in the box of the colour, or (colour 0) of any colour but white. */
    private static int count(Bitmap b, int x0, int y0, int x1, int y1, int color) {
        int n = 0;
        for (int x = Math.max(0, x0); x < Math.min(b.getWidth(), x1); x++) {
            for (int y = Math.max(0, y0); y < Math.min(b.getHeight(), y1); y++) {
                int c = b.getPixel(x, y);
                // Colour 0 is transparent black and cannot be asked for. It means anything not
                // white, which includes pixels left unpainted.
                n += color == 0 ? (c != Color.WHITE ? 1 : 0) : (c == color ? 1 : 0);
            }
        }
        return n;
    }
}
