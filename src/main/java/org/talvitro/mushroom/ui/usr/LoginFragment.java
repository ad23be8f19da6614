/*
 * Login form with phone and password fields and links to register or reset the password. initParam
 * must run before any click, because it finds the fields and creates the UsrPresenter. Every
 * screen it opens goes through host(), so the form works both inside MainLoginFragment and on its
 * own. On success the credentials and user are stored and MainFragment is opened; on failure a
 * toast shows the server text or a default.
 */
package org.talvitro.mushroom.ui.usr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

/**
 * 登录: 手机号和密码; 注册新账号和忘记密码都进 RegisterFragment
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText loginPhone;
    private EditText loginPassword;
    private UsrPresenter usrPresenter;

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_login;
    }

    @Override
    public void initParam() {
        View view = getView();
        loginPhone = (EditText) view.findViewById(R.id.login_phone);
        loginPassword = (EditText) view.findViewById(R.id.login_password);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        view.findViewById(R.id.login_register).setOnClickListener(this);
        view.findViewById(R.id.login_forget).setOnClickListener(this);
        usrPresenter = new UsrPresenter();
    }

    // 在 MainLoginFragment 中时由它打开界面, 单独显示时(自动登录失败后)由自己打开
    private BaseFragment host() {
        return getMyParentFragment() != null ? getMyParentFragment() : this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_register:
                // The flag picks the RegisterFragment mode: true for a new account, false for the
                // forgotten-password flow.
                host().add(RegisterFragment.newInstance(true), new FragmentDirectionAnim());
                break;
            case R.id.login_forget:
                host().add(RegisterFragment.newInstance(false), new FragmentDirectionAnim());
                break;
            case R.id.login_btn:
                // The text is not trimmed, so a phone or password made only of spaces passes the
                // empty checks and is sent as typed.
                final String login_name = loginPhone.getText().toString();
                final String login_pass = loginPassword.getText().toString();
                if (TextUtils.isEmpty(login_name)) {
                    ToastUtil.showMessage("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(login_pass)) {
                    ToastUtil.showMessage("密码不能为空");
                    return;
                }
                // The final locals are captured by the callback, so the values saved on success
                // are exactly the ones that were sent.
                usrPresenter.login(login_name, login_pass, new ViewInter<Usr>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSucess(Usr usr) {
                        // Saved only after success, so a wrong password never overwrites the
                        // stored pair.
                        StorageUtils.saveSharedPreference("login_name", login_name);
                        StorageUtils.saveSharedPreference("login_pass", login_pass);
                        // From here on, the logged-in user is available through UsrConfig.
                        UsrConfig.setLoginUsr(usr);
                        // Called on host(), so when the form is embedded, MainLoginFragment rather
                        // than this child hands over to MainFragment.
                        host().addWithFinish(MainFragment.newInstance(), new FragmentDirectionAnim());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        LogUtils.e(code + ":" + msg);
                        // An empty server message falls back to a fixed text, so the toast is
                        // never blank. The code is written only to the log.
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtil.showMessage("登录失败");
                        } else {
                            ToastUtil.showMessage(msg);
                        }
                    }
                });
                break;
        }
    }
}
