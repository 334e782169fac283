/*
 * Lists the stores of the order start page's dates so one can be chosen. onCreate parses the
 * date/store packs from the intent, collects each store id once, and fetches the details of those
 * ids into storeInfoMap. showStores rebuilds the whole list from storeIds each time the data, the
 * city filter or the available-only toggle changes. The packs also answer two questions per store:
 * the first date on which it is "available", and otherwise its status on the first date listing
 * it. Choosing a store that has a date returns its id, title and that date with RESULT_OK.
 */
package com.ixvovo.mmrmshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.widget.ShopStoreListToolbar;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopStoreInformationBean;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import form.FormAdapter;
import pickerview.PaymentPickerView;
import settings.AppSettings;
import store.BrandStoreProvider;
import storeitem.StoreItemAdapter;
import utils.AppUtils;

/**
 * Choose the store of an order among the stores of the order start page's dates (extra
 * "shop_storelist_shop_date_store_pack_bean_list"): each with its address, phone and, when it
 * takes no orders on any date, its state. The bar filters them by city and keeps only the stores
 * taking orders. A store is returned with its first date of taking orders ("shop_store_id",
 * "shop_store_name", "shop_store_date").
 */
@Route(path = "/shop/ShopStoreListActivity")
public class ShopStoreListActivity extends BaseActivity {

    /**
     * Protected so that subclasses, through configureHistoryView, can change the bar and header.
     */
    protected ShopStoreListToolbar storeFilterBar;
    protected View headerView;
    private FormView storeFormView;

    /**
     * Stays empty when the intent has no extras; the load then runs with no ids.
     */
    private List<ShopDateStorePackBean> storePacks = new ArrayList<>();
    /** Every store of the dates once, in their order. */
    private final List<Integer> storeIds = new ArrayList<>();
    /**
     * Replaced whole by each successful load; a store id with no entry here is left out of the
     * list.
     */
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();
    /** The city shown; "" for all. */
    private String city = "";
    /**
     * Flipped by the bar's available button; when true, stores with no available date are hidden.
     */
    private boolean availableOnly;

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_store_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeFilterBar = findViewById(R.id.shop_store_list_toolbar);
        headerView = findViewById(R.id.shop_store_list_header);
        storeFormView = findViewById(R.id.shop_store_list_form);
        if (getIntent().getExtras() != null) {
            storePacks = AppUtils.parseList(getIntent().getExtras().getString("shop_storelist_shop_date_store_pack_bean_list"), ShopDateStorePackBean.class);
        }
        for (ShopDateStorePackBean pack : storePacks) {
            for (ShopStoreInformationBean store : pack.getStore()) {
                // Keeps the first-seen order across dates: packs [A: 3, 5] and [B: 5, 7] give
                // storeIds [3, 5, 7].
                if (!storeIds.contains(store.getStore_id())) {
                    storeIds.add(store.getStore_id());
                }
            }
        }
        configureViews();
        loadStores();
    }

    /**
     * Title, header, empty view and the bar's buttons.
     */
    protected void configureViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("shopstorelist_title"));
        ((TextView) headerView).setText(AppSettings.getInstance().getStringId("shopstorelist_header"));
        setEmptyViewContent(AppSettings.getInstance().getDrawableId("img_shop_selfchoose_empty_n"),
                getString(AppSettings.getInstance().getStringId("shopstorelist_empty")));
        // Tapping the error view repeats the whole details request.
        setOnErrorViewClickListener(view -> loadStores());
        storeFilterBar.setFilterTextTitle(getString(AppSettings.getInstance().getStringId("shopstorelist_allcities")));
        storeFilterBar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onSwitchButtonClick(int viewMode) {
            }

            @Override
            public void onFilterButtonClick() {
                showCityPicker();
            }
        });
        storeFilterBar.setAvailableButtonText(getString(AppSettings.getInstance().getStringId("shopstorelist_b_available")));
        storeFilterBar.setAvailableStoreClickListener(view -> {
            // The toggle only filters data already loaded, so no new request is made.
            availableOnly = !availableOnly;
            storeFilterBar.setAvailableButtonSelected(availableOnly);
            showStores();
        });
        // Called last, so a subclass can override what the base setup just put on the bar.
        configureHistoryView();
    }

    /**
     * Where the recent store list changes the bar; the list of all stores keeps it as it is.
     */
    protected void configureHistoryView() {
    }

    private void loadStores() {
        showProgressDialog();
        BrandStoreProvider.getInstance().getStoreInformation(mContext, storeIds, "summary", stores -> {
            dismissProgressDialog();
            // Clears the error state from a failed earlier attempt before drawing.
            setErrorStatus(false);
            storeInfoMap = stores;
            showStores();
        }, (isNetworkError, rc, rm) -> {
            dismissProgressDialog();
            Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            // Leaves the page in its error state; the error view's click listener retries.
            setErrorStatus(true);
        });
    }

    private void showStores() {
        FormAdapter adapter = new FormAdapter();
        int count = 0;
        for (Integer storeId : storeIds) {
            StoreInformationBean store = storeInfoMap.get(storeId);
            String date = findAvailableDate(storeId);
            // A store is skipped when it has no details, when a city is chosen and differs from
            // the store's city (an empty city shows all), or when available-only is on and it has
            // no available date.
            if (store == null || (!TextUtils.isEmpty(city) && !TextUtils.equals(city, store.getCity())) || (availableOnly && date == null)) {
                continue;
            }
            count++;
            adapter.addItem(new StoreItemAdapter(mContext)
                    .setImageVisible(false)
                    .setBrandVisible(false)
                    .setSelectable(false)
                    .setStoreName(store.getTitle())
                    .setStoreAddress(store.getAddress())
                    .setStoreTel(store.getTel())
                    .setDistanceText(date == null ? statusText(storeId) : "")
                    .setItemClickListener(view -> chooseStore(store, date)));
        }
        // The badge counts only the stores that passed the filters, not every store of the dates.
        storeFilterBar.setBadgeText(String.valueOf(count));
        setEmptyStatus(count == 0);
        storeFormView.setAdapter(adapter);
    }

    /**
     * The first date on which the store takes orders, or null.
     */
    private String findAvailableDate(int storeId) {
        for (ShopDateStorePackBean pack : storePacks) {
            for (ShopStoreInformationBean store : pack.getStore()) {
                // Dates are searched in pack order: if store 5 is unavailable on A and available
                // on B, B's date is returned.
                if (store.getStore_id() == storeId && TextUtils.equals(store.getCurrent_status(), "available")) {
                    return pack.getDate();
                }
            }
        }
        return null;
    }

    /**
     * The state of a store that takes no orders, as on its first date.
     */
    private String statusText(int storeId) {
        for (ShopDateStorePackBean pack : storePacks) {
            for (ShopStoreInformationBean store : pack.getStore()) {
                if (store.getStore_id() == storeId) {
                    // The string key is "g_shop_storestatus_" plus the raw status of the first
                    // pack listing the store.
                    return getString(AppSettings.getInstance().getStringId("g_shop_storestatus_" + store.getCurrent_status()));
                }
            }
        }
        // An empty string means the store appears on no date.
        return "";
    }

    private void chooseStore(StoreInformationBean store, String date) {
        if (date == null) {
            // A store with no available date only gets a message; the page stays open.
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("shopstorelist_a_unavailable_msg")), null);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("shop_store_id", store.getStore_id());
        intent.putExtra("shop_store_name", store.getTitle());
        intent.putExtra("shop_store_date", date);
        // The date returned is the first date from findAvailableDate, not one picked by the user.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showCityPicker() {
        List<String> cities = new ArrayList<>();
        // Index 0 is always "all cities"; the picker callback maps it back to an empty city.
        cities.add(getString(AppSettings.getInstance().getStringId("shopstorelist_allcities")));
        for (StoreInformationBean store : storeInfoMap.values()) {
            // Each city is added once; the order follows the iteration of storeInfoMap, which is a
            // HashMap and has no set order.
            if (store != null && !cities.contains(store.getCity())) {
                cities.add(store.getCity());
            }
        }
        PaymentPickerView<String> picker = Utility.getBasePickerView(mContext,
                getString(AppSettings.getInstance().getStringId("shopstorelist_citypickertitle")), (option1, option2, option3, view) -> {
                    // Any other index is a real city name; the bar shows the picked label either
                    // way.
                    city = option1 == 0 ? "" : cities.get(option1);
                    storeFilterBar.setFilterTextTitle(cities.get(option1));
                    showStores();
                });
        picker.setPicker(cities);
        picker.show();
    }
}
