/*
 * Counts the bytes of an upload as OkHttp writes them, by passing the wrapped body's output
 * through a counting sink that reports after each chunk. Type and length come straight from the
 * wrapped body.
 */
package mlnx.com.shanutils.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装 RequestBody: 写出被包装的请求体, 每写一段就把已写字节数、总长度和是否写完报告给 listener
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody requestBody;
    private final ProgressRequestListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // writeTo builds a new CountingSink on each call, so a body written twice starts counting
        // from zero again.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink, contentLength()));
        requestBody.writeTo(bufferedSink);
        // 必须 flush, 否则最后一段不会写出
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private final long contentLength;
        /**
         * Running total, updated only after the delegate accepts the chunk.
         */
        private long bytesWritten = 0L;

        CountingSink(Sink delegate, long contentLength) {
            super(delegate);
            this.contentLength = contentLength;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            if (progressListener != null) {
                // For a 1000-byte body written as 600 and then 400 bytes, the listener sees (600,
                // 1000, false) and then (1000, 1000, true). With an unknown length of -1 the flag
                // stays false.
                progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        }
    }
}
