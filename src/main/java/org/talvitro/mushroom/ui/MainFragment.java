/*
 * Host screen shown after login. Its layout's main_content container receives the home
 * PreviewFragment as the first child, and screens that the home page opens are added on top of
 * this host.
 */
package org.talvitro.mushroom.ui;

import android.os.Bundle;

import mlnx.com.shanutils.base.BaseFragment;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.ui.preview.PreviewFragment;

/**
 * 主界面: 子 fragment 是首页 PreviewFragment, 首页打开的界面经 getMyParentFragment() 加在它之上
 */
public class MainFragment extends BaseFragment {

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    public void initParam() {
        // Adds the child only when none is present. If initParam runs again while a child already
        // exists, no second PreviewFragment is stacked.
        if (getTopChildFragment() == null) {
            addChildFragment(R.id.main_content, PreviewFragment.newInstance(), false, null);
        }
    }
}
