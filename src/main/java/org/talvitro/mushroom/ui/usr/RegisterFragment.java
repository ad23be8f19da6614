/*
 * Shows one form that either registers an account or resets a password, chosen by a flag kept in
 * the fragment arguments. Views are bound in onCreateView, the code field's watcher is attached in
 * onViewCreated, and initParam creates the UsrPresenter and starts the countdown label. Taps reach
 * onClick, which either requests a verification code or validates the form and submits it through
 * the presenter, reporting results with toasts. The presenter's wait time drives the countdown
 * label, refreshed through a Handler that onDestroy empties.
 */
package org.talvitro.mushroom.ui.usr;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mlnx.com.shanutils.Utils.LogUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.presenter.UsrPresenter;

public class RegisterFragment extends BaseFragment {
    private boolean isRegister; //是否注册页面 false为重置页面
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_pswAgain)
    EditText etPswAgain;
    @BindView(R.id.et_yanzheng)
    EditText etYanzheng;
    @BindView(R.id.tv_yanzheng)
    TextView tvYanzheng;
    @BindView(R.id.ll_regist)
    LinearLayout llRegist;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    /**
     * Created in initParam; the countdown and both request paths call it.
     */
    private UsrPresenter usrPresenter;
    /**
     * Carries the once-a-second countdown refresh; onDestroy removes whatever is still queued on
     * it.
     */
    private Handler handler = new Handler();

    /**
     * Keeping the mode in the arguments lets it come back when the fragment is re-created;
     * onCreate reads it, so instances built without this method have null arguments there.
     */
    public static RegisterFragment newInstance(boolean isRegister) {

        Bundle args = new Bundle();
        args.putBoolean("isRegister", isRegister);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields false, which selects reset mode.
        isRegister = getArguments().getBoolean("isRegister");
    }

    private void initRegist() {
        etYanzheng.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing a fourth character, "123" to "1234", switches tvRegist to
                // buttom_unselect; deleting back to three restores buttom_text.
                if (s.length() >= 4) {
                    tvRegist.setTextColor(getResources().getColor(R.color.buttom_unselect));
                } else {
                    tvRegist.setTextColor(getResources().getColor(R.color.buttom_text));

                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound etYanzheng and tvRegist, which the watcher uses.
        initRegist();
    }

    @Override
    public int getLayout() {
        return R.layout.regist_fragment;
    }

    @Override
    public void initParam() {
        // Only reset mode changes the title and password hint; register mode keeps the layout's
        // text.
        if (!isRegister) {
            tvTitle.setText("重设密码");
            etPsw.setHint("设置新密码");
        }
        usrPresenter = new UsrPresenter();
        // Shows a countdown at once if getWaitTime() is already positive; otherwise it just sets
        // the request label.
        refreshWaitTime();
    }

    // Shows the remaining wait time once a second until a new code may be requested
    private void refreshWaitTime() {
        // Example: a wait time of 3 shows "3s" and checks again a second later; once it reads 0 or
        // less the label returns to the request text and nothing more is posted.
        if (usrPresenter.getWaitTime() > 0) {
            tvYanzheng.setText(usrPresenter.getWaitTime() + "s");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshWaitTime();
                }
            }, 1000);
        } else {
            tvYanzheng.setText("获取验证码");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the root view exists fills the @BindView fields and attaches the listeners
        // that forward to onClick.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The null token matches every callback and message, so pending refresh runnables are dropped
     * before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        // The countdown stops with the screen
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only the back arrow, the code button and the submit area have cases; clicks on the title and
     * the four input fields arrive here and are ignored.
     */
    @OnClick({R.id.iv_back, R.id.ll_regist, R.id.tv_yanzheng, R.id.tv_title, R.id.et_phone, R.id.et_psw, R.id.et_pswAgain, R.id.et_yanzheng})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                baseActivity.onBackPressed();
                break;
            case R.id.tv_yanzheng:
                if (isRegister) {
                    // A request goes out only when the wait time is exactly -1; any other value
                    // makes the tap do nothing, with no message.
                    if (usrPresenter.getWaitTime() == -1) {
                        String mobile = etPhone.getText().toString();
                        if (!TextUtils.isEmpty(mobile)) {
                            // Register mode passes 1 here and reset mode passes 2; the two
                            // branches differ only in this argument.
                            usrPresenter.sendPhoneCode(mobile, 1, new ViewInter<Void>() {
                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onSucess(Void aVoid) {
                                    ToastUtil.showMessage("验证码获取成功");
                                    refreshWaitTime();
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    LogUtils.e(code + ":" + msg);
                                    // A non-empty failure message is shown as given; an empty or
                                    // null one falls back to a fixed text.
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtil.showMessage("获取验证码失败");
                                    } else {
                                        ToastUtil.showMessage(msg);
                                    }

                                }
                            });
                        } else {
                            ToastUtil.showMessage("请先输入手机号");
                        }
                    }
                } else {
                    if (usrPresenter.getWaitTime() == -1) {
                        String mobile = etPhone.getText().toString();
                        if (!TextUtils.isEmpty(mobile)) {
                            usrPresenter.sendPhoneCode(mobile, 2, new ViewInter<Void>() {
                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onSucess(Void aVoid) {
                                    ToastUtil.showMessage("验证码获取成功");
                                    refreshWaitTime();
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    LogUtils.e(code + ":" + msg);
                                    if (TextUtils.isEmpty(msg)) {
                                        ToastUtil.showMessage("获取验证码失败");
                                    } else {
                                        ToastUtil.showMessage(msg);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showMessage("请先输入手机号");
                        }
                    }
                }
                break;
            case R.id.ll_regist:
                // Checks run in the order phone, code, password, confirmation, and the first
                // failure shows its toast and returns; with phone and code both empty, only the
                // phone message appears.
                String login_name = etPhone.getText().toString();
                String login_pass = etPsw.getText().toString();
                String rlogin_pass = etPswAgain.getText().toString();
                String verify_code = etYanzheng.getText().toString();
                if (TextUtils.isEmpty(login_name)) {
                    ToastUtil.showMessage("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(verify_code)) {
                    ToastUtil.showMessage("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(login_pass)) {
                    ToastUtil.showMessage("密码不能为空");
                    return;
                }
                // Since the password is already known to be non-empty, an empty confirmation
                // always fails here.
                if (!login_pass.equals(rlogin_pass)) {
                    ToastUtil.showMessage("两次输入密码不一致");
                    return;
                }
                // The same three values go to register or findPassword depending on the mode, and
                // success in either closes the fragment through removeSelf.
                if (isRegister) {
                    usrPresenter.register(login_name, login_pass, verify_code, new ViewInter<Void>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onSucess(Void aVoid) {
                            ToastUtil.showMessage("注册成功");
                            removeSelf(null);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            LogUtils.e(code + ":" + msg);
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtil.showMessage("注册失败");
                            } else {
                                ToastUtil.showMessage(msg);
                            }
                        }
                    });
                } else {
                    usrPresenter.findPassword(login_name, login_pass, verify_code, new ViewInter<Void>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onSucess(Void aVoid) {
                            ToastUtil.showMessage("密码设置成功");
                            removeSelf(null);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            LogUtils.e(code + ":" + msg);
                            if (TextUtils.isEmpty(msg)) {
                                ToastUtil.showMessage("密码设置失败");
                            } else {
                                ToastUtil.showMessage(msg);
                            }
                        }
                    });
                }
                break;
        }
    }
}
