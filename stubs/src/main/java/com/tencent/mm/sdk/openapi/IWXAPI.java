// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), a share service that is not
// served: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * Sends a request to WeChat. False when the request is incomplete or cannot be delivered.
     */
    boolean sendReq(BaseReq req);

    /**
     * Reads what WeChat sent back in the intent that started the app's WXEntryActivity and gives
     * it to the handler. False when the intent holds nothing from WeChat.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
