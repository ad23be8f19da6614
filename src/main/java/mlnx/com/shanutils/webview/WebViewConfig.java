/*
 * Static, writable colours read for the web view's progress bar.
 */
package mlnx.com.shanutils.webview;

import android.graphics.Color;

public class WebViewConfig {
    //webView进度条颜色
    public static int progressColor=0xFF4CAAED;
    public static int notProgressColor = Color.GRAY;
}
