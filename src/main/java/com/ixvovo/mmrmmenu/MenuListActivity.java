/*
 * Lists the menus of brands and the menu items of a chosen category in one screen. Loading runs as
 * a chain of asynchronous steps: brands come from the brand info provider, then one brief-menu
 * request covers all of them, then the chosen menu's category tree is fetched, and finally item
 * details for the chosen category. Each request adds a key to pendingRequests, and
 * checkLoadingComplete acts only when the list is empty again, using loadMode to pick the next
 * step. brandId, menuId and categoryId carry the selection between steps, and -1 marks an id that
 * was not chosen.
 */
package com.ixvovo.mmrmmenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmmenu.helper.MenuCategoryTree;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBean;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBody;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryResponse;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListBean;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListBody;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuListResponse;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBody;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.mmrmmenu.model.local.MenuBrandData;
import com.ixvovo.mmrmmenu.model.local.MenuListData;
import com.ixvovo.mmrmmenu.network.MenuAPI;
import com.ixvovo.mmrmmenu.widget.MenuListToolbar;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import ga.MenuListAdapter;
import stream.IndexedValue;
import stream.ListStream;
import pickerlistener.PaymentPickerListener;
import pickerview.PaymentPickerView;
import config.AppConfig;
import settings.AppSettings;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/menu/MenuListActivity")
public class MenuListActivity extends BaseActivity {
    /**
     * Brand id to the provider's brand info, filled by toBrandData and read for picker and header
     * titles; a repeated id keeps the last bean.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Rows built from the last item-information response; they are only put on screen by
     * updateHeaderAndList once that request has finished.
     */
    private List<MenuListData> menuListData = new ArrayList<>();

    /**
     * Last mode passed to switchLoadMode; retry repeats it and checkLoadingComplete uses it to
     * decide what the finished requests were for.
     */
    private int loadMode;
    private int brandId;
    private int menuId;
    private int categoryId;
    /**
     * Brands in provider order; after applyBriefMenuList it keeps only brands with at least one
     * menu, and the pickers' option indexes follow this order.
     */
    private List<MenuBrandData> brandMenuDataList = new ArrayList<>();
    /**
     * One key per request in flight; List.remove drops a single occurrence, so a key added twice
     * needs two removals before loading counts as complete.
     */
    private List<String> pendingRequests = new ArrayList<>();

    private MenuListToolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * A non-empty response replaces the brand list with brands that have menus; an empty response
     * marks the screen empty, which stops the mode-11 step in checkLoadingComplete.
     */
    private ApiCallback<BriefMenuListResponse> briefMenuListCallback = new ApiCallback<BriefMenuListResponse>() {
        @Override
        public void onRequestSuccess(BriefMenuListResponse o) {
            if (!o.isEmpty()) {
                setErrorStatus(false);
                applyBriefMenuList(o.getData());
            } else {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            checkLoadingComplete();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String strErrorCode, String strMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, strMessage);
            setErrorStatus(true);
        }
    };
    /**
     * Unlike the brief-menu callback, an empty category response is treated as an error, so the
     * error view's retry repeats mode 13.
     */
    private ApiCallback<BriefMenuItemCategoryResponse> briefMenuItemCategoryCallback = new ApiCallback<BriefMenuItemCategoryResponse>() {
        @Override
        public void onRequestSuccess(BriefMenuItemCategoryResponse briefMenuItemCategoryResponse) {
            if (!briefMenuItemCategoryResponse.isEmpty()) {
                setErrorStatus(false);
                showCategoryPicker(briefMenuItemCategoryResponse.getData());
            } else {
                setErrorStatus(true);
            }
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            checkLoadingComplete();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String strErrorCode, String strMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, strMessage);
            setErrorStatus(true);
        }
    };
    /**
     * Success only rebuilds menuListData and clears both statuses; the adapter is refreshed later,
     * in checkLoadingComplete under mode 12.
     */
    private ApiCallback<MenuItemInformationResponse> menuItemInformationCallback = new ApiCallback<MenuItemInformationResponse>() {
        @Override
        public void onRequestSuccess(MenuItemInformationResponse o) {
            setErrorStatus(false);
            setEmptyStatus(false);
            menuListData = buildMenuListData(o.getData());
        }

        @Override
        public void onRequestDone(String tag) {
            pendingRequests.remove(tag);
            checkLoadingComplete();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String strErrorCode, String strMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, strMessage);
            setErrorStatus(true);
        }
    };

    private MenuListAdapter menuListAdapter;
    private PaymentPickerView<String> brandMenuPicker;
    private PaymentPickerView<String> categoryPicker;

    private MenuCategoryTree categoryTree;

    @Override
    protected int getContentView() {
        return ListLayouts.activityMenuList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readIntentArgs();
        setupViews();
        // Mode 11 starts the chain by loading brands; every later step is started from callbacks
        // or picker choices.
        switchLoadMode(11);
    }

    private void initViews() {
        toolbar = findViewById(ListViewIds.menuListToolbar);
        recyclerView = findViewById(ListViewIds.menuListRecyclerView);
    }

    /**
     * Missing extras leave both ids at -1, which selectDefaultBrandAndMenu treats as nothing
     * chosen by the caller.
     */
    private void readIntentArgs() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            brandId = -1;
            menuId = -1;
        } else {
            brandId = getIntent().getExtras().getInt("menu_list_brand_id", -1);
            menuId = getIntent().getExtras().getInt("menu_list_menu_id", -1);
        }
    }

    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringResId("menulist_title"));

        setOnErrorViewClickListener(this::onErrorRetry);

        toolbar.setSwitchButtonGroupType(202);

        toolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                // The category picker exists only after showCategoryPicker has run, so before the
                // first category load the filter button does nothing.
                if (categoryPicker != null) {
                    categoryPicker.show();
                }
            }

            @Override
            public void onSwitchButtonClick(int ViewMode) {
                menuListAdapter.setViewMode(ViewMode);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        // Add list dividers
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());

        menuListAdapter = new MenuListAdapter(mContext);
        menuListAdapter.setOnItemClickListener(this::navigateToMenuDetail);

        recyclerView.setAdapter(menuListAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // Only the configured values "card" and "list" change the adapter's view mode; any other
        // value keeps the adapter's own default.
        if (TextUtils.equals(AppSettings.getInstance().getConfig().getMenuListDefaultViewMode(), "card")) {
            menuListAdapter.setViewMode(103);
        }
        if (TextUtils.equals(AppSettings.getInstance().getConfig().getMenuListDefaultViewMode(), "list")) {
            menuListAdapter.setViewMode(104);
        }
    }

    /**
     * On error, checkLoadingComplete does not overwrite loadMode, so this repeats the step that
     * failed; for example, a failed brief-menu request leaves mode 11 and reloads brands.
     */
    private void onErrorRetry(View view) {
        switchLoadMode(loadMode);
    }

    // region Brand Provider

    private void loadBrandsFromProvider() {
        // Without a provider no request starts, pendingRequests stays empty and nothing is shown.
        if (getBrandInfoProvider() == null) return;

        showProgressDialog();
        // The provider's class name serves as this request's key; onBrandsLoaded and
        // onBrandsFailed remove the same key.
        String brandInfoTag = getBrandInfoProvider().getClass().getName();
        pendingRequests.add(brandInfoTag);
        getBrandInfoProvider().searchBrandWithInformation(mContext, false,
                (list, stringErrorStatus) -> onBrandsLoaded(brandInfoTag, list, stringErrorStatus),
                (isCache, strErrorCode, strMessage) -> onBrandsFailed(brandInfoTag, isCache, strErrorCode, strMessage));
    }

    /**
     * The brief-menu request is started before this brand key is removed, so pendingRequests is
     * never empty in between and checkLoadingComplete waits for the menu response instead of
     * running mode 11 early.
     */
    private void onBrandsLoaded(String tag, List<BrandInformationBean> list, Integer strErrorCode) {
        if (!list.isEmpty()) {
            setErrorStatus(false);
            brandMenuDataList.clear();
            brandMenuDataList.addAll(ListStream.of(list).map(this::toBrandData).toList());
            loadBriefMenuList();
        } else {
            setErrorStatus(true);
        }
        pendingRequests.remove(tag);
        checkLoadingComplete();
    }

    private void onBrandsFailed(String tag, boolean isCache, String strErrorCode, String strMessage) {
        Utility.showRequestFailureDialog(mContext, isCache, strMessage);
        setErrorStatus(true);
        pendingRequests.remove(tag);
        checkLoadingComplete();
    }

    // endregion

    // region Brand Menu Picker

    /**
     * 當API1、API2回傳事件全數執行時，根據狀態切換下個讀取模式
     */
    private void checkLoadingComplete() {
        if (pendingRequests.isEmpty()) {
            if (!isErrorStatus()) {
                // A step may start the next mode, so 14 is set before the step runs.
                int completedMode = loadMode;
                loadMode = 14;
                // A later call made while loadMode is 14 matches no case, so it only closes the
                // progress dialog.
                switch (completedMode) {
                    case 11:
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            showBrandMenuPicker();
                            selectDefaultBrandAndMenu();
                        }
                        break;
                    case 12:
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            updateHeaderAndList();
                        }
                        break;
                }
            }

            dismissProgressDialog();
        }
    }

    /**
     * Example: brandId -1 and menuId 7 with brand 3 owning menu 7 gives brandId 3 and mode 13;
     * with menuId 7 owned by no brand, menuId is reset to -1 and a picker path follows instead.
     */
    private void selectDefaultBrandAndMenu() {
        if (brandMenuDataList.isEmpty()) return;

        // The caller's menu id is checked against the loaded menus only when no brand id was
        // passed.
        if (brandId == -1 && !ListStream.of(brandMenuDataList).anyMatch(this::hasSelectedMenu)) {
            menuId = -1;
        }
        if (menuId != -1) {
            // 外部有指定menuId，需自動設定brandId
            if (brandId == -1) {
                brandId = ListStream.of(brandMenuDataList).filter(this::hasSelectedMenu).findFirst().get().getBrandId();
            }

            // 切換讀取模式: briefMenuItemCategory
            switchLoadMode(13);
        } else {
            // 外部沒指定menuId，需要指定brandId，並選擇menu
            if (brandId == -1) {
                if (AppSettings.getInstance().getConfig().isSingleBrand()) {
                    brandId = brandMenuDataList.get(0).getBrandId();
                } else {
                    // list有多個brand，需要顯示brand menu picker
                    selectBrandOrMenu();
                    return;
                }
            }
            // brandId != -1，顯示menu picker
            showMenuPicker();
        }
    }

    /**
     * With exactly one brand, its id is taken and the menu picker step follows; with none, nothing
     * happens.
     */
    private void selectBrandOrMenu() {
        if (brandMenuDataList == null) return;

        if (brandMenuDataList.size() > 1) {
            // 顯示Brand menu picker
            brandMenuPicker.show();
        } else if (brandMenuDataList.size() == 1) {
            brandId = brandMenuDataList.get(0).getBrandId();
            showMenuPicker();
        }
    }

    /**
     * With more than one menu the combined brand and menu picker opens on the selected brand's
     * row; with exactly one, that menu is taken and categories load directly; with none, nothing
     * happens.
     */
    private void showMenuPicker() {
        if (brandMenuDataList == null || brandMenuDataList.size() == 0) return;

        // The menu count checked here comes from the selected brand's entry, falling back to the
        // first entry of brandMenuDataList.
        List<BriefMenuListBean> list = ListStream.of(brandMenuDataList)
                .filter(it -> it.getBrandId() == brandId)
                .findFirst()
                .orElse(brandMenuDataList.get(0)).getMenuBeanList();
        if (list.size() > 1) {
            // Index of the selected brand in brandMenuDataList, or 0 when it is absent; for brands
            // [2, 5] and brandId 5 it is 1.
            int index = ListStream.of(brandMenuDataList)
                    .map(MenuBrandData::getBrandId)
                    .findIndexed(this::isSelectedBrand)
                    .orElse(new IndexedValue<>(0, 0)).getIndex();

            brandMenuPicker.setSelectOptions(index);
            brandMenuPicker.show();
        } else if (list.size() == 1) {
            menuId = list.get(0).getMenu_id();
            switchLoadMode(13);
        }
    }

    /**
     * The index argument is not used; only the brand id is compared with the current selection.
     */
    private boolean isSelectedBrand(int i, Integer brandId) {
        return brandId == this.brandId;
    }

    /**
     * Fills brandInfoMap as a side effect while mapping, so the map is ready before any picker or
     * header reads titles.
     */
    private MenuBrandData toBrandData(BrandInformationBean it) {
        brandInfoMap.put(it.getBrand_id(), it);
        MenuBrandData data = new MenuBrandData();
        data.setBrandId(it.getBrand_id());
        return data;
    }

    private boolean hasSelectedMenu(MenuBrandData menuBrandData) {
        return ListStream.of(menuBrandData.getMenuBeanList()).anyMatch(this::isSelectedMenu);
    }

    private boolean isSelectedMenu(BriefMenuListBean menuBean) {
        return menuBean.getMenu_id() == menuId;
    }

    /**
     * Opens the detail route with the row's menu item id as the only extra.
     */
    private void navigateToMenuDetail(MenuListData item) {
        ARouter.getInstance().build(getString(MenuStrings.menuDetailRoute))
                .withInt("menu_detail_item_id", item.getMenuItemId())
                .navigation(mContext);
    }

    // endregion

    // region Menu Picker

    private void showBrandMenuPicker() {
        // The two lists are parallel to brandMenuDataList: entry i holds brand i's title and the
        // titles of its menus, so picker option indexes map straight back in onMenuPicked.
        List<String> brandTitleList = new ArrayList<>();
        List<List<String>> brandMenuTitleList = new ArrayList<>();

        ListStream.of(brandMenuDataList).forEachIndexed((index, brandData) -> collectBrandTitles(brandTitleList, brandMenuTitleList, index, brandData));

        PaymentPickerListener pickerViewListener = (options1, options2, options3, v) -> onMenuPicked(options1, options2, options3, v);
        // The picker is created before the early return, so brandMenuPicker is never null after
        // this runs, even when it gets no options.
        brandMenuPicker = Utility.getBasePickerView(mContext, getString(AppSettings.getInstance().getStringResId("menulist_brandmenutitle")), pickerViewListener);

        // With the single-brand setting and only one menu in the first brand, no nav button,
        // dismiss listener or options are added, because showMenuPicker will pick that menu
        // without showing the picker.
        boolean isOnlyOneMenuInBrand = AppSettings.getInstance().getConfig().isSingleBrand()
                && brandMenuTitleList.get(0).size() == 1;
        if (isOnlyOneMenuInBrand) return;

        addNavRightButton(getString(AppSettings.getInstance().getStringResId("menulist_b_brandmenu")), this::onBrandMenuButtonClick);
        brandMenuPicker.setOnDismissListener(this::onBrandMenuPickerDismissed);
        brandMenuPicker.setPicker(brandTitleList, brandMenuTitleList);
    }

    /**
     * A brand missing from brandInfoMap falls back to a new bean's title, so each brand still gets
     * a row.
     */
    private void collectBrandTitles(List<String> brandTitleList, List<List<String>> brandMenuTitleList, int index, MenuBrandData brandData) {
        BrandInformationBean brand = null;
        if (brandInfoMap.containsKey(brandData.getBrandId())) {
            brand = brandInfoMap.get(brandData.getBrandId());
        }
        if (brand == null) {
            brand = new BrandInformationBean();
        }
        brandTitleList.add(brand.getTitle());
        brandMenuTitleList.add(ListStream.of(brandData.getMenuBeanList()).map(it -> it.getTitle()).toList());
    }

    /**
     * options1 is the brand row and options2 the menu row within it; for example (1, 0) selects
     * the second brand's first menu.
     */
    private void onMenuPicked(int options1, int options2, int options3, View v) {
        brandId = brandMenuDataList.get(options1).getBrandId();
        menuId = brandMenuDataList.get(options1).getMenuBeanList().get(options2).getMenu_id();
        // 切換讀取模式: briefMenuItemCategory
        switchLoadMode(13);
    }

    private void onBrandMenuButtonClick(View view) {
        if (brandMenuPicker != null) brandMenuPicker.show();
    }

    /**
     * Closing the picker changes nothing once items are shown or a request is running; otherwise
     * the first brand's first menu is loaded so the first load still goes ahead.
     */
    private void onBrandMenuPickerDismissed(Object o) {
        if (!menuListData.isEmpty() || !pendingRequests.isEmpty()) return;

        // 預設顯示第一間Brand
        brandId = brandMenuDataList.get(0).getBrandId();
        menuId = brandMenuDataList.get(0).getMenuBeanList().get(0).getMenu_id();
        switchLoadMode(13);
    }

    // endregion

    private void switchLoadMode(int loadMode) {
        // The mode is stored before the request starts, so the callbacks see it when they finish;
        // values other than 11, 12 and 13 are stored but start nothing.
        this.loadMode = loadMode;
        switch (this.loadMode) {
            case 11:
                loadBrandsFromProvider();
                break;
            case 12:
                loadMenuItems();
                break;
            case 13:
                loadMenuItemCategories();
                break;
        }
    }

    // region Menu Category Picker

    private void showCategoryPicker(List<BriefMenuItemCategoryBean> menuItemCategoryList) {
        // Row 0 of both picker columns is the all-categories entry, and each child of the root
        // adds one first-column row whose second column starts with its own all entry followed by
        // its children, so only two tree levels are offered.
        categoryTree = new MenuCategoryTree(menuItemCategoryList);

        List<String> titleItems = new ArrayList<>();
        List<List<String>> subTitleItems = new ArrayList<>();
        titleItems.add(getString(AppSettings.getInstance().getStringResId("menulist_categoryall")));
        subTitleItems.add(new ArrayList<String>() {{
            add(getString(AppSettings.getInstance().getStringResId("menulist_categoryall")));
        }});
        Tree.Node<BriefMenuItemCategoryBean> root = categoryTree.getRoot();
        ListStream.of(root.getChildList()).forEach(node -> addCategoryWithChildren(titleItems, subTitleItems, node));

        PaymentPickerListener pickerViewListener = (option1, option2, option3, v) ->
                onCategoryPicked(titleItems, subTitleItems, option1, option2, option3, v);
        String defaultText = getString(AppSettings.getInstance().getStringResId("menulist_categoryall"))
                + getString(AppSettings.getInstance().getStringResId("menulist_categoryjoinformat"))
                + getString(AppSettings.getInstance().getStringResId("menulist_categoryall"));
        toolbar.setFilterTextTitle(defaultText);
        categoryPicker = Utility.getBasePickerView(mContext,
                getString(AppSettings.getInstance().getStringResId("menulist_categorypickertitle")),
                pickerViewListener);
        categoryPicker.setPicker(titleItems, subTitleItems);
        // A new tree resets the filter to the root category and its text to all/all before item
        // loading starts.
        categoryId = root.getData().getCategory_id();

        // 切換讀取模式: menuItemInformation
        switchLoadMode(12);
    }

    private void addCategoryWithChildren(List<String> titleItems, List<List<String>> subTitleItems, Tree.Node<BriefMenuItemCategoryBean> node) {
        titleItems.add(node.getData().getTitle());
        List<String> subCategoryData = new ArrayList<>();
        subCategoryData.add(getString(AppSettings.getInstance().getStringResId("menulist_categoryall")));
        ListStream.of(node.getChildList()).forEach(it -> addChildTitle(subCategoryData, it));
        subTitleItems.add(subCategoryData);
    }

    private static void addChildTitle(List<String> subCategoryData, Tree.Node<BriefMenuItemCategoryBean> it) {
        subCategoryData.add(it.getData().getTitle());
    }

    /**
     * Picker indexes are one past the tree indexes because of the leading all entries; with root
     * children [A (children X, Y), B], choice (1, 2) gives Y, (1, 0) gives A and (0, any) gives
     * the root.
     */
    private void onCategoryPicked(List<String> titleItems, List<List<String>> subTitleItems, int option1, int option2, int option3, View v) {
        StringBuilder category = new StringBuilder();
        if (option1 == 0) {
            categoryId = categoryTree.getRoot().getData().getCategory_id();
            category.append(getString(AppSettings.getInstance().getStringResId("menulist_categoryall")))
                    .append(getString(AppSettings.getInstance().getStringResId("menulist_categoryjoinformat")))
                    .append(getString(AppSettings.getInstance().getStringResId("menulist_categoryall")));
        } else {
            category.append(titleItems.get(option1));
            category.append(getString(AppSettings.getInstance().getStringResId("menulist_categoryjoinformat")));
            List<Tree.Node<BriefMenuItemCategoryBean>> children = categoryTree.getRoot().getChildList();
            if (option2 != 0) {
                categoryId = children.get(option1 - 1).getChildList().get(option2 - 1).getData().getCategory_id();
                category.append(subTitleItems.get(option1).get(option2));
            } else {
                categoryId = children.get(option1 - 1).getData().getCategory_id();
                category.append(getString(AppSettings.getInstance().getStringResId("menulist_categoryall")));
            }
        }
        toolbar.setFilterTextTitle(category.toString());

        switchLoadMode(12);
    }

    // endregion

    // region Request API

    private void loadBriefMenuList() {
        // All loaded brands share one request, and applyBriefMenuList splits the response back by
        // brand id.
        List<Integer> brandIdList = ListStream.of(brandMenuDataList).map(MenuBrandData::getBrandId).toList();
        BriefMenuListBody.Params params = new BriefMenuListBody.Params(brandIdList);
        BriefMenuListBody api = new BriefMenuListBody(params);
        showProgressDialog();
        pendingRequests.add(briefMenuListCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuList(api, new ApiRequest<>(mContext, briefMenuListCallback));
    }

    /**
     * Brand order is kept and each brand's menus are replaced by those in the response with its
     * id; for brands [2, 5] with menus only for 5, the result is [5].
     */
    private void applyBriefMenuList(List<BriefMenuListBean> data) {
        List<MenuBrandData> result = new ArrayList<>();
        ListStream.of(brandMenuDataList).forEach(it -> filterMenusByBrand(data, result, it));
        brandMenuDataList = result;
        setEmptyStatus(brandMenuDataList.isEmpty());
    }

    private static void filterMenusByBrand(List<BriefMenuListBean> data, List<MenuBrandData> result, MenuBrandData it) {
        int brandId = it.getBrandId();
        List<BriefMenuListBean> menuBeanList = ListStream.of(data)
                .filter(menu -> isBrandMenu(brandId, menu))
                .toList();
        if (!menuBeanList.isEmpty()) {
            it.setMenuBeanList(menuBeanList);
            result.add(it);
        }
    }

    private static boolean isBrandMenu(int brandId, BriefMenuListBean menu) {
        return brandId == menu.getBrand_id();
    }

    /**
     * Category loading depends on menuId being set; it also builds categoryTree, which
     * loadMenuItems and buildMenuListData read.
     */
    private void loadMenuItemCategories() {
        BriefMenuItemCategoryBody.Params params = new BriefMenuItemCategoryBody.Params(menuId);
        BriefMenuItemCategoryBody api = new BriefMenuItemCategoryBody(params);
        showProgressDialog();
        pendingRequests.add(briefMenuItemCategoryCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuItemCategory(api, new ApiRequest<>(mContext, briefMenuItemCategoryCallback));
    }

    /**
     * The ids cover the selected category and its descendants; with none, no request is made and
     * the empty status makes checkLoadingComplete skip the list update under mode 12.
     */
    private void loadMenuItems() {
        List<Integer> menuItemIds = categoryTree.getCategoryAndChildrenMenuItemIdList(categoryId);
        if (menuItemIds.isEmpty()) {
            setEmptyStatus(true);
            return;
        }
        MenuItemInformationBody.Params params = new MenuItemInformationBody.Params(menuItemIds, false);
        MenuItemInformationBody api = new MenuItemInformationBody(params);
        showProgressDialog();
        pendingRequests.add(menuItemInformationCallback.getClass().getName());
        MenuAPI.getInstance().menuItemInformation(api, new ApiRequest<>(mContext, menuItemInformationCallback));
    }

    /**
     * The header shows the brand title from brandInfoMap and the selected menu's title, and the
     * adapter's rows are replaced with menuListData.
     */
    private void updateHeaderAndList() {
        String menuName = ListStream.of(ListStream.of(brandMenuDataList)
                .filter(this::hasSelectedMenuInBrand).findFirst().get()
                .getMenuBeanList())
                .filter(this::isSelectedMenuBean)
                .findFirst()
                .map(BriefMenuListBean::getTitle).orElse("");
        BrandInformationBean brand = brandInfoMap.get(brandId);
        String brandName = brand != null ? brand.getTitle() : "";
        String header = getString(AppSettings.getInstance().getStringResId("menulist_header"), brandName, menuName);
        menuListAdapter.setHeader(header);
        menuListAdapter.clear();
        menuListAdapter.addAll(menuListData);
    }

    /**
     * Categories are visited in the order the tree returns them; each with item ids adds a title
     * row followed by one row per id, so ids [5, 6] under category 10 give title, item 5, item 6.
     */
    private List<MenuListData> buildMenuListData(List<MenuItemInformationBean> data) {
        List<MenuListData> result = new ArrayList<>();
        ListStream.of(categoryTree.getCategoryAndChildrenBeanList(categoryId))
                .forEach(it -> collectCategoryItems(data, result, it));
        return result;
    }

    private void collectCategoryItems(List<MenuItemInformationBean> data, List<MenuListData> result, BriefMenuItemCategoryBean menuItemCategory) {
        List<Integer> menuItems = menuItemCategory.getMenu_item_ids();
        if (menuItems.isEmpty()) {
            return;
        }
        List<MenuListData> menuData = ListStream.of(menuItems)
                .map(id -> findMenuItemById(data, id))
                .map(MenuListData::new)
                .toList();
        // The title row shows the category together with its parent names, as joined by the tree.
        String categoryTitle = categoryTree.getCategoryAndParentName(menuItemCategory.getCategory_id());
        result.add(new MenuListData(categoryTitle));
        result.addAll(menuData);
    }

    /**
     * An id missing from the response becomes a new empty bean, so each id still produces one row.
     */
    private static MenuItemInformationBean findMenuItemById(List<MenuItemInformationBean> data, Integer menuItemId) {
        return ListStream.of(data)
                .filter(it -> isMenuItemWithId(menuItemId, it))
                .findFirst()
                .orElse(new MenuItemInformationBean());
    }

    private static boolean isMenuItemWithId(Integer menuItemId, MenuItemInformationBean it) {
        return it.getMenu_item_id() == menuItemId;
    }

    private boolean hasSelectedMenuInBrand(MenuBrandData brand) {
        return ListStream.of(brand.getMenuBeanList()).anyMatch(this::isMenuSelectedInBrand);
    }

    private boolean isMenuSelectedInBrand(BriefMenuListBean menu) {
        return menu.getMenu_id() == menuId;
    }

    private boolean isSelectedMenuBean(BriefMenuListBean menuBean) {
        return menuBean.getMenu_id() == menuId;
    }

    // endregion
}
