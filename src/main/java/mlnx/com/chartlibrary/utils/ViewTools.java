package mlnx.com.chartlibrary.utils;

import android.graphics.Paint;

import java.math.BigDecimal;

public class ViewTools {

    /**
     * Width in pixels of text drawn with paint, rounded up.
     */
    public static int getTextWidth(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    /**
     * Height of one text line of paint (ascent to descent), rounded up.
     */
    public static int getTextHeigh(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * A label without trailing zeros or a trailing dot: 5.0 gives "5", 2.5 gives "2.5".
     */
    public static String subZeroAndDot(float f) {
        return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
    }
}
