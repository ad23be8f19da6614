/*
 * Callbacks for a web socket's text messages, binary messages and closing.
 */
package mlnx.com.shanutils.websocket;

public interface WebSocketListenner {
    public void onMessage(String message);

    public void onMessage(byte[] data);

    public void onClose(int code, String reason, boolean remote);
}
