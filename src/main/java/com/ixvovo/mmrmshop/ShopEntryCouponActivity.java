/*
 * Supplies the coupon side of the entry discount page. It fetches the coupons that apply to the
 * cart, keeps those whose entry list includes this entry, applies the chosen coupon to the entry,
 * and finds the coupon the entry uses now. The base class calls loadOptions on create and on error
 * retry, applyOption when a row is tapped, and getUsedOptionId while drawing rows. Results come
 * back through showOptions and showFailure.
 */
package com.ixvovo.mmrmshop;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.promotion.ApplyCartEntryCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import shopapi.ShopApiClient;

/**
 * Choose which of the member's coupons a cart entry uses.
 */
@Route(path = "/shop/ShopEntryCouponActivity")
public class ShopEntryCouponActivity extends ShopEntryDiscountActivity {

    @Override
    protected String getPageTitle() {
        // The title is a string resource looked up by name through AppSettings.
        return getString(AppSettings.getInstance().getStringId("shopentrycoupon_title"));
    }

    @Override
    protected void loadOptions() {
        // The cart id comes from CartHelper's current cart, and the access token is read at this
        // moment.
        SearchCartEntryApplicableCouponBody body = new SearchCartEntryApplicableCouponBody(
                new SearchCartEntryApplicableCouponBody.Params(getCartId()), MemberHelper.getMemberAccessToken(mContext));
        ShopApiClient.getInstance().searchCartEntryApplicableCoupon(body, new ApiRequest<>(mContext, new ApiCallback<SearchCartEntryApplicableCouponResponse>() {
            @Override
            public void onRequestSuccess(SearchCartEntryApplicableCouponResponse response) {
                List<Option> options = new ArrayList<>();
                for (PromotionalCouponBean coupon : response.getData()) {
                    // Keeps only coupons whose entry id list holds this entry; for example, a
                    // coupon listing entries 4 and 7 shows on entry 7's page but not on entry 5's.
                    if (coupon.getEntry_ids().contains(entryId)) {
                        // The coupon id becomes the option id that applyOption later sends, and
                        // its discount is the price off shown on the row.
                        options.add(new Option(coupon.getId(), coupon.getTitle(), coupon.getDiscount()));
                    }
                }
                // Called even when nothing matched: an empty list shows the empty view and adds no
                // "none" row.
                showOptions(options);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
                // The return code is not used; showFailure also switches on the error view, whose
                // click calls loadOptions again.
                showFailure(isNetworkError, rm);
            }

            // Left empty because showOptions and showFailure already dismiss the progress dialog.
            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    @Override
    protected void applyOption(int optionId, ApiCallback<ShopGetCartResponse> callback) {
        // The id is sent as it is, including 0 from the base class's "none" row.
        ApplyCartEntryCouponBody body = new ApplyCartEntryCouponBody(new ApplyCartEntryCouponBody.Params(getCartId(), entryId, optionId),
                MemberHelper.getMemberAccessToken(mContext));
        // The cart answer goes straight to the base class's callback, which stores the new cart
        // and closes the page.
        ShopApiClient.getInstance().applyCartEntryCoupon(body, new ApiRequest<>(mContext, callback));
    }

    @Override
    protected int getUsedOptionId(ShopCartMerchandisePackBean entry) {
        for (PromotionalActivityAppliedBean applied : entry.getPromotional_activity_applied()) {
            // The first applied promotion of type "coupon" is returned; applied promotions of any
            // other type are skipped.
            if ("coupon".equals(applied.getType())) {
                return applied.getId();
            }
        }
        // Returning 0 marks the "none" row as in use.
        return 0;
    }
}
