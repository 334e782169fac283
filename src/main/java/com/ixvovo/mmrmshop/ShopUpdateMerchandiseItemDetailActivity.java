/*
 * Opens the merchandise detail page already filled in from an existing cart entry, and saves the
 * changes as an update to that entry instead of adding a new one. readIntentData takes the entry
 * id, quantity and chosen combination items from the intent extras. setupViews marks those choices
 * on the page and relabels the add button. onAddToCart checks the required combinations, then
 * sends the update through CartHelper, which keeps the returned cart, and the page closes once the
 * update succeeds.
 */
package com.ixvovo.mmrmshop;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;

import java.util.ArrayList;

import settings.AppSettings;

/**
 * Change a cart entry ("cart_entry_id", its merchandise in "shop_item_data" and the entry in
 * "shop_cart_item_data"): the merchandise page opens with the entry's choices and quantity, and
 * saving replaces them in the cart.
 */
@Route(path = "/shop/ShopUpdateMerchandiseItemDetailActivity")
public class ShopUpdateMerchandiseItemDetailActivity extends ShopMerchandiseItemDetailActivity {

    /**
     * Id of the cart entry being changed, sent with the update; 0 when the extra is absent.
     */
    private int entryId;
    /**
     * The cart entry as it stood when the page opened, parsed from the JSON extra.
     */
    private ShopCartMerchandisePackBean entry;

    @Override
    protected void readIntentData() {
        // The base reads its extras first, so the quantity and selections set below are the ones
        // that stay.
        super.readIntentData();
        entryId = getIntent().getIntExtra("cart_entry_id", 0);
        entry = new Gson().fromJson(getIntent().getStringExtra("shop_cart_item_data"), ShopCartMerchandisePackBean.class);
        // The page starts at the entry's quantity, e.g. an entry holding 3 opens showing 3.
        quantity = entry.getAmount();
        // A fresh list gets one selection per combination block of the entry, in the entry's
        // order.
        selectedCombinations = new ArrayList<>();
        for (ShopCartMerchandiseCombinationBlockBean block : entry.getMerchandise().getItem_combination()) {
            ShopSelectedCombinationData data = new ShopSelectedCombinationData();
            // Each block is copied into the page's selection form: the block id plus the items
            // that were chosen in it.
            data.setCombinationId(block.getId());
            data.setItemBeans(block.getItem());
            selectedCombinations.add(data);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Runs after the base setup has built the views, then marks the entry's choices on them.
        restoreAllCombinationSelections();
        addToCartButton.setText(AppSettings.getInstance().getStringId("shopmerchandisedetail_b_update"));
    }

    @Override
    protected void onAddToCart() {
        // A non-empty error means a required combination has no choice; a dialog shows it and no
        // request is sent.
        String error = getRequiredCombinationError();
        if (!TextUtils.isEmpty(error)) {
            Utility.showCommonDialog(this, error, null);
            return;
        }
        // The body is built from the current choices; on success CartHelper keeps the cart from
        // the answer before calling onSuccess.
        CartHelper.getInstance().performUpdateCartRequest(this, entryId, quantity, buildCartBean(), new CartHelper.CartLoadingListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess() {
                // The update is kept in CartHelper's cart, so the page just closes.
                finish();
            }

            @Override
            public void onFailure(boolean isNetworkError, String rc, String rm) {
                // On failure the page stays open with its choices, so the member can retry.
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            }

            @Override
            public void onRequestDone() {
                // Called whether the request succeeded or failed, so the progress dialog never
                // stays up.
                dismissProgressDialog();
            }
        });
    }
}
