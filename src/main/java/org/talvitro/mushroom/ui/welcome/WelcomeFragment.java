/*
 * Splash screen that waits two seconds, then reads the saved login name and password from shared
 * preferences. If either is empty it swaps itself for MainLoginFragment; otherwise it logs in
 * through UsrPresenter. On success it saves the pair again, records the user in UsrConfig and
 * moves to MainFragment. On failure it logs the code and message, shows a toast and moves to
 * LoginFragment. The delayed start and onDestroy share one Handler, and initParam must create
 * usrPresenter before that start can reach login.
 */
package org.talvitro.mushroom.ui.welcome;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.StorageUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.Usr;
import org.talvitro.mushroom.presenter.UsrPresenter;
import org.talvitro.mushroom.ui.MainFragment;
import org.talvitro.mushroom.ui.usr.LoginFragment;
import org.talvitro.mushroom.ui.usr.MainLoginFragment;

public class WelcomeFragment extends BaseFragment {
    public WelcomeFragment() {
    }

    private UsrPresenter usrPresenter;
    /**
     * The Handler binds to the looper of the thread that builds the fragment, so the delayed
     * runnable runs there, and onDestroy can clear its queue.
     */
    private Handler handler = new Handler();

    public static WelcomeFragment newInstance() {
        Bundle args = new Bundle();
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_welcome;
    }

    @Override
    public void initParam() {
        usrPresenter = new UsrPresenter();
        // Show the welcome screen briefly, then auto-login with stored credentials if present
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String login_name = StorageUtils.getStringSP("login_name");
                String login_pass = StorageUtils.getStringSP("login_pass");
                // A name without a password, or the reverse, counts as nothing stored, so no
                // partial login is tried.
                if (TextUtils.isEmpty(login_name)||TextUtils.isEmpty(login_pass)) {
                    addWithFinish(MainLoginFragment.newInstance(), new FragmentDirectionAnim());
                } else {
                    login(login_name, login_pass);
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Leaving within the two seconds drops the pending start
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void login(String login_name, String login_pass) {
        usrPresenter.login(login_name, login_pass, new ViewInter<Usr>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSucess(Usr usr) {
                // The pair is written only after the server accepts it, and a failed login does
                // not erase the stored values, so the same pair is tried again on the next launch.
                StorageUtils.saveSharedPreference("login_name",login_name);
                StorageUtils.saveSharedPreference("login_pass",login_pass);
                UsrConfig.setLoginUsr(usr);
                addWithFinish(MainFragment.newInstance(),new FragmentDirectionAnim());
            }

            @Override
            public void onFail(String msg_code, String msg) {
                LogUtils.e(msg_code + ":" + msg);
                ToastUtil.showMessage(msg);
                // A failed auto-login leads to LoginFragment, while having no stored pair leads to
                // MainLoginFragment instead.
                addWithFinish(LoginFragment.newInstance(), new FragmentDirectionAnim());
            }
        });
    }

}
