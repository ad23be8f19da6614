/*
 * Activity that the WeChat SDK opens to deliver callbacks. onCreate builds an IWXAPI for APP_ID
 * and passes the launching intent to it, and the SDK then calls onReq or onResp here. Requests are
 * only logged, while responses log their code and text and then close the activity.
 */
package org.talvitro.mushroom.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import mlnx.com.shanutils.Utils.LogUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    public static final String APP_ID="YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET="YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The false argument turns off the SDK's signature check for the calling app.
        api= WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(),this);
        super.onCreate(savedInstanceState);
        LogUtils.i("WXEntryActivity onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("WXEntryActivity onResume");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.i("onReq");

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.i("onResp");
        LogUtils.i("baseResp.errCode:"+baseResp.errCode+",baseResp.errStr:"+baseResp.errStr);
        // Every response code simply closes this entry activity
        finish();
    }
}
