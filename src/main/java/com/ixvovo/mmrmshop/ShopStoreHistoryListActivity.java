/*
 * Reuses the store list screen as a history view, with its own title and without the badge, filter
 * button or available-stores action.
 */
package com.ixvovo.mmrmshop;

import com.alibaba.android.arouter.facade.annotation.Route;

import settings.AppSettings;

@Route(path = "/shop/ShopStoreHistoryListActivity")
public class ShopStoreHistoryListActivity extends ShopStoreListActivity {
    @Override
    protected void configureHistoryView() {
        // Runs the parent's history setup first, then overrides it.
        super.configureHistoryView();

        setNavTitleText(AppSettings.getInstance().getStringResId("shopstorehistorylist_title"));
        storeFilterBar.setBadgeTextVisibility(false);
        storeFilterBar.setFilterTextButtonVisibility(false);
        storeFilterBar.setAvailableButtonText("");
        storeFilterBar.setAvailableStoreClickListener(null);
    }

}
