package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.SearchCouponActivity;
import com.ixvovo.mmrmbase.model.local.SearchCouponAvailableStore;
import com.ixvovo.mmrmbase.model.local.SearchPoint;
import com.ixvovo.mmrmbase.model.local.SearchPrivilegeAvailableStore;
import com.ixvovo.mmrmbase.model.local.SearchStore;
import com.ixvovo.mmrmbase.model.local.SearchTransaction;
import com.ixvovo.mmrmbase.model.local.SearchVoucherAvailableStore;

import utils.AppUtils;

/**
 * The search drawers of the list screens, read from a local JSON file. A screen missing from the
 * file gets a drawer without items, and the screen then offers no search.
 */
public class SearchHelper {

    /**
     * Never null after the constructor.
     */
    private Search mSearch;

    /**
     * The JSON file is read once, here.
     */
    public SearchHelper(Context context, String searchJsonFilename) {
        mSearch = AppUtils.fromJson(context, searchJsonFilename, Search.class);
        if (null == mSearch) {
            mSearch = new Search();
        }
    }

    public SearchStore getStore() {
        return mSearch.store;
    }

    public SearchTransaction getTransaction() {
        return mSearch.transaction;
    }

    public SearchPoint getPoint() {
        return mSearch.point;
    }

    public SearchCouponActivity getCouponActivity() {
        return mSearch.coupon_activity;
    }

    public SearchCouponAvailableStore getCouponAvailableStore() {
        return mSearch.coupon_available_store;
    }

    public SearchVoucherAvailableStore getVoucherAvailableStore() {
        return mSearch.voucher_available_store;
    }

    public SearchPrivilegeAvailableStore getPrivilegeAvailableStore() {
        return mSearch.privilege_available_store;
    }

    /**
     * The whole file: one entry per screen.
     */
    public static class Search {
        private SearchStore store = new SearchStore();
        private SearchTransaction transaction = new SearchTransaction();
        private SearchPoint point = new SearchPoint();
        private SearchCouponActivity coupon_activity = new SearchCouponActivity();
        private SearchCouponAvailableStore coupon_available_store = new SearchCouponAvailableStore();
        private SearchVoucherAvailableStore voucher_available_store = new SearchVoucherAvailableStore();
        private SearchPrivilegeAvailableStore privilege_available_store = new SearchPrivilegeAvailableStore();
    }
}
