/*
 * Shows the menu items of one category in a two-column grid and opens an item's detail page when
 * it is tapped. The category id from the intent is looked up in the category tree held by
 * MenuDataHolder, and that node's item ids drive a single item-information request. The category's
 * path text comes from the same node, and both the empty view and the error view repeat the
 * request.
 */
package com.ixvovo.mmrmmenu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Tree;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmenu.helper.MenuDataHolder;
import com.ixvovo.mmrmmenu.model.backend.BriefMenuItemCategoryBean;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBean;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationBody;
import com.ixvovo.mmrmmenu.model.backend.MenuItemInformationResponse;
import com.ixvovo.mmrmmenu.network.MenuAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import ga.MenuProductAdapter;
import settings.AppSettings;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 點選商品類型後的清單頁
 */

@Route(path = "/menu/MenuProductListActivity")

public class MenuProductListActivity extends BaseActivity {
    private TextView priceTextView;
    private RecyclerView recyclerView;
    private MenuProductAdapter menuProductAdapter;

    /**
     * Category node found from the intent; setupViews reads it for the path text.
     */
    private Tree.Node categoryNode;
    /**
     * Ids of the items to request; it stays the initial empty list when the intent has no extras,
     * so loading then shows the empty status.
     */
    private List<Integer> menuItemIds = new ArrayList<>();

    /**
     * Results are appended to the adapter; onRequestDone only closes the progress dialog opened in
     * loadMenuItems.
     */
    private ApiCallback menuItemInformationCallback = new ApiCallback<MenuItemInformationResponse>() {
        @Override
        public void onRequestSuccess(MenuItemInformationResponse menuItemInformationResponse) {
            setErrorStatus(false);
            if (!menuItemInformationResponse.isEmpty()) {
                setEmptyStatus(false);
                menuProductAdapter.addAll(menuItemInformationResponse.getData());
            } else {
                setEmptyStatus(true);
            }
        }

        @Override
        public void onRequestDone(String tag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String strErrorCode, String strMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, strMessage);
            setErrorStatus(true);
        }
    };

    @Override
    protected int getContentView() {
        return ListLayouts.activityMenuProductList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readIntentArgs();
        setupViews();
        loadMenuItems();
    }

    private void initViews() {
        priceTextView = findViewById(ListViewIds.categoryPathText);
        recyclerView = findViewById(ListViewIds.productRecyclerView);
    }

    private void readIntentArgs() {
        if (getIntent() == null || getIntent().getExtras() == null) return;

        // Bundle.getInt without a default returns 0 when the key is absent.
        int categoryId = getIntent().getExtras().getInt("menu_product_category_id");
        categoryNode = MenuDataHolder.getInstance().getCategoryTree().searchCategoryId(categoryId);
        BriefMenuItemCategoryBean rootNodeData = (BriefMenuItemCategoryBean) categoryNode.getData();
        // Only the node's own item ids are used, not those of its child categories.
        menuItemIds = rootNodeData.getMenu_item_ids();
    }

    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringResId("discretemenuitemlist_title"));

        // Set listeners
        setOnEmptyViewClickListener(this::onEmptyRetry);
        setOnErrorViewClickListener(this::onErrorRetry);

        priceTextView.setTextColor(AppSettings.getInstance().getColor("background_text_second"));

        // The path is built from the node using the configured join text and is shown in
        // priceTextView.
        String categoryPath = MenuDataHolder.getInstance().getPath(categoryNode, getString(AppSettings.getInstance().getStringResId("discretemenuitemlist_categoryjoinformat")));

        priceTextView.setText(categoryPath);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);

        menuProductAdapter = new MenuProductAdapter(mContext);
        menuProductAdapter.setOnItemClickListener(this::onMenuItemClick);

        recyclerView.setAdapter(menuProductAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void onEmptyRetry(View view) {
        loadMenuItems();
    }

    private void onErrorRetry(View view) {
        loadMenuItems();
    }

    /**
     * Opens the detail route with the tapped item's id as the only extra.
     */
    private void onMenuItemClick(MenuItemInformationBean item) {
        ARouter.getInstance().build(getString(MenuStrings.menuDetailRoute))
                .withInt("menu_detail_item_id", item.getMenu_item_id())
                .navigation(mContext);
    }

    // region Request API

    private void loadMenuItems() {
        // With no ids the adapter is cleared and no request is sent, so no progress dialog is
        // opened.
        if (menuItemIds.isEmpty()) {
            menuProductAdapter.clear();
            setEmptyStatus(true);
            return;
        }

        MenuItemInformationBody.Params params = new MenuItemInformationBody.Params(menuItemIds, false);
        MenuItemInformationBody menuItemInformationBody = new MenuItemInformationBody(params);

        showProgressDialog();
        MenuAPI.getInstance().menuItemInformation(menuItemInformationBody, new ApiRequest<>(mContext, menuItemInformationCallback));
    }

    // endregion
}
