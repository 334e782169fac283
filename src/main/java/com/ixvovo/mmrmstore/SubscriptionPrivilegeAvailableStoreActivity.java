/*
 * Shows the stores where a subscription coupon can be used, as a list fragment and as a map
 * fragment with a one-store summary card, plus a filter drawer. onCreate wires the views, loaders
 * and fragments and then asks for the location. Every location outcome calls requestReload(11),
 * which loads brands, and a brand success then loads stores. pendingLoads holds one key per
 * running request, and checkLoadFinished acts only when it empties. Results are drawn once both
 * loadFinished and mapReady are true. The drawer's OK button rebuilds searchParams and reloads
 * only the stores (14).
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Stream;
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
import com.ixvovo.mmrmbase.model.local.SearchPrivilegeAvailableStore;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigManager;

import formadapter.CompositeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storeitem.StoreItemAdapter;

/**
 * The ARouter path under which other screens open this activity; the coupon id is read from the
 * intent extras.
 */
@Route(path = "/store/SubscriptionPrivilegeAvailableStoreActivity")
public class SubscriptionPrivilegeAvailableStoreActivity extends BaseActivity {

    private StoreListToolbar storeToolbar;
    /**
     * The summary card for the selected store, filled through storeItemAdapter; it is visible only
     * in map mode (102).
     */
    private FormView storeFormView;
    private FrameLayout fragmentContainer;

    private SearchDrawer searchDrawer;

    /**
     * Set true in checkLoadFinished once no request is pending; together with mapReady it gates
     * tryShowResults.
     */
    private boolean loadFinished;
    private boolean mapReady;

    private StoreItemAdapter storeItemAdapter;

    /**
     * Stays 0 when the intent has no extras or no such key, because Bundle.getInt falls back to 0.
     */
    private int couponId;
    private StoreMapFragment mapFragment;
    private StoreListFragment listFragment;

    /**
     * Distinct brand ids in the order they first arrived; setupBrandFilter builds drawer options
     * from these in this order.
     */
    private List<Integer> brandIds;
    /**
     * Brand id to brand bean, used both for the drawer's brand options and to fill each store's
     * brand name and image.
     */
    private Map<Integer, BrandInformationBean> brandMap;
    private SearchPrivilegeAvailableStore privilegeAvailableStore;

    /**
     * Null until the drawer's OK parses it or loadStores creates the default that carries only the
     * coupon id.
     */
    private SearchPrivilegeAvailableStoreBody.Params searchParams;

    /**
     * Starts at 0, so the first real switch from toolbar or drawer always takes effect even if it
     * matches the configured default.
     */
    private int viewMode;

    private List<StoreListData> storeList;
    /**
     * Class names of loaders still running. requestReload is ignored while this is non-empty, and
     * remove drops only one matching entry.
     */
    private List<String> pendingLoads;
    private StoreInfoGetter storeInfoGetter;

    /**
     * Set by requestReload to 11 or 14; checkLoadFinished uses it to choose between a full redraw
     * with filters and a plain refresh.
     */
    private int pendingRequestType;

    /**
     * 0 means no store is selected; it is set to the first store after a refresh, or to a tapped
     * map marker.
     */
    private int selectedStoreId;
    /**
     * Stays null when location fails or permission is refused; distances are then not computed and
     * the list is not sorted.
     */
    private Location currentLocation;

    /**
     * The collections exist before onCreate, so early callbacks never see null lists.
     */
    public SubscriptionPrivilegeAvailableStoreActivity() {
        brandIds = new ArrayList<>();
        brandMap = new HashMap<>();
        storeList = new ArrayList<>();
        pendingLoads = new ArrayList<>();
    }

    @Override
    protected int getContentView() {
        return StoreLayouts.activity_subscription_privilege_available_store;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. Views are bound before the toolbar uses them, and the config is read
        // in initStoreInfoGetter before setupToolbar checks its items. The drawer and fragments
        // must exist before requestLocation, because its callbacks reach searchDrawer.clearData
        // and the fragments.
        bindViews();
        initStoreInfoGetter();
        setupToolbar();
        initSearchDrawer();
        initFragments();
        requestLocation();
    }

    private void bindViews() {
        storeToolbar = (StoreListToolbar) findViewById(StoreIds.store_list_toolbar);
        fragmentContainer = (FrameLayout) findViewById(StoreIds.fragment_container);
        storeFormView = (FormView) findViewById(StoreIds.form_view);
    }

    private void initStoreInfoGetter() {
        // Without extras the coupon id keeps its default of 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            couponId = getIntent().getExtras().getInt("subscription_privilege_available_store_coupon_id");
        }
        // The search config whose items decide if the filter button shows and which drawer
        // sections get built.
        privilegeAvailableStore = AppConfigManager.getInstance().getSearchConfig().getPrivilegeAvailableStore();
        storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
                // The getter's class name is its key in pendingLoads, so one running store request
                // counts as one pending load.
                pendingLoads.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
                // The key is removed before the check, so this callback finishing last lets
                // checkLoadFinished redraw.
                pendingLoads.remove(storeInfoGetter.getClass().getName());
                checkLoadFinished();
            }

            @Override
            public void onRequestSuccess(List<StoreInformationBean> beanList) {
                // Stores are appended to storeList, which requestReload cleared first. An empty
                // result only turns on the empty view.
                setErrorStatus(false);
                if (!beanList.isEmpty()) {
                    setEmptyStatus(false);
                    // Each network bean is wrapped in a StoreListData; brand fields and distance
                    // are filled later in fillStoreData.
                    storeList.addAll(Stream.of(beanList).map(StoreListData::new).toList());
                } else {
                    setEmptyStatus(true);
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorMsg) {
                // The failure dialog is shown and the error view turned on; storeList keeps
                // whatever it held, which is empty after a reload.
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
                setErrorStatus(true);
            }
        });
    }

    private void setupToolbar() {
        setNavTitleText(AppConfigManager.getInstance().getStringId("subscriptionprivilegeavailablestorelist_title"));
        setEmptyViewContent(AppConfigManager.getInstance().getDrawableId("img_store_empty_n_n"), getString(AppConfigManager.getInstance().getStringId("storelist_empty")));
        storeToolbar.setBackgroundColor(AppConfigManager.getInstance().getColor("common_filter_bar_background"));
        // The badge and filter button show only when the config has filter items; the brand button
        // also needs an item with id 1.
        if (!privilegeAvailableStore.getItems().isEmpty()) {
            storeToolbar.setBadgeTextVisibility(true);
            storeToolbar.setFilterTextButtonVisibility(true);
            storeToolbar.setFilterTextTitle(AppConfigManager.getInstance().getStringId("subscriptionprivilegeavailablestorelist_b_filter"));
            setupBrandToolbarButtons();
        } else {
            storeToolbar.setBadgeTextVisibility(false);
            storeToolbar.setFilterTextButtonVisibility(false);
        }
        storeToolbar.setSwitchButtonGroupType(201);
        storeToolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                searchDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int viewMode) {
                // The drawer is told the new mode first, so its own view-mode selection matches
                // the toolbar.
                searchDrawer.setViewMode(viewMode);
                switchViewMode(viewMode);
            }
        });
        storeItemAdapter = new StoreItemAdapter(mContext);
        // A configured image type of "none" hides the card's image; any other value shows it.
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getStoreListImageType(), "none")) {
            storeItemAdapter.setImageVisible(false);
        } else {
            storeItemAdapter.setImageVisible(true);
        }
        // The card click ignores the view and opens the currently selected store.
        storeItemAdapter.setItemClickListener(v -> SubscriptionPrivilegeAvailableStoreActivity.this.onDetailClick(v));
        CompositeAdapter adapter = new CompositeAdapter();
        adapter.addItem(storeItemAdapter);
        storeFormView.setAdapter(adapter);
        // 104: list view mode, 102: map view mode
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            // Any configured value other than "list" counts as map mode here and shows the card.
            storeFormView.setVisibility(View.GONE);
            storeToolbar.setSwitchButtonSelected(104);
        } else {
            storeFormView.setVisibility(View.VISIBLE);
            storeToolbar.setSwitchButtonSelected(102);
        }
    }

    /**
     * Does nothing while there are no stores, because selectedStoreId is then 0 and would not name
     * a real store.
     */
    private void onDetailClick(View v) {
        if (storeList.isEmpty()) {
            return;
        }
        openStoreDetail(selectedStoreId);
    }

    /**
     * Of all these callbacks, only the view-mode change and the OK button do anything.
     */
    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext).addDrawerListener(new DrawerLayout.DrawerListener() {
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
            public void onItemClick(SearchItemBean searchItemBean) {

            }

            @Override
            public void onViewModeChange(int viewMode) {
                // Mirrors a drawer view-mode change onto the toolbar, the reverse of
                // onSwitchButtonClick.
                storeToolbar.setSwitchButtonSelected(viewMode);
                switchViewMode(viewMode);
            }

            @Override
            public void onOkClick(String json) {
                // The drawer's JSON replaces the previous params as a whole. The coupon id is set
                // afterwards so the search stays tied to this coupon, and only stores reload (14),
                // which keeps the loaded brands.
                searchParams = new Gson().fromJson(json, SearchPrivilegeAvailableStoreBody.Params.class);
                searchParams.setCoupon_id(couponId);
                requestReload(14);
            }
        });
    }

    private void initFragments() {
        mapFragment = new StoreMapFragment();
        mapFragment.setMapCallback(new StoreMapFragment.MapCallback() {
            @Override
            public void onMapReady() {
                // The map may become ready before or after loading ends; whichever event comes
                // last lets tryShowResults draw.
                mapReady = true;
                tryShowResults();
            }

            @Override
            public void onMarkerSelected(int storeId) {
                // Marker taps are ignored while the list is empty; otherwise the card is rebound
                // to the tapped store.
                if (!storeList.isEmpty()) {
                    selectedStoreId = storeId;
                    updateSelection();
                }
            }
        });
        listFragment = new StoreListFragment();
        listFragment.setListCallback(new StoreListFragment.ListCallback() {
            @Override
            public void onItemClick(int storeId) {
                openStoreDetail(storeId);
            }

            @Override
            public void onListReady() {
                // Applies the same image rule as the card once the list fragment exists.
                if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getStoreListImageType(), "none")) {
                    listFragment.setStoreImageVisible(false);
                } else {
                    listFragment.setStoreImageVisible(true);
                }
            }
        });
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments share one container. The list replaces any existing content and the map
        // is added on top, then one of them is hidden according to the default mode. With a value
        // other than "map" or "list", neither is hidden.
        fragmentTransaction.replace(fragmentContainer.getId(), listFragment);
        fragmentTransaction.add(fragmentContainer.getId(), mapFragment);
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "map")) {
            fragmentTransaction.show(mapFragment);
            fragmentTransaction.hide(listFragment);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            fragmentTransaction.hide(mapFragment);
            fragmentTransaction.show(listFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's name to analytics each time it comes to the front.
        setGACurrentScreen(getString(StoresStringKeys.ga_subscription_privilege_available_store));
    }

    private Integer cacheBrand(BrandInformationBean brand) {
        // Returns the id so it can be used in a stream map. A repeated brand overwrites its map
        // entry, and the later distinct drops the repeated id.
        brandMap.put(brand.getBrand_id(), brand);
        return brand.getBrand_id();
    }

    private SearchOption createDistrictOption(String district) {
        // Type 2 option whose title and key are both the district name.
        SearchOption searchOption = new SearchOption();
        searchOption.setOption_type(2);
        searchOption.setOption_request_key(getString(StoresStringKeys.request_key_district));
        searchOption.setOption_title(district);
        searchOption.setOption_key(district);
        return searchOption;
    }

    /**
     * Builds a city option whose sub options are its districts, with an "all districts" entry at
     * index 0 that has no key. For example, a city with districts A and B gives [all, A, B].
     */
    private SearchOption createCityOption(CityBean cityBean) {
        SearchOption searchCityOption = new SearchOption();
        searchCityOption.setOption_title(cityBean.getName());
        searchCityOption.setOption_type(2);
        searchCityOption.setOption_request_key(getString(StoresStringKeys.request_key_city));
        searchCityOption.setOption_key(cityBean.getName());
        List<SearchOption> districtList = Stream.of(cityBean.getDistricts())
                .map(this::createDistrictOption)
                .toList();
        SearchOption defaultDistrict = new SearchOption();
        defaultDistrict.setOption_type(2);
        defaultDistrict.setOption_request_key(getString(StoresStringKeys.request_key_district));
        defaultDistrict.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchalldistricts")));
        districtList.add(0, defaultDistrict);
        searchCityOption.setSub_options(districtList);
        return searchCityOption;
    }

    private void addBrandOption(List<SearchOption> brandOptionList, Integer s) {
        // Ids with no cached bean are skipped, so brandIds and brandMap stay in step.
        BrandInformationBean brand = brandMap.get(s);
        if (brand != null) {
            SearchOption option = new SearchOption();
            option.setOption_id(s);
            option.setOption_type(1);
            option.setOption_title(brand.getTitle());
            ImageBean normalImage = new ImageBean();
            normalImage.setNormal(brand.getFeature_image_small().getUrl());
            option.setImage(normalImage);
            brandOptionList.add(option);
        }
    }

    private void tryShowResults() {
        // Draws only after both loading has finished and the map is ready. The location goes to
        // the map before the stores are set.
        if (loadFinished && mapReady) {
            if (currentLocation != null) {
                mapFragment.setCurrentLocation(currentLocation);
            }
            refreshStores();
        }
    }

    private void checkLoadFinished() {
        // Acts only when every pending load has reported. loadBrands calls loadStores before
        // removing its own key, so if the store getter registers its start right away, the list
        // does not empty between the brand and store requests.
        if (pendingLoads.isEmpty()) {
            dismissProgressDialog();
            loadFinished = true;
            // After a full reload (11), results wait for the map and the drawer data is rebuilt
            // with the new brands. After a store-only reload (14), the stores are redrawn at once.
            if (pendingRequestType == 11) {
                tryShowResults();
                applyFilters();
            } else {
                refreshStores();
            }
        }
    }

    private void setupBrandToolbarButtons() {
        // Only the first brand item (id 1) sets up the toolbar's brand button.
        Stream.of(privilegeAvailableStore.getItems())
                .filter(SubscriptionPrivilegeAvailableStoreActivity::isBrandFilter)
                .findFirst().ifPresent(this::setupBrandButton);
    }

    private static boolean isBrandFilter(SearchItemBean bean) {
        return bean.getItem_id() == 1;
    }

    private void openBrandDrawer() {
        // Opens the drawer directly on its brand section.
        searchDrawer.openOptionDrawer(1);
    }

    private void setupBrandButton(SearchItemBean brandBean) {
        // Single-brand apps hide the brand button, since there is only one brand to pick.
        if (AppConfigManager.getInstance().getAppConfig().isSingleBrand()){
            storeToolbar.setBrandButtonVisibility(false);
        } else {
            storeToolbar.setBrandButtonVisibility(true);
            storeToolbar.setBrandButtonText(AppConfigManager.getInstance().getStringId("storelist_allbrands"));
            storeToolbar.setBrandButtonClickListener(this::openBrandDrawer);
        }
    }

    private void switchViewMode(int newMode) {
        // Repeated selections are ignored. 102 shows the map and the card, 104 shows the list and
        // hides the card, and any other value only updates viewMode.
        if (viewMode == newMode) {
            return;
        }
        viewMode = newMode;
        if (newMode == 102) {
            storeFormView.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(listFragment);
            fragmentTransaction.show(mapFragment);
            fragmentTransaction.commit();
        }
        if (newMode == 104) {
            storeFormView.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(mapFragment);
            fragmentTransaction.show(listFragment);
            fragmentTransaction.commit();
        }
    }

    private void requestReload(int event) {
        // Requests made while any load is running are dropped, including location callbacks and
        // drawer OK clicks.
        if (pendingLoads.isEmpty()) {
            pendingRequestType = event;
            storeList.clear();
            // 11: reload brands and then stores, 14: reload stores only
            switch (pendingRequestType) {
                case 11: {
                    // Brands and drawer data are cleared so the filter options are rebuilt from
                    // the fresh brand list.
                    brandIds.clear();
                    searchDrawer.clearData();
                    loadBrands();
                    break;
                }
                case 14: {
                    loadStores();
                    break;
                }
            }

        }
    }

    private void loadStores() {
        if (searchParams == null) {
            // The default params carry only the coupon id and are reused by later store-only
            // reloads.
            searchParams = createParams();
        }
        // The second argument is passed through unchanged to the getter.
        storeInfoGetter.searchPrivilegeAvailableStore(searchParams, "summary");
    }

    private void loadBrands() {
        // Without a brand provider no request starts, pendingLoads stays empty, and loadFinished
        // stays false, so nothing is drawn.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            String pendingLoadsKey = getBrandInfoProvider().getClass().getName();
            pendingLoads.add(pendingLoadsKey);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false, (beanList, sortType) -> {
                // Brands are cached in brandMap while their ids are collected without repeats.
                brandIds.addAll(Stream.of(beanList)
                        .map(this::cacheBrand)
                        .distinct()
                        .toList());
                setErrorStatus(false);
                // Stores load only after brands succeed, so fillStoreData can find each store's
                // brand.
                loadStores();
                pendingLoads.remove(pendingLoadsKey);
                checkLoadFinished();
            }, (isBackAble, errorTitle, errorMsg) -> {
                // On failure no stores are requested. checkLoadFinished still runs, and with type
                // 11 it draws an empty list and builds the filters.
                Utility.showRequestFailureDialog(mContext, isBackAble, errorMsg);
                setErrorStatus(true);
                pendingLoads.remove(pendingLoadsKey);
                checkLoadFinished();
            });
        } else {
            dismissProgressDialog();
        }
    }

    private void setupAreaFilter(SearchItemBean beans) {
        // The options become [all cities, city1, city2, ...]. "All cities" holds a single "all
        // districts" sub option, which uses the district request key.
        AreaHelper areaHelper = new AreaHelper(mContext);
        List<SearchOption> searchOptions = new ArrayList<>(Stream.of(areaHelper.getCityBeanList())
                .map(this::createCityOption)
                .toList());
        SearchOption defaultCity = new SearchOption();
        defaultCity.setOption_type(2);
        defaultCity.setOption_request_key(getString(StoresStringKeys.request_key_district));
        defaultCity.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchalldistricts")));
        SearchOption defaultAllCity = new SearchOption();
        defaultAllCity.setOption_type(2);
        defaultAllCity.setOption_request_key(getString(StoresStringKeys.request_key_city));
        defaultAllCity.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchallcities")));
        defaultAllCity.setSub_options(new ArrayList<SearchOption>() {{
            add(defaultCity);
        }});
        searchOptions.add(0, defaultAllCity);
        beans.setOptions(searchOptions);
    }

    private void setupBrandFilter(SearchItemBean bean) {
        // selectedBrandOptions is never filled here, so every brand option ends up marked
        // selected.
        List<SearchOption> allBrandOptions = new ArrayList<>();
        List<SearchOption> selectedBrandOptions = new ArrayList<>();
        Stream.of(brandIds)
                .forEach(s -> addBrandOption(allBrandOptions, s));
        bean.setOptions(allBrandOptions);
        if (selectedBrandOptions.isEmpty()) {
            bean.setSelected_options(allBrandOptions);
        } else {
            bean.setSelected_options(selectedBrandOptions);
        }
    }

    private SearchPrivilegeAvailableStoreBody.Params createParams() {
        // Used only when no drawer params exist yet.
        return new SearchPrivilegeAvailableStoreBody.Params(couponId);
    }

    private void openStoreDetail(int storeId) {
        // The store detail route depends on the configured detail type; any value other than
        // "standard" or "simple" opens nothing.
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getStoreDetailType(), "standard")) {
            ARouter.getInstance().build(getString(StoresStringKeys.route_std_store_detail))
                    .withInt("std_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getStoreDetailType(), "simple")) {
            ARouter.getInstance().build(getString(StoresStringKeys.route_simple_store_detail))
                    .withInt("simple_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
    }

    private void applyFilters() {
        // Fills the options of the brand, region and view-mode items in the config object, then
        // hands it to the drawer and builds it.
        if (!privilegeAvailableStore.getItems().isEmpty()) {
            Stream.of(privilegeAvailableStore.getItems())
                    .filter(SubscriptionPrivilegeAvailableStoreActivity::isFilterItem)
                    .forEach(this::applyFilterItem);
            searchDrawer
                    .setData(privilegeAvailableStore)
                    .build();
        }
    }

    // 1: brand, 5: region, 7: view mode
    private static boolean isFilterItem(SearchItemBean item) {
        return item.getItem_id() == 1 ||
                item.getItem_id() == 5 ||
                item.getItem_id() == 7;
    }

    private void applyFilterItem(SearchItemBean item) {
        // Each item id maps to exactly one builder; other ids never reach here because of
        // isFilterItem.
        if (item.getItem_id() == 1) {
            setupBrandFilter(item);
        }
        if (item.getItem_id() == 5) {
            setupAreaFilter(item);
        }
        if (item.getItem_id() == 7) {
            setupViewModeFilter(item);
        }
    }

    private void setupViewModeFilter(SearchItemBean item) {
        // Icons are passed as resource entry names, not numeric ids. The options are list (104)
        // then map (102), and the configured default is marked selected; any other value selects
        // nothing.
        ImageBean listIcon = new ImageBean();
        listIcon.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_list_n")));
        listIcon.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_list_h")));
        SearchOption defaultViewModeList = new SearchOption();
        defaultViewModeList.setOption_id(104);
        defaultViewModeList.setImage(listIcon);
        ImageBean mapIcon = new ImageBean();
        mapIcon.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_map_n")));
        mapIcon.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_map_h")));
        SearchOption defaultViewModeMap = new SearchOption();
        defaultViewModeMap.setOption_id(102);
        defaultViewModeMap.setImage(mapIcon);
        item.setOptions(new ArrayList<SearchOption>() {{
            add(defaultViewModeList);
            add(defaultViewModeMap);
        }});
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "map")) {
            item.setSelected_option(defaultViewModeMap);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getSubscriptionPrivilegeAvailableStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(defaultViewModeList);
        }
    }

    private void refreshStores() {
        // With an empty list, the fragments and badge are emptied and the selection is cleared.
        selectedStoreId = 0;
        // Each store gets its brand data and distance first. When a location exists, stores are
        // sorted nearest first, so the first store, which gets selected, is the nearest. For
        // example, distances 3.2, 0.8 and 1.5 give the order 0.8, 1.5, 3.2 and select the store at
        // 0.8.
        if (!storeList.isEmpty()) {
            Stream.of(storeList).forEach(this::fillStoreData);
            if (currentLocation != null) {
                Collections.sort(storeList, new DistanceComparator());
            }
            StoreListData firstStore = storeList.get(0);
            selectedStoreId = firstStore.getStoreId();
            updateSelection();
        }
        // The badge shows the store count, for example "0" after an empty result.
        storeToolbar.setBadgeText(String.valueOf(storeList.size()));
        listFragment.setStores(storeList);
        // The map receives the selected id, which is 0 when there are no stores.
        mapFragment.setStores(storeList, selectedStoreId);
    }

    private void fillStoreData(StoreListData listData) {
        // A store whose brand was not loaded gets an empty brand bean, so its brand fields come
        // from that empty bean.
        BrandInformationBean brand = brandMap.get(listData.getBrandId());
        if (brand == null) {
            brand = new BrandInformationBean();
        }
        listData.setBrandName(brand.getTitle());
        listData.setBrandImageUrl(brand.getFeature_image_small().getUrl());
        if (currentLocation != null) {
            // The distance is computed only with a known location; otherwise it keeps whatever
            // StoreListData holds.
            listData.setDistance(StoreListData.getDistanceNumber(currentLocation, listData.getStoreLocation()));
        }
        listData.setStoreImageType(AppConfigManager.getInstance().getAppConfig().getStoreListImageType());
    }

    private void updateSelection() {
        // Binds the first store with the selected id to the card; with no match, the card keeps
        // its previous content.
        Stream.of(storeList)
                .filter(this::isSelectedStore)
                .findFirst().ifPresent(this::bindStoreItem);
    }

    private boolean isSelectedStore(StoreListData listData) {
        return listData.getStoreId() == selectedStoreId;
    }

    private void bindStoreItem(StoreListData listData) {
        storeItemAdapter
                .setStoreName(listData.getStoreName())
                .setStoreTel(listData.getStoreTel())
                .setStoreAddress(listData.getStoreAddress())
                .setDistanceText(listData.getDistanceText(mContext))
                .setImageUrl(listData.getDisplayImageUrl());
    }

    /**
     * Sorts by ascending distance. Any exception while reading or comparing distances makes that
     * pair count as equal.
     */
    public class DistanceComparator implements Comparator<StoreListData> {

        @Override
        public int compare(StoreListData o1, StoreListData o2) {
            try {
                return Float.compare(o1.getDistance(), o2.getDistance());
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private void requestLocation() {
        // Whether location succeeds, fails or is refused, a full reload (11) starts; only success
        // stores the location for distances and sorting.
        showProgressDialog();
        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onRequestLocationSuccess(Location location) {
                currentLocation = location;
                requestReload(11);
            }

            @Override
            public void onRequestLocationFailure() {
                requestReload(11);
            }

            @Override
            public void onPermissionReject() {
                requestReload(11);
            }
        }).startCheck();
    }

}
