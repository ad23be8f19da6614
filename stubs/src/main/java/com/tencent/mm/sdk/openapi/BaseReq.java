// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), a share service that is not
// served: a request to WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    /** Set by the app; the response carries it back. */
    public String transaction;

    public abstract int getType();

    /** Whether the request holds all it needs. */
    public abstract boolean checkArgs();
}
