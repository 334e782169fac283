/*
 * Shows a shop's merchandise list for the brand, store and order type held in the cart helper's
 * settings, narrowed by a two-level category picker. Loading runs in stages tracked by loadState:
 * stage 11 requests the shop menu and the promotional banners together. A menu with categories
 * builds the category tree and picker, then starts stage 12 for the first top-level category,
 * which requests details for every merchandise id under that category and its descendants. Each
 * request records a name in pendingRequests, and once that list empties finishRequest fills the
 * adapter and closes the progress dialog. Navigation to cart, search, notice, detail and promotion
 * screens goes through ARouter, and leaving with cart entries asks for confirmation.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.MerchandiseCategoryTree;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;
import com.ixvovo.mmrmshop.widget.ShopMerchandiseCategoryListToolbar;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchPromotionalActivitiesResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMenuResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMenuMerchandiseCategoryBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.alibaba.android.arouter.launcher.ARouter;
import shopapi.ShopApiClient;
import stream.ListStream;
import pickerlistener.PaymentPickerListener;
import settings.AppSettings;
import pickerview.PaymentPickerView;
import config.AppConfig;

import privaren.BannerActions;
import privaren.MerchandiseListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/shop/ShopMerchandiseListActivity")
public class ShopMerchandiseListActivity extends BaseActivity {

    /**
     * Rows handed to the adapter: a category header row followed by that category's merchandise
     * rows. Each successful merchandise response replaces this list rather than appending to it.
     */
    private List<MerchandiseListData> merchandiseItems = new ArrayList<>();
    /**
     * Accumulates one id list per category node visited by collectMerchandiseIds. It is flattened
     * into a single request and cleared after a successful merchandise response, so the next stage
     * 12 starts empty.
     */
    private List<List<Integer>> merchandiseIdGroups = new ArrayList<>();

    /**
     * Re-read from CartHelper in onResume, so the price and count shown reflect changes made on
     * other screens.
     */
    private ShopCartBean cartBean;

    private ShopMerchandiseCategoryListToolbar categoryListToolbar;
    private RecyclerView recyclerView;
    private TextView priceText;
    private TextView cartCountText;
    private RelativeLayout bottomBar;

    private PaymentPickerView<String> categoryPicker;

    /**
     * Built from the menu response in buildCategoryPicker. Stage 12 loads and the picker callback
     * dereference it, so they only work after a menu with categories has arrived.
     */
    private MerchandiseCategoryTree categoryTree;
    private int brandId;
    private int storeId;
    /**
     * Id of the category whose merchandise is shown. It is set to the first top-level category
     * when the picker is built, then to the picked category or subcategory.
     */
    private int categoryId;
    private String shopType;
    /**
     * Stage of the current load: 11 for menu plus promotions, 12 for merchandise, 14 once a load
     * has finished without error. An error leaves it unchanged, so retryLoad repeats the stage
     * that failed.
     */
    private int loadState;
    /**
     * Names of callbacks with a request in flight. onRequestDone removes the token it is given, so
     * the list only empties when those tokens equal the recorded class names.
     */
    private List<String> pendingRequests = new ArrayList<>();
    private MerchandiseListAdapter listAdapter;

    private void initViews() {
        categoryListToolbar = findViewById(ViewIds.merchandiseCategoryToolbar);
        recyclerView = findViewById(ViewIds.merchandiseRecyclerView);
        priceText = findViewById(ViewIds.purchaseInfoText);
        cartCountText = findViewById(ViewIds.myCartButton);
        bottomBar = findViewById(ViewIds.purchaseInfoLayout);
    }

    private void initSettings() {
        // All three values come from the same cart setting object and are sent with the menu
        // request. The brand id is also used for the promotion search.
        brandId = CartHelper.getInstance().getShopCartBean().getSetting().getBrand_id();
        storeId = CartHelper.getInstance().getShopCartBean().getSetting().getStore_id();
        shopType = CartHelper.getInstance().getShopCartBean().getSetting().getType();

        // A launch extra of "route_to_shop_cart" opens the cart on top of this screen at once. The
        // list still loads underneath, because onCreate continues after this method.
        if(getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if(bundle.containsKey("shop_route_to")) {
                String route = bundle.getString("shop_route_to");
                switch (route) {
                    case "route_to_shop_cart":
                        ARouter.getInstance()
                                .build(getString(Strings.routeShopCart))
                                .navigation(mContext);
                        break;
                }
            }
        }
    }

    /**
     * Needs the view fields from initViews, and must create listAdapter before loadByState(11),
     * since the promotion callback writes banners into the adapter.
     */
    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("shopmerchandiselist_title"));
        addNavRightButton(AppSettings.getInstance().getDrawableId("btn_shop_nav_info_n"), this::openShopNotice);
        addNavRightButton(AppSettings.getInstance().getDrawableId("btn_nav_search_std_n"), this::openSearch);

        setOnEmptyViewClickListener(this::reloadMenu);
        setOnErrorViewClickListener(this::retryLoad);

        bottomBar.setBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_background"));
        priceText.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartCountText.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
        cartCountText.setCompoundDrawablesWithIntrinsicBounds(0,0,AppSettings.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"),0);
        cartCountText.setOnClickListener(this::onCartClick);

        // 202: card/list switch buttons
        categoryListToolbar.setSwitchButtonGroupType(202);
        categoryListToolbar.setClickListener(new BasicListToolbar.BasicListToolbarButtonClickListener() {
            @Override
            public void onFilterButtonClick() {
                if(categoryPicker != null) {
                    categoryPicker.show();
                }
            }

            @Override
            public void onSwitchButtonClick(int id) {
                // The button id is passed straight to the adapter as its view mode, e.g. 103 or
                // 104 as set below.
                listAdapter.setViewMode(id);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfig.getInstance().getListDivider());
        listAdapter = new MerchandiseListAdapter(mContext);
        listAdapter.setOnItemClickListener(this::openMerchandiseDetail);
        listAdapter.setBannerCallback(new BannerActions.Callback() {
            @Override
            public void onMoreClick() {
                // Lists every promotional activity for the current brand. The brand label and
                // buy-now controls are hidden there.
                ARouter.getInstance()
                        .build(getString(Strings.routePromotionalActivityList))
                        .withInt("shop_promotional_activity_brand_id", CartHelper.getInstance().getShopCartBean().getSetting().getBrand_id())
                        .withBoolean("shop_promotional_activity_brand_label_visible", false)
                        .withBoolean("shop_promotional_activity_buy_now_visible", false)
                        .navigation(mContext);
            }

            @Override
            public void onBannerClick(ShopPromotionalActivityBannerData data) {
                // A "merchandise" banner opens the list of merchandise in that promotion. Any
                // other type, including a null type, opens the promotion's detail page.
                if(TextUtils.equals(data.getPromotionalActivityType(), "merchandise")) {
                    ARouter.getInstance()
                            .build(getString(Strings.routePromotionalMerchandiseList))
                            .withInt("shop_promotional_activity_id", data.getPromotionalActivityId())
                            .withInt("shop_promotional_activity_brand_id", data.getBrandId())
                            .withBoolean("shop_promotional_activity_brand_label_visible", false)
                            .withBoolean("shop_promotional_activity_buy_now_visible", false)
                            .navigation(mContext);
                } else {
                    ARouter.getInstance()
                            .build(getString(Strings.routePromotionalActivityDetail))
                            .withInt("shop_promotional_activity_id", data.getPromotionalActivityId())
                            .withInt("shop_promotional_activity_brand_id", data.getBrandId())
                            .withBoolean("shop_promotional_activity_brand_label_visible", false)
                            .withBoolean("shop_promotional_activity_buy_now_visible", false)
                            .navigation(mContext);
                }
            }
        });

        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        // 103: card mode, 104: list mode
        if(TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopMenuListDefaultViewModeType(), "card")) {
            categoryListToolbar.setSwitchButtonSelected(103);
            listAdapter.setViewMode(103);
        }
        if(TextUtils.equals(ShopLocalConfigHelper.getInstance().getShopMenuListDefaultViewModeType(), "list")) {
            categoryListToolbar.setSwitchButtonSelected(104);
            listAdapter.setViewMode(104);
        }
    }

    private void openShopNotice(View v) {
        // The notice body is the brand setting's content, passed as the page content.
        ARouter.getInstance()
                .build(getString(Strings.routeWebActivity))
                .withString("web_activity_title", getString(AppSettings.getInstance().getStringId("shopnotice_title")))
                .withString("web_activity_content", CartHelper.getInstance().getShopBrandSettingBean().getContent())
                .navigation(mContext);
    }

    private void openSearch(View v) {
        ARouter.getInstance().build(getString(Strings.routeMerchandiseSearch))
                .navigation();
    }

    private void reloadMenu(View v) {
        // The empty view restarts from stage 11, refetching the menu and promotions rather than
        // only the current category.
        loadByState(11);
    }

    private void retryLoad(View v) {
        // Repeats whatever stage was last started; after an error that is the failed stage.
        loadByState(loadState);
    }

    private void onCartClick(View v) {
        openShopCart();
    }

    private void openMerchandiseDetail(MerchandiseListData merchandiseListData) {
        // A "single" item opens the single-merchandise page; any other type opens the
        // merchandise-set page. Both receive the bean serialized to JSON under "shop_item_data".
        if(TextUtils.equals(merchandiseListData.getType(), "single")) {
            ARouter.getInstance()
                    .build(getString(Strings.routeSingleMerchandise))
                    .withString("shop_item_data", new Gson().toJson(merchandiseListData.getShopMerchandiseBean()))
                    .navigation(mContext);
        } else {
            ARouter.getInstance()
                    .build(getString(Strings.routeMerchandiseSet))
                    .withString("shop_item_data", new Gson().toJson(merchandiseListData.getShopMerchandiseBean()))
                    .navigation(mContext);
        }
    }

    private static void collectChildTitle(List<String> children, Tree.Node<ShopMenuMerchandiseCategoryBean> node) {
        children.add(node.getData().getTitle());
    }

    /**
     * Adds one top-level title and, at the same index, its child option list. The "all" entry sits
     * at position 0, so child n of the node is option n+1. Only direct children are listed, giving
     * the picker exactly two levels.
     */
    private void collectCategoryTitle(List<String> titles, List<List<String>> categoryAndChildren, Tree.Node<ShopMenuMerchandiseCategoryBean> node) {
        titles.add(node.getData().getTitle());
        List<String> children = new ArrayList<>();
        children.add(getString(AppSettings.getInstance().getStringId("shopmerchandiselist_categoryall")));
        ListStream.of(node.getChildList()).forEach(child -> collectChildTitle(children, child));
        categoryAndChildren.add(children);
    }

    /**
     * Receives the listener's first three indexes in order as categoryIndex, childFirstIndex and
     * childSecondIndex. The toolbar title is built as the category title, the join string, then
     * the child label.
     */
    private void onCategoryPicked(List<String> categoryTitles,
            List<List<String>> childTitles, int categoryIndex, int childFirstIndex,
            int childSecondIndex, View v) {
        String title = categoryTitles.get(categoryIndex) + getString(
                AppSettings.getInstance().getStringId("shopmerchandiselist_categoryjoinformat"));
        Tree.Node<ShopMenuMerchandiseCategoryBean> parent = categoryTree.getRoot().getChildList()
                .get(categoryIndex);
        // Option 0 is the inserted "all" entry, which selects the parent category itself. The
        // fetch then covers its whole subtree through collectMerchandiseIds.
        if (childFirstIndex == 0) {
            categoryId = parent.getData().getId();
            title += getString(AppSettings.getInstance().getStringId("shopmerchandiselist_categoryall"));
        } else {
            // Shifts by one for the "all" entry: picking option 2 selects child index 1, while the
            // label is read from option index 2 of the same list.
            categoryId = parent.getChildList().get(childFirstIndex - 1).getData().getId();
            title += childTitles.get(categoryIndex).get(childFirstIndex);
        }
        categoryListToolbar.setFilterTextTitle(title);
        loadByState(12);
    }

    /**
     * Method-reference target for the recursion in collectMerchandiseIds, so each child subtree is
     * walked the same way.
     */
    private void collectCategoryNode(Tree.Node<ShopMenuMerchandiseCategoryBean> node) {
        collectMerchandiseIds(node);
    }

    /**
     * Rows follow the category's own id order, not the response order. E.g. ids [7, null, 3] with
     * response beans 3 and 7 give a header, then the row for 7, then the row for 3. Ids with no
     * matching available bean are skipped.
     */
    private void collectCategoryMerchandise(List<ShopMerchandiseBean> merchandiseList, List<MerchandiseListData> merchandiseItems, ShopMenuMerchandiseCategoryBean categoryBean) {
        List<Integer> idList = new ArrayList<>();
        for (Integer id : categoryBean.getMerchandise_ids()) {
            if (id != null) {
                idList.add(id);
            }
        }
        if (!idList.isEmpty()) {
            List<MerchandiseListData> list = new ArrayList<>();
            for (Integer id : idList) {
                // Stops at the first bean with a matching id, so one id yields at most one row.
                for (ShopMerchandiseBean bean : merchandiseList) {
                    if (bean.getId() == id) {
                        MerchandiseListData data = new MerchandiseListData(bean);
                        list.add(data);
                        break;
                    }
                }
            }

            String category = categoryTree.getCategoryAndParentName(categoryBean.getId());

            // The header is added whenever the category lists a non-null id, even if none of those
            // ids matched a returned bean.
            merchandiseItems.add(new MerchandiseListData(category));
            merchandiseItems.addAll(list);
        }
    }

    private void fetchShopMenu() {
        // fetch shop menu
        GetShopMenuBody.Params shopMenuParams = new GetShopMenuBody.Params();
        shopMenuParams.setBrand_id(brandId);
        shopMenuParams.setStore_id(storeId);
        shopMenuParams.setType(shopType);
        shopMenuParams.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());

        GetShopMenuBody getShopMenuBody = new GetShopMenuBody(shopMenuParams);

        // Shows the dialog before the API call. finishRequest dismisses it once every pending
        // request, including the promotion search, has completed.
        showProgressDialog();
        pendingRequests.add(shopMenuCallback.getClass().getName());
        ShopApiClient.getInstance().getShopMenu(getShopMenuBody, new ApiRequest<>(mContext, shopMenuCallback));
    }

    private void fetchMerchandiseInfo() {
        // Walks the selected node and its descendants, appending one id list per node that has
        // ids.
        collectMerchandiseIds(categoryTree.searchCategoryId(categoryId));

        // fetch GetShopMerchandiseInformation
        List<Integer> merchandiseIdList = ListStream.of(merchandiseIdGroups)
                .flatMap(ListStream::of).toList();

        // With no ids, no request is made and the empty state is shown instead.
        if (!merchandiseIdList.isEmpty()) {
            setEmptyStatus(false);
            GetShopMerchandiseInformationBody.Params merchandiseInfoParams = new GetShopMerchandiseInformationBody.Params();
            merchandiseInfoParams.setStore_id(storeId);
            merchandiseInfoParams.setMerchandise_ids(merchandiseIdList);
            GetShopMerchandiseInformationBody getShopMerchandiseInformationBody = new GetShopMerchandiseInformationBody(merchandiseInfoParams);

            showProgressDialog();
            pendingRequests.add(merchandiseInfoCallback.getClass().getName());
            ShopApiClient.getInstance().getShopMerchandiseInformation(getShopMerchandiseInformationBody, new ApiRequest<>(mContext, merchandiseInfoCallback));
        } else {
            setEmptyStatus(true);
        }
    }

    private void fetchPromotions() {
        // No progress dialog is shown here; this request runs alongside the menu request, which
        // has already shown one.
        pendingRequests.add(promotionalCallback.getClass().getName());

        SearchPromotionalActivitiesBody.Params params = new SearchPromotionalActivitiesBody.Params();
        params.setBrand_ids(Collections.singletonList(CartHelper.getInstance().getShopCartBean().getSetting().getBrand_id()));

        SearchPromotionalActivitiesBody searchPromotionalActivitiesBody = new SearchPromotionalActivitiesBody(params);
        ShopApiClient.getInstance().searchPromotionalActivities(searchPromotionalActivitiesBody, new ApiRequest<>(mContext, promotionalCallback));
    }

    /**
     * Does nothing until onResume has read a cart bean. The subtotal is formatted with thousand
     * separators inside the price string, and the count is the number of cart entries.
     */
    private void updateCartSummary() {
        if (cartBean != null) {
            priceText.setText(getString(
                    AppSettings.getInstance().getStringId("shopmerchandiselist_choose"),
                    getString(AppSettings.getInstance().getStringId("g_shop_price"),
                            Utility.getThousandFormat(cartBean.getIntSubtotal()))));
            cartCountText.setText(
                    getString(AppSettings.getInstance().getStringId("shopmerchandiselist_b_mycart"),
                            String.valueOf(cartBean.getEntries().size())));
        }
    }

    /**
     * Runs from the menu success handler. Calling loadByState(12) here switches loadState and adds
     * the merchandise request to pendingRequests from inside that handler.
     */
    private void buildCategoryPicker(List<ShopMenuMerchandiseCategoryBean> categoryList) {
        categoryTree = new MerchandiseCategoryTree(categoryList);

        List<String> titles = new ArrayList<>();
        List<List<String>> categoryAndChildren = new ArrayList<>();

        ListStream.of(categoryTree.getRoot().getChildList()).forEach(category -> collectCategoryTitle(titles, categoryAndChildren, category));
        // The picker's three indexes are forwarded unchanged, together with the title lists
        // captured here, which stay aligned with the tree's top-level children.
        PaymentPickerListener listener = (categoryFirstIndex, categoryIndex, categorySecondIndex, v) -> onCategoryPicked(
                titles, categoryAndChildren, categoryFirstIndex, categoryIndex,
                categorySecondIndex, v);
        categoryPicker = Utility.getBasePickerView(mContext, getString(AppSettings.getInstance().getStringId("shopmerchandiselist_categorypickertitle")), listener);
        categoryPicker.setOptions(titles, categoryAndChildren);

        // Preselects the first top-level category with "all" children, so the first list shown
        // covers that whole category.
        if (!titles.isEmpty()) {
            String categoryString = titles.get(0) + getString(AppSettings.getInstance().getStringId("shopmerchandiselist_categoryjoinformat")) + getString(AppSettings.getInstance().getStringId("shopmerchandiselist_categoryall"));
            categoryListToolbar.setFilterTextTitle(categoryString);
            categoryId = categoryTree.getRoot().getChildList().get(0).getData().getId();

            loadByState(12);
        }
    }

    private void collectMerchandiseIds(Tree.Node<ShopMenuMerchandiseCategoryBean> categoryNode) {
        // add merchandiseId
        ShopMenuMerchandiseCategoryBean bean = categoryNode.getData();
        // Null ids are dropped. A node whose list holds only nulls still adds an empty group,
        // which contributes nothing once the groups are flattened.
        if (!bean.getMerchandise_ids().isEmpty()) {
            List<Integer> idList = new ArrayList<>();
            for (Integer id : bean.getMerchandise_ids()) {
                if (id != null) {
                    idList.add(id);
                }
            }
            merchandiseIdGroups.add(idList);
        }

        if (!categoryNode.getChildList().isEmpty()) {
            ListStream.of(categoryNode.getChildList()).forEach(this::collectCategoryNode);
        }
    }

    private void showMerchandiseList() {
        // Replaces the adapter's rows wholesale; banners are set separately through setBanners.
        listAdapter.clear();
        listAdapter.addAll(merchandiseItems);
    }

    private ApiCallback shopMenuCallback = new ApiCallback<GetShopMenuResponse>() {
        @Override
        public void onRequestSuccess(GetShopMenuResponse response) {
            setErrorStatus(false);

            // An empty category list sets the empty state and starts no stage 12, so no
            // merchandise request follows.
            if (!response.getData().getCategory().isEmpty()) {
                setEmptyStatus(false);

                buildCategoryPicker(response.getData().getCategory());
                // Stores the menu id in the shared cart helper for other shop screens to read.
                CartHelper.getInstance().setMenuId(response.getData().getId());
            } else {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestDone(String token) {
            pendingRequests.remove(token);

            finishRequest();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorStatus, String errorMsg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
            // Marks the error state so finishRequest skips rendering and keeps loadState, letting
            // the error view retry stage 11.
            setErrorStatus(true);
        }
    };

    private ApiCallback merchandiseInfoCallback = new ApiCallback<GetShopMerchandiseInformationResponse>() {
        @Override
        public void onRequestSuccess(GetShopMerchandiseInformationResponse response) {
            setErrorStatus(false);
            // The empty state is judged on the raw response, before unavailable items are filtered
            // out.
            setEmptyStatus(response.getData().isEmpty());
            List<ShopMerchandiseBean> merchandiseList = ListStream.of(
                    response.getData())
                    .filter(ShopMerchandiseBean::isAvailable)
                    .toList();

            // Rebuilt for the current categoryId, since only categories under it contribute rows.
            merchandiseItems = filterMerchandise(merchandiseList);
            merchandiseIdGroups.clear();
        }

        @Override
        public void onRequestDone(String token) {
            pendingRequests.remove(token);

            finishRequest();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorStatus, String errorMsg) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
            setErrorStatus(true);
        }
    };

    private ApiCallback<SearchPromotionalActivitiesResponse> promotionalCallback = new ApiCallback<SearchPromotionalActivitiesResponse>() {

        private boolean isProductPageBanner(PromotionalActivityInformationBean bean) {
            // Only activities whose display setting contains "product_page_display" become banners
            // on this page.
            return bean.getDisplay().contains("product_page_display");
        }

        @Override
        public void onRequestSuccess(SearchPromotionalActivitiesResponse response) {
            // At most five banners are kept. E.g. seven activities with three marked for the
            // product page give three banners.
            List<ShopPromotionalActivityBannerData> list = ListStream.of(response.getData())
                    .filter(bean -> isProductPageBanner(bean))
                    .map(ShopPromotionalActivityBannerData::new)
                    .limit(5)
                    .toList();

            if(!response.isEmpty()) {
                listAdapter.setBanners(list);
                // "More" compares the unfiltered activity count with five, so in the example above
                // (seven activities, three banners) it is true.
                listAdapter.setHasMore(response.getData().size() > 5);
            }
        }

        @Override
        public void onRequestDone(String token) {
            pendingRequests.remove(token);

            finishRequest();
        }

        // A failed promotion search leaves the banners unchanged and sets no error status, so it
        // does not stop the merchandise list from rendering.
        @Override
        public void onRequestFailure(boolean hasApiResponse, String errorStatus, String errorMsg) {
        }
    };

    private List<MerchandiseListData> filterMerchandise(List<ShopMerchandiseBean> merchandiseBeanList) {
        List<MerchandiseListData> merchandiseItems = new ArrayList<>();
        // Covers the selected category and its children as returned by the tree, producing a
        // header-plus-rows group for each in turn.
        ListStream.of(categoryTree.getCategoryAndChildrenBeanList(categoryId)).forEach(
                categoryBean ->
                        collectCategoryMerchandise(merchandiseBeanList,
                                merchandiseItems, categoryBean));

        return merchandiseItems;
    }

    // 11: reload menu and promotions, 12: load merchandise information
    private void loadByState(int type) {
        // Set before fetching, so finishRequest and retryLoad know which stage the outstanding
        // requests belong to.
        loadState = type;
        switch (loadState) {
            case 11:
                fetchShopMenu();
                fetchPromotions();
                break;
            case 12:
                fetchMerchandiseInfo();
                break;
        }
    }

    private void finishRequest() {
        // Runs after each request completes, but acts only when the last pending one has finished.
        // Stage 11 renders nothing itself; its menu handler has already started stage 12, which
        // keeps the list non-empty until merchandise arrives.
        if (pendingRequests.isEmpty()) {
            if (!isErrorStatus()) {
                switch (loadState) {
                    case 11:
                        if (!isEmptyStatus() && !isErrorStatus()) {

                        }
                        break;
                    case 12:
                        if (!isEmptyStatus() && !isErrorStatus()) {
                            showMerchandiseList();
                        }
                        break;
                }
                // 14: no load in progress
                loadState = 14;
            }

            // Dismissed even after an error, so a failed load does not leave the dialog showing.
            dismissProgressDialog();
        }
    }

    public void openShopCart() {
        ARouter.getInstance()
                .build(getString(Strings.routeShopCart))
                .navigation(mContext);
    }

    @Override
    protected int getContentView() {
        return Layouts.activityShopMerchandiseList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initSettings must run first so brand, store and type are set before loadByState(11)
        // builds the menu request.
        initSettings();
        initViews();
        setupViews();
        loadByState(11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cartBean = CartHelper.getInstance().getShopCartBean();
        updateCartSummary();
    }

    @Override
    public void onBackPressed() {
        // With entries in the cart, leaving needs confirmation; OK goes through leaveScreen.
        if (!CartHelper.getInstance().getShopCartBean().getEntries().isEmpty()) {
            Utility.showTwoButtonCommonDialog(mContext,
                    getString(AppSettings.getInstance().getStringId("shopmerchandiselist_a_leave_msg")),
                    getString(AppSettings.getInstance().getStringId("g_ok")), this::leaveScreen,
                    getString(AppSettings.getInstance().getStringId("g_cancel")));
        } else {
            super.onBackPressed();
        }
    }

    private void leaveScreen(View view) {
        // Calls the superclass directly so the cart check in onBackPressed is not run again and
        // the screen closes.
        super.onBackPressed();
    }

}
