/*
 * Splash-style entry screen for incoming links. It themes the splash image and loading text from
 * AppSettings, then routes straight to the home route through ARouter. The launching Intent's data
 * URI is passed on as the "home_scheme_url" extra, and the activity finishes once navigation
 * arrives.
 */
package com.ixvovo.mmrmbase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

import databinding.SplashLayoutBinding;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

public class AppLinkActivity extends BaseActivity {

    private SplashLayoutBinding binding;

    @Override
    protected int getContentView() {
        // No layout resource id is given here; the content comes from the view binding in
        // getContentViewWithViewBinding.
        return 0;
    }

    @Override
    protected View getContentViewWithViewBinding() {
        binding = SplashLayoutBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 設置 Splash UI
        initSplashViews();

        // 不執行 APP 初始化，直接跳轉至首頁
        navigateToHome();
    }

    /**
     * 設置 Splash 相關 UI
     */
    protected void initSplashViews() {
        // binding is assigned only in getContentViewWithViewBinding, so this needs that method to
        // have run during super.onCreate.
        binding.backgroundImage.setImageResource(AppSettings.getInstance().getDrawableResId("bg_splash_bg_n_n"));
        binding.loadingText.setText(AppSettings.getInstance().getText("init_loading"));
        binding.loadingText.setTextColor(AppSettings.getInstance().getColor("splash_text"));
    }

    /**
     * 跳轉至首頁
     */
    protected void navigateToHome() {
        Uri uri = getIntent().getData();
        // Defaults to "" so the extra is never null when the link carries no URI.
        String schemeURL = "";
        // 取出 schemeURL
        if (uri != null) {
            schemeURL = uri.toString();
        }

        ARouter.getInstance()
                .build(getString(StringIds.route_home))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withString("home_scheme_url", schemeURL)
                .navigation(mContext, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Finishing happens only on arrival; if navigation does not arrive, this
                        // screen stays open.
                        finish();
                    }
                });
    }
}
