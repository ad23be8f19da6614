// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), a share service that is not
// served: sends a message to a friend (WXSceneSession) or to the moments (WXSceneTimeline).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    static final int TYPE = 2;

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene = WXSceneSession;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
