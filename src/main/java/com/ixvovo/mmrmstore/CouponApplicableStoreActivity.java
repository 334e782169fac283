/*
 * Shows the stores where one coupon can be used, either as a list fragment or as a map fragment
 * with a single-store card below it. On create it reads the coupon id and wires the views, then
 * waits for the location check, whose every outcome starts a full load: brands first when a brand
 * provider exists, then the coupon's stores. Each running request registers a name in
 * pendingLoaders, and onLoadFinished acts only once that list is empty. The stores are then shown
 * as soon as both the data and the map are ready. The drawer's filters rebuild the request
 * parameters and reload only the stores, keeping the coupon id.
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
import com.ixvovo.mmrmbase.model.local.SearchCouponAvailableStore;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigManager;
import com.alibaba.android.arouter.launcher.ARouter;
import formadapter.CompositeAdapter;
import storeitem.StoreItemAdapter;

import stream.ListStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached through an ARouter path. The coupon id comes from the extra
 * "coupon_applicable_store_coupon_id" and stays 0 when the intent has no extras.
 */
@Route(path = "/store/CouponApplicableStoreActivity")
public class CouponApplicableStoreActivity extends BaseActivity {

    private StoreListToolbar toolbar;
    private FrameLayout storeContainer;
    private FormView formView;
    private SearchDrawer searchDrawer;

    /**
     * Both fragments stay attached to storeContainer at once; switching modes only shows one and
     * hides the other.
     */
    private StoreMapFragment mapFragment;
    private StoreListFragment listFragment;
    private StoreItemAdapter storeAdapter;

    /**
     * These are set by the map callback and by onLoadFinished respectively. tryShowStores needs
     * both, so whichever arrives last triggers the display.
     */
    private boolean mapLoaded;
    private boolean dataLoaded;

    private StoreInfoGetter storeInfoGetter;

    /**
     * Built lazily by loadStores, replaced by the drawer's OK action and never reset, so a later
     * full reload keeps the last filter.
     */
    private SearchCouponAvailableStoreBody.Params searchParams;
    private SearchCouponAvailableStore couponAvailableStore;
    private int couponId;

    /**
     * Filled by cacheBrand from the brand provider. brandIds keeps the distinct ids in arrival
     * order, and brandMap resolves them to titles and images for filters and store rows.
     */
    private Map<Integer, BrandInformationBean> brandMap = new HashMap<>();
    private List<StoreListData> storeList = new ArrayList<>();
    private List<Integer> brandIds = new ArrayList<>();

    private Location userLocation;

    /**
     * The store that the card below the map shows and opens. It becomes the first store after each
     * display and follows taps on the map.
     */
    private int selectedStoreId;
    /**
     * Holds 11 or 14, as recorded by the last accepted requestData call; onLoadFinished uses it to
     * choose how results are shown.
     */
    private int pendingRequestCode;
    /**
     * Starts at 0, which matches neither 102 nor 104, so the first switchViewMode call always
     * takes effect.
     */
    private int currentViewMode;

    /**
     * Holds the class names of requests still running. A name is added when a request starts and
     * one occurrence is removed when it ends. requestData does nothing while this list is
     * non-empty.
     */
    private List<String> pendingLoaders = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutIds.COUPON_APPLICABLE_STORE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initToolbar needs couponAvailableStore from initData and formView from
        // bindViews, and initFragments needs storeContainer. The permission check comes last
        // because its callbacks start loading into everything set up before it.
        bindViews();
        initData();
        initToolbar();
        initSearchDrawer();
        initFragments();
        checkLocationPermission();
    }

    @Override
    protected void onDestroy() {
        System.gc();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(StoreStrings.GA_SCREEN_NAME));
    }

    private void checkLocationPermission() {
        // The dialog covers the location check. Each of the three outcomes starts the full load
        // with code 11, and only a successful fix sets userLocation, which later enables distances
        // and the distance sort.
        showProgressDialog();
        LocationPermissionHelper.registerHelper(this, new  LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onPermissionReject() {
                requestData(11);
            }

            @Override
            public void onRequestLocationFailure() {
                requestData(11);
            }

            @Override
            public void onRequestLocationSuccess(Location location) {
                userLocation = location;
                requestData(11);
            }
        }).startCheck();
    }

    private void bindViews() {
        toolbar = findViewById(ViewIds.TOOLBAR);
        storeContainer = findViewById(ViewIds.STORE_CONTAINER);
        formView = findViewById(ViewIds.FORM_VIEW);
    }

    /**
     * Fresh parameters carry only the coupon id, so the first store request has no filter.
     */
    private SearchCouponAvailableStoreBody.Params createParams() {
        SearchCouponAvailableStoreBody.Params params = new SearchCouponAvailableStoreBody.Params();
        params.setCoupon_id(couponId);
        return params;
    }

    private void loadStores() {
        // Reuses the current parameters so that a reload keeps any drawer filter; only the first
        // call builds them.
        if (searchParams == null) {
            searchParams = createParams();
        }
        storeInfoGetter.searchCouponAvailableStore(searchParams, "summary");
    }

    private void initData() {
        if (getIntent() != null &&
                getIntent().getExtras() != null) {
            couponId = getIntent().getExtras().getInt("coupon_applicable_store_coupon_id");
        }
        // The coupon store search configuration; its items decide the toolbar's filter button and
        // the drawer's filter sections.
        couponAvailableStore = AppConfigManager.getInstance().getSearchConfig().getCouponAvailableStore();

        storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
                // The getter's class name stands for this request in pendingLoaders. Removing it
                // in onFinishLoad lets onLoadFinished proceed once no other request is pending.
                pendingLoaders.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
                pendingLoaders.remove(storeInfoGetter.getClass().getName());
                onLoadFinished();
            }

            @Override
            public void onRequestSuccess(List<StoreInformationBean> list) {
                setErrorStatus(false);
                // Results are appended rather than replacing the list, because requestData clears
                // storeList before each load. An empty result only switches on the empty view.
                if (!list.isEmpty()) {
                    setEmptyStatus(false);
                    storeList.addAll(ListStream.of(list).map(StoreListData::new).toList());
                } else {
                    setEmptyStatus(true);
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                setErrorStatus(true);
            }
        });
    }

    private void initSearchDrawer() {
        // Every listener except OK and the view-mode change is left empty, so drawer motion, item
        // clicks and cancel do nothing here.
        searchDrawer = new SearchDrawer(mContext).addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        }).setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
            @Override
            public void onItemClick(SearchItemBean item) {

            }

            @Override
            public void onOkClick(String json) {
                // This replaces the params built by createParams; the coupon id is set again.
                searchParams = new Gson().fromJson(json, SearchCouponAvailableStoreBody.Params.class);
                searchParams.setCoupon_id(couponId);
                // Reloads stores only. While any loader is pending, requestData ignores the call,
                // but searchParams has already changed and the next store load uses it.
                requestData(14);
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onViewModeChange(int viewMode) {
                // Keeps the toolbar's buttons in step with the drawer; onSwitchButtonClick makes
                // the mirror update from the toolbar side.
                toolbar.setSwitchButtonSelected(viewMode);
                switchViewMode(viewMode);
            }
        });
    }

    private void initFragments() {
        mapFragment = new StoreMapFragment();
        mapFragment.setMapCallback(new StoreMapFragment.MapCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                tryShowStores();
            }

            @Override
            public void onStoreSelected(int storeId) {
                // Map taps are ignored before any stores exist. Otherwise the tapped store becomes
                // the one bound to the card and opened by it.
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
                openStoreDetail(storeId);
            }

            @Override
            public void onListReady() {
                // Uses the same rules as storeAdapter in initToolbar: show images unless the image
                // type is "none", and show brand names only for multi-brand setups whose image
                // type is "store".
                listFragment.setShowImage(!TextUtils.equals(AppConfigManager.getInstance()
                        .getStoreConfig().getStoreListImageType(), "none"));
                listFragment.setShowBrandName(!AppConfigManager.getInstance()
                        .getStoreConfig().isSingleBrand() &&
                        TextUtils.equals(AppConfigManager.getInstance()
                                .getStoreConfig().getStoreListImageType(), "store"));
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace empties the container before adding the list, then the map is added on top. Both
        // stay attached, so switching modes never recreates them.
        transaction.replace(storeContainer.getId(), listFragment);
        transaction.add(storeContainer.getId(), mapFragment);
        // Only "map" or "list" picks a visible fragment; with any other value both fragments stay
        // as added.
        if (TextUtils.equals(AppConfigManager.getInstance().getStoreConfig().getCouponAvailableStoreListDefaultViewMode(), "map")) {
            transaction.show(mapFragment);
            transaction.hide(listFragment);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getStoreConfig().getCouponAvailableStoreListDefaultViewMode(), "list")) {
            transaction.hide(mapFragment);
            transaction.show(listFragment);
        }
        transaction.commit();
    }

    private void initToolbar() {
        setNavTitleText(AppConfigManager.getInstance().getStringResId("couponavailablestorelist_title"));
        setEmptyViewContent(AppConfigManager.getInstance().getImageResId("img_store_empty_n_n"),
                getString(AppConfigManager.getInstance().getStringResId("storelist_empty")));
        toolbar.setBackgroundColor(AppConfigManager.getInstance().getColorResId("common_filter_bar_background"));

        // brand filter
        if (!couponAvailableStore.getItems().isEmpty()) {
            // The filter button and the store count badge appear only when the configuration lists
            // drawer items.
            toolbar.setBadgeTextVisibility(true);
            toolbar.setFilterTextButtonVisibility(true);
            toolbar.setFilterTextTitle(AppConfigManager.getInstance().getStringResId("couponavailablestorelist_b_filter"));
            setupBrandButtons();
        } else {
            toolbar.setBadgeTextVisibility(false);
            toolbar.setFilterTextButtonVisibility(false);
        }

        toolbar.setSwitchButtonGroupType(201);

        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                searchDrawer.openDrawer();
            }

            @Override
            public void onSwitchButtonClick(int viewMode) {
                searchDrawer.setViewMode(viewMode);
                switchViewMode(viewMode);
            }
        });

        // List
        storeAdapter = new StoreItemAdapter(mContext);
        // storeAdapter renders the single selected store in formView, the card shown in map mode,
        // while StoreListFragment shows the full list.
        storeAdapter.setShowImage(!TextUtils.equals(AppConfigManager.getInstance()
                .getStoreConfig().getStoreListImageType(), "none"));
        storeAdapter.setShowBrandName(!AppConfigManager.getInstance()
                .getStoreConfig().isSingleBrand() &&
                TextUtils.equals(AppConfigManager.getInstance()
                        .getStoreConfig().getStoreListImageType(), "store"));
        storeAdapter.setItemClickListener(this::onStoreDetailClicked);
        CompositeAdapter compositeAdapter = new CompositeAdapter();
        compositeAdapter.addAdapter(storeAdapter);
        formView.setAdapter(compositeAdapter);

        // 104: list view, 102: map view
        if (TextUtils.equals(AppConfigManager.getInstance().getStoreConfig().getCouponAvailableStoreListDefaultViewMode(), "list")) {
            // Only "list" starts in list mode; any other value selects the map button and makes
            // the card visible.
            formView.setVisibility(View.GONE);
            toolbar.setSwitchButtonSelected(104);
        } else {
            formView.setVisibility(View.VISIBLE);
            toolbar.setSwitchButtonSelected(102);
        }
    }

    private void onStoreDetailClicked(View view) {
        // The card always opens the currently selected store, whatever view was clicked.
        openStoreDetail(selectedStoreId);
    }

    /**
     * A repeated brand id overwrites the earlier bean, and distinct in onBrandsLoaded keeps one
     * copy of the id. For example, ids 3, 5, 3 give brandIds 3, 5, and brandMap holds the last
     * bean for 3.
     */
    private Integer cacheBrand(BrandInformationBean information) {
        brandMap.put(information.getBrand_id(), information);
        return information.getBrand_id();
    }

    private void onBrandsLoaded(String loader, List<BrandInformationBean> list, Integer currentBrandId) {
        brandIds.addAll(ListStream.of(list).map(this::cacheBrand).distinct().toList());

        setErrorStatus(false);
        // loadStores runs before the brand loader is removed. If the store getter registers itself
        // during that call, pendingLoaders never empties in between, and onLoadFinished waits for
        // the stores.
        loadStores();

        pendingLoaders.remove(loader);
        onLoadFinished();
    }

    private void onBrandsFailed(String loader, boolean retry, String errorCode, String errorMessage) {
        // No store request is made on failure. Removing the loader still lets onLoadFinished run,
        // which shows the cleared, empty list and builds the drawer without brands.
        Utility.showRequestFailureDialog(mContext, retry, errorMessage);
        setErrorStatus(true);

        pendingLoaders.remove(loader);
        onLoadFinished();
    }

    /**
     * A district option uses the district name as both title and key, under the district request
     * key.
     */
    private SearchOption createDistrictOption(String district) {
        SearchOption districtOption = new SearchOption();
        districtOption.setOption_type(2);
        districtOption.setOption_request_key(getString(StoreStrings.REQUEST_KEY_DISTRICT));
        districtOption.setOption_title(district);
        districtOption.setOption_key(district);
        return districtOption;
    }


    private SearchOption createCityOption(CityBean cityBean) {
        SearchOption cityOption = new SearchOption();
        cityOption.setOption_title(cityBean.getName());
        cityOption.setOption_type(2);
        cityOption.setOption_request_key(getString(StoreStrings.REQUEST_KEY_CITY));
        cityOption.setOption_key(cityBean.getName());

        // Each city's districts follow an "all districts" entry at index 0, which has a title but
        // no key; a city with districts x and y gives all districts, x, y.
        List<SearchOption> subOptions = ListStream.of(cityBean.getDistricts()).map(this::createDistrictOption).toList();

        SearchOption districtOption = new SearchOption();
        districtOption.setOption_type(2);
        districtOption.setOption_request_key(getString(StoreStrings.REQUEST_KEY_DISTRICT));
        districtOption.setOption_title(getString(AppConfigManager
                .getInstance().getStringResId("g_searchalldistricts")));

        subOptions.add(0, districtOption);
        cityOption.setSub_options(subOptions);

        return cityOption;
    }

    private void addBrandOption(List<SearchOption> items, Integer e) {
        BrandInformationBean brand = brandMap.get(e);
        // Ids with no cached bean are skipped, so the brand filter lists only brands found in
        // brandMap.
        if (brand != null) {
            SearchOption brandOption = new SearchOption();
            brandOption.setOption_id(e);
            brandOption.setOption_type(1);
            brandOption.setOption_title(brand.getTitle());
            ImageBean image = new ImageBean();
            image.setNormal(brand.getFeature_image_small().getUrl());
            brandOption.setImage(image);

            items.add(brandOption);
        }
    }

    // 1: brand filter, 5: area filter, 7: view mode
    private static boolean isSupportedFilter(SearchItemBean it) {
        return it.getItem_id() == 1 ||
                it.getItem_id() == 5 ||
                it.getItem_id() == 7;
    }

    private void setupFilterItem(SearchItemBean it) {
        if (it.getItem_id() == 1) {
            setupBrandFilter(it);
        }
        if (it.getItem_id() == 5) {
            setupAreaFilter(it);
        }
        if (it.getItem_id() == 7) {
            setupViewModeFilter(it);
        }
    }

    private void fillStoreInfo(StoreListData it) {
        BrandInformationBean brand = brandMap.get(it.getBrandId());
        // A store whose brand was not loaded gets a new, empty BrandInformationBean, and its brand
        // title and image are read from that bean.
        if (brand == null) {
            brand = new BrandInformationBean();
        }
        it.setBrandName(brand.getTitle());
        it.setBrandImageUrl(brand.getFeature_image_small().getUrl());

        // Without a location the distance is left unset here, and showStores does not sort.
        if (userLocation != null) {
            it.setDistance(StoreListData.getDistanceNumber(userLocation, it.getStoreLocation()));
        }

        it.setStoreImageType(AppConfigManager.getInstance().getStoreConfig().getStoreListImageType());
    }

    private boolean isSelectedStore(StoreListData it) {
        return it.getStoreId() == selectedStoreId;
    }

    private void bindStoreItem(StoreListData it) {
        storeAdapter
                .setStoreName(it.getStoreName())
                .setBrandImageUrl(it.getBrandImageUrl())
                .setStoreTel(it.getStoreTel())
                .setStoreAddress(it.getStoreAddress())
                .setDistanceText(it.getDistanceText(mContext))
                .setDisplayImageUrl(it.getDisplayImageUrl());
    }

    private static boolean isBrandFilter(SearchItemBean it) {
        return it.getItem_id() == 1;
    }

    private void openBrandDrawer() {
        searchDrawer.openOptionDrawer(1);
    }

    private void setupBrandButton(SearchItemBean brandFilter) {
        // Single-brand setups hide the brand button. Otherwise the button reads "all brands" and
        // opens the drawer's option list for item 1, the brand filter.
        if (AppConfigManager.getInstance().getStoreConfig().isSingleBrand()) {
            toolbar.setBrandButtonVisibility(false);
        } else {
            toolbar.setBrandButtonVisibility(true);
            toolbar.setBrandButtonText(AppConfigManager.getInstance().getStringResId("storelist_allbrands"));
            toolbar.setBrandButtonClickListener(this::openBrandDrawer);
        }
    }

    private void openStoreDetail(int storeId) {
        // Only the "standard" and "simple" detail types navigate; with any other value the click
        // does nothing.
        if (TextUtils.equals(AppConfigManager.getInstance().getStoreConfig().getStoreDetailType(),
                "standard")) {
            ARouter.getInstance().build(getString(StoreStrings.STD_STORE_DETAIL_ROUTE))
                    .withInt("std_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getStoreConfig().getStoreDetailType(),
                "simple")) {
            ARouter.getInstance().build(getString(StoreStrings.SIMPLE_STORE_DETAIL_ROUTE))
                    .withInt("simple_style_store_detail_store_id", storeId)
                    .navigation(mContext);
        }
    }

    /**
     * With a brand provider, the stores are requested from its success callback. Without one,
     * they are requested directly.
     */
    private void loadBrands() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();

            String loader = getBrandInfoProvider().getClass().getName();
            // Both callbacks capture this same string, so each removes exactly the entry that was
            // added for this request.
            pendingLoaders.add(loader);

            getBrandInfoProvider().searchBrandWithInformation(mContext, false,
                    (list, currentBrandId) -> onBrandsLoaded(loader, list, currentBrandId),
                    (retry, errorCode, errorMsg) -> onBrandsFailed(loader, retry, errorCode, errorMsg));
        } else {
            loadStores();
        }
    }

    private void setupAreaFilter(SearchItemBean areaItem) {
        AreaHelper helper = new AreaHelper(mContext);
        // Wrapped in a new ArrayList so that the "all cities" entry can be inserted at the front.
        List<SearchOption> items = new ArrayList<>(ListStream.of(helper.getCityBeanList()).map(this::createCityOption).toList());

        SearchOption districtOption = new SearchOption();
        districtOption.setOption_type(2);
        districtOption.setOption_request_key(getString(StoreStrings.REQUEST_KEY_DISTRICT));
        districtOption.setOption_title(getString(AppConfigManager
                .getInstance().getStringResId("g_searchalldistricts")));

        SearchOption cityOption = new SearchOption();
        cityOption.setOption_type(2);
        cityOption.setOption_request_key(getString(StoreStrings.REQUEST_KEY_CITY));
        cityOption.setOption_title(getString(AppConfigManager
                .getInstance().getStringResId("g_searchallcities")));

        cityOption.setSub_options(new ArrayList<SearchOption>() {
            {
                add(districtOption);
            }
        });

        // For example, cities A (districts x, y) and B (z) give: all cities with only all
        // districts, then A with all districts, x, y, then B with all districts, z.
        items.add(0, cityOption);

        areaItem.setOptions(items);
    }

    private void setupBrandFilter(SearchItemBean brandFilter) {
        List<SearchOption> items = new ArrayList<>();
        // selectedOption is never filled here, so every brand option starts selected.
        List<SearchOption> selectedOption = new ArrayList<>();

        // Options follow the order of brandIds, which is the provider's order with duplicate ids
        // dropped.
        ListStream.of(brandIds).forEach(e -> addBrandOption(items, e));

        brandFilter.setOptions(items);

        if (selectedOption.isEmpty()) {
            brandFilter.setSelected_options(items);
        } else {
            brandFilter.setSelected_options(selectedOption);
        }
    }

    private void setupSearchDrawerData() {
        // Runs after each full load, once brandIds is filled. Only item ids 1, 5 and 7 get options
        // before the drawer receives the whole configuration and is built.
        if (!couponAvailableStore.getItems().isEmpty()) {
            ListStream.of(couponAvailableStore.getItems()).filter(it -> isSupportedFilter(it)).forEach(it -> setupFilterItem(it));

            searchDrawer.setData(couponAvailableStore).build();
        }
    }

    private void showStores() {
        if (!storeList.isEmpty()) {
            // Brand, distance and image type are filled before sorting, because the sort reads the
            // distance set here.
            ListStream.of(storeList).forEach(it -> fillStoreInfo(it));
            if (userLocation != null) {
                // Sorts by ascending distance with DistanceComparator, so the nearest store comes
                // first and becomes the selection.
                Collections.sort(storeList, new DistanceComparator());
            }

            // With an empty list this block is skipped and selectedStoreId keeps its old value,
            // but the badge still shows 0 and both fragments receive the empty list.
            StoreListData firstStore = storeList.get(0);
            selectedStoreId = firstStore.getStoreId();

            updateSelectedStore();
        }
        toolbar.setBadgeText(String.valueOf(storeList.size()));

        listFragment.setItems(storeList);
        mapFragment.setStores(storeList, selectedStoreId);
    }

    private void updateSelectedStore() {
        // Only the first store matching the id is bound; if none matches, the card keeps its
        // previous content.
        ListStream.of(storeList).filter(it -> isSelectedStore(it))
                .findFirst().ifPresent(it -> bindStoreItem(it));
    }

    private void setupBrandButtons() {
        ListStream.of(couponAvailableStore.getItems()).filter(it -> isBrandFilter(it))
                .findFirst().ifPresent(it -> setupBrandButton(it));
    }

    // 102: map view, 104: list view
    private void switchViewMode(int viewMode) {
        // Selecting the current mode again does nothing, so no fragment transaction is committed.
        if (currentViewMode == viewMode) {
            return;
        }

        currentViewMode = viewMode;

        // Map mode also shows formView, the selected-store card; list mode hides it.
        if (viewMode == 102) {
            formView.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(listFragment);
            transaction.show(mapFragment);
            transaction.commit();
        }

        if (viewMode == 104) {
            formView.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mapFragment);
            transaction.show(listFragment);
            transaction.commit();
        }
    }

    private void setupViewModeFilter(SearchItemBean item) {

        SearchOption viewModeListOption = new SearchOption();
        ImageBean listImage = new ImageBean();
        listImage.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getImageResId("btn_filter_view_list_n")));
        listImage.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getImageResId("btn_filter_view_list_h")));
        // Option ids use the same codes as switchViewMode and the toolbar, 104 for list and 102
        // for map. The images are given as resource entry names, not as ids.
        viewModeListOption.setOption_id(104);
        viewModeListOption.setImage(listImage);

        SearchOption viewModeMapOption = new SearchOption();
        ImageBean mapImage = new ImageBean();
        mapImage.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getImageResId("btn_filter_view_map_n")));
        mapImage.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getImageResId("btn_filter_view_map_h")));
        viewModeMapOption.setOption_id(102);
        viewModeMapOption.setImage(mapImage);

        item.setOptions(new ArrayList<SearchOption>() {
            {
                add(viewModeListOption);
                add(viewModeMapOption);
            }
        });

        // The selection follows the coupon store list default view mode. A value other than "map" or
        // "list" leaves nothing selected.
        if (TextUtils.equals(AppConfigManager.getInstance().getStoreConfig().getCouponAvailableStoreListDefaultViewMode(), "map")) {
            item.setSelected_option(viewModeMapOption);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getStoreConfig().getCouponAvailableStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(viewModeListOption);
        }
    }

    // 11: load brands then stores, 14: reload stores with the current filter
    private void requestData(int requestCode) {
        // While any loader is pending, the request is dropped entirely, so a second load cannot
        // interleave with one already running.
        if (pendingLoaders.isEmpty()) {
            pendingRequestCode = requestCode;

            // Clearing here lets the store callback simply append the results.
            storeList.clear();

            switch (pendingRequestCode) {
                case 11:
                    // A full load also drops the brand ids and the drawer's data;
                    // setupSearchDrawerData rebuilds both once loading finishes.
                    brandIds.clear();

                    searchDrawer.clearData();

                    loadBrands();
                    break;
                case 14:
                    loadStores();
                    break;
            }
        }
    }

    private void tryShowStores() {
        // Called from both onMapLoaded and onLoadFinished. The first call finds the other flag
        // unset and returns; the second shows the stores.
        if (dataLoaded) {
            if (mapLoaded) {
                if (userLocation != null) {
                    mapFragment.setUserLocation(userLocation);
                }
                showStores();
            }
        }
    }

    private void onLoadFinished() {
        if (pendingLoaders.isEmpty()) {
            dismissProgressDialog();
            dataLoaded = true;

            // After a full load the map may still be loading, so the display goes through
            // tryShowStores. A filter reload (14) shows the stores directly, without checking
            // mapLoaded.
            if (pendingRequestCode == 11) {
                tryShowStores();
                setupSearchDrawerData();
            } else {
                showStores();
            }
        }
    }

    /**
     * Orders stores by ascending distance, so Float.compare puts 0.5 before 1.2. Any exception
     * while reading a distance makes the pair compare as equal.
     */
    public class DistanceComparator implements Comparator<StoreListData> {
        @Override
        public int compare(StoreListData a, StoreListData b) {
            try {
                return Float.compare(a.getDistance(), b.getDistance());
            } catch (Exception e) {
                // Do nothing
            }
            return 0;
        }
    }

}
