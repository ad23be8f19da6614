/*
 * Decodes an image file in two passes. The first pass reads only the image's size, from which a
 * power-of-two sample size is chosen; the second decodes at that reduced size to save memory.
 */
package mlnx.com.shanutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 图片解码
 */
public class BitmapUtils {

    /**
     * 按希望的宽高缩小采样后解码
     *
     * @param fileDescriptor 图片文件
     * @param reqWidth       希望的宽度(px)
     * @param reqHeight      希望的高度(px)
     * @param config         解码格式, null 时为默认的 ARGB_8888
     * @return 解码失败时为 null
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
                                                           Bitmap.Config config) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        if (config != null) options.inPreferredConfig = config;
        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    /**
     * 取使宽高都不小于希望值的最大的 2 的幂
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // A requested width or height of zero or less, or an image already within the request,
        // keeps the sample size at 1.
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Example: a 4000x3000 image with 1000x1000 requested has halves of 2000 and 1500.
            // Both pass at 1, so the sample size becomes 2. At 2, 750 is under 1000, so 2 is
            // returned and the image decodes at 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
