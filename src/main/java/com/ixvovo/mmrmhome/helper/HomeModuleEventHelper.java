/*
 * Logs home-screen taps to Firebase Analytics through one shared instance. The three button
 * methods send button_id and button_title, each under its own event name. The ad method sends
 * cms_id and cms_title. All of them go through logEvent with the application Context.
 */
package com.ixvovo.mmrmhome.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

/**
 * Analytics events of the home screen: taps on its main buttons, nav bar buttons, drawer items
 * and home ads.
 */
public class HomeModuleEventHelper {

    private static final HomeModuleEventHelper INSTANCE = new HomeModuleEventHelper();

    public static HomeModuleEventHelper getInstance() {
        return INSTANCE;
    }

    public void homeClickMainButton(ButtonBean buttonBean) {
        logButtonEvent("home_click_main_button", buttonBean);
    }

    public void homeClickNavButton(ButtonBean buttonBean) {
        logButtonEvent("home_click_nav_button", buttonBean);
    }

    public void sideMenuClickMainButton(ButtonBean buttonBean) {
        logButtonEvent("side_menu_click_main_button", buttonBean);
    }

    public void homeClickHomeAd(CMSSearchListItemBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("cms_id", bean.getId());
        bundle.putString("cms_title", bean.getTitle());
        logEvent("home_click_home_ad", bundle);
    }

    private void logButtonEvent(String name, ButtonBean buttonBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("button_id", buttonBean.getButton_id());
        // getTitle needs a Context, and the application Context lets this helper log without an
        // Activity.
        bundle.putString("button_title", buttonBean.getTitle(BaseMyApplication.getContext()));
        logEvent(name, bundle);
    }

    private void logEvent(String name, Bundle bundle) {
        // The application Context lets events be logged from any screen;
        // FirebaseAnalytics.getInstance hands back its shared instance.
        FirebaseAnalytics.getInstance(BaseMyApplication.getContext()).logEvent(name, bundle);
    }
}
