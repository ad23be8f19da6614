/*
 * Keeps at most one live socket client for a fixed URI and creates and connects it lazily inside
 * sendString. sendString and disConnect are synchronized on the instance. The socket thread reads
 * the volatile client field to tell whether a callback comes from the current connection.
 */
package mlnx.com.shanutils.websocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import mlnx.com.shanutils.Utils.LogUtils;

/**
 * WebSocket 客户端: sendString 在未连接时(包括 disConnect 之后)先连接再发送;
 * 收到的文本、二进制消息和关闭都交给 listener (在 WebSocket 的线程上).
 */
public class WebSocketUtils {
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    private final URI uri;
    private final WebSocketListenner listenner;
    /**
     * Null until the first send, and again after disConnect or a failed connect.
     */
    private volatile WebSocketClient client;

    public WebSocketUtils(URI uri, WebSocketListenner listenner) {
        this.uri = uri;
        this.listenner = listenner;
    }

    /**
     * 阻塞直到连上(最多 10 秒)再发送, 不要在主线程调用
     *
     * @throws IOException 连接失败
     */
    public synchronized void sendString(String text) throws IOException, InterruptedException {
        if (client == null || !client.isOpen()) {
            // 一个 WebSocketClient 只能连一次, 所以每次连接都新建
            client = new Client(uri);
            // connectBlocking returns false on failure or after 10 seconds. Clearing client then
            // makes the next send try a fresh connection.
            if (!client.connectBlocking(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                client = null;
                throw new IOException("websocket connect failed: " + uri);
            }
        }
        client.send(text);
    }

    public synchronized void disConnect() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    private class Client extends WebSocketClient {
        Client(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtils.i("websocket open " + uri);
        }

        @Override
        public void onMessage(String message) {
            // disConnect 之后还在路上的消息不再交给 listener
            if (client != this) return;
            listenner.onMessage(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (client != this) return;
            // Copies only the remaining bytes, which moves the buffer's position to its limit.
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            listenner.onMessage(data);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils.i("websocket close " + code + " " + reason);
            // Close is not filtered, so a close caused by disConnect still reaches the listener.
            listenner.onClose(code, reason, remote);
        }

        @Override
        public void onError(Exception ex) {
            LogUtils.e("websocket error " + uri, ex);
        }
    }
}
