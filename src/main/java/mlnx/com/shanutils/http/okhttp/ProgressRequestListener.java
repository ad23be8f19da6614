/*
 * Receives bytes written, total length and a completion flag during request writing.
 */
package mlnx.com.shanutils.http.okhttp;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
