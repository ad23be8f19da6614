package mlnx.com.shanutils.websocket;

/**
 * Implementers must handle both text and binary messages, plus close.
 */
public abstract interface WebSocketListenner {
    public abstract void onMessage(String paramString);

    public abstract void onMessage(byte[] paramArrayOfByte);

    public abstract void onClose(int paramInt, String paramString, boolean paramBoolean);
}
