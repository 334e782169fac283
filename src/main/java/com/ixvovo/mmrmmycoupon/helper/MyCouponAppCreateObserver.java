/*
 * Sets up coupon support at startup. onAppCreate first initializes CouponSdk with the app context,
 * the app key, the app-name string resource, the debug flag and the shared response-code handler,
 * then adds a listener to AppSettings. When that listener gets an app-create event, it clears the
 * routed provider's coupon info cache, attaches the SDK to the event's application and resets the
 * CouponCache singleton.
 */
package com.ixvovo.mmrmmycoupon.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.helper.BaseAppCreateObserver;
import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import ua.AppStrings;

import xa.CouponSdk;

import ab.CouponCache;

public class MyCouponAppCreateObserver extends BaseAppCreateObserver {
    @Override
    public void onAppCreate() {
        CouponSdk.init(
                AppSettings.getInstance().getContext(),
                AppSettings.getInstance().getAppKey(),
                BaseMyApplication.getContext().getString(AppStrings.APP_NAME),
                BuildConfigManager.isDebug(),
                MMRMBase_API::defaultMMRMResponseCodeHandler);

        AppSettings.getInstance().addAppCreateListener(appCreateEvent -> {
            BaseMyCouponInfoProvider provider = (BaseMyCouponInfoProvider) ARouter.getInstance().build(AppSettings.getInstance().getContext().getString(AppStrings.ROUTE_COUPON_PROVIDER)).navigation();
            // The route lookup can return nothing; clearing is then skipped, but attaching and
            // resetting still run.
            if (provider != null)
                provider.clearCouponInfoCache();
            CouponSdk.attach(appCreateEvent.getApplication());
            CouponCache.getInstance().resetInstance();
        });
    }
}
