// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), a share service that is not
// served: the receiver of what WeChat sends back to the app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
