/*
 * Login entry host: its main_login_content container starts with a LoginFragment child, which
 * opens registration and password reset through this host. The null check prevents a second
 * LoginFragment when initParam runs again.
 */
package org.talvitro.mushroom.ui.usr;

import android.os.Bundle;

import mlnx.com.shanutils.base.BaseFragment;

import org.talvitro.mushroom.R;

/**
 * 登录入口: 子 fragment 是 LoginFragment, 它打开的注册/重设密码界面加在本界面之上
 */
public class MainLoginFragment extends BaseFragment {

    public static MainLoginFragment newInstance() {
        Bundle args = new Bundle();
        MainLoginFragment fragment = new MainLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_main_login;
    }

    @Override
    public void initParam() {
        if (getTopChildFragment() == null) {
            addChildFragment(R.id.main_login_content, LoginFragment.newInstance(), false, null);
        }
    }
}
