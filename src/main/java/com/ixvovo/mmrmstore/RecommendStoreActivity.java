/*
 * Lets the user pick one store from a searchable list or map and returns the choice to the caller
 * as result extras. On creation the activity wires its views, store getter, toolbar, search drawer
 * and fragments, then asks for the location. Every location outcome starts a full load: brands
 * first, then a store search, then brand details for any brand not yet known. Requests in flight
 * are tracked in pendingRequests, and onDataReady acts only when that list is empty. The map and
 * list fragments, the form card and the drawer are then filled from storeDataList and
 * checkedStoreId, which all callbacks share.
 */
package com.ixvovo.mmrmstore;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ixvovo.mmrmstore.model.local.RecommendStoreListData;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

import config.AppConfigManager;
import font.FontApplier;
import form.FormAdapter;
import storeitem.StoreItemAdapter;
import stream.ListStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/store/RecommendStoreActivity")
public class RecommendStoreActivity extends BaseActivity {

    /**
     * Stays null when location fails or permission is rejected; then no distances are set and the
     * list is not sorted.
     */
    private Location currentLocation;
    private StoreInfoGetter storeInfoGetter;
    private StoreItemAdapter storeItemBinder;
    private StoreListToolbar storeListToolbar;
    /**
     * Shares fragmentContainer with storeListFragment; view mode switches hide one and show the
     * other.
     */
    private StoreMapFragment storeMapFragment;
    private FloatingButtonHelper floatingButtonHelper;
    private StoreListFragment storeListFragment;
    private SearchDrawer searchDrawer;
    /**
     * Drawer configuration from the app config; when it has no items the filter button is hidden
     * and the drawer is never built.
     */
    private SearchStore searchStore;
    private FrameLayout fragmentContainer;
    private FormView formView;
    private View separatorLine;
    private TextView unselectButton;
    private TextView selectButton;
    private LinearLayout emptyContainer;
    /**
     * Starts at 0, so the first switchViewMode call always takes effect; 102 is map and 104 is
     * list.
     */
    private int viewMode;
    /**
     * Last type passed to reloadStores; onDataReady reads it to choose between the full show path
     * (11) and a plain refresh.
     */
    private int loadType;
    /**
     * Brand id from the caller, or -1 for none; it narrows only the first search and is reset to
     * -1 once that load completes.
     */
    private int brandFilterId;
    /**
     * Brand details by brand id, filled by both brand requests and read when store rows and brand
     * options are built.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    private SearchStoreBody.Params searchParams;
    /**
     * Null until the caller passes a store_id or a load picks the first store; each store picked
     * on the map or in the list overwrites it.
     */
    private Integer checkedStoreId;
    private List<RecommendStoreListData> storeDataList = new ArrayList<>();
    private List<Integer> brandIds = new ArrayList<>();
    /**
     * Used as a counter, not a set: each start adds its class-name key and each finish removes one
     * copy, so two requests with the same key need two removals before the list is empty.
     */
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Set by the map fragment callback; tryShowStores waits for this and locationReady together.
     */
    private boolean mapReady;
    /**
     * Set in onDataReady once every pending request has finished, whatever the location result
     * was.
     */
    private boolean locationReady;

    @Override
    protected int getContentView() {
        return LayoutIds.activityRecommendStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initStoreInfoGetter();
        initToolbar();
        initSearchDrawer();
        initFragments();
        requestLocation();
    }

    @Override
    protected void onDestroy() {
        // Asks the JVM for a collection before the base class tears the activity down.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(StoreStrings.screenRecommendStoreList));
    }

    protected void finishWithoutSelection() {
        // Returns RESULT_OK with no extras, so the caller can tell an explicit unselect apart from
        // a selection.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    protected void finishWithSelection() {
        // Does nothing while no store is checked, so the screen stays open.
        if (checkedStoreId != null) {
            Intent intent = new Intent();
            intent.putExtra("store_id", checkedStoreId);
            // getCheckedStoreData never returns null; if no row matches the id, these getters read
            // an empty RecommendStoreListData.
            intent.putExtra("store_code", getCheckedStoreData().getStoreInformationBean().getCode());
            intent.putExtra("brand_id", getCheckedStoreData().getBrandId());
            intent.putExtra("brand_name", getCheckedStoreData().getBrandName());
            intent.putExtra("store_name", getCheckedStoreData().getStoreName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Hook passed to both brand provider calls; subclasses can override it to ask for all brands
     * instead of the default set.
     */
    protected boolean shouldLoadAllBrands() {
        return false;
    }

    /**
     * Hook applied only to brand details from fetchBrandInformation, before they are merged into
     * brandInfoMap.
     */
    protected Map<Integer, BrandInformationBean> filterBrandInfo(Map<Integer, BrandInformationBean> brandInfoMap) {
        return brandInfoMap;
    }

    /**
     * Hook applied to each search result after mapping and before the rows join storeDataList.
     */
    protected List<RecommendStoreListData> filterStoreList(Map<Integer, BrandInformationBean> brandInfoMap, List<RecommendStoreListData> storeList) {
        return storeList;
    }

    public RecommendStoreListData getCheckedStoreData() {
        // Scans storeDataList for the row whose id equals checkedStoreId and falls back to a new
        // empty row rather than null.
        return ListStream.of(storeDataList)
                .filter(store -> isSelectedStore(store))
                .findFirst()
                .orElse(new RecommendStoreListData());
    }


    private void bindViews() {
        storeListToolbar = (StoreListToolbar) findViewById(ViewIds.toolbar);
        fragmentContainer = (FrameLayout) findViewById(ViewIds.fragmentContainer);
        formView = (FormView) findViewById(ViewIds.formView);
        // The field is named emptyContainer but holds the select/unselect button bar;
        // refreshStoreList shows it only when there are stores.
        emptyContainer = (LinearLayout) findViewById(ViewIds.buttonLayout);
        unselectButton = (TextView) findViewById(ViewIds.unselectButton);
        selectButton = (TextView) findViewById(ViewIds.selectButton);
        separatorLine = findViewById(ViewIds.separatorLine);
    }

    private void initStoreInfoGetter() {
        if (getIntent()!=null && getIntent().getExtras() != null) {
            // -1 for either extra means the caller gave no brand filter or no preselected store.
            brandFilterId = getIntent().getExtras().getInt("store_brand_id", -1);
            int storeId = getIntent().getExtras().getInt("store_id", -1);
            if (storeId != -1) {
                checkedStoreId = storeId;
            }
        }else {
            brandFilterId = -1;
        }

        floatingButtonHelper = new FloatingButtonHelper(mContext);
        searchStore = AppConfigManager.getInstance().getSearchConfig().getStore();

        storeInfoGetter = new StoreInfoGetter(mContext);
        // The getter reports through these callbacks; the start and finish callbacks register and
        // release its key in pendingRequests, which keeps reloads and onDataReady in step.
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {

            @Override
            public void onStartLoad() {
                showProgressDialog();
                pendingRequests.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onRequestSuccess(List<StoreInformationBean> storeList) {
                setErrorStatus(false);

                // An empty result shows the empty view and adds nothing; storeDataList was already
                // cleared by reloadStores.
                if (!storeList.isEmpty()) {
                    setEmptyStatus(false);

                    List<RecommendStoreListData> dataList = ListStream.of(storeList)
                            .map(storeInformationBean -> new RecommendStoreListData(storeInformationBean))
                            .toList();

                    dataList = filterStoreList(brandInfoMap, dataList);

                    // With a preselected store, each row is added one at a time so that the
                    // matching row is flagged as checked.
                    if (checkedStoreId != null) {
                        ListStream.of(dataList).forEach(store -> addStore(store));
                    }else {
                        storeDataList.addAll(dataList);
                    }

                    // Distinct brand ids over all rows now held. If any is missing from the loaded
                    // brand ids, details are fetched for the whole list, which registers a second
                    // pending request before onFinishLoad runs.
                    List<Integer> brandIdList = ListStream.of(storeDataList)
                            .map(RecommendStoreListData::getBrandId)
                            .distinct()
                            .toList();

                    if (ListStream.of(brandIdList).anyMatch(brandId -> isNotSelectedBrand(brandId))) {
                        fetchBrandInformation(brandIdList);
                    }

                } else {
                    setEmptyStatus(true);
                }
            }

            private void addStore(RecommendStoreListData RecommendStoreListData) {
                // Matches a row to the preselected id; only that row gets the checked flag.
                if (RecommendStoreListData.getStoreId() == checkedStoreId) {
                    RecommendStoreListData.setChecked(true);
                }
                storeDataList.add(RecommendStoreListData);
            }

            private boolean isNotSelectedBrand(Integer brandId) {
                return !brandIds.contains(brandId);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                // Shows the error view; onFinishLoad still runs afterwards and releases the
                // pending key.
                setErrorStatus(true);
            }

            @Override
            public void onFinishLoad() {
                // Removes one copy of the getter key; onDataReady then fills the views only if no
                // brand request is still pending.
                pendingRequests.remove(storeInfoGetter.getClass().getName());
                onDataReady();
            }
        });
    }

    private void initSearchDrawer() {
        searchDrawer = new SearchDrawer(mContext)
                .addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // Follows the drawer: the floating button hides while it is open and comes
                        // back on close, but setFloatingButtonVisible shows it only in list mode.
                        setFloatingButtonVisible(true);
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        setFloatingButtonVisible(false);
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                })
                .setDrawerButtonClickListener(new SearchDrawer.SearchDrawerButtonClickListener() {

                    @Override
                    public void onOkClick(String searchJson) {
                        // The drawer hands back its selection as JSON, which replaces any earlier
                        // params object.
                        searchParams = new Gson().fromJson(searchJson, SearchStoreBody.Params.class);
                        // The button reads all brands only when the selection is empty or covers
                        // as many brands as were loaded.
                        storeListToolbar.setBrandButtonText(
                                searchParams.getBrand_ids().isEmpty() || searchParams.getBrand_ids().size() == brandIds.size() ? AppConfigManager.getInstance().getStringId("storelist_allbrands") : AppConfigManager.getInstance().getStringId("storelist_specificbrands")
                        );
                        // An empty brand selection means every loaded brand, so the search gets
                        // the brandIds list object itself.
                        if (searchParams.getBrand_ids().isEmpty()) {
                            searchParams.setBrand_ids(brandIds);
                        }
                        // Skipped while any request is pending; see reloadStores.
                        reloadStores(14);
                    }

                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onViewModeChange(int mode) {
                        // Keeps the toolbar switch in step with the drawer before the fragments
                        // are swapped.
                        storeListToolbar.setSwitchButtonSelected(mode);
                        switchViewMode(mode);
                    }

                    @Override
                    public void onItemClick(SearchItemBean item) {

                    }
                });
    }

    private void setFloatingButtonVisible(boolean visible) {
        // Visible only in list mode; a request to show it in map mode hides it instead.
        if (viewMode == 104 && visible) {
            floatingButtonHelper.show();
        } else {
            floatingButtonHelper.hide();
        }
    }

    private void initFragments() {
        storeMapFragment = new StoreMapFragment();
        // The map reports readiness and pin taps; readiness can arrive before or after the data
        // load, and tryShowStores runs the first fill when both are in.
        storeMapFragment.setCallback(new StoreMapFragment.Callback() {
            @Override
            public void onMapLoaded() {
                mapReady = true;
                tryShowStores();
            }

            @Override
            public void onStoreSelected(int storeId) {
                // Ignored when no stores are loaded. Otherwise the tapped store is checked, the
                // list fragment is told, and the form card is rebound to it.
                if (!storeDataList.isEmpty()) {
                    checkedStoreId = storeId;
                    storeListFragment.setCheckedStore(
                            getCheckedStoreData()
                    );
                    updateCheckedStore();
                }
            }
        });

        storeListFragment = new StoreListFragment();
        // A list tap only stores the id; the form card is not rebound here.
        storeListFragment.setOnStoreCheckedListener(storeId -> setCheckedStoreId(storeId));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments live in one container, and the configured default mode picks which one is
        // shown. Any other mode value leaves both at their default visibility.
        transaction.replace(fragmentContainer.getId(), storeListFragment);
        transaction.add(fragmentContainer.getId(), storeMapFragment);
        if (TextUtils.equals(AppConfigManager.getInstance().getSettings().getStoreListDefaultViewMode(), "map")) {
            transaction.show(storeMapFragment);
            transaction.hide(storeListFragment);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getSettings().getStoreListDefaultViewMode(), "list")) {
            transaction.hide(storeMapFragment);
            transaction.show(storeListFragment);
        }
        transaction.commit();
    }

    private void initToolbar() {
        setNavTitleText(AppConfigManager.getInstance().getStringId("recommendstorelist_title"));
        addNavLeftButtonImage(AppConfigManager.getInstance().getDrawableId("btn_nav_close_std_n"), this::onNavCloseClick);
        setOnErrorViewClickListener(this::onErrorRetryClick);
        // A null listener with false leaves the empty view without a tap action, while the error
        // view retries with a full reload.
        setOnEmptyViewClickListener(null, false);
        setEmptyViewContent(AppConfigManager.getInstance().getDrawableId("img_store_empty_n_n"), getString(AppConfigManager.getInstance().getStringId("storelist_empty")));
        unselectButton.setText(AppConfigManager.getInstance().getStringId("recommendstorelist_b_unselect"));
        unselectButton.setOnClickListener(this::onUnselectClick);
        selectButton.setText(AppConfigManager.getInstance().getStringId("recommendstorelist_b_select"));
        selectButton.setOnClickListener(this::onSelectClick);
        separatorLine.setBackgroundColor(AppConfigManager.getInstance().getColor("common_btn_background_bottom_main_separate_line"));

        FontApplier.apply(emptyContainer);
        FontApplier.apply(unselectButton);
        FontApplier.apply(selectButton);

        // A single-brand app hides the brand button, and bindStoreItem also hides brand details on
        // the store card.
        if (AppConfigManager.getInstance().getSettings().isSingleBrand()) {
            storeListToolbar.setBrandButtonVisibility(false);
        } else {
            storeListToolbar.setBrandButtonVisibility(true);
            storeListToolbar.setBrandButtonText(AppConfigManager.getInstance().getStringId("storelist_allbrands"));
            storeListToolbar.setBrandButtonClickListener(this::openBrandDrawer);
        }

        storeListToolbar.setSwitchButtonGroupType(201);
        // The filter button appears only when the configured drawer has items, which is also what
        // setupSearchDrawer requires.
        storeListToolbar.setFilterTextButtonVisibility(!searchStore.getItems().isEmpty());
        storeListToolbar.setFilterTextTitle(AppConfigManager.getInstance().getStringId("storelist_b_filter"));
        storeListToolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {

            @Override
            public void onSwitchButtonClick(int id) {
                // Keeps the drawer's mode selector in step with the toolbar switch before the
                // fragments are swapped.
                searchDrawer.setViewMode(id);
                switchViewMode(id);
            }

            @Override
            public void onFilterButtonClick() {
                searchDrawer.openDrawer();
            }
        });

        // Single form row showing the checked store in map mode; updateCheckedStore rebinds it
        // whenever the checked store changes.
        storeItemBinder = new StoreItemAdapter(mContext);
        storeItemBinder.setSelectable(true);

        FormAdapter adapter = new FormAdapter();
        adapter.addItem(storeItemBinder);
        formView.setAdapter(adapter);
        // Initial toolbar and form state follow the default mode: list hides the form card and
        // selects 104, anything else shows it and selects 102.
        if (TextUtils.equals(AppConfigManager.getInstance().getSettings().getStoreListDefaultViewMode(), "list")) {
            formView.setVisibility(View.GONE);
            storeListToolbar.setSwitchButtonSelected(104);
        } else {
            formView.setVisibility(View.VISIBLE);
            storeListToolbar.setSwitchButtonSelected(102);
        }
    }

    private void onNavCloseClick(View view) {
        finish();
    }

    private void onErrorRetryClick(View view) {
        // Retrying after an error always runs the full brand-and-store load, not the last drawer
        // search.
        reloadStores(11);
    }

    private void onUnselectClick(View view) {
        finishWithoutSelection();
    }

    private void onSelectClick(View view) {
        finishWithSelection();
    }

    private void openBrandDrawer() {
        // Option item 1 is the brand item, as in isFilterItem, so this opens the drawer straight
        // on brand choices.
        searchDrawer.openOptionDrawer(1);
    }

    private void setCheckedStoreId(int storeId) {
        checkedStoreId = storeId;
    }

    private Integer putBrandInfo(BrandInformationBean bean) {
        // A later bean with the same brand id replaces the earlier one; the id is returned so
        // callers can collect ids while mapping.
        brandInfoMap.put(bean.getBrand_id(), bean);
        return bean.getBrand_id();
    }

    private void setupSearchDrawer() {
        // Fills options only for brand, area and view-mode items, then builds the drawer; other
        // items keep their configured options.
        if (!searchStore.getItems().isEmpty()) {
            ListStream.of(searchStore.getItems())
                    .filter(item -> isFilterItem(item))
                    .forEach(item -> setupItemOptions(item));
            searchDrawer.setData(searchStore).build();
        }
    }

    // 1: brand, 5: area, 7: view mode switch
    private static boolean isFilterItem(SearchItemBean searchItemBean) {
        return searchItemBean.getItem_id() == 1
                || searchItemBean.getItem_id() == 5
                || searchItemBean.getItem_id() == 7;
    }

    private void setupItemOptions(SearchItemBean item) {
        if (item.getItem_id() == 1) {
            // The ids are exclusive, so at most one builder runs per item.
            buildBrandOptions(item);
        }
        if (item.getItem_id() == 5) {
            buildAreaOptions(item);
        }
        if (item.getItem_id() == 7) {
            buildViewModeOptions(item);
        }
    }

    // 11: load all brands and stores, 14: search with the drawer's parameters
    private void reloadStores(int loadType) {
        // While any request is in flight the call is dropped entirely, including the loadType
        // update, so a second reload cannot mix its results with a running one.
        if (pendingRequests.isEmpty()) {
            this.loadType = loadType;
            // Cleared before either path so the new results replace the old rows instead of
            // joining them.
            storeDataList.clear();
            switch (this.loadType) {
                case 11:
                    // A full reload also forgets the brand ids and drawer data, since both are
                    // rebuilt once the brands arrive.
                    brandIds.clear();
                    searchDrawer.clearData();
                    requestAllBrands();
                    break;
                case 14:
                    searchStores();
                    break;
            }
        }
    }

    private void requestAllBrands() {
        // With no brand provider nothing is requested or registered, so no store search starts
        // from this path.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            // The provider class name is the pending key; both result lambdas capture it so
            // exactly that key is released.
            String key = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(key);
            getBrandInfoProvider().searchBrandWithInformation(
                    mContext,
                    shouldLoadAllBrands(),
                    (list, total) -> {
                        onBrandsLoaded(key, list, total);
                    },
                    (isNetworkException, errorCode, message) -> {
                        onBrandsFailed(key, isNetworkException, errorCode, message);
                    });
        }
    }

    private void fetchBrandInformation(List<Integer> brandIdList) {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            // Registered under the provider's class name and released in onBrandInfoLoaded; there
            // is no failure callback in this call.
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIdList, shouldLoadAllBrands(), this::onBrandInfoLoaded);
        }
    }

    private void onBrandsLoaded(String key, List<BrandInformationBean> list, Integer total) {
        setErrorStatus(false);
        // Each bean is stored in brandInfoMap while its id is collected, and repeated ids are
        // added to brandIds once.
        brandIds.addAll(
                ListStream.of(list)
                        .map(this::putBrandInfo)
                        .distinct()
                        .toList()
        );
        // The store search starts before this request's key is removed. onDataReady below then
        // proceeds only if no other request, such as one the getter has already registered, is
        // still pending.
        searchStores();
        pendingRequests.remove(key);
        onDataReady();
    }

    private void onBrandsFailed(String key, boolean canRetry, String errorCode, String message) {
        // canRetry is passed on as the dialog's network-error flag. After a failure no store
        // search runs, so onDataReady fills the views with an empty list.
        Utility.showRequestFailureDialog(mContext, canRetry, message);
        setErrorStatus(true);
        pendingRequests.remove(key);
        onDataReady();
    }

    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> map) {
        brandInfoMap.putAll(filterBrandInfo(map));
        // Releases the key registered in fetchBrandInformation, which uses the same provider class
        // name.
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onDataReady();
    }

    private void onDataReady() {
        // Runs once per completed batch; any earlier completion returns here without touching the
        // views.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            locationReady = true;
            switch (loadType) {
                case 11:
                    tryShowStores();
                    setupSearchDrawer();
                    // Reset after the drawer's brand options have read it, so later drawer
                    // searches are not forced to the caller's brand. Example: store_brand_id 7
                    // makes the first search use [7] and marks brand 7 in the drawer, and later
                    // searches keep the drawer's choice.
                    brandFilterId = -1;
                    break;
                default:
                    refreshStoreList();
                    break;
            }
        }
    }

    /**
     * 取得目前位置
     */
    private void requestLocation() {
        // Every outcome triggers the full load; only success keeps a location for distances and
        // the map.
        showProgressDialog();
        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {

            @Override
            public void onRequestLocationSuccess(Location location) {
                currentLocation = location;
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

    private void searchStores() {
        // Params are created once and reused. The brand list is the same brandIds object, so later
        // clears and refills of brandIds show through.
        if (searchParams == null) {
            searchParams = createSearchParams();
        }
        // Replaces whatever brands were chosen with just the caller's brand, while brandFilterId
        // is still set.
        if (brandFilterId != -1) {
            searchParams.setBrand_ids(new ArrayList<Integer>() {{
                add(brandFilterId);
            }});
        }
        storeInfoGetter.searchStore(searchParams, "summary");
    }

    private SearchStoreBody.Params createSearchParams() {
        SearchStoreBody.Params params = new SearchStoreBody.Params();
        params.setBrand_ids(brandIds);
        return params;
    }

    private void tryShowStores() {
        // The first fill needs both the map and the data. Example: if data finishes first, this
        // returns without action and onMapLoaded later calls it again.
        if (locationReady && mapReady) {
            if (currentLocation != null) {
                storeMapFragment.setCurrentLocation(currentLocation);
            }
            refreshStoreList();
        }
    }

    private void refreshStoreList() {
        // Rows gain brand name, image and distance from the current maps before sorting, because
        // the comparator reads the distances.
        if (!storeDataList.isEmpty()) {

            ListStream.of(storeDataList).forEach(store -> populateStoreData(store));

            if (currentLocation != null) {
                // Ascending by distance, so with no preselected store the nearest one becomes
                // checked. Example: distances 1.2, 0.4 and 3.0 put the 0.4 store first, and its id
                // becomes checkedStoreId.
                Collections.sort(storeDataList, new DistanceComparator());
            }

            RecommendStoreListData firstStore;
            if (checkedStoreId != null) {
                // If the preselected id is not among the results, this is an empty row, and the
                // map receives that row's id.
                firstStore = getCheckedStoreData();
            } else {
                firstStore = storeDataList.get(0);
                checkedStoreId = firstStore.getStoreId();
            }

            updateCheckedStore();
            storeListFragment.setStoreList(storeDataList);
            storeListFragment.setCheckedStore(firstStore);
            storeMapFragment.showStores(storeDataList, firstStore.getStoreId());
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            storeListFragment.setStoreList(storeDataList);
            // With no stores the map gets store id 0 and the button bar is hidden.
            storeMapFragment.showStores(storeDataList, 0);
            emptyContainer.setVisibility(View.GONE);
        }
        // The badge shows the row count, so it reads 0 when the search is empty.
        storeListToolbar.setBadgeText(String.valueOf(storeDataList.size()));
    }

    private void updateCheckedStore() {
        // Binds the first row matching checkedStoreId to the form card; with no match the card
        // keeps its previous content.
        ListStream.of(storeDataList)
                .filter(store -> isCheckedStore(store))
                .findFirst()
                .ifPresent(store -> bindStoreItem(store));
    }

    private void populateStoreData(RecommendStoreListData RecommendStoreListData) {
        BrandInformationBean brandInformationBean = brandInfoMap.get(RecommendStoreListData.getBrandId());
        // A store whose brand details never loaded gets an empty bean, so it shows whatever title
        // and image an empty bean holds.
        if (brandInformationBean == null) {
            brandInformationBean = new BrandInformationBean();
        }
        RecommendStoreListData.setBrandName(brandInformationBean.getTitle());
        RecommendStoreListData.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
        if (currentLocation != null) {
            // Distance is set only with a location; without one the rows keep their default
            // distance and are not sorted.
            RecommendStoreListData.setDistance(StoreListData.getDistanceNumber(currentLocation, RecommendStoreListData.getStoreLocation()));
        }
        RecommendStoreListData.setStoreImageType(AppConfigManager.getInstance().getSettings().getStoreListImageType());
    }

    private void bindStoreItem(RecommendStoreListData RecommendStoreListData) {
        storeItemBinder.setBrandImage(RecommendStoreListData.getBrandImageUrl())
                .setBrandName(RecommendStoreListData.getBrandName())
                .setStoreName(RecommendStoreListData.getStoreName())
                .setStoreAddress(RecommendStoreListData.getStoreAddress())
                .setDistanceText(RecommendStoreListData.getDistanceText(mContext))
                .setBrandVisible(!AppConfigManager.getInstance().getSettings().isSingleBrand());
    }

    // 102: map view, 104: list view
    private void switchViewMode(int viewMode) {
        // Repeated requests for the current mode do nothing, so no fragment transaction is
        // committed twice.
        if (this.viewMode == viewMode) {
            return;
        }
        this.viewMode = viewMode;
        if (viewMode == 102) {
            setFloatingButtonVisible(false);
            // The map-mode form card appears only when there is a checked store to show.
            if (!storeDataList.isEmpty()) {
                formView.setVisibility(View.VISIBLE);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(storeListFragment);
            transaction.show(storeMapFragment);
            transaction.commit();
        }
        if (viewMode == 104) {
            setFloatingButtonVisible(true);
            formView.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(storeMapFragment);
            transaction.show(storeListFragment);
            transaction.commit();
        }
    }

    private boolean isCheckedStore(RecommendStoreListData RecommendStoreListData) {
        // Same test as isSelectedStore; one is used to bind the card and the other to find the
        // returned row.
        return RecommendStoreListData.getStoreId() == checkedStoreId;
    }

    private boolean isSelectedStore(RecommendStoreListData RecommendStoreListData) {
        return RecommendStoreListData.getStoreId() == checkedStoreId;
    }

    /**
     * Orders rows by ascending distance; any exception while reading distances makes the pair
     * compare as equal.
     */
    public class DistanceComparator implements Comparator<RecommendStoreListData> {

        @Override
        public int compare(RecommendStoreListData object1, RecommendStoreListData object2) {
            try {
                return Float.compare(object1.getDistance(), object2.getDistance());
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private void buildAreaOptions(SearchItemBean item) {
        AreaHelper areaHelper = new AreaHelper(mContext);
        // One option per city, each with its own districts; a leading catch-all city option is
        // added below.
        List<SearchOption> options = new ArrayList<>(
                ListStream.of(areaHelper.getCityBeanList())
                        .map(cityBean -> buildCityOption(cityBean))
                        .toList()
        );
        SearchOption districtOption = new SearchOption();
        districtOption.setOption_type(2);
        districtOption.setOption_request_key(getString(StoreStrings.searchKeyDistrict));
        districtOption.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchalldistricts")));

        SearchOption cityOption = new SearchOption();
        cityOption.setOption_type(2);
        cityOption.setOption_request_key(getString(StoreStrings.searchKeyCity));
        cityOption.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchallcities")));
        // The catch-all city holds one catch-all district, so choosing it sends the city and
        // district keys with no option key.
        cityOption.setSub_options(new ArrayList<SearchOption>() {{
            add(districtOption);
        }});

        // Inserted at index 0 so the catch-all city comes before the real cities.
        options.add(0, cityOption);

        item.setOptions(options);
    }

    private void buildBrandOptions(SearchItemBean item) {
        List<SearchOption> options = new ArrayList<>();
        List<SearchOption> selectedOptions = new ArrayList<>();
        ListStream.of(brandIds)
                .forEach(brandId -> addBrandOption(options, selectedOptions, brandId));
        item.setOptions(options);
        // If no option matched the caller's brand filter, every brand is marked selected. Example:
        // brandIds [1, 2, 3] with filter -1 selects all three, and with filter 2 selects only
        // brand 2.
        if (selectedOptions.isEmpty()) {
            item.setSelected_options(options);
        } else {
            item.setSelected_options(selectedOptions);
        }
    }

    private void buildViewModeOptions(SearchItemBean item) {
        ImageBean listView = new ImageBean();
        // The drawer takes drawable entry names, not resource ids, so each id is turned back into
        // its name.
        listView.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_list_n")));
        listView.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_list_h")));
        SearchOption listOption = new SearchOption();
        // The option ids match the view-mode codes, so choosing one reaches switchViewMode via
        // onViewModeChange.
        listOption.setOption_id(104);
        listOption.setImage(listView);
        ImageBean mapView = new ImageBean();
        mapView.setNormal(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_map_n")));
        mapView.setSelected(getResources().getResourceEntryName(AppConfigManager.getInstance().getDrawableId("btn_filter_view_map_h")));
        SearchOption mapOption = new SearchOption();
        mapOption.setOption_id(102);
        mapOption.setImage(mapView);

        item.setOptions(new ArrayList<SearchOption>() {{
            add(listOption);
            add(mapOption);
        }});
        // Marks the default mode as selected; a default other than map or list leaves no option
        // selected.
        if (TextUtils.equals(AppConfigManager.getInstance().getSettings().getStoreListDefaultViewMode(), "map")) {
            item.setSelected_option(mapOption);
        }
        if (TextUtils.equals(AppConfigManager.getInstance().getSettings().getStoreListDefaultViewMode(), "list")) {
            item.setSelected_option(listOption);
        }
    }

    private SearchOption buildCityOption(CityBean cityBean) {
        SearchOption cityOption = new SearchOption();
        cityOption.setOption_title(cityBean.getName());
        cityOption.setOption_type(2);
        cityOption.setOption_request_key(getString(StoreStrings.searchKeyCity));
        cityOption.setOption_key(cityBean.getName());
        List<SearchOption> options = ListStream.of(cityBean.getDistricts())
                .map(district -> buildDistrictOption(district))
                .toList();

        SearchOption allDistrictOption = new SearchOption();
        allDistrictOption.setOption_type(2);
        allDistrictOption.setOption_request_key(getString(StoreStrings.searchKeyDistrict));
        allDistrictOption.setOption_title(getString(AppConfigManager.getInstance().getStringId("g_searchalldistricts")));

        // The all-districts choice goes first in each city's sub-list.
        options.add(0, allDistrictOption);

        cityOption.setSub_options(options);
        return cityOption;
    }

    private SearchOption buildDistrictOption(String district) {
        SearchOption option = new SearchOption();
        option.setOption_type(2);
        // District options share the district request key and use the district name as both title
        // and key.
        option.setOption_request_key(getString(StoreStrings.searchKeyDistrict));
        option.setOption_title(district);
        option.setOption_key(district);
        return option;
    }

    private void addBrandOption(List<SearchOption> options, List<SearchOption> selectedOptions, Integer brandId) {
        BrandInformationBean brandInfo = brandInfoMap.get(brandId);
        // Brands without loaded details get no option, so they cannot be picked in the drawer.
        if (brandInfo != null) {
            SearchOption option = new SearchOption();
            option.setOption_id(brandId);
            option.setOption_type(1);
            option.setOption_title(brandInfo.getTitle());
            ImageBean image = new ImageBean();
            image.setNormal(brandInfo.getFeature_image_small().getUrl());
            option.setImage(image);
            options.add(option);

            // Collects the option matching the caller's brand filter; it is read before
            // onDataReady resets brandFilterId.
            if (brandFilterId == brandId) {
                selectedOptions.add(option);
            }
        }
    }
}
