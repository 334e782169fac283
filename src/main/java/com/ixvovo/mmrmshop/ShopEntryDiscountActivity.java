package com.ixvovo.mmrmshop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.util.List;

import settings.AppSettings;

/**
 * Choose what takes a price off one cart entry ("cart_entry_id"): the member's coupons or
 * privileges that apply to it, each with the price it takes off, the one in use marked, and a
 * row to use none. A choice updates the cart and closes the page.
 */
public abstract class ShopEntryDiscountActivity extends BaseActivity {

    /**
     * One coupon or privilege to choose.
     */
    protected static class Option {
        final int id;
        final String title;
        final int discount;

        protected Option(int id, String title, int discount) {
            this.id = id;
            this.title = title;
            this.discount = discount;
        }
    }

    protected int entryId;
    private LinearLayout optionsLayout;

    /**
     * Asks for the options that apply to the entry and shows them with {@link #showOptions}.
     */
    protected abstract void loadOptions();

    /**
     * Uses the option (id 0: none) on the entry; the answer goes to the callback.
     */
    protected abstract void applyOption(int optionId, ApiCallback<ShopGetCartResponse> callback);

    /**
     * The id of the option the entry uses now, or 0.
     */
    protected abstract int getUsedOptionId(ShopCartMerchandisePackBean entry);

    protected abstract String getPageTitle();

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_entry_discount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryId = getIntent().getIntExtra("cart_entry_id", 0);
        optionsLayout = findViewById(R.id.shop_entry_discount_options);
        setNavTitleText(getPageTitle());
        setOnErrorViewClickListener(view -> loadOptions());
        setEmptyViewContent(getString(AppSettings.getInstance().getStringId("shopentrydiscount_empty")));
        showProgressDialog();
        loadOptions();
    }

    protected int getCartId() {
        return CartHelper.getInstance().getShopCartBean().getCart_id();
    }

    protected void showOptions(List<Option> options) {
        dismissProgressDialog();
        setEmptyStatus(options.isEmpty());
        int usedId = 0;
        for (ShopCartMerchandisePackBean entry : CartHelper.getInstance().getShopCartBean().getEntries()) {
            if (entry.getId() == entryId) {
                usedId = getUsedOptionId(entry);
            }
        }
        optionsLayout.removeAllViews();
        for (Option option : options) {
            addRow(option.title, discountText(mContext, option.discount), option.id == usedId, option.id);
        }
        if (!options.isEmpty()) {
            addRow(getString(AppSettings.getInstance().getStringId("shopentrydiscount_none")), "", usedId == 0, 0);
        }
    }

    protected void showFailure(boolean isNetworkError, String rm) {
        dismissProgressDialog();
        Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
        setErrorStatus(true);
    }

    private void addRow(String title, String discount, boolean inUse, int optionId) {
        View row = discountRow(mContext, optionsLayout, title, discount, inUse);
        row.setOnClickListener(view -> choose(optionId));
        optionsLayout.addView(row);
    }

    /**
     * The price a discount takes off: "-$30".
     */
    static String discountText(Context context, int discount) {
        return context.getString(AppSettings.getInstance().getStringId("g_shop_addprice_minus"),
                context.getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(discount)));
    }

    /**
     * A discount's row: its title, the price it takes off and, when it is used, "in use".
     */
    static View discountRow(Context context, ViewGroup parent, String title, String discount, boolean inUse) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_shop_entry_discount, parent, false);
        ((TextView) row.findViewById(R.id.shop_entry_discount_title)).setText(title);
        ((TextView) row.findViewById(R.id.shop_entry_discount_amount)).setText(discount);
        TextView state = row.findViewById(R.id.shop_entry_discount_state);
        state.setText(AppSettings.getInstance().getStringId("shopentrydiscount_inuse"));
        state.setVisibility(inUse ? View.VISIBLE : View.GONE);
        return row;
    }

    private void choose(int optionId) {
        showProgressDialog();
        applyOption(optionId, new ApiCallback<ShopGetCartResponse>() {
            @Override
            public void onRequestSuccess(ShopGetCartResponse response) {
                CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
                finish();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            }

            @Override
            public void onRequestDone(String tag) {
                dismissProgressDialog();
            }
        });
    }
}
