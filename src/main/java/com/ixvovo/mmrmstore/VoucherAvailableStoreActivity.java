/*
 * Shows the stores where one coupon can be used, as a list or a map, with a search drawer for
 * filtering. On create it wires the views, the store loader, the toolbar, the drawer and two
 * fragments, then asks for the location. Each location outcome starts a full reload: brands load
 * first, then the coupon's stores. Each running loader puts its class name into a shared pending
 * list, and results are applied only once that list is empty. At that point stores get brand data
 * and distance, are sorted, and go to both fragments. Confirming the drawer replaces the search
 * parameters and re-runs only the store search.
 */
package com.ixvovo.mmrmstore;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.SearchVoucherAvailableStore;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigManager;
import formadapter.CompositeAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import storeitem.StoreItemAdapter;
import stream.ListStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/store/VoucherAvailableStoreActivity")

public class VoucherAvailableStoreActivity extends BaseActivity {

    /**
     * Read from the intent extras; stays 0 when the activity starts without extras, and is written
     * back into every parameter set the drawer produces.
     */
    private int couponId;
    private StoreListToolbar toolbar;
    private FrameLayout fragmentContainer;
    private FormView formView;
    private StoreMapFragment mapFragment;
    private StoreListFragment listFragment;
    private StoreItemAdapter storeListAdapter;
    private SearchDrawer searchDrawer;
    /**
     * Last mode applied by switchViewMode: 102 for map, 104 for list. It starts at 0, so the first
     * switch always applies, even when it matches the mode setupToolbar preselected.
     */
    private int viewMode;
    private StoreInfoGetter storeInfoGetter;
    private Location currentLocation;
    /**
     * Brand cache keyed by brand id, filled by cacheBrand during the brand load and read when
     * building brand options and filling store rows.
     */
    private Map<Integer, BrandInformationBean> brandMap = new HashMap<>();
    /**
     * Stores from the current search; cleared at the start of every accepted reload and appended
     * to by each successful response.
     */
    private List<StoreListData> storeList = new ArrayList<>();
    /**
     * Brand ids in the order the provider returned them, with duplicates dropped within one load.
     */
    private List<Integer> brandIds = new ArrayList<>();
    private SearchVoucherAvailableStore searchData;
    // Class names of the loaders whose requests are still running
    private List<String> pendingLoads = new ArrayList<>();
    /**
     * Null until the first store search or drawer confirmation; once the drawer sets it, later
     * searches reuse the drawer's parameters.
     */
    private SearchVoucherAvailableStoreBody.Params searchParams;
    /**
     * Set to 11 or 14 by reloadByType; onLoadFinished reads it to decide whether a finish updates
     * the map and drawer or only the store list.
     */
    private int pendingRequestType;
    /**
     * Both this and mapReady must be true before refreshMapIfReady pushes stores, so whichever of
     * load finish or map readiness comes last triggers the refresh.
     */
    private boolean dataReady;
    private boolean mapReady;
    /**
     * Id of the store bound into the form view's adapter; reset to 0 at each refresh and stays 0
     * when no stores are loaded.
     */
    private int selectedStoreId;

    /**
     * Orders stores by ascending distance. With distances 1.2 and 0.5 the first branch compares as
     * greater and returns 1, so the 0.5 store sorts first. Float.compare also places NaN after
     * every number. An exception from the getters makes the pair equal, and Collections.sort is
     * stable, so such pairs keep their load order.
     */
    public class DistanceComparator implements Comparator<StoreListData> {
        @Override
        public int compare(StoreListData cl, StoreListData cr) {
            try {
                if (Float.compare(cl.getDistance(), cr.getDistance()) < 0) {
                    return -1;
                } else if (Float.compare(cl.getDistance(), cr.getDistance()) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * A full reload (type 11) runs whether permission is refused, locating fails or locating
     * succeeds. Only success stores the location, so without it stores keep their load order and
     * no distance is set for them.
     */
    private void requestLocation() {
        showProgressDialog();

        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onPermissionReject() {
                reloadByType(11);
            }

            @Override
            public void onRequestLocationFailure() {
                reloadByType(11);
            }

            @Override
            public void onRequestLocationSuccess(Location location) {
                currentLocation = location;
                reloadByType(11);
            }
        }).startCheck();
    }

    private void bindViews() {
        toolbar = findViewById(ViewIds.TOOLBAR);
        fragmentContainer = findViewById(ViewIds.FRAGMENT_CONTAINER);
        formView = findViewById(ViewIds.FORM_VIEW);
    }

    /**
     * Default parameters carry only the coupon id.
     */
    private SearchVoucherAvailableStoreBody.Params createSearchParams() {
        return new SearchVoucherAvailableStoreBody.Params(couponId);
    }

    /**
     * Builds the default parameters lazily, so the first search works before the drawer has been
     * used. Progress and results come back through the callbacks set in initData.
     */
    private void loadStoreSummary() {
        if (searchParams == null) {
            searchParams = createSearchParams();
        }

        storeInfoGetter.searchVoucherAvailableStore(searchParams, "summary");
    }

    /**
     * The getter's callbacks keep the pending list in step: onStartLoad adds the getter's class
     * name and onFinishLoad removes it before calling onLoadFinished. A finish is therefore
     * handled only once every running loader has ended.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt gives 0 when the key is absent.
            couponId = getIntent().getExtras().getInt("voucher_available_store_coupon_id");
        }

        searchData = AppConfigManager.getInstance().getSearchConfig().getVoucherAvailableStore();

        storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {
            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
                // List.remove(Object) drops one matching entry, so each onStartLoad needs exactly
                // one onFinishLoad for the pending list to empty.
                pendingLoads.remove(storeInfoGetter.getClass().getName());
                VoucherAvailableStoreActivity.this.onLoadFinished();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String msg) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, msg);
                setErrorStatus(true);
            }

            @Override
            public void onRequestSuccess(List<StoreInformationBean> storeList) {
                setErrorStatus(false);

                // Results are appended and rely on reloadByType having cleared the list; an empty
                // result switches on the empty view.
                if (!storeList.isEmpty()) {
                    setEmptyStatus(false);
                    VoucherAvailableStoreActivity.this.storeList.addAll(ListStream.of(storeList).map(StoreListData::new).toList());
                } else {
                    setEmptyStatus(true);
                }
            }

            @Override
            public void onStartLoad() {
                showProgressDialog();
                pendingLoads.add(storeInfoGetter.getClass().getName());
            }
        });
    }

    /**
     * Only confirmation and view-mode changes react here; the other drawer and button callbacks
     * are left empty.
     */
    private void initDrawer() {
        searchDrawer = (new SearchDrawer(mContext)).addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        }).setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onItemClick(SearchItemBean item) {
            }

            @Override
            public void onOkClick(String params) {
                // The drawer's JSON replaces the whole parameter set; the coupon id is set again.
                searchParams = (new Gson()).fromJson(params, SearchVoucherAvailableStoreBody.Params.class);
                searchParams.setCoupon_id(couponId);
                // Type 14 keeps the loaded brands and the drawer data and repeats only the store
                // search with the new parameters.
                reloadByType(14);
            }

            @Override
            public void onViewModeChange(int viewModeId) {
                // Keeps the toolbar switch in step with the drawer before the fragments change;
                // the toolbar's own switch does the reverse in setupToolbar.
                toolbar.setSwitchButtonSelected(viewModeId);
                VoucherAvailableStoreActivity.this.switchViewMode(viewModeId);
            }
        });
    }

    private void initFragments() {
        mapFragment = new StoreMapFragment();
        mapFragment.setMapCallback(new StoreMapFragment.MapCallback() {
            @Override
            public void onMapReady() {
                mapReady = true;
                // Covers data that finished loading before the map: the refresh runs on whichever
                // side completes second.
                refreshMapIfReady();
            }

            @Override
            public void onStoreSelected(int storeId) {
                // Selections are ignored while no stores are loaded; otherwise the chosen store's
                // details are bound into the form view's adapter.
                if (!storeList.isEmpty()) {
                    selectedStoreId = storeId;
                    updateSelectedStore();
                }
            }
        });

        listFragment = new StoreListFragment();
        listFragment.setListCallback(new StoreListFragment.ListCallback() {
            @Override
            public void onItemClick(int storeId) {
                navigateToDetail(storeId);
            }

            @Override
            public void onReady() {
                StoreListFragment fragment;
                boolean showImage;
                // The image setting "none" hides store images in the list; any other value shows
                // them.
                if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getStoreListImageType(), "none")) {
                    fragment = listFragment;
                    showImage = false;
                } else {
                    fragment = listFragment;
                    showImage = true;
                }

                fragment.setShowImage(showImage);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears the container before the list fragment goes in; the map fragment is then
        // added to the same container in the same transaction.
        transaction.replace(fragmentContainer.getId(), listFragment);
        transaction.add(fragmentContainer.getId(), mapFragment);
        // Default mode "map" shows the map and "list" shows the list; any other value leaves both
        // fragments with their default visibility.
        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getVoucherAvailableStoreListDefaultViewMode(), "map")) {
            transaction.show(mapFragment);
            transaction.hide(listFragment);
        }

        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getVoucherAvailableStoreListDefaultViewMode(), "list")) {
            transaction.hide(mapFragment);
            transaction.show(listFragment);
        }

        transaction.commit();
    }

    /**
     * Needs searchData from initData. The filter text, badge and brand controls are shown only
     * when the search config has items.
     */
    private void setupToolbar() {
        setNavTitleText(AppConfigManager.getInstance().getStringRes("voucheravailablestorelist_title"));
        setEmptyViewContent(AppConfigManager.getInstance().getDrawableRes("img_store_empty_n_n"), getString(AppConfigManager.getInstance().getStringRes("storelist_empty")));
        toolbar.setBackgroundColor(AppConfigManager.getInstance().getColorRes("common_filter_bar_background"));
        if (!this.searchData.getItems().isEmpty()) {
            toolbar.setBadgeTextVisibility(true);
            toolbar.setFilterTextButtonVisibility(true);
            toolbar.setFilterTextTitle(AppConfigManager.getInstance().getStringRes("voucheravailablestorelist_b_filter"));
            this.updateBrandButtons();
        } else {
            toolbar.setBadgeTextVisibility(false);
            toolbar.setFilterTextButtonVisibility(false);
        }

        toolbar.setSwitchButtonGroupType(201);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                VoucherAvailableStoreActivity.this.searchDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int viewModeId) {
                // Tells the drawer about the new mode first, so both switch controls agree.
                searchDrawer.setViewMode(viewModeId);
                VoucherAvailableStoreActivity.this.switchViewMode(viewModeId);
            }
        });

        storeListAdapter = new StoreItemAdapter(mContext);
        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getStoreListImageType(), "none")) {
            storeListAdapter.setShowImage(false);
        } else {
            storeListAdapter.setShowImage(true);
        }

        storeListAdapter.setItemClickListener(view -> onAdapterItemClick(view));
        CompositeAdapter compositeAdapter = new CompositeAdapter();
        compositeAdapter.addAdapter(storeListAdapter);
        formView.setAdapter(compositeAdapter);

        BasicListToolbar targetToolbar;
        int selectedMode;
        // Only the value "list" hides the form view and preselects 104. Any other default,
        // including an unset one, preselects map mode 102 with the form view visible.
        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getVoucherAvailableStoreListDefaultViewMode(), "list")) {
            formView.setVisibility(View.GONE);
            targetToolbar = toolbar;
            selectedMode = 104;
        } else {
            formView.setVisibility(View.VISIBLE);
            targetToolbar = toolbar;
            selectedMode = 102;
        }

        targetToolbar.setSwitchButtonSelected(selectedMode);
    }

    /**
     * The adapter shows the selected store, so a tap opens that store's detail; nothing happens
     * before stores load.
     */
    private void onAdapterItemClick(View view) {
        if (this.storeList.isEmpty()) {
            return;
        }
        this.navigateToDetail(this.selectedStoreId);
    }

    /**
     * Stores the brand and returns its id, so mapping brands through it both fills the cache and
     * yields the id list. A later brand with the same id overwrites the earlier entry.
     */
    private Integer cacheBrand(BrandInformationBean brand) {
        this.brandMap.put(brand.getBrand_id(), brand);
        return brand.getBrand_id();
    }

    private void onBrandsLoaded(String searchPreferenceName, List<BrandInformationBean> brands, Integer total) {
        this.brandIds.addAll(ListStream.of(brands).map(this::cacheBrand).distinct().toList());
        this.setErrorStatus(false);
        // The store search starts before this provider's entry is removed. If the getter adds its
        // own entry during that call, the pending list never becomes empty in between, and
        // onLoadFinished waits for the stores too.
        this.loadStoreSummary();
        this.pendingLoads.remove(searchPreferenceName);
        this.onLoadFinished();
    }

    /**
     * Still calls onLoadFinished. With nothing else pending, the screen settles with an empty
     * store list and, if the drawer has a brand filter, no brand options.
     */
    private void onBrandsFailed(String searchPreferenceName, boolean canRetry, String requestName, String errorMsg) {
        Utility.showRequestFailureDialog(mContext, canRetry, errorMsg);
        this.setErrorStatus(true);
        this.pendingLoads.remove(searchPreferenceName);
        this.onLoadFinished();
    }

    /**
     * Builds a type-2 option whose title and key are the given string, under the "all" request
     * key; createCityOption uses it for each district name.
     */
    private SearchOption createBrandOption(String brand) {
        SearchOption match = new SearchOption();
        match.setOption_type(2);
        match.setOption_request_key(getString(StoreStrings.REQUEST_KEY_ALL));
        match.setOption_title(brand);
        match.setOption_key(brand);
        return match;
    }

    /**
     * A city with districts A and B yields a city option whose sub-options are [all districts, A,
     * B]. The all-districts entry has a title but no option key.
     */
    private SearchOption createCityOption(CityBean city) {
        SearchOption match = new SearchOption();
        match.setOption_title(city.getName());
        match.setOption_type(2);
        match.setOption_request_key(getString(StoreStrings.REQUEST_KEY_CITY));
        match.setOption_key(city.getName());
        List<SearchOption> brands = ListStream.of(city.getDistricts()).map(this::createBrandOption).toList();
        SearchOption allOption = new SearchOption();
        allOption.setOption_type(2);
        allOption.setOption_request_key(getString(StoreStrings.REQUEST_KEY_ALL));
        allOption.setOption_title(getString(AppConfigManager.getInstance().getStringRes("g_searchalldistricts")));
        brands.add(0, allOption);
        match.setSub_options(brands);
        return match;
    }

    /**
     * Ids missing from the cache are skipped, so the option list can be shorter than brandIds. The
     * brand's small feature image URL becomes the option's normal image.
     */
    private void addBrandOption(List<SearchOption> opts, Integer id) {
        BrandInformationBean brand = this.brandMap.get(id);
        if (brand != null) {
            SearchOption opt = new SearchOption();
            opt.setOption_id(id);
            opt.setOption_type(1);
            opt.setOption_title(brand.getTitle());
            ImageBean img = new ImageBean();
            img.setNormal(brand.getFeature_image_small().getUrl());
            opt.setImage(img);
            opts.add(opt);
        }
    }

    /**
     * Item ids 1, 5 and 7 are the ones applyFilterItem fills: brand, area and view mode. Other
     * items reach the drawer unchanged.
     */
    private static boolean isSupportedFilter(SearchItemBean item) {
        return item.getItem_id() == 1
                || item.getItem_id() == 5
                || item.getItem_id() == 7;
    }

    private void applyFilterItem(SearchItemBean item) {
        if (item.getItem_id() == 1) {
            this.buildBrandOptions(item);
        }

        if (item.getItem_id() == 5) {
            this.buildAreaOptions(item);
        }

        if (item.getItem_id() == 7) {
            this.buildViewModeOptions(item);
        }

    }

    /**
     * Stores whose brand is not cached take their name and image from a blank
     * BrandInformationBean. Distance is recomputed only when a location is known.
     */
    private void fillStoreData(StoreListData store) {
        BrandInformationBean brand = this.brandMap.get(store.getBrandId());
        if (brand == null) {
            brand = new BrandInformationBean();
        }

        store.setBrandName(brand.getTitle());
        store.setBrandImageUrl(brand.getFeature_image_small().getUrl());
        if (this.currentLocation != null) {
            store.setDistance(StoreListData.getDistanceNumber(this.currentLocation, store.getStoreLocation()));
        }

        store.setStoreImageType(AppConfigManager.getInstance().getAppSettings().getStoreListImageType());
    }

    private boolean isSelectedStore(StoreListData o) {
        return o.getStoreId() == this.selectedStoreId;
    }

    /**
     * Pushes one store's name, phone, address, distance text and display image into the form
     * view's adapter.
     */
    private void bindStoreItem(StoreListData store) {
        this.storeListAdapter.setStoreName(store.getStoreName()).setStoreTel(store.getStoreTel()).setStoreAddress(store.getStoreAddress()).setDistanceText(store.getDistanceText(mContext)).setImageUrl(store.getDisplayImageUrl());
    }

    private static boolean isBrandFilter(SearchItemBean item) {
        return item.getItem_id() == 1;
    }

    private void openBrandDrawer() {
        searchDrawer.openOptionDrawer(1);
    }

    /**
     * Single-brand apps hide the brand button. Otherwise the button shows the all-brands label and
     * opens the drawer's option page for filter item 1.
     */
    private void setupBrandButton(SearchItemBean item) {
        if (AppConfigManager.getInstance().getAppSettings().isSingleBrand()) {
            toolbar.setBrandButtonVisibility(false);
        } else {
            toolbar.setBrandButtonVisibility(true);
            toolbar.setBrandButtonText(AppConfigManager.getInstance().getStringRes("storelist_allbrands"));
            toolbar.setBrandButtonClickListener(() -> openBrandDrawer());
        }
    }

    /**
     * The detail-type setting picks both the route and the extra key that carries the store id; a
     * value other than "standard" or "simple" navigates nowhere.
     */
    private void navigateToDetail(int storeId) {
        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getStoreDetailType(), "standard")) {
            ARouter.getInstance().build(getString(StoreStrings.STORE_DETAIL_STANDARD_ROUTE)).withInt("std_style_store_detail_store_id", storeId).navigation(mContext);
        }

        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getStoreDetailType(), "simple")) {
            ARouter.getInstance().build(getString(StoreStrings.STORE_DETAIL_SIMPLE_ROUTE)).withInt("simple_style_store_detail_store_id", storeId).navigation(mContext);
        }
    }

    /**
     * Registers the provider's class name as pending before the request, so onLoadFinished waits
     * for it. With no provider nothing is requested, and the pending list stays empty.
     */
    private void loadBrands() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            String providerName = getBrandInfoProvider().getClass().getName();
            pendingLoads.add(providerName);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false,
                    (brands, total) -> onBrandsLoaded(providerName, brands, total),
                    (canRetry, requestName, errorMsg) -> onBrandsFailed(providerName, canRetry, requestName, errorMsg));
        }
    }

    /**
     * One option per cached brand id, in brandIds order; all brand options start out selected.
     */
    private void buildBrandOptions(SearchItemBean item) {
        List<SearchOption> brands = new ArrayList<>();
        List<SearchOption> getter = new ArrayList<>();
        ListStream.of(this.brandIds).forEach(x -> this.addBrandOption(brands, x));
        item.setOptions(brands);
        if (getter.isEmpty()) {
            item.setSelected_options(brands);
        } else {
            item.setSelected_options(getter);
        }

    }

    /**
     * Example result: [all cities with sub-option all districts, then each city with all districts
     * followed by its own districts].
     */
    private void buildAreaOptions(SearchItemBean item) {
        AreaHelper areaHelper = new AreaHelper(mContext);
        List<SearchOption> cityOptions = ListStream.of(areaHelper.getCityBeanList()).map(this::createCityOption).toList();
        // Copying into an ArrayList lets the all-cities entry be inserted at index 0, whatever
        // list type toList returns.
        cityOptions = new ArrayList<>(cityOptions);
        List<SearchOption> subOptions = new ArrayList<>();
        SearchOption allDistrictsOption = new SearchOption();
        allDistrictsOption.setOption_type(2);
        allDistrictsOption.setOption_request_key(this.getString(StoreStrings.REQUEST_KEY_ALL));
        allDistrictsOption.setOption_title(this.getString(AppConfigManager.getInstance().getStringRes("g_searchalldistricts")));
        SearchOption allCitiesOption = new SearchOption();
        allCitiesOption.setOption_type(2);
        allCitiesOption.setOption_request_key(this.getString(StoreStrings.REQUEST_KEY_CITY));
        allCitiesOption.setOption_title(this.getString(AppConfigManager.getInstance().getStringRes("g_searchallcities")));
        subOptions.add(allDistrictsOption);
        allCitiesOption.setSub_options(subOptions);
        cityOptions.add(0, allCitiesOption);
        item.setOptions(cityOptions);
    }

    /**
     * The images are resource entry names resolved from drawable ids, not the ids themselves. The
     * list option (104) and map option (102) use the codes switchViewMode expects.
     */
    private void buildViewModeOptions(SearchItemBean item) {
        ImageBean normalImg = new ImageBean();
        String listNormalId = getResources().getResourceEntryName(
                AppConfigManager.getInstance().getDrawableRes("btn_filter_view_list_n"));
        normalImg.setNormal(listNormalId);

        String listSelectedId = getResources().getResourceEntryName(
                AppConfigManager.getInstance().getDrawableRes("btn_filter_view_list_h"));
        normalImg.setSelected(listSelectedId);

        SearchOption listOption = new SearchOption();
        listOption.setOption_id(104);
        listOption.setImage(normalImg);

        ImageBean mapImg = new ImageBean();
        String mapNormalId = getResources().getResourceEntryName(
                AppConfigManager.getInstance().getDrawableRes("btn_filter_view_map_n"));
        mapImg.setNormal(mapNormalId);

        String mapSelectedId = getResources().getResourceEntryName(
                AppConfigManager.getInstance().getDrawableRes("btn_filter_view_map_h"));
        mapImg.setSelected(mapSelectedId);

        SearchOption mapOption = new SearchOption();
        mapOption.setOption_id(102);
        mapOption.setImage(mapImg);

        item.setOptions(new ArrayList<SearchOption>() {
            {
                this.add(listOption);
                this.add(mapOption);
            }
        });

        // Preselection follows the voucher store-list default view mode; with neither "map" nor
        // "list" nothing is preselected.
        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getVoucherAvailableStoreListDefaultViewMode(), "map")) {
            item.setSelected_option(mapOption);
        }

        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getVoucherAvailableStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(listOption);
        }

    }

    /**
     * Runs after brands load, so brand options reflect brandIds. The supported items are filled in
     * place inside searchData before the drawer is rebuilt from it.
     */
    private void applyFilterOptions() {
        if (!searchData.getItems().isEmpty()) {
            ListStream.of(this.searchData.getItems()).filter(VoucherAvailableStoreActivity::isSupportedFilter).forEach(this::applyFilterItem);
            searchDrawer.setData(searchData).build();
        }
    }

    private void refreshStoreList() {
        // With no stores, the fragments and badge are emptied and the selection is cleared.
        this.selectedStoreId = 0;
        if (!this.storeList.isEmpty()) {
            // Brand data and distance are filled before sorting, because the comparator reads the
            // distance set here.
            ListStream.of(this.storeList).forEach(this::fillStoreData);
            if (this.currentLocation != null) {
                Collections.sort(this.storeList, new VoucherAvailableStoreActivity.DistanceComparator());
            }

            // After sorting, the nearest store becomes the selection; without a location it is the
            // first store loaded.
            StoreListData firstOne = this.storeList.get(0);
            this.selectedStoreId = firstOne.getStoreId();
            updateSelectedStore();
        }
        // The badge shows the store count, "0" when the list is empty.
        toolbar.setBadgeText(String.valueOf(this.storeList.size()));
        listFragment.setStoreList(this.storeList);
        // The map receives the selected id together with the list.
        mapFragment.setStoreList(this.storeList, this.selectedStoreId);
    }

    private void updateSelectedStore() {
        // Only the first store with the selected id is bound; nothing changes if none matches.
        ListStream.of(this.storeList).filter(this::isSelectedStore).findFirst().ifPresent(this::bindStoreItem);
    }

    private void updateBrandButtons() {
        // Only the first brand filter item sets up the brand button; without one the button is
        // left as it was.
        ListStream.of(this.searchData.getItems()).filter(VoucherAvailableStoreActivity::isBrandFilter).findFirst().ifPresent(this::setupBrandButton);
    }

    private void switchViewMode(int viewMode) {
        // A request for the mode already applied is ignored. A code other than 102 or 104 is
        // recorded but changes no visibility.
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            FragmentTransaction transaction;
            if (viewMode == 102) {
                formView.setVisibility(View.VISIBLE);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(this.listFragment);
                transaction.show(this.mapFragment);
                transaction.commit();
            }

            if (viewMode == 104) {
                formView.setVisibility(View.GONE);
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(mapFragment);
                transaction.show(listFragment);
                transaction.commit();
            }

        }
    }

    // 11 reloads brands and stores, 14 only re-runs the store search with the current filter
    private void reloadByType(int requestType) {
        // Requests that arrive while any load is pending are dropped, not queued.
        if (this.pendingLoads.isEmpty()) {
            this.pendingRequestType = requestType;
            this.storeList.clear();
            // A type other than 11 or 14 only clears the store list.
            switch (this.pendingRequestType) {
                case 11:
                    this.brandIds.clear();
                    this.searchDrawer.clearData();
                    this.loadBrands();
                    break;
                case 14:
                    this.loadStoreSummary();
            }

        }
    }

    private void refreshMapIfReady() {
        if (this.dataReady && this.mapReady) {
            if (currentLocation != null) {
                // The map gets the location before the stores, on every refresh that passes both
                // flags.
                mapFragment.setCurrentLocation(this.currentLocation);
            }

            refreshStoreList();
        }

    }

    private void onLoadFinished() {
        // Called by each finishing loader and acts only once the pending list is empty. Type 11
        // goes through refreshMapIfReady, so the stores wait for the map, and then rebuilds the
        // drawer options. Type 14 refreshes stores directly, whether or not the map is ready, and
        // leaves the drawer as configured.
        if (pendingLoads.isEmpty()) {
            dismissProgressDialog();
            dataReady = true;
            if (pendingRequestType == 11) {
                refreshMapIfReady();
                applyFilterOptions();
            } else {
                refreshStoreList();
            }

        }
    }

    @Override
    protected int getContentView() {
        return VoucherAvailableStoreActivityLayout.CONTENT_VIEW;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are bound before the toolbar uses them, initData supplies
        // searchData and the getter, and the location request comes last so its reload finds the
        // drawer and fragments in place.
        bindViews();
        initData();
        setupToolbar();
        initDrawer();
        initFragments();
        requestLocation();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
