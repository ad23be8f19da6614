/*
 * Posts a 100,000-character body, wrapped by ProgressHelper.addProgressRequestListener, to the
 * local FileServer, then checks the reported progress. Each callback is stored as written, total
 * and done as 1 or 0. Written must rise strictly, and done must be 0 in all reports but the last,
 * which must read 100000 of 100000 with done set.
 */
package mlnx.com.shanutils.http;

import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mlnx.com.shanutils.http.okhttp.ProgressHelper;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.server.FileServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProgressHelperTest {
    @Test
    public void progressIsReportedUpToDone() throws Exception {
        FileServer server = new FileServer(Files.createTempDirectory("files").toFile()).start(0);
        // 100,000 'a' characters encode to 100,000 bytes in UTF-8, so the byte total equals the
        // character count.
        char[] text = new char[100_000];
        Arrays.fill(text, 'a');
        List<long[]> reports = new ArrayList<>();
        RequestBody body = ProgressHelper.addProgressRequestListener(
                RequestBody.create(MediaType.parse("text/plain"), new String(text)),
                (written, total, done) -> reports.add(new long[]{written, total, done ? 1 : 0}));
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getPort() + "/SpringMvcTest/usr2").post(body).build()).execute()) {
            // The response must contain the whole text, showing the body arrived intact.
            assertTrue(response.body().string().contains(new String(text)));
        } finally {
            // The server is stopped even when the call or the assert fails.
            server.stop();
        }
        // More than one report means the body was written in several chunks.
        assertTrue(reports.size() > 1);
        for (int i = 0; i < reports.size() - 1; i++) {
            assertTrue(reports.get(i)[0] < reports.get(i + 1)[0]);
            assertEquals(0, reports.get(i)[2]);
        }
        assertArrayEquals(new long[]{100_000, 100_000, 1}, reports.get(reports.size() - 1));
    }
}
