/*
 * A lazily created singleton that builds a Bundle for each event and sends it to Firebase
 * Analytics. It uses the context from AppSettings, not the caller's. The store events share
 * storeBundle for the store's id and title, and the button event adds the button id to that
 * bundle.
 */
package com.ixvovo.mmrmstore.helper;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import settings.AppSettings;

/**
 * Analytics events of the store screens: the locator's search and brand filter, and the store
 * detail with its buttons.
 */
public class StoreModuleEventHelper {
    private static StoreModuleEventHelper instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized StoreModuleEventHelper getInstance() {
        if (instance == null) {
            instance = new StoreModuleEventHelper();
        }
        return instance;
    }

    /**
     * The brands picked in the locator's brand filter.
     */
    public void storeListDidSetFilter(SearchStoreBody.Params params) {
        Bundle bundle = new Bundle();
        // Joins the brand ids with commas, so brands 3 and 7 are sent as "3,7". params must be
        // non-null.
        bundle.putString("brand_ids", TextUtils.join(",", params.getBrand_ids()));
        logEvent("store_list_did_set_filter", bundle);
    }

    public void storeClickSearch() {
        logEvent("store_click_search", new Bundle());
    }

    public void openStoreDetail(StoreInformationBean store) {
        logEvent("open_store_detail", storeBundle(store));
    }

    public void storeClickMainButton(StoreInformationBean store, ButtonBean button) {
        Bundle bundle = storeBundle(store);
        // The button must be non-null. A null store still logs the event, with only the button id.
        bundle.putInt("button_id", button.getButton_id());
        logEvent("store_click_main_button", bundle);
    }

    private static Bundle storeBundle(StoreInformationBean store) {
        Bundle bundle = new Bundle();
        // A null store gives a bundle without store fields instead of throwing.
        if (store != null) {
            bundle.putInt("store_id", store.getStore_id());
            bundle.putString("store_title", store.getTitle());
        }
        return bundle;
    }

    private static void logEvent(String name, Bundle bundle) {
        // Logging needs AppSettings' context to be set before any event is sent.
        FirebaseAnalytics.getInstance(AppSettings.getInstance().getContext()).logEvent(name, bundle);
    }
}
