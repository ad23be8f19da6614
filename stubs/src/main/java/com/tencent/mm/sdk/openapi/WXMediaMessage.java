// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), a share service that is not
// served: a message to share, its content (mediaObject) and its thumbnail.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** The largest thumbnail WeChat takes, in bytes. */
    private static final int THUMB_LIMIT = 32 * 1024;

    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    /** The thumbnail, as image file bytes (e.g. a JPEG). */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        if (thumbData != null && thumbData.length > THUMB_LIMIT) {
            return false;
        }
        return mediaObject != null && mediaObject.checkArgs();
    }
}
