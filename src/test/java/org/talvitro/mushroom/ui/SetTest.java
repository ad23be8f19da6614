/*
 * Works the settings screen reached from home through the all-devices button: the about texts
 * fetched from the server, sending feedback with its empty-text check, and logging out. Logout is
 * checked in the app (stored login, UsrConfig, DeviceCache and the fragment stack) and also on the
 * server, which refuses a later request signed with the old login.
 */
package org.talvitro.mushroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import mlnx.com.shanutils.Utils.StorageUtils;
import mlnx.com.shanutils.base.ViewInter;

import org.junit.Test;
import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.Usr;
import org.talvitro.mushroom.presenter.SetPresenter;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.ui.preview.PreviewFragment;
import org.talvitro.mushroom.ui.set.SetFragment;
import org.talvitro.mushroom.ui.usr.LoginFragment;
import org.talvitro.mushroom.ui.usr.MainLoginFragment;

/**
 * The settings screen from home: about the product and us, feedback, log out.
 */
public class SetTest extends AppTestBase {

    private void toSettings() throws Exception {
        // the button shows its word: a picture, not a bare shape
        assertTrue(((ImageView) view(R.id.imgv_all_device)).getDrawable() instanceof BitmapDrawable);
        click(R.id.imgv_all_device);
        // Waits until settings is the top screen with its view created, so view() finds its ids.
        waitFor(SetFragment.class);
    }

    @Test
    public void aboutTheProductAndUsShowTheServersText() throws Exception {
        launchHome();
        toSettings();
        click(R.id.set_about_product);
        // The about text comes from the server, so the test waits for it to arrive.
        waitUntil(() -> text(R.id.set_content).startsWith("蘑菇管家"));
        click(R.id.set_about_us);
        waitUntil(() -> text(R.id.set_content).startsWith("我们为菇农"));
    }

    @Test
    public void feedbackIsSentAndEmptyRefused() throws Exception {
        launchHome();
        toSettings();
        // Sent with the field still empty, which must be refused with a toast before any request.
        click(R.id.set_feedback_send);
        waitToast("反馈内容不能为空");
        type(R.id.set_feedback_text, "灯再亮一点");
        click(R.id.set_feedback_send);
        waitToast("反馈成功, 谢谢");
        assertTrue(server().getFeedbacks().contains("灯再亮一点"));
        // After a successful send the field is emptied.
        assertEquals("", text(R.id.set_feedback_text));
    }

    @Test
    public void logOutClearsTheLoginAndShowsTheLoginEntry() throws Exception {
        String phone = newPhone();
        Usr usr = newUser(phone, "pass");
        newDevice("BN-" + phone);
        // Stores the login as the app keeps it, so logout has stored credentials to clear.
        saveLogin(phone, "pass");
        launch();
        waitFor(PreviewFragment.class);
        // Waits until the device list is cached, so clearing it on logout can be seen.
        waitUntil(() -> DeviceCache.deviceListData != null);
        toSettings();
        click(R.id.set_logout);
        waitFor(LoginFragment.class);
        assertTrue(top().getParentFragment() instanceof MainLoginFragment);
        // Logout leaves nothing but the login entry in the activity's fragment manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(f instanceof MainLoginFragment);
        }
        assertEquals("", StorageUtils.getStringSP("login_name"));
        assertEquals("", StorageUtils.getStringSP("login_pass"));
        assertNull(UsrConfig.getLoginUsr());
        assertNull(DeviceCache.deviceListData);
        // the server has let the token go: it signs nothing any more
        UsrConfig.setLoginUsr(usr);
        String[] failed = new String[1];
        new SetPresenter().feedback("" + usr.getUserId(), "x", new ViewInter<String>() {
            public void onPreExecute() {
            }

            public void onSucess(String s) {
                failed[0] = "";
            }

            public void onFail(String code, String msg) {
                failed[0] = code;
            }
        });
        waitUntil(() -> failed[0] != null);
        // The server answers with failure code "2" instead of success.
        assertEquals("2", failed[0]);
    }
}
