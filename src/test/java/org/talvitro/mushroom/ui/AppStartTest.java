/*
 * Drives MainActivity against MushroomServer through AppTestBase's helpers, which launch the app,
 * idle the looper, wait for fragments and toasts, and type and click into views. The tests cover
 * the welcome screen giving way to login, a saved login going home or falling back with a message,
 * the login, register and password-reset forms, and the home screen's wheel of readings. Each test
 * launches the app anew. Tests that need a known account create it with newUser and then clear
 * UsrConfig's login, so the app itself has to log in.
 */
package org.talvitro.mushroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import mlnx.com.shanutils.Utils.StorageUtils;

import org.junit.Test;
import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.ui.preview.PreviewFragment;
import org.talvitro.mushroom.ui.set.SetFragment;
import org.talvitro.mushroom.ui.usr.LoginFragment;
import org.talvitro.mushroom.ui.usr.MainLoginFragment;
import org.talvitro.mushroom.ui.usr.RegisterFragment;
import org.talvitro.mushroom.ui.welcome.WelcomeFragment;
import org.talvitro.mushroom.ui.widget.wheel.WheelView;

/**
 * The start, the account screens and the home screen's live readings, from MainActivity.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void startsWithWelcomeThenTheLoginEntry() throws Exception {
        launch();
        assertTrue(top() instanceof WelcomeFragment);
        // Idles past the welcome screen before waiting for the login form.
        idleFor(3000);
        waitFor(LoginFragment.class);
        // The login form is a child fragment of MainLoginFragment.
        assertTrue(top().getParentFragment() instanceof MainLoginFragment);
    }

    @Test
    public void savedLoginGoesHome() throws Exception {
        String phone = newPhone();
        newUser(phone, "pass");
        // Clears the login, so only the saved name and password can bring the app home.
        UsrConfig.setLoginUsr(null);
        saveLogin(phone, "pass");
        launch();
        idleFor(3000);
        waitFor(PreviewFragment.class);
        assertNotNull(UsrConfig.getLoginUsr());
    }

    @Test
    public void savedLoginRefusedShowsLoginWithTheMessage() throws Exception {
        // The saved phone was never registered, so the automatic login is refused and the app
        // shows the login form with the server's message.
        saveLogin(newPhone(), "pass");
        launch();
        idleFor(3000);
        waitFor(LoginFragment.class);
        waitToast("用户名或密码错误");
    }

    /** Past the welcome screen to the login form. */
    private void toLogin() throws Exception {
        launch();
        idleFor(3000);
        waitFor(LoginFragment.class);
    }

    private void logIn(String phone, String pass) throws Exception {
        type(R.id.login_phone, phone);
        type(R.id.login_password, pass);
        click(R.id.login_btn);
    }

    @Test
    public void logsInAndRefusesEmptyFieldsAndWrongPassword() throws Exception {
        String phone = newPhone();
        newUser(phone, "pass");
        UsrConfig.setLoginUsr(null);
        toLogin();
        // Empty fields are checked in order, the phone first and then the password, and each shows
        // its own toast.
        click(R.id.login_btn);
        waitToast("手机号不能为空");
        type(R.id.login_phone, phone);
        click(R.id.login_btn);
        waitToast("密码不能为空");
        logIn(phone, "wrong");
        waitToast("用户名或密码错误");
        assertTrue(top() instanceof LoginFragment);

        logIn(phone, "pass");
        waitFor(PreviewFragment.class);
        // A successful login stores the name and password under login_name and login_pass.
        assertEquals(phone, StorageUtils.getStringSP("login_name"));
        assertEquals("pass", StorageUtils.getStringSP("login_pass"));
        assertNotNull(UsrConfig.getLoginUsr());
    }

    /** On RegisterFragment: asks for a code for phone and enters it with the password twice. */
    private void fillRegister(String phone, int type, String pass, String again) throws Exception {
        type(R.id.et_phone, phone);
        click(R.id.tv_yanzheng);
        waitToast("验证码获取成功");
        // Reads the code the server issued for this phone and type: 1 to register, 2 to reset.
        type(R.id.et_yanzheng, server().getVerifyCode(phone, type));
        type(R.id.et_psw, pass);
        type(R.id.et_pswAgain, again);
    }

    @Test
    public void registersWithACodeAndLogsIn() throws Exception {
        String phone = newPhone();
        toLogin();
        click(R.id.login_register);
        waitFor(RegisterFragment.class);
        fillRegister(phone, 1, "pass", "pasz");
        // The resend countdown starts at "60s"; after more than a second of real time plus idling,
        // it reads 5 followed by one digit.
        assertEquals("60s", text(R.id.tv_yanzheng));
        Thread.sleep(1100);
        idleFor(1000);
        assertTrue(text(R.id.tv_yanzheng), text(R.id.tv_yanzheng).matches("5\\ds"));

        // The mismatched "pasz" must be refused before the corrected password is typed.
        click(R.id.ll_regist);
        waitToast("两次输入密码不一致");
        type(R.id.et_pswAgain, "pass");
        click(R.id.ll_regist);
        waitToast("注册成功");
        waitFor(LoginFragment.class);
        logIn(phone, "pass");
        waitFor(PreviewFragment.class);
    }

    @Test
    public void resetsThePasswordWithACode() throws Exception {
        String phone = newPhone();
        newUser(phone, "old");
        UsrConfig.setLoginUsr(null);
        toLogin();
        click(R.id.login_forget);
        waitFor(RegisterFragment.class);
        // The forget link opens RegisterFragment in reset mode, which the title shows.
        assertEquals("重设密码", text(R.id.tv_title));
        fillRegister(phone, 2, "new", "new");
        click(R.id.ll_regist);
        waitToast("密码设置成功");
        waitFor(LoginFragment.class);
        logIn(phone, "new");
        waitFor(PreviewFragment.class);
    }

    private static String value(WheelView wheel, int row) {
        // Reads the value text of the wheel child at the given row.
        return ((TextView) wheel.getChildAt(row).findViewById(R.id.tv_envir_value)).getText().toString();
    }

    /** Drags the wheel by this many rows (up for positive) and lets go. */
    private static void turn(WheelView wheel, int rows) {
        // Three rows are shown, so a row is a third of the height, and the drag starts in the
        // middle row; a 300 px wheel gives rows of 100 px and a start at 150, and turning one row
        // up ends the drag at 50.
        float row = wheel.getHeight() / 3f, y = row * 1.5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    @Test
    public void homeShowsThePushedReadingsAdviceAndLight() throws Exception {
        launchHome();
        WheelView wheel = view(R.id.wv_envir);
        // Waits until the wheel is laid out with six children and row 1 holds a pushed value in
        // place of "--".
        waitUntil(() -> wheel.getHeight() > 0 && wheel.getChildCount() == 6 && !"--".equals(value(wheel, 1)));
        // the first push gives the temperature's advice
        String temp = value(wheel, 1);
        assertEquals("当前 " + temp + "℃, 出菇宜 16~22℃", text(R.id.tv_data));
        assertTrue(text(R.id.tv_advice).startsWith("温度"));

        // After each turn, the data line follows the row now in the middle: +1 moves to row 2, a
        // further +2 to row 4, and -3 back to row 1.
        turn(wheel, 1);
        assertEquals("当前 " + value(wheel, 2) + "%, 出菇宜 80~90%", text(R.id.tv_data));
        assertTrue(text(R.id.tv_advice).startsWith("湿度"));
        turn(wheel, 2);
        assertEquals("二氧化碳 " + value(wheel, 4) + "ppm, 宜在 600ppm 以下", text(R.id.tv_data));
        assertTrue(text(R.id.tv_advice).startsWith("空气"));
        turn(wheel, -3);
        assertEquals("当前 " + value(wheel, 1) + "℃, 出菇宜 16~22℃", text(R.id.tv_data));

        // the server's colour is the temperature less 12, within 1..7
        int color = Math.max(1, Math.min(7, Integer.parseInt(value(wheel, 1)) - 12));
        ImageView light = view(R.id.imgv_light);
        // Compares the light's drawable with the resource id of light_<color>.
        assertEquals(activity.getResources().getIdentifier("light_" + color, "drawable", activity.getPackageName()),
                shadowOf(light.getDrawable()).getCreatedFromResId());

        // the settings open over home and close back to it
        click(R.id.imgv_all_device);
        waitFor(SetFragment.class);
        click(R.id.set_back);
        waitFor(PreviewFragment.class);
    }
}
