/*
 * Wraps a request body in a ProgressRequestBody that reports its write progress to the given
 * listener.
 */
package mlnx.com.shanutils.http.okhttp;

import okhttp3.RequestBody;

public class ProgressHelper {
    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, ProgressRequestListener progressRequestListener) {
        return new ProgressRequestBody(requestBody, progressRequestListener);
    }
}
