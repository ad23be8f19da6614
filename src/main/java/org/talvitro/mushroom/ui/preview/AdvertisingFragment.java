/*
 * Shows a web page whose address comes from the "url" argument set by newInstance, in a WebView
 * with JavaScript and zoom turned on. Links open inside the same WebView, and the back image steps
 * back through its history.
 */
package org.talvitro.mushroom.ui.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mlnx.com.shanutils.base.BaseFragment;

import org.talvitro.mushroom.R;

public class AdvertisingFragment extends BaseFragment {

    @BindView(R.id.wv_adverst)
    WebView wvAdverst;
    @BindView(R.id.iv_adverst_back)
    ImageView ivAdverstBack;

    @Override
    public int getLayout() {
        return R.layout.advertising_fragment;
    }

    /**
     * Runs with the views bound in onCreateView; getArguments() must hold "url", as newInstance
     * sets it.
     */
    @Override
    public void initParam() {
        String url = getArguments().getString("url");
        wvAdverst.loadUrl(url);
        wvAdverst.getSettings().setJavaScriptEnabled(true);
        wvAdverst.getSettings().setSupportZoom(true); //支持缩放，默认为true。
        wvAdverst.requestFocusFromTouch();
        // Cached copies are used whenever present, even if expired, and the network only when
        // nothing is cached.
        wvAdverst.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        WebSettings webSet  = wvAdverst.getSettings();
        webSet.setBuiltInZoomControls(true); // 设置显示缩放按钮
        // Returning true after loading the link in this view keeps navigation inside the fragment
        // instead of handing it to another app.
        wvAdverst.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    public static AdvertisingFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("url",url);
        AdvertisingFragment advertisingFragment = new AdvertisingFragment();
        advertisingFragment.setArguments(args);
        return advertisingFragment;
    }

    @OnClick(R.id.iv_adverst_back)
    public void onClick() {
        // Goes back in the WebView's page history; it does not close the fragment.
        wvAdverst.goBack();
    }
}
