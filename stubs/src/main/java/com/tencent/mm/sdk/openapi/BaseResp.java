// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), a share service that is not
// served: WeChat's answer to a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    /** 0 when WeChat did what was asked. */
    public int errCode;
    public String errStr;
    /** The transaction of the request answered. */
    public String transaction;

    public abstract int getType();
}
