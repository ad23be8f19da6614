/*
 * Hosts the app's fragments. On creation it registers with WeChat through SendToWeChat, then shows
 * WelcomeFragment when no user is logged in and MainFragment otherwise. The back key exits only on
 * a second press within 1.5 seconds.
 */
package org.talvitro.mushroom.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import mlnx.com.shanutils.base.BaseActivity;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.ui.welcome.WelcomeFragment;
import org.talvitro.mushroom.utils.SendToWeChat;

public class MainActivity extends BaseActivity {
    private long exitTime = 0;//声明一个long类型变量：用于存放上一点击“返回键”的时刻
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendToWeChat.getInstance().register(this);//注册微信

    }

    @Override
    public int getContent() {
        return R.id.contant;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initParam() {

        // 查看是否登陆
        if (UsrConfig.getLoginUsr() == null) {
            add(WelcomeFragment.newInstance(), null);


        } else {
            add(MainFragment.newInstance(),null);
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 1500 ms finishes the activity and ends the process. A
            // first press, or one after a longer gap, stores its time and runs the normal back
            // handling. For example, presses at t and t + 1200 exit; with presses at t and t +
            // 2000, the second only restarts the window.
            if (System.currentTimeMillis() - exitTime < 1500) {
                finish();
                System.exit(0);
            } else {
                exitTime = System.currentTimeMillis();
                onBackPressed();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
