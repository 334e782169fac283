/*
 * Application entry point that enables MultiDex, prepares the shared app settings and registers
 * extra button ids. When the base context is attached it installs MultiDex. In onCreate it gives
 * AppSettings a deferred network setup, which builds the member, shop, coupon and point API
 * clients with the same settings, and then initializes AppSettings. The two register overrides are
 * hooks of the base application class; this app adds ids only for buttons, not for form items.
 */
package com.ixvovo.miacucina;

import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.miacucina.app.R;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmhome.buttonid.DrawerButtonIdEnum;
import com.ixvovo.mmrmhome.buttonid.HomeBottomButtonIdEnum;
import com.ixvovo.mmrmmember.helper.MemberHomeButtonIdEnum;

import memberapi.MemberApiInitializer;

import shopapi.ShopApiInitializer;

import couponapi.CouponApiInitializer;

import settings.AppSettings;

import pointapi.PointApiInitializer;

public class MyApplication extends BaseMyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Placed after super so the base context already exists; this lets classes in secondary
        // dex files load on older Android versions.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The lambda is only stored here, not run; all four initializers get the same URL, reflect
        // string, debug flag and response-code handler, so a change to one of these must be made
        // on each line.
        AppSettings.getInstance().setNetworkInitializer(() -> {
            MemberApiInitializer.init(getApplicationContext(), getString(R.string.api_url), getString(R.string.network_reflect), BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
            ShopApiInitializer.init(getApplicationContext(), getString(R.string.api_url), getString(R.string.network_reflect), BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
            CouponApiInitializer.init(getApplicationContext(), getString(R.string.api_url), getString(R.string.network_reflect), BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
            PointApiInitializer.init(getApplicationContext(), getString(R.string.api_url), getString(R.string.network_reflect), BuildConfigManager.isDebug(), MMRMBase_API::defaultMMRMResponseCodeHandler);
        });

        // handleBundleEvent is passed as the bundle-event callback and has an empty body, so
        // bundle events get no app-specific handling.
        AppSettings.getInstance().init(this, false, "release", "1.15.0",
                MyApplication::handleBundleEvent);
    }

    @Override
    protected void registerCustomFormItemId() {
        // No custom form item ids.
    }

    @Override
    protected void registerCustomButtonId() {
        // Id 100 goes to the bottom bar, drawer and member home enums, while 101 is added only to
        // the drawer.
        HomeBottomButtonIdEnum.addCustomButtonId(100);
        DrawerButtonIdEnum.addCustomButtonId(100);
        DrawerButtonIdEnum.addCustomButtonId(101);
        MemberHomeButtonIdEnum.addCustomButtonId(100);
    }

    private static void handleBundleEvent(Context context, Bundle bundle) {

    }
}
