/*
 * Settings screen with buttons for back, the device list, adding a device through Wi-Fi setup, two
 * about texts, feedback and logout. initParam wires the navigation buttons and hands the view to
 * initAboutFeedbackLogout, which creates one SetPresenter for the about and feedback calls. Each
 * request sends the current user id from UsrConfig as a string, and a failure shows the server
 * message in a toast. Logout clears the saved login, the current user and the device cache, then
 * returns to the login entry.
 */
package org.talvitro.mushroom.ui.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mlnx.com.shanutils.Utils.StorageUtils;
import mlnx.com.shanutils.Utils.ToastUtil;
import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;
import mlnx.com.shanutils.base.ViewInter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.config.UsrConfig;
import org.talvitro.mushroom.model.About;
import org.talvitro.mushroom.presenter.SetPresenter;
import org.talvitro.mushroom.presenter.UsrPresenter;
import org.talvitro.mushroom.presenter.cache.DeviceCache;
import org.talvitro.mushroom.ui.device.AllDeviceFragment;
import org.talvitro.mushroom.ui.device.SetWifiFragment;
import org.talvitro.mushroom.ui.MainFragment;
import org.talvitro.mushroom.ui.usr.MainLoginFragment;

/**
 * 设置界面, 由首页打开
 */
public class SetFragment extends BaseFragment {

    public static SetFragment newInstance() {
        Bundle args = new Bundle();
        SetFragment fragment = new SetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_set;
    }

    @Override
    public void initParam() {
        initAboutFeedbackLogout(getView());
        getView().findViewById(R.id.set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.onBackPressed();
            }
        });
        getView().findViewById(R.id.set_all_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(AllDeviceFragment.newInstance(), new FragmentDirectionAnim());
            }
        });
        getView().findViewById(R.id.set_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(SetWifiFragment.newInstance(), new FragmentDirectionAnim());
            }
        });
    }

    /**
     * 关于产品, 关于我们 (服务器的文字显示在 set_content), 意见反馈, 退出登录
     */
    private void initAboutFeedbackLogout(View view) {
        // One presenter and one ViewInter are shared by both about buttons. Both texts therefore
        // land in the same set_content view, and the later reply replaces the earlier one.
        final SetPresenter setPresenter = new SetPresenter();
        final TextView content = (TextView) view.findViewById(R.id.set_content);
        final EditText feedbackText = (EditText) view.findViewById(R.id.set_feedback_text);
        final ViewInter<About> showAbout = new ViewInter<About>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSucess(About about) {
                // A null About clears the text instead of throwing.
                content.setText(about == null ? "" : about.getContent());
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.showMessage(msg);
            }
        };
        view.findViewById(R.id.set_about_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the numeric id into its decimal string, so 42 becomes "42".
                setPresenter.getAbout(UsrConfig.getUsrId() + "", showAbout);
            }
        });
        view.findViewById(R.id.set_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPresenter.getAboutUs(UsrConfig.getUsrId() + "", showAbout);
            }
        });
        view.findViewById(R.id.set_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only moves focus into the text box; sending is done by
                // set_feedback_send.
                feedbackText.requestFocus();
            }
        });
        view.findViewById(R.id.set_feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected before any request is sent.
                String text = feedbackText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showMessage("反馈内容不能为空");
                    return;
                }
                setPresenter.feedback(UsrConfig.getUsrId() + "", text, new ViewInter<String>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSucess(String s) {
                        // The box is cleared only after the server accepts the feedback, so a
                        // failed send keeps the text for another try.
                        feedbackText.setText("");
                        ToastUtil.showMessage("反馈成功, 谢谢");
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showMessage(msg);
                    }
                });
            }
        });
        view.findViewById(R.id.set_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server logout runs first, and local state is cleared only in onSucess. On
                // failure the user stays logged in and sees the message.
                new UsrPresenter().loginOut(UsrConfig.getUsrId(), new ViewInter<Void>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onSucess(Void aVoid) {
                        // Blanks the stored name and password, so nothing saved is left for a
                        // later login to reuse.
                        StorageUtils.saveSharedPreference("login_name", "");
                        StorageUtils.saveSharedPreference("login_pass", "");
                        // Drops the current user and the cached devices, so nothing from this
                        // account carries over into the next login.
                        UsrConfig.setLoginUsr(null);
                        DeviceCache.clearCache();
                        // 首页和设置都出栈, 登录入口成为唯一的界面
                        popTo(MainFragment.class, true);
                        // Added through fragmentation rather than through this fragment's own add,
                        // because this fragment has just been popped.
                        fragmentation.add(null, MainLoginFragment.newInstance(), new FragmentDirectionAnim());
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        ToastUtil.showMessage(msg);
                    }
                });
            }
        });
    }
}
