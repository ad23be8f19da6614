package org.talvitro.mushroom.ui.set;

import android.os.Bundle;
import android.view.View;

import mlnx.com.shanutils.base.BaseFragment;

import org.talvitro.mushroom.R;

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
        getView().findViewById(R.id.set_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.onBackPressed();
            }
        });
    }
}
