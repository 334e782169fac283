/*
 * Reuses the ShopStoreListActivity screen under its own route, keeping the parent's view setup but
 * setting the delivery title and hiding the inherited header view.
 */
package com.ixvovo.mmrmshop;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import settings.AppSettings;

@Route(path = "/shop/ShopDeliveryStoreListActivity")
public class ShopDeliveryStoreListActivity extends ShopStoreListActivity {

    @Override
    protected void configureViews() {
        super.configureViews();
        setNavTitleText(AppSettings.getInstance().getStringId("shopdeliverystorelist_title"));
        headerView.setVisibility(View.GONE);
    }
}
