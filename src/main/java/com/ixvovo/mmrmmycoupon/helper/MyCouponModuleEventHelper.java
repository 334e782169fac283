/*
 * Sends the coupon screens' analytics events through Firebase Analytics from one lazily created
 * shared instance. List events carry the tab under "type"; coupon events carry the member's coupon
 * id, the coupon id and the title. Both bundles come from the two helpers below, and every event
 * is logged with the context held by AppSettings.
 */
package com.ixvovo.mmrmmycoupon.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;

import settings.AppSettings;

/**
 * Analytics events of the member's coupon screens: which tab is opened and what the user taps,
 * with the coupon it belongs to.
 */
public class MyCouponModuleEventHelper {
    private static MyCouponModuleEventHelper instance;

    /**
     * Synchronized so two threads asking first can't each create an instance.
     */
    public static synchronized MyCouponModuleEventHelper getInstance() {
        if (instance == null) {
            instance = new MyCouponModuleEventHelper();
        }
        return instance;
    }

    /**
     * @param type the tab: "valid", "invalid" or "transferred"
     */
    public void openMyCouponList(String type) {
        logEvent("open_my_coupon_list", typeBundle(type));
    }

    /**
     * Same type bundle as openMyCouponList, for a tap on the coupon activity from that tab.
     */
    public void myCouponClickCouponActivity(String type) {
        logEvent("my_coupon_click_coupon_activity", typeBundle(type));
    }

    public void openMyCouponDetail(MyCouponData coupon) {
        logEvent("open_my_coupon_detail", couponBundle(coupon));
    }

    public void myCouponClickRedeem(MyCouponData coupon) {
        logEvent("my_coupon_click_redeem", couponBundle(coupon));
    }

    public void myCouponClickTransfer(MyCouponData coupon) {
        logEvent("my_coupon_click_transfer", couponBundle(coupon));
    }

    public void myCouponClickAvailableStore(MyCouponData coupon) {
        logEvent("my_coupon_click_available_store", couponBundle(coupon));
    }

    private static Bundle typeBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }

    /**
     * The coupon must not be null; both ids go as ints and the title as a string.
     */
    private static Bundle couponBundle(MyCouponData coupon) {
        Bundle bundle = new Bundle();
        bundle.putInt("my_coupon_id", coupon.getMyCouponId());
        bundle.putInt("coupon_id", coupon.getCouponId());
        bundle.putString("coupon_title", coupon.getTitle());
        return bundle;
    }

    private static void logEvent(String name, Bundle bundle) {
        FirebaseAnalytics.getInstance(AppSettings.getInstance().getContext()).logEvent(name, bundle);
    }
}
