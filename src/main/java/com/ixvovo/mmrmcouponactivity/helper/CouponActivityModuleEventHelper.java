/*
 * Sends Firebase Analytics events for taps on the coupon activity list and the coupon detail page.
 * Events about an activity carry its id and title, events about a coupon carry its id and title,
 * and the rest carry an empty bundle or the view mode. Every method goes through logEvent, which
 * uses the application context held by AppSettings.
 */
package com.ixvovo.mmrmcouponactivity.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;

import settings.AppSettings;

/**
 * Analytics events of the coupon activity screens: what the user taps, with the activity or
 * coupon it belongs to.
 */
public class CouponActivityModuleEventHelper {
    private static CouponActivityModuleEventHelper instance;

    /**
     * Created lazily under the class lock. It has no fields, so one instance serves every caller.
     */
    public static synchronized CouponActivityModuleEventHelper getInstance() {
        if (instance == null) {
            instance = new CouponActivityModuleEventHelper();
        }
        return instance;
    }

    public void couponActivityListClickActivity(CouponActivityData activity) {
        logEvent("coupon_activity_list_click_activity", activityBundle(activity));
    }

    public void couponActivityListAddCalendar(CouponActivityData activity) {
        logEvent("coupon_activity_list_add_calendar", activityBundle(activity));
    }

    public void couponActivityListClickSearch() {
        logEvent("coupon_activity_list_click_search", new Bundle());
    }

    /**
     * @param viewMode 103 card, 104 list
     */
    public void couponActivityListSwitchViewMode(int viewMode) {
        // The value is sent as given, for example 103 for cards or 104 for list rows, so the event
        // shows the mode switched to.
        Bundle bundle = new Bundle();
        bundle.putInt("view_mode", viewMode);
        logEvent("coupon_activity_list_switch_view_mode", bundle);
    }

    public void couponActivityListClickMyCoupon() {
        logEvent("coupon_activity_list_click_my_coupon", new Bundle());
    }

    public void couponActivityListClickPointMarquee() {
        logEvent("coupon_activity_list_click_point_marquee", new Bundle());
    }

    public void openCouponDetail(CouponInformationBean coupon) {
        logEvent("open_coupon_detail", couponBundle(coupon));
    }

    public void couponClickAvailableStore(CouponInformationBean coupon) {
        logEvent("coupon_click_available_store", couponBundle(coupon));
    }

    /**
     * Reads the id and title from the activity, so a null activity cannot be logged.
     */
    private static Bundle activityBundle(CouponActivityData activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_activity_id", activity.getActivityId());
        bundle.putString("coupon_activity_title", activity.getActivityTitle());
        return bundle;
    }

    private static Bundle couponBundle(CouponInformationBean coupon) {
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_id", coupon.getCoupon_id());
        bundle.putString("coupon_title", coupon.getTitle());
        return bundle;
    }

    private static void logEvent(String name, Bundle bundle) {
        // Uses the application context from AppSettings, so callers need no Context of their own.
        FirebaseAnalytics.getInstance(AppSettings.getInstance().getContext()).logEvent(name, bundle);
    }
}
