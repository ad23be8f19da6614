package org.talvitro.mushroom.ui.set;

import android.os.Bundle;
import android.view.View;

import mlnx.com.shanutils.base.BaseFragment;
import mlnx.com.shanutils.base.FragmentDirectionAnim;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.ui.device.AllDeviceFragment;
import org.talvitro.mushroom.ui.device.SetWifiFragment;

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
}
