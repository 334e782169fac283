/*
 * Sends Firebase Analytics events for taps on the brand page, with one public method per event.
 * Each method starts from brandBundle, which adds the brand id and title when a brand is given,
 * then adds the tapped item's own fields and passes the event name and bundle to logEvent. The
 * item arguments (button, store, coupon activity, news) are read without null checks, so they must
 * be non-null; only the brand may be null. Callers share one lazily created instance through
 * getInstance.
 */
package com.ixvovo.mmrmbrand.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import settings.AppSettings;

/**
 * Analytics events of the brand page: what the user taps, with the brand it belongs to (when
 * known).
 */
public class BrandModuleEventHelper {
    private static BrandModuleEventHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BrandModuleEventHelper getInstance() {
        if (instance == null) {
            instance = new BrandModuleEventHelper();
        }
        return instance;
    }

    public void brandClickMainButton(BrandInformationBean brand, ButtonBean button) {
        Bundle bundle = brandBundle(brand);
        // Only the button id is reported for buttons; unlike the store, coupon and news events, no
        // title is added.
        bundle.putInt("button_id", button.getButton_id());
        logEvent("brand_click_main_button", bundle);
    }

    public void brandClickNearbyStore(BrandInformationBean brand, StoreInformationBean store) {
        Bundle bundle = brandBundle(brand);
        bundle.putInt("store_id", store.getStore_id());
        bundle.putString("store_title", store.getTitle());
        logEvent("brand_click_nearby_store", bundle);
    }

    public void brandClickContactUs(BrandInformationBean brand) {
        logEvent("brand_click_contact_us", brandBundle(brand));
    }

    public void brandClickContactUsTel(BrandInformationBean brand, String tel) {
        Bundle bundle = brandBundle(brand);
        bundle.putString("tel", tel);
        logEvent("brand_click_contact_us_tel", bundle);
    }

    public void brandClickContactUsEmail(BrandInformationBean brand, String email) {
        Bundle bundle = brandBundle(brand);
        bundle.putString("email", email);
        logEvent("brand_click_contact_us_email", bundle);
    }

    public void brandClickCouponActivity(BrandInformationBean brand, CouponActivityInformationBean couponActivity) {
        Bundle bundle = brandBundle(brand);
        bundle.putInt("coupon_activity_id", couponActivity.getCoupon_activity_id());
        bundle.putString("coupon_activity_title", couponActivity.getTitle());
        logEvent("brand_click_coupon_activity", bundle);
    }

    public void brandClickNews(BrandInformationBean brand, CMSSearchListItemBean news) {
        Bundle bundle = brandBundle(brand);
        bundle.putInt("news_id", news.getId());
        bundle.putString("news_title", news.getTitle());
        logEvent("brand_click_news", bundle);
    }

    private static Bundle brandBundle(BrandInformationBean brand) {
        Bundle bundle = new Bundle();
        // A null brand gives a bundle without brand fields, so the event is still logged.
        if (brand != null) {
            bundle.putInt("brand_id", brand.getBrand_id());
            bundle.putString("brand_title", brand.getTitle());
        }
        return bundle;
    }

    private static void logEvent(String name, Bundle bundle) {
        // The analytics instance is looked up on each call from the context kept in AppSettings,
        // so events depend on that context being available.
        FirebaseAnalytics.getInstance(AppSettings.getInstance().getContext()).logEvent(name, bundle);
    }
}
