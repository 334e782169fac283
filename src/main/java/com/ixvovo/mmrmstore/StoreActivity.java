/*
 * Hosts a store finder that shows a brand's or all brands' stores either as a map or as a list,
 * with a search drawer for filtering. Loading starts after a location request, with or without a
 * location: a brand search fills the brand cache and brand id list, then a store search fills
 * storeList, and stores whose brand is unknown trigger a brand information load. Each running
 * loader registers a name in pendingRequests, and only when that list empties does onRequestDone
 * hide progress and refresh the views. The list refresh also waits until the map fragment reports
 * ready, so it runs on whichever of the two events arrives second. The map and list fragments, the
 * selected-store card in formView and the toolbar badge are all fed from the same storeList and
 * selectedStoreId.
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
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.CityBean;
import com.ixvovo.mmrmbase.model.local.ImageBean;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.SearchStore;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmbase.widget.SearchDrawer;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.helper.StoreModuleEventHelper;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigManager;
import formadapter.CompositeAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storeitem.StoreItemAdapter;

/**
 * Activity reachable through the router path below; it keeps all loading state itself and pushes
 * results to its two fragments.
 */
@Route(path = "/store/StoreActivity")
public class StoreActivity extends BaseActivity {


    /**
     * Container that holds both the list fragment and the map fragment, one above the other,
     * toggled by show and hide.
     */
    private FrameLayout contentLayout;
    /**
     * Shows the card of the currently selected store through storeListAdapter; it is visible only
     * in map mode and only while stores exist.
     */
    private FormView formView;

    // 102 = map mode, 104 = list mode
    private int viewMode;

    private StoreListToolbar toolbar;
    private SearchDrawer searchDrawer;

    private StoreInfoGetter storeInfoGetter;
    /**
     * Brand taken from the launch intent, -1 when absent; while not -1 every store search is
     * limited to that brand, and it is reset to -1 after the first full load.
     */
    private int storeBrandId;
    /**
     * Current store search filter; built lazily on the first search and replaced by the drawer's
     * confirmed JSON.
     */
    private SearchStoreBody.Params searchParams;
    // 11 = reload brands and stores, 14 = reload stores only
    private int loadType;
    /**
     * Set once pending loads finish; together with mapReady it gates the first list refresh, and
     * nothing shown resets it.
     */
    private boolean loadComplete;
    private FloatingButtonHelper floatingButtonHelper;

    private Location userLocation;
    private SearchStore searchStore;

    /**
     * Brand id to brand information cache used to decorate stores and build brand options; entries
     * are added on each load and never cleared.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Stores of the current search; cleared at the start of every reload and appended to by the
     * store getter's success callback.
     */
    private List<StoreListData> storeList = new ArrayList<>();
    private StoreItemAdapter storeListAdapter;
    /**
     * Id of the store whose card is shown and highlighted on the map; 0 means no store is
     * selected.
     */
    private int selectedStoreId;

    private StoreListFragment listFragment;
    private StoreMapFragment mapFragment;
    /**
     * True once the map fragment reports ready; the list is not pushed to the fragments before
     * this.
     */
    private boolean mapReady;

    /**
     * Ids of all brands returned by the last brand search, in order and without duplicates; an
     * empty brand filter is replaced by this list.
     */
    private List<Integer> brandIds = new ArrayList<>();

    // class names of the loaders that are still running
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutIds.activityStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup order matters: initStoreInfoGetter creates searchStore and
        // floatingButtonHelper that setupToolbar and the drawer callbacks read, and the drawer
        // must exist before requestLocation can trigger reloadStores, which clears it.
        super.onCreate(savedInstanceState);


        bindViews();
        initStoreInfoGetter();
        setupToolbar();

        initSearchDrawer();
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

        // Reports the store list screen name on every resume, not only on first creation.
        setGACurrentScreen(getString(StoreStrings.storeListScreenName));
    }

    /**
     * The floating button only appears in list mode (104); in map mode or when asked to hide, it
     * is hidden, so closing the drawer in map mode keeps it hidden.
     */
    private void setFloatingButtonVisible(boolean isShow) {
        if (viewMode == 104 && isShow) {
            floatingButtonHelper.show();
        } else {
            floatingButtonHelper.hide();
        }

    }

    private void bindViews() {
        toolbar = findViewById(ViewIds.toolbar);
        contentLayout = findViewById(ViewIds.contentLayout);

        formView = findViewById(ViewIds.formView);
    }

    /**
     * The drawer hides the floating button while open and reports view mode changes and confirmed
     * filters back to this activity.
     */
    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        setFloatingButtonVisible(false);
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        setFloatingButtonVisible(true);

                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                       
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                       
                    }
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {
                    @Override
                    public void onViewModeChange(int viewMode) {
                        // Keeps the toolbar switch in step with a mode chosen inside the drawer
                        // before switching the content.
                        toolbar.setSwitchButtonSelected(viewMode);
                        switchViewMode(viewMode);

                    }

                    @Override
                    public void onCancelClick() {
                        
                    }

                    @Override
                    public void onOkClick(String jsonData) {
                        // The drawer's JSON replaces the whole filter, so fields it omits are
                        // dropped from the next search.
                        searchParams = new Gson().fromJson(jsonData, SearchStoreBody.Params.class);
                        // The label says all brands when nothing is picked or every known brand is
                        // picked, e.g. 3 of 3 brands; picking 2 of 3 shows the specific brands
                        // label.
                        if (searchParams.getBrand_ids().isEmpty() || searchParams.getBrand_ids().size() == StoreActivity.this.brandIds.size()) {
                            toolbar.setBrandButtonText(AppConfigManager.getInstance().getStringId("storelist_allbrands"));
                        } else {
                            toolbar.setBrandButtonText(AppConfigManager.getInstance().getStringId("storelist_specificbrands"));
                        }
                        // An empty selection means all brands, so the known brand id list is sent
                        // instead of an empty filter.
                        if (searchParams.getBrand_ids().isEmpty()) {
                            searchParams.setBrand_ids(brandIds);
                        }

                        // The filter event is only logged when the drawer shows just one option
                        // panel and that panel is the brand item (id 1).
                        if (searchDrawer.isOnlySearchOptionDrawer()) {
                            if (searchDrawer.getVisibleSearchOptionDrawerItemId() == 1) {
                                StoreModuleEventHelper.getInstance().storeListDidSetFilter(searchParams);
                            }

                        }

                        // Only stores are reloaded; brand data and the drawer contents stay as
                        // they are.
                        reloadStores(14);


                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {

                    }
                });
    }

    /**
     * Configures the toolbar, the empty and error views and the store card adapter; it reads
     * searchStore, so it must run after initStoreInfoGetter.
     */
    private void setupToolbar() {
        setNavTitleText(AppConfigManager.getInstance().getStringId("storelist_title"));

        setOnErrorViewClickListener(this::onErrorRetry);
        setOnEmptyViewClickListener(null, false);
        setEmptyViewContent(AppConfigManager.getInstance().getDrawableId("img_store_empty_n_n"), getString(AppConfigManager.getInstance().getStringId("storelist_empty")));

        toolbar.setBackgroundColor(AppConfigManager.getInstance().getColor("common_filter_bar_background"));

        // The filter button, badge and brand button exist only when the search config has at least
        // one item.
        if (!searchStore.getItems().isEmpty()) {
            toolbar.setBadgeTextVisibility(true);
            toolbar.setFilterTextButtonVisibility(true);
            toolbar.setFilterTextTitle(AppConfigManager.getInstance().getStringId("storelist_b_filter"));

            setupToolbarFilterItems();
        } else {
            toolbar.setBadgeTextVisibility(false);
            toolbar.setFilterTextButtonVisibility(false);
        }

        toolbar.setSwitchButtonGroupType(201);
        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onSwitchButtonClick(int viewMode) {
                searchDrawer.setViewMode(viewMode);

                switchViewMode(viewMode);
            }

            @Override
            public void onFilterButtonClick() {
                StoreModuleEventHelper.getInstance().storeClickSearch();
                searchDrawer.openDrawer();
            }
        });

        storeListAdapter = new StoreItemAdapter(mContext);
        // Images are hidden when the configured image type is "none"; brand images appear only for
        // multi-brand setups whose image type is "store".
        storeListAdapter.setImageVisible(!TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListImageType(), "none"));
        storeListAdapter.setBrandImageVisible(AppConfigManager.getInstance().getConfig().isSingleBrand() ? false : TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListImageType(), "store"));
        storeListAdapter.setItemClickListener(this::onStoreDetailClick);

        CompositeAdapter compositeAdapter = new CompositeAdapter();
        compositeAdapter.addAdapter(storeListAdapter);
        formView.setAdapter(compositeAdapter);

        // Only the "list" default hides the store card at start; any other configured value starts
        // in map mode with the card visible.
        if (TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListDefaultViewMode(), "list")) {
            formView.setVisibility(View.GONE);
            toolbar.setSwitchButtonSelected(104);

        } else {
            formView.setVisibility(View.VISIBLE);
            toolbar.setSwitchButtonSelected(102);

        }


    }

    /**
     * Both fragments share contentLayout: the list replaces whatever is there and the map is added
     * over it, then the default mode decides which one is hidden.
     */
    private void initFragments() {
        mapFragment = new StoreMapFragment();
        mapFragment.setMapCallback(new StoreMapFragment.MapCallback() {
            @Override
            public void onMapReady() {
                // Marks the map usable and retries the refresh, which still waits for
                // loadComplete.
                mapReady = true;
                tryRefreshList();
            }

            @Override
            public void onStoreSelected(int itemId) {
                // Map selections are ignored while there are no stores, so the card never binds to
                // a stale id.
                if (!storeList.isEmpty()) {
                    selectedStoreId = itemId;
                    updateSelection();
                }
            }
        });

        listFragment = new StoreListFragment();
        listFragment.setListCallback(new StoreListFragment.ListCallback() {
            @Override
            public void onListReady() {
                // Image settings are applied when the list is ready, using the same rules as the
                // card adapter.
                listFragment.setImageVisible(!TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListImageType(), "none"));
                listFragment.setBrandImageVisible(!AppConfigManager.getInstance().getConfig().isSingleBrand() && TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListImageType(), "store"));
            }

            @Override
            public void onItemClick(int storeId) {
                openStoreDetail(storeId);
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(contentLayout.getId(), listFragment);
        transaction.add(contentLayout.getId(), mapFragment);

        // With a default mode other than "map" or "list", neither branch runs and both fragments
        // stay shown.
        if (TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListDefaultViewMode(), "map")) {
            transaction.show(mapFragment);
            transaction.hide(listFragment);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListDefaultViewMode(), "list")) {
            transaction.hide(mapFragment);
            transaction.show(listFragment);
        }


        transaction.commit();
    }

    /**
     * Repeated requests for the current mode do nothing; viewMode starts at 0, so the first call
     * always applies.
     */
    private void switchViewMode(int viewMode) {
        if (this.viewMode == viewMode) {
            return;
        }
        this.viewMode = viewMode;

        // Map mode: the card is shown only when stores exist, and the floating button is hidden.
        if (viewMode == 102) {
            setFloatingButtonVisible(false);

            if (!storeList.isEmpty()) {
                formView.setVisibility(View.VISIBLE);

            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(listFragment);
            transaction.show(mapFragment);
            transaction.commit();
        }

        // List mode: the card is hidden because the list fragment shows every store, and the
        // floating button is shown.
        if (viewMode == 104) {
            setFloatingButtonVisible(true);

            formView.setVisibility(View.GONE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(mapFragment);
            transaction.show(listFragment);
            transaction.commit();
        }

    }

    private void setupToolbarFilterItems() {
        // Only the first search item with the brand id is used to set up the brand button.
        ListStream.of(searchStore.getItems()).filter(StoreActivity::isBrandItem).findFirst().ifPresent(this::setupBrandButton);


    }

    private static boolean isBrandItem(SearchItemBean item) {
        return item.getItem_id() == ID_BRAND;
    }

    /**
     * Single-brand setups hide the brand button; otherwise it starts with the all brands label and
     * opens the brand option panel.
     */
    private void setupBrandButton(SearchItemBean item) {

        if (AppConfigManager.getInstance().getConfig().isSingleBrand()) {
            toolbar.setBrandButtonVisibility(false);
        } else {
            toolbar.setBrandButtonVisibility(true);
            toolbar.setBrandButtonText(AppConfigManager.getInstance().getStringId("storelist_allbrands"));
            toolbar.setBrandButtonClickListener(this::openBrandOptionDrawer);

        }
    }

    private void openBrandOptionDrawer() {
        searchDrawer.openOptionDrawer(ID_BRAND);
    }

    /**
     * Runs the first list update only when both the load has finished and the map is ready, and
     * gives the map the user location if one was obtained.
     */
    private void tryRefreshList() {
        if (!loadComplete || !mapReady) {
            return;
        }

        if (userLocation != null) {
            mapFragment.setUserLocation(userLocation);
        }

        updateStoreList();

    }

    /**
     * Decorates each store with brand data and distance, sorts by distance when a location is
     * known, selects the first store and pushes the list to both fragments and the badge.
     */
    private void updateStoreList() {
        // Resetting to 0 first means an empty result leaves no store selected.
        selectedStoreId = 0;
        if (!storeList.isEmpty()) {

            ListStream.of(storeList).forEach(this::fillStoreListData);
            // Without a location the stores keep their server order, e.g. distances 3.2, 0.8 and
            // 1.5 km sort to 0.8, 1.5, 3.2 only when userLocation is set.
            if (userLocation != null) {
                Collections.sort(storeList, new DistanceComparator());
            }
            // After sorting, the nearest store (or the first returned one) becomes the selected
            // store and its card is bound.
            StoreListData data = storeList.get(0);
            selectedStoreId = data.getStoreId();

            updateSelection();
        }
        listFragment.setStores(storeList);
        mapFragment.setStores(storeList, selectedStoreId);
        toolbar.setBadgeText(String.valueOf(storeList.size()));

    }

    /**
     * Copies brand name, image and map pins from the cached brand onto the store, adds the
     * distance when a location is known, and records the configured image type.
     */
    private void fillStoreListData(StoreListData storeListData) {
        BrandInformationBean brand = brandInfoMap.get(storeListData.getBrandId());
        // A store whose brand is not cached gets a fresh empty brand object instead of its brand's
        // values.
        if (brand == null) {
            brand = new BrandInformationBean();
        }
        storeListData.setBrandName(brand.getTitle());
        storeListData.setBrandImageUrl(brand.getFeature_image_small().getUrl());
        storeListData.setMapPinUnselect(brand.getMap_pin_unselect());
        storeListData.setMapPinSelected(brand.getMap_pin_selected());

        if (userLocation != null) {
            storeListData.setDistance(StoreListData.getDistanceNumber(userLocation, storeListData.getStoreLocation()));
        }

        storeListData.setStoreImageType(AppConfigManager.getInstance().getConfig().getStoreListImageType());

    }

    /**
     * The card click opens the detail of the store currently selected on the map.
     */
    private void onStoreDetailClick(View view) {
        if (storeList.isEmpty()) {
            return;
        }
        openStoreDetail(selectedStoreId);

    }

    /**
     * Chooses the detail route by the configured detail type; any value other than "standard" or
     * "simple" opens nothing.
     */
    private void openStoreDetail(int storeId) {
        if (TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreDetailType(), "standard")) {
            ARouter.getInstance().build(getString(StoreStrings.storeDetailStandardPath)).withInt("std_style_store_detail_store_id", storeId).navigation(mContext);

        }
        if (TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreDetailType(), "simple")) {
            ARouter.getInstance().build(getString(StoreStrings.storeDetailSimplePath)).withInt("simple_style_store_detail_store_id", storeId).navigation(mContext);

        }


    }

    private boolean isSelectedStore(StoreListData data) {
        return data.getStoreId() == selectedStoreId;
    }

    /**
     * Binds the card to the store whose id matches selectedStoreId; if none matches, the card
     * keeps its previous content.
     */
    private void updateSelection() {
        ListStream.of(storeList).filter(this::isSelectedStore).findFirst().ifPresent(this::bindStoreCard);


    }

    /**
     * Fills the card from one store, applying the same brand image rule as the adapter setup.
     */
    private void bindStoreCard(StoreListData data) {
        storeListAdapter.setStoreName(data.getStoreName())
                .setStoreTel(data.getStoreTel())
                .setBrandImageUrl(data.getBrandImageUrl())
                .setBrandImageVisible(!AppConfigManager.getInstance().getConfig().isSingleBrand() && TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListImageType(), "store"))
                .setStoreAddress(data.getStoreAddress())
                .setDistanceText(data.getDistanceText(mContext))
                .setStoreImageUrl(data.getDisplayImageUrl());

    }

    /**
     * Every outcome of the location request, success, failure or rejected permission, starts a
     * full reload; only success stores a location, which enables distances and sorting.
     */
    private void requestLocation() {
        showProgressDialog();

        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onRequestLocationSuccess(Location location) {
                userLocation = location;
                reloadStores(11);
            }

            @Override
            public void onRequestLocationFailure() {

                reloadStores(11);
            }

            @Override
            public void onPermissionReject() {

                reloadStores(11);
            }
        }).startCheck();
    }

    /**
     * Reads the launch brand, creates the floating button helper, loads the search config and
     * wires the store getter callbacks.
     */
    private void initStoreInfoGetter() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing extra or missing extras both fall back to -1, meaning no brand
            // restriction.
            storeBrandId = getIntent().getExtras().getInt("store_brand_id", -1);
        } else {
            storeBrandId = -1;
        }
        floatingButtonHelper = new FloatingButtonHelper(mContext);

        searchStore = AppConfigManager.getInstance().getSearchConfig().getStore();

        storeInfoGetter = new StoreInfoGetter(mContext);
        // Each callback keeps pendingRequests in step: start adds the getter's class name and
        // finish removes one entry and tries to complete the load.
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
                pendingRequests.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onFinishLoad() {
                pendingRequests.remove(storeInfoGetter.getClass().getName());
                onRequestDone();
            }

            @Override
            public void onRequestSuccess(List<StoreInformationBean> storeInfoList) {

                setErrorStatus(false);

                // Empty results switch the screen to its empty state and leave storeList empty.
                if (!storeInfoList.isEmpty()) {
                    setEmptyStatus(false);
                    // Stores go through the transform hook before being appended, with the brand
                    // cache available to it.
                    storeList.addAll(transformStoreList(brandInfoMap, ListStream.of(storeInfoList).map(StoreListData::new).toList()));

                    // Distinct brand ids of all loaded stores, e.g. stores of brands 1, 4, 1 give
                    // [1, 4].
                    List<Integer> ext = ListStream.of(storeList).map(StoreListData::getBrandId).distinct().toList();
                    // load brand information for brands that are not known yet
                    if (ListStream.of(ext).anyMatch(this::isNotSelectedBrand)) {
                        // The whole id list, known ids included, is requested; with known brands
                        // [1, 2] and store brands [1, 4], brand 4 triggers a request for [1, 4].
                        loadBrandInformation(ext);
                    }


                } else {
                    setEmptyStatus(true);
                }
            }

            // True for a brand id that the last brand search did not return.
            private boolean isNotSelectedBrand(Integer id) {
                return !brandIds.contains(id);
            }

            // A failed store search shows a failure dialog and the error view; onFinishLoad still
            // handles the pending entry.
            @Override
            public void onRequestFailure(boolean isNetworkError, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);

                setErrorStatus(true);
            }
        });
    }

    /**
     * Hook for subclasses to adjust converted stores; here the list is returned unchanged.
     */
    protected List<StoreListData> transformStoreList(Map<Integer, BrandInformationBean> brandInfoMap, List<StoreListData> storeList) {
        return storeList;
    }

    /**
     * Starts a reload of type 11 (brands, then stores) or 14 (stores only) and clears the current
     * stores first.
     */
    private void reloadStores(int loadType) {
        // A reload request is dropped while any loader is still pending, so overlapping loads
        // cannot mix their results.
        if (!pendingRequests.isEmpty()) {
            return;
        }

        this.loadType = loadType;

        storeList.clear();

        switch (this.loadType) {
            // A full reload forgets the brand id list and the drawer contents, since both are
            // rebuilt from the new brand data.
            case 11:
                brandIds.clear();
                searchDrawer.clearData();

                loadBrandInfo();
                break;
            case 14:
                searchStores();
                break;
        }
    }

    /**
     * Sends the current filter to the store getter, creating a default filter over all known
     * brands on first use.
     */
    private void searchStores() {
        if (searchParams == null) {
            searchParams = createSearchParams();
        }

        // While a launch brand is set, it replaces any brand filter with a single-element list.
        if (storeBrandId != -1) {
            searchParams.setBrand_ids(new ArrayList<Integer>() {{
                add(storeBrandId);
            }});
        }


        storeInfoGetter.searchStore(searchParams, "summary");
    }

    /**
     * The default filter names every known brand id and sets nothing else.
     */
    private SearchStoreBody.Params createSearchParams() {
        SearchStoreBody.Params searchParams = new SearchStoreBody.Params();
        searchParams.setBrand_ids(brandIds);
        return searchParams;
    }

    /**
     * Requests brand information for the given ids when a brand provider exists, registering the
     * provider's class name as pending first.
     */
    private void loadBrandInformation(List<Integer> ext) {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();

            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(ext, shouldLoadBrands(), this::onBrandInfoLoaded);
        }
    }

    /**
     * Merges the received brands into the cache through the transform hook, then completes the
     * pending entry.
     */
    private void onBrandInfoLoaded(Map brandInfos) {
        brandInfoMap.putAll(transformBrandInfo(brandInfos));

        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestDone();
    }

    /**
     * Hook for subclasses to adjust received brand information; here the map is returned
     * unchanged.
     */
    protected Map<Integer, BrandInformationBean> transformBrandInfo(Map<Integer, BrandInformationBean> brandInfos) {
        return brandInfos;
    }

    /**
     * Acts only when the last pending loader has finished, then hides progress and refreshes
     * according to the load type.
     */
    private void onRequestDone() {
        if (!pendingRequests.isEmpty()) {
            return;
        }

        dismissProgressDialog();
        loadComplete = true;
        // A full load refreshes through the map readiness gate and rebuilds the drawer filters; a
        // store-only load updates the list directly.
        if (loadType == 11) {
            tryRefreshList();
            setupFilterItems();

            // Cleared after the filters are built, so the launch brand is preselected in the brand
            // options once but later searches are not restricted to it.
            storeBrandId = -1;
        } else {
            updateStoreList();
        }


    }

    /**
     * The error view's retry always performs a full reload of brands and stores.
     */
    private void onErrorRetry(View view) {
        reloadStores(11);
    }

    /**
     * Passed to the brand provider on both brand requests; subclasses can override it to return
     * true.
     */
    protected boolean shouldLoadBrands() {
        return false;
    }

    /**
     * Starts the brand search when a brand provider exists; the captured class name lets both
     * callbacks remove the same pending entry.
     */
    private void loadBrandInfo() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();

            String name = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(name);
            getBrandInfoProvider().searchBrandWithInformation(mContext, shouldLoadBrands(),
                    (brands, total) -> onBrandsLoaded(name, brands, total),
                    (isNetworkError, errorCode, errorMessage) -> onBrandsFailed(name, isNetworkError, errorCode, errorMessage));
        }
    }

    /**
     * Caches each returned brand, records their distinct ids, then starts the store search.
     */
    private void onBrandsLoaded(String name, List<BrandInformationBean> brands, Integer total) {

        setErrorStatus(false);

        brandIds.addAll(ListStream.of(brands).map(this::cacheBrand).distinct().toList());
        // The store search starts before the brand entry is removed, so if the getter registers
        // itself on start, pendingRequests never becomes empty in between and onRequestDone does
        // not finish early.
        searchStores();

        pendingRequests.remove(name);
        onRequestDone();
    }

    /**
     * Stores the brand in the cache and returns its id, so mapping brands yields their id list.
     */
    private Integer cacheBrand(BrandInformationBean brand) {
        brandInfoMap.put(brand.getBrand_id(), brand);
        return brand.getBrand_id();
    }

    /**
     * On failure no store search starts; the pending entry is still removed so the load can finish
     * and hide progress.
     */
    private void onBrandsFailed(String name, boolean isNetworkError, String errorCode, String errorMessage) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);

        setErrorStatus(true);

        pendingRequests.remove(name);
        onRequestDone();
    }

    /**
     * Item ids of search config entries that this activity fills with options.
     */
    private static final int ID_CITY = 5;
    private static final int ID_BRAND = 1;
    private static final int ID_VIEW_MODE = 7;

    /**
     * Fills the brand, city and view mode items with options, then hands the whole search config
     * to the drawer to build it.
     */
    private void setupFilterItems() {
        if (!searchStore.getItems().isEmpty()) {
            ListStream.of(searchStore.getItems()).filter(StoreActivity::isFilterItem).forEach(this::applyFilterItemOptions);
            searchDrawer.setData(searchStore)
                    .build();
        }
    }

    private static boolean isFilterItem(SearchItemBean item) {
        return item.getItem_id() == ID_BRAND ||
                item.getItem_id() == ID_CITY ||
                item.getItem_id() == ID_VIEW_MODE;
    }

    /**
     * An item gets the options matching its id; other ids are left unchanged.
     */
    private void applyFilterItemOptions(SearchItemBean item) {
        if (item.getItem_id() == ID_BRAND) {

            buildBrandOptions(item);
        }

        if (item.getItem_id() == ID_CITY) {
            buildCityOptions(item);
        }

        if (item.getItem_id() == ID_VIEW_MODE) {
            buildViewModeOptions(item);
        }
    }

    /**
     * Builds the two view mode options, list (104) then map (102), with drawable entry names for
     * normal and selected images, and preselects the configured default.
     */
    private void buildViewModeOptions(SearchItemBean item) {
        ImageBean listImage = new ImageBean();
        listImage.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_list_n")));
        listImage.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_list_h")));

        SearchOption listOption = new SearchOption();
        listOption.setOption_id(104);
        listOption.setImage(listImage);

        ImageBean mapImage = new ImageBean();
        mapImage.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_map_n")));
        mapImage.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_map_h")));

        SearchOption mapOption = new SearchOption();
        mapOption.setOption_id(102);
        mapOption.setImage(mapImage);

        item.setOptions(new ArrayList<SearchOption>() {{
            add(listOption);

            add(mapOption);
        }});

        if (TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListDefaultViewMode(), "map")) {
            item.setSelected_option(mapOption);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getConfig().getStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(listOption);
        }
    }

    /**
     * Builds one option per city from the area data, each with its districts, and puts an all
     * cities option first.
     */
    private void buildCityOptions(SearchItemBean item) {
        AreaHelper areaHelper = new AreaHelper(mContext);
        List<SearchOption> cities = new ArrayList<>(ListStream.of(areaHelper.getCityBeanList()).map(this::createCityOption).toList());
        SearchOption allCityOption = new SearchOption();
        allCityOption.setOption_type(2);
        allCityOption.setOption_request_key(getString(StoreStrings.districtRequestKey));
        allCityOption.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchalldistricts")));

        // The all cities option carries a single all districts sub-option, so the drawer can show
        // a district column for it too.
        SearchOption allCitySearchOption = new SearchOption();
        allCitySearchOption.setOption_type(2);
        allCitySearchOption.setOption_request_key(getString(StoreStrings.cityRequestKey));
        allCitySearchOption.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchallcities")));
        allCitySearchOption.setSub_options(new ArrayList<SearchOption>() {{
            add(allCityOption);
        }});

        cities.add(0, allCitySearchOption);


        item.setOptions(cities);

    }

    /**
     * A city option keys on the city name and lists its districts, with an all districts option
     * placed first.
     */
    private SearchOption createCityOption(CityBean child) {
        SearchOption option = new SearchOption();

        option.setOption_title(child.getName());
        option.setOption_type(2);
        option.setOption_request_key(getString(AppConfigManager.getInstance().getStringId("store_city_name")));
        option.setOption_key(child.getName());


        List<SearchOption> subOptions = ListStream.of(child.getDistricts()).map(this::createDistrictOption).toList();
        SearchOption subOptionAll = new SearchOption();
        subOptionAll.setOption_type(2);
        subOptionAll.setOption_request_key(getString(StoreStrings.districtRequestKey));
        subOptionAll.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchalldistricts")));
        subOptions.add(0, subOptionAll);

        option.setSub_options(subOptions);
        return option;
    }

    /**
     * A district option uses the district name as both its title and key.
     */
    private SearchOption createDistrictOption(String child) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        option.setOption_request_key(getString(StoreStrings.districtRequestKey));
        option.setOption_title(child);
        option.setOption_key(child);

        return option;
    }

    /**
     * Lists every cached brand as an option and preselects only the launch brand if it is present,
     * otherwise every brand, e.g. brands [3, 7, 9] with launch brand 7 select only 7, with -1 all
     * three.
     */
    private void buildBrandOptions(SearchItemBean item) {
        List<SearchOption> options = new ArrayList<>();
        List<SearchOption> selectedOptions = new ArrayList<>();


        ListStream.of(brandIds).forEach(id -> addBrandOption(options, selectedOptions, id));
        item.setOptions(options);
        if (selectedOptions.isEmpty()) {
            item.setSelected_options(options);
        } else {
            item.setSelected_options(selectedOptions);
        }
    }

    /**
     * Brands without cached information get no option; each option shows the brand title and small
     * feature image.
     */
    private void addBrandOption(List<SearchOption> options, List<SearchOption> selectedOptions, Integer brandId) {
        BrandInformationBean brand = brandInfoMap.get(brandId);
        if (brand == null) {
            return;
        }
        SearchOption option = new SearchOption();
        option.setOption_id(brandId);
        option.setOption_type(1);
        option.setOption_title(brand.getTitle());

        ImageBean image = new ImageBean();
        image.setNormal(brand.getFeature_image_small().getUrl());
        option.setImage(image);
        options.add(option);

        if (storeBrandId == brandId.intValue()) {
            selectedOptions.add(option);
        }
    }

    /**
     * Orders stores by ascending distance for sorting after decoration.
     */
    public class DistanceComparator implements Comparator<StoreListData> {

        @Override
        public int compare(StoreListData o1, StoreListData o2) {
            // Any exception while reading or comparing the two distances makes the pair count as
            // equal instead of stopping the sort.
            try {
                return Float.compare(o1.getDistance(), o2.getDistance());
            } catch (Exception e) {
                return 0;
            }
        }
    }

}
