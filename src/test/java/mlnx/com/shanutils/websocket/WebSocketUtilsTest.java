/*
 * Tests WebSocketUtils against a WebSocketServer started on a free loopback port. The server
 * answers each text message twice, first with a text echo and then with the same bytes as a binary
 * frame. An anonymous WebSocketListenner turns every callback into a string in one blocking queue,
 * which the test reads in order. The test sends twice, disconnects and sends again to show that a
 * new connection is opened, then expects IOException once the server has stopped.
 */
package mlnx.com.shanutils.websocket;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class WebSocketUtilsTest {
    /**
     * Fed by the listener callbacks and drained by next(); a blocking queue lets the test wait for
     * a message to arrive instead of polling.
     */
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    private final WebSocketListenner listenner = new WebSocketListenner() {
        @Override
        public void onMessage(String text) {
            heard.add(text);
        }

        @Override
        public void onMessage(byte[] bytes) {
            // The "bytes " prefix tells binary frames from text echoes; the server sends the raw
            // message bytes, so sending "a" yields "bytes a".
            heard.add("bytes " + new String(bytes));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            // Keeps only the code and the remote flag, so a normal close started by the client
            // reads "close 1000 false".
            heard.add("close " + code + " " + remote);
        }
    };

    private String next() throws InterruptedException {
        // Returns null after 10 seconds with nothing heard, so a missing message fails the
        // following assertEquals instead of hanging the test.
        return heard.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void sendReceiveDisconnectAndSendAgain() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        BlockingQueue<String> opened = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port; the real port is read with getPort once the
        // server has started.
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                opened.add("open");
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                // Text is sent before binary, so the queue always holds "echo x" ahead of "bytes
                // x".
                conn.send("echo " + message);
                conn.send(ByteBuffer.wrap(message.getBytes()));
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        server.start();
        // Waits for onStart so the client does not try to connect before the server is bound.
        started.await(10, TimeUnit.SECONDS);
        URI uri = URI.create("ws://127.0.0.1:" + server.getPort());
        try {
            WebSocketUtils webSocketUtils = new WebSocketUtils(uri, listenner);
            webSocketUtils.sendString("a");
            assertEquals("echo a", next());
            assertEquals("bytes a", next());
            webSocketUtils.sendString("b");
            assertEquals("echo b", next());
            assertEquals("bytes b", next());
            // One open after two sends shows that the connection is reused between sends.
            assertEquals(1, opened.size());

            webSocketUtils.disConnect();
            assertEquals("close 1000 false", next());
            // A send after disConnect must open a second connection, which opened counts as 2;
            // only the echo is read, and the "bytes c" frame is left in the queue.
            webSocketUtils.sendString("c");
            assertEquals("echo c", next());
            assertEquals(2, opened.size());
            webSocketUtils.disConnect();
        } finally {
            // Gives the server up to 1000 ms to close its connections.
            server.stop(1000);
        }
        try {
            // With the server stopped, a new WebSocketUtils cannot connect, so sendString must
            // throw IOException; fail() catches a send that returns normally.
            new WebSocketUtils(uri, listenner).sendString("d");
            fail();
        } catch (IOException expected) {
        }
    }
}
