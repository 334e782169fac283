/*
 * Shows the categories of one brand menu as a tappable list, after loading data through a chain of
 * requests. Loading starts with the brands from the base activity's provider, then the brief menus
 * of those brands; brands without menus are dropped, the brand/menu picker is built, and a menu is
 * chosen from the intent extras, a lone candidate, or the user's pick. The chosen menu's
 * categories are flattened into rows, then the feature images of their menu items are fetched
 * before the header and rows are shown. Each request adds an identity to pendingRequests and
 * removes it when done, and onRequestFinished acts on loadStep only once that list is empty.
 */
package com.ixvovo.mmrmmenu;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmenu.helper.MenuCategoryTree;
import com.ixvovo.mmrmmenu.helper.MenuDataHolder;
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
import com.ixvovo.mmrmmenu.model.local.MenuCategoryListData;
import com.ixvovo.mmrmmenu.network.MenuAPI;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import adapter.CategoryListAdapter;
import stream.ListStream;
import stream.ValuePair;
import com.alibaba.android.arouter.launcher.ARouter;
import pickerlistener.PaymentPickerListener;
import settings.AppSettings;
import pickerview.PaymentPickerView;
import config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/menu/MenuCategoryListActivity")
public class MenuCategoryListActivity extends BaseActivity {

    /**
     * Marks that no load step is awaiting completion, so a later onRequestFinished with an empty
     * pending list only dismisses the progress dialog.
     */
    private static final int STEP_DONE = 14;

    private CategoryListAdapter adapter;
    private RecyclerView recyclerView;
    private PaymentPickerView<String> pickerView;
    /**
     * Brands in picker order; the picker's option indices map straight back into this list. It is
     * cleared at step 11 and later replaced by the filtered list.
     */
    private List<MenuBrandData> brands = new ArrayList<>();
    /**
     * Brand details cached by brand id as brands load, used for picker and header titles; a
     * missing entry yields a blank title.
     */
    private Map<Integer, BrandInformationBean> brandInfos = new HashMap<>();
    /**
     * -1 means no brand chosen yet; the same sentinel applies to selectedMenuId.
     */
    private int selectedBrandId;
    private int selectedMenuId;
    private MenuCategoryTree categoryTree;
    /**
     * Display rows in order: leaf top categories, or a title-only row followed by one row per
     * child category.
     */
    private List<MenuCategoryListData> categoryItems = new ArrayList<>();
    private List<Integer> menuItemIds = new ArrayList<>();
    /**
     * Identities of requests in flight, each the class name of its callback or provider;
     * completion logic waits until this is empty.
     */
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Which step's completion onRequestFinished should handle; steps 11, 12 and 13 set it, and
     * success resets it to STEP_DONE.
     */
    private int loadStep;

    @Override
    protected int getContentView() {
        return R.layout.activity_category_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        setUpViews();
        // Starts the chain with step 11, which leads to steps 13 and 12 through the callbacks.
        runStep(11);
    }

    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void readIntentExtras() {
        // Without extras both ids stay -1, so selectInitialBrandAndMenu falls back to a lone brand
        // or menu, or the picker.
        if (getIntent() == null || getIntent().getExtras() == null) {
            selectedBrandId = -1;
            selectedMenuId = -1;
            return;
        }
        selectedBrandId = getIntent().getExtras().getInt("menu_list_brand_id", -1);
        selectedMenuId = getIntent().getExtras().getInt("menu_list_menu_id", -1);
    }

    private void setUpViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("discretemenu_title"));
        // Both the empty and error views restart the whole chain from step 11, reloading brands
        // from scratch.
        setOnEmptyViewClickListener(this::onEmptyViewClick);
        setOnErrorViewClickListener(this::onErrorViewClick);
        // The picker exists only after step 11 succeeds, so the button does nothing until then.
        addNavRightButton(getString(AppSettings.getInstance().getStringId("discretemenu_b_brandmenu")), this::onBrandMenuButtonClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        itemDecoration.setDrawable(AppConfig.getInstance().getDividerDrawable());
        adapter = new CategoryListAdapter(mContext);
        adapter.setOnItemClickListener(this::onCategoryClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setDisplayType(104);
    }

    private void onEmptyViewClick(View view) {
        runStep(11);
    }

    private void onErrorViewClick(View view) {
        runStep(11);
    }

    private void onBrandMenuButtonClick(View view) {
        if (pickerView != null) {
            pickerView.show();
        }
    }

    private void onCategoryClick(MenuCategoryListData data) {
        // Only the category id is passed on, so title-only header rows send whatever id that
        // constructor leaves in place.
        ARouter.getInstance().build(getString(R.string.RD_MRM_Menu_ProductList_Activity))
                .withInt("menu_product_category_id", data.getCategoryId())
                .navigation(mContext);
    }

    // 11: load brands and their menus, 12: load menu item images, 13: load categories of the selected menu
    private void runStep(int step) {
        // Set before dispatch so onRequestFinished knows which step the pending requests belong
        // to.
        loadStep = step;
        switch (step) {
            case 11:
                // Brands are cleared so a retry does not append a second copy of every brand.
                brands.clear();
                requestBrandList();
                break;
            case 12:
                requestMenuItems();
                break;
            case 13:
                requestMenuItemCategories();
                break;
        }
    }

    private ApiCallback<MenuItemInformationResponse> menuItemInformationCallback = new ApiCallback<MenuItemInformationResponse>() {
        @Override
        public void onRequestSuccess(MenuItemInformationResponse response) {
            // Clears the empty state that requestMenuItems may have set on a previous pass before
            // the rows are filled.
            setEmptyStatus(false);
            applyMenuItemInformation(response.getData());
        }

        @Override
        public void onRequestDone(String identity) {
            pendingRequests.remove(identity);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };

    private ApiCallback<BriefMenuItemCategoryResponse> briefMenuItemCategoryCallback = new ApiCallback<BriefMenuItemCategoryResponse>() {
        @Override
        public void onRequestSuccess(BriefMenuItemCategoryResponse response) {
            // An empty category response counts as an error rather than an empty state, so the
            // error view offers the retry.
            if (!response.isEmpty()) {
                setErrorStatus(false);
                // Rows are rebuilt from scratch because buildCategories only appends.
                categoryItems.clear();
                // buildCategories starts step 12 synchronously, so the menu item request is
                // already pending before this callback's identity is removed in onRequestDone.
                buildCategories(response.getData());
            } else {
                setErrorStatus(true);
            }
        }

        @Override
        public void onRequestDone(String identity) {
            pendingRequests.remove(identity);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };

    private ApiCallback<BriefMenuListResponse> briefMenuListCallback = new ApiCallback<BriefMenuListResponse>() {
        @Override
        public void onRequestSuccess(BriefMenuListResponse response) {
            if (!response.isEmpty()) {
                setErrorStatus(false);
                // Keeps only brands that own at least one returned menu; if none remain the empty
                // state is shown, and onRequestFinished then skips the picker.
                filterBrandsWithMenus(response.getData());
            } else {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestDone(String identity) {
            pendingRequests.remove(identity);
            onRequestFinished();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }
    };

    /**
     * Example: brands 3 and 5 with menus whose brand ids are 3, 3 and 7 leave only brand 3,
     * holding its two menus; the menu for brand 7 is ignored.
     */
    private void filterBrandsWithMenus(List<BriefMenuListBean> menuBeans) {
        List<MenuBrandData> filtered = new ArrayList<>();
        // Brand order is preserved, which keeps picker indices aligned with brand positions.
        ListStream.of(brands).forEach(data -> filterBrandMenus(menuBeans, filtered, data));
        brands = filtered;
        setEmptyStatus(filtered.isEmpty());
    }

    private static void filterBrandMenus(List<BriefMenuListBean> menuBeans, List<MenuBrandData> filtered, MenuBrandData brand) {
        int brandId = brand.getBrandId();
        List<BriefMenuListBean> matched = ListStream.of(menuBeans)
                .filter(bean -> matchesBrand(brandId, bean))
                .toList();
        if (!matched.isEmpty()) {
            brand.setMenuBeanList(matched);
            filtered.add(brand);
        }
    }

    private static boolean matchesBrand(int brandId, BriefMenuListBean bean) {
        return brandId == bean.getBrand_id();
    }

    /**
     * Fetches the categories of selectedMenuId; the result arrives in
     * briefMenuItemCategoryCallback.
     */
    private void requestMenuItemCategories() {
        BriefMenuItemCategoryBody.Params params = new BriefMenuItemCategoryBody.Params(selectedMenuId);
        BriefMenuItemCategoryBody body = new BriefMenuItemCategoryBody(params);
        showProgressDialog();
        pendingRequests.add(briefMenuItemCategoryCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuItemCategory(body, new ApiRequest<>(mContext, briefMenuItemCategoryCallback));
    }

    private void requestMenuItems() {
        // Title-only header rows are filtered out here by the positive-id test, so only real menu
        // items are requested.
        menuItemIds = extractMenuItemIds(categoryItems);
        if (!menuItemIds.isEmpty()) {
            MenuItemInformationBody.Params params = new MenuItemInformationBody.Params(menuItemIds, false);
            MenuItemInformationBody body = new MenuItemInformationBody(params);
            showProgressDialog();
            pendingRequests.add(menuItemInformationCallback.getClass().getName());
            MenuAPI.getInstance().menuItemInformation(body, new ApiRequest<>(mContext, menuItemInformationCallback));
        } else {
            adapter.clear();
            setEmptyStatus(true);
        }
    }

    private List<Integer> extractMenuItemIds(List<MenuCategoryListData> items) {
        return ListStream.of(items)
                .map(MenuCategoryListData::getMenuItemId)
                .filter(MenuCategoryListActivity::isPositive)
                .toList();
    }

    /**
     * Ids of zero or below are treated as absent.
     */
    private static boolean isPositive(Integer id) {
        return id > 0;
    }

    private void applyMenuItemInformation(List<MenuItemInformationBean> infoBeans) {
        // Rows are updated in place; a row whose menu item id has no matching bean keeps its
        // current image.
        ListStream.of(categoryItems).forEach(data -> applyInfoToCategory(infoBeans, data));
    }

    private static void applyInfoToCategory(List<MenuItemInformationBean> infoBeans, MenuCategoryListData data) {
        // Only the first bean with the row's menu item id is used, so duplicates in the response
        // are ignored.
        ListStream.of(infoBeans)
                .filter(bean -> matchesMenuItem(data, bean))
                .findFirst()
                .ifPresent(bean -> applyFeatureImage(data, bean));
    }

    private static boolean matchesMenuItem(MenuCategoryListData data, MenuItemInformationBean bean) {
        return data.getMenuItemId() == bean.getMenu_item_id();
    }

    private static void applyFeatureImage(MenuCategoryListData data, MenuItemInformationBean bean) {
        data.setFeatureImage(bean.getFeature_image());
    }

    private void buildCategories(List<BriefMenuItemCategoryBean> categoryBeans) {
        // The tree is also handed to the shared MenuDataHolder, which addChildCategory then
        // queries for each child's menu item id.
        categoryTree = new MenuCategoryTree(categoryBeans);
        MenuDataHolder.getInstance().setCategoryTree(categoryTree);

        List<String> titles = new ArrayList<>();
        List<List<String>> subTitlesList = new ArrayList<>();

        titles.add(getString(AppSettings.getInstance().getStringId("menulist_categoryall")));
        subTitlesList.add(new ArrayList<String>() {{
            add(getString(AppSettings.getInstance().getStringId("menulist_categoryall")));
        }});

        ListStream.of(categoryTree.getRoot().getChildList())
                .forEach(node -> addBrandCategory(titles, subTitlesList, node));
        // Only the children of the root become rows; deeper levels are reached through
        // getMaxLevelFirstMenuItemId.
        ListStream.of(categoryTree.getRoot().getChildList())
                .forEach(this::addTopCategory);

        // Step 12 starts with categoryItems complete, because requestMenuItems reads their ids.
        runStep(12);
    }

    /**
     * Adds the node's title, and a list that starts with the all-categories string and then holds
     * each child's title.
     */
    private void addBrandCategory(List<String> titles, List<List<String>> subTitlesList, Tree.Node<BriefMenuItemCategoryBean> node) {
        titles.add(node.getData().getTitle());
        List<String> subTitles = new ArrayList<>();
        subTitles.add(getString(AppSettings.getInstance().getStringId("menulist_categoryall")));
        ListStream.of(node.getChildList())
                .forEach(childNode -> addSubCategoryTitle(subTitles, childNode));
        subTitlesList.add(subTitles);
    }

    private static void addSubCategoryTitle(List<String> subTitles, Tree.Node childNode) {
        subTitles.add(((BriefMenuItemCategoryBean) childNode.getData()).getTitle());
    }

    private void addTopCategory(Tree.Node<BriefMenuItemCategoryBean> topNode) {
        // A leaf becomes one tappable row using the first of its menu item ids, so its list must
        // not be empty.
        if (topNode.getChildList().isEmpty()) {
            MenuCategoryListData data = new MenuCategoryListData(
                    topNode.getData().getTitle(),
                    topNode.getData().getCategory_id(),
                    topNode.getData().getMenu_item_ids().get(0));
            categoryItems.add(data);
        } else {
            // A parent gets a title-only row, then one row per child directly after it.
            MenuCategoryListData data = new MenuCategoryListData(topNode.getData().getTitle());
            categoryItems.add(data);
            ListStream.of(topNode.getChildList()).forEach(this::addChildCategory);
        }
    }

    private void addChildCategory(Tree.Node childNode) {
        MenuCategoryListData data = new MenuCategoryListData(
                ((BriefMenuItemCategoryBean) childNode.getData()).getTitle(),
                ((BriefMenuItemCategoryBean) childNode.getData()).getCategory_id(),
                MenuDataHolder.getInstance().getMaxLevelFirstMenuItemId(childNode));
        categoryItems.add(data);
    }

    private void onRequestFinished() {
        // Nothing happens until every request of the current step has finished; chained requests
        // are added before the previous one is removed, so the list never empties mid-chain.
        if (pendingRequests.isEmpty()) {
            // On error the step work and the STEP_DONE reset are skipped, but the progress dialog
            // is still dismissed below.
            if (!isErrorStatus()) {
                switch (loadStep) {
                    case 11:
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            showBrandPicker();
                            // This may start step 13 at once; the STEP_DONE assignment below then
                            // overwrites loadStep, but buildCategories sets it to 12 again when
                            // categories arrive.
                            selectInitialBrandAndMenu();
                        }
                        break;
                    case 12:
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            updateHeader();
                        }
                        break;
                }
                loadStep = STEP_DONE;
            }
            dismissProgressDialog();
        }
    }

    private void updateHeader() {
        // Expects some loaded brand to list selectedMenuId; the first such brand supplies the menu
        // title, or an empty string if the menu bean is not found in it.
        String menuTitle = ListStream.of(ListStream.of(brands)
                .filter(this::containsSelectedMenuId)
                .findFirst()
                .get()
                .getMenuBeanList())
                .filter(this::isSelectedMenuId)
                .findFirst()
                .map(BriefMenuListBean::getTitle)
                .orElse("");
        BrandInformationBean brand = brandInfos.get(selectedBrandId);
        String brandTitle = brand != null ? brand.getTitle() : "";
        // The header format receives the brand title first and the menu title second.
        String header = getString(AppSettings.getInstance().getStringId("discretemenu_header"), brandTitle, menuTitle);
        adapter.setHeader(header);
        // The adapter is emptied before adding so repeated loads do not duplicate rows.
        adapter.clear();
        adapter.addAll(categoryItems);
    }

    private boolean containsSelectedMenuId(MenuBrandData data) {
        return ListStream.of(data.getMenuBeanList())
                .anyMatch(this::isSelectedMenuId);
    }

    private boolean isSelectedMenuId(BriefMenuListBean bean) {
        return bean.getMenu_id() == selectedMenuId;
    }

    private void chooseBrand() {
        if (brands == null) {
            return;
        }
        // With several brands the user picks; with none nothing is selected and the screen stays
        // as loaded.
        if (brands.size() > 1) {
            pickerView.show();
        } else if (brands.size() == 1) {
            selectedBrandId = brands.get(0).getBrandId();
            chooseMenu();
        }
    }

    private void chooseMenu() {
        if (brands == null || brands.size() == 0) {
            return;
        }
        // If selectedBrandId matches no loaded brand, the first brand's menus are used instead.
        List<BriefMenuListBean> menuBeanList = ListStream.of(brands)
                .filter(data -> data.getBrandId() == selectedBrandId)
                .findFirst()
                .orElse(brands.get(0))
                .getMenuBeanList();
        if (menuBeanList.size() > 1) {
            // Uses the first element of the pair found for the selected brand id, or 0 when none
            // matches, as the preselected picker option.
            int indexOfSelectBrand = ListStream.of(brands)
                    .map(MenuBrandData::getBrandId)
                    .findIndexed(this::isSelectedBrand)
                    .orElse(new ValuePair<>(0, 0))
                    .getFirst();
            pickerView.setSelectOptions(indexOfSelectBrand);
            pickerView.show();
        } else if (menuBeanList.size() == 1) {
            selectedMenuId = menuBeanList.get(0).getMenu_id();
            // A lone menu needs no user choice, so its categories are loaded directly.
            runStep(13);
        }
    }

    private boolean isSelectedBrand(int index, Integer brandId) {
        // The index argument is ignored; brandId is unboxed, so the comparison is by value.
        return brandId == selectedBrandId;
    }

    private void showBrandPicker() {
        List<String> brandList = new ArrayList<>();
        List<List<String>> menuTitlesPerBrand = new ArrayList<>();

        // Lists are built in brand order so the picker's first-level index equals a position in
        // brands.
        ListStream.of(brands).forEachIndexed((position, data) -> collectBrandPickerItems(brandList, menuTitlesPerBrand, position, data));

        PaymentPickerListener paymentPickerListener = this::onBrandMenuPicked;
        pickerView = Utility.getBasePickerView(mContext, getString(AppSettings.getInstance().getStringId("discretemenu_brandmenutitle")), paymentPickerListener);
        // Dismissing the picker without any loaded rows falls back to the first brand's first
        // menu.
        pickerView.setOnDismissListener(this::selectDefaultBrandMenu);

        if (AppSettings.getInstance().getBrandConfig().isSingleBrand()) {
            // In single-brand mode only the first brand's menus are offered, as a one-level
            // picker.
            pickerView.setPicker(menuTitlesPerBrand.get(0));
        } else {
            pickerView.setLinkedPicker(brandList, menuTitlesPerBrand);
        }
    }

    private void collectBrandPickerItems(List<String> brandList, List<List<String>> menuTitlesPerBrand, int position, MenuBrandData data) {
        BrandInformationBean brand = brandInfos.get(data.getBrandId());
        if (brand == null) {
            // A brand without cached details still gets an entry so the picker's levels stay
            // aligned with brands.
            brand = new BrandInformationBean();
        }
        brandList.add(brand.getTitle());
        menuTitlesPerBrand.add(ListStream.of(data.getMenuBeanList())
                .map(BriefMenuListBean::getTitle)
                .toList());
    }

    // With a single brand the picker shows only menus, so the first option is the menu index
    private void onBrandMenuPicked(int firstOption, int secondOption, int thirdOption, View root) {
        int targetIndex;
        int menuIndex;
        if (AppSettings.getInstance().getBrandConfig().isSingleBrand()) {
            targetIndex = 0;
            // Example: single brand with firstOption 2 selects brands[0]'s third menu; otherwise
            // firstOption 1 and secondOption 2 select the third menu of brands[1].
            selectedBrandId = brands.get(targetIndex).getBrandId();
            menuIndex = firstOption;
        } else {
            targetIndex = firstOption;
            selectedBrandId = brands.get(targetIndex).getBrandId();
            menuIndex = secondOption;
        }
        selectedMenuId = brands.get(targetIndex).getMenuBeanList().get(menuIndex).getMenu_id();
        runStep(13);
    }

    private void selectDefaultBrandMenu(Object rootObj) {
        // Runs only when no rows were ever built and no request is running, so after a pick has
        // started or finished loading, dismissing changes nothing.
        if (categoryItems.isEmpty() && pendingRequests.isEmpty()) {
            selectedBrandId = brands.get(0).getBrandId();
            selectedMenuId = brands.get(0).getMenuBeanList().get(0).getMenu_id();
            runStep(13);
        }
    }

    private void selectInitialBrandAndMenu() {
        if (brands.isEmpty()) {
            return;
        }
        // With a menu id given, the brand is taken from the first brand whose menus contain it.
        // A menu id that no loaded brand lists is handled as if it had not been supplied.
        if (selectedMenuId != -1 && ListStream.of(brands).anyMatch(this::containsSelectedMenu)) {
            // A brand id from the extras is kept as given even when that brand does not list the
            // menu. Example: extras give menu 8 only, brands A (menus 5, 8) and B (menu 8) yield
            // brand A.
            if (selectedBrandId == -1) {
                selectedBrandId = ListStream.of(brands)
                        .filter(this::containsSelectedMenu)
                        .findFirst()
                        .get()
                        .getBrandId();
            }
            runStep(13);
        } else {
            // Without either usable id, a single-brand setup takes the first brand directly; otherwise
            // chooseBrand decides and opens the picker when several brands remain.
            if (selectedBrandId == -1) {
                if (AppSettings.getInstance().getBrandConfig().isSingleBrand()) {
                    selectedBrandId = brands.get(0).getBrandId();
                } else {
                    chooseBrand();
                    return;
                }
            }
            chooseMenu();
        }
    }

    private boolean containsSelectedMenu(MenuBrandData data) {
        return ListStream.of(data.getMenuBeanList())
                .anyMatch(this::isSelectedMenuBean);
    }

    private boolean isSelectedMenuBean(BriefMenuListBean bean) {
        return bean.getMenu_id() == selectedMenuId;
    }

    private void requestBrandList() {
        // With no provider nothing is requested, no progress dialog appears, and the screen stays
        // empty.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            // The identity is captured once so the success and failure lambdas remove the same
            // string that was added.
            String identity = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(identity);
            getBrandInfoProvider().searchBrandWithInformation(mContext, false,
                    (brandInfoBeans, integer) -> onBrandsLoaded(identity, brandInfoBeans, integer),
                    (isFatal, errorCode, errorMessage) -> onBrandsFailed(identity, isFatal, errorCode, errorMessage));
        }
    }

    private void onBrandsLoaded(String identity, List<BrandInformationBean> brandInfoBeans, Integer integer) {
        if (!brandInfoBeans.isEmpty()) {
            setErrorStatus(false);
            brands.addAll(ListStream.of(brandInfoBeans)
                    .map(this::toBrandData)
                    .toList());
            // The menu list request is added to pendingRequests before this identity is removed,
            // so onRequestFinished below does not treat step 11 as finished.
            requestBriefMenuList();
        } else {
            setErrorStatus(true);
        }
        pendingRequests.remove(identity);
        onRequestFinished();
    }

    private MenuBrandData toBrandData(BrandInformationBean brandInformationBean) {
        // Caching happens as a side effect of the mapping, so brandInfos fills exactly as brands
        // does.
        brandInfos.put(brandInformationBean.getBrand_id(), brandInformationBean);
        MenuBrandData data = new MenuBrandData();
        data.setBrandId(brandInformationBean.getBrand_id());
        return data;
    }

    private void onBrandsFailed(String identity, boolean isFatal, String errorCode, String errorMessage) {
        // The provider's fatal flag is passed in the network-error position of the dialog helper.
        Utility.showRequestFailureDialog(mContext, isFatal, errorMessage);
        setErrorStatus(true);
        pendingRequests.remove(identity);
        onRequestFinished();
    }

    private void requestBriefMenuList() {
        // One request covers every loaded brand; filterBrandsWithMenus splits the result back out
        // by brand id.
        List<Integer> brandIds = ListStream.of(brands)
                .map(MenuBrandData::getBrandId)
                .toList();
        BriefMenuListBody.Params params = new BriefMenuListBody.Params(brandIds);
        BriefMenuListBody body = new BriefMenuListBody(params);
        showProgressDialog();
        pendingRequests.add(briefMenuListCallback.getClass().getName());
        MenuAPI.getInstance().briefMenuList(body, new ApiRequest<>(mContext, briefMenuListCallback));
    }
}
