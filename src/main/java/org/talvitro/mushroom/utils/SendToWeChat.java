/*
 * Singleton that shares a bitmap as an image message through the WeChat SDK. register must run
 * first, because it creates the api handle that sendAndCircleBPM uses. Each send attaches a JPEG
 * thumbnail and a distinct transaction id.
 */
package org.talvitro.mushroom.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;

import org.talvitro.mushroom.wxapi.WXEntryActivity;

/**
 * 分享截图到微信; MainActivity 创建时 register
 */
public class SendToWeChat {

    private static final int THUMB_SIZE = 120;
    private static SendToWeChat instance;
    private IWXAPI api;

    public static synchronized SendToWeChat getInstance() {
        if (instance == null) {
            instance = new SendToWeChat();
        }
        return instance;
    }

    public void register(Context context) {
        api = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID, true);
        api.registerApp(WXEntryActivity.APP_ID);
    }

    /**
     * @param index 0 分享到朋友圈, 1 分享给微信朋友
     */
    public void sendAndCircleBPM(Bitmap bitmap, int index) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 120 px wide, with its height scaled by integer division to keep the
        // aspect ratio: a 1080x1920 bitmap gives 120x213.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A prefix plus the current time in milliseconds gives each request its own transaction
        // id.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Any index other than 0 goes to a chat session, not only 1.
        req.scene = index == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
