/*
 * Supplies the privilege-specific steps of the cart entry discount page it extends: the page
 * title, the options, the apply request and the option the entry uses now. Loading asks the server
 * for the privileges that apply to the cart and keeps only those whose entry ids include this
 * page's entryId. Each kept privilege becomes an option keyed by the privilege id. Applying sends
 * the chosen id with the cart and entry ids and hands the server's cart reply straight to the
 * caller's callback.
 */
package com.ixvovo.mmrmshop;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.privilege.ApplicablePrivilegeBean;
import com.ixvovo.mmrmshopapi.model.privilege.ApplyCartEntryPrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import shopapi.ShopApiClient;

/**
 * Choose which of the member's subscription privileges a cart entry uses.
 */
@Route(path = "/shop/ShopEntryPrivilegeActivity")
public class ShopEntryPrivilegeActivity extends ShopEntryDiscountActivity {

    @Override
    protected String getPageTitle() {
        return getString(AppSettings.getInstance().getStringId("shopentryprivilege_title"));
    }

    @Override
    protected void loadOptions() {
        SearchCartApplicablePrivilegeBody body = new SearchCartApplicablePrivilegeBody(
                new SearchCartApplicablePrivilegeBody.Params(getCartId()), MemberHelper.getMemberAccessToken(mContext));
        // The search is made for the whole cart, with the member's access token, and narrowed to
        // this entry on the client.
        ShopApiClient.getInstance().searchCartApplicablePrivilege(body, new ApiRequest<>(mContext, new ApiCallback<SearchCartApplicablePrivilegeResponse>() {
            @Override
            public void onRequestSuccess(SearchCartApplicablePrivilegeResponse response) {
                List<Option> options = new ArrayList<>();
                // For example, a privilege with entry ids [3, 5] is kept when entryId is 5 and
                // dropped when it is 4; if none match, showOptions gets an empty list.
                for (ApplicablePrivilegeBean privilege : response.getData()) {
                    if (privilege.getEntry_ids().contains(entryId)) {
                        options.add(new Option(privilege.getId(), privilege.getTitle(), privilege.getDiscount()));
                    }
                }
                showOptions(options);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
                // Only the message and the network flag are shown; the return code rc is not used.
                showFailure(isNetworkError, rm);
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    @Override
    protected void applyOption(int optionId, ApiCallback<ShopGetCartResponse> callback) {
        // The option id is the privilege id, since each Option above is built with
        // privilege.getId() as its first value.
        ApplyCartEntryPrivilegeBody body = new ApplyCartEntryPrivilegeBody(new ApplyCartEntryPrivilegeBody.Params(getCartId(), entryId, optionId),
                MemberHelper.getMemberAccessToken(mContext));
        ShopApiClient.getInstance().applyCartEntryPrivilege(body, new ApiRequest<>(mContext, callback));
    }

    @Override
    protected int getUsedOptionId(ShopCartMerchandisePackBean entry) {
        // 0 marks an entry with no privilege, and only the first applied privilege counts: an
        // applied list of ids [12, 15] gives 12, an empty one gives 0.
        return entry.getPrivilege_applied().isEmpty() ? 0 : entry.getPrivilege_applied().get(0).getId();
    }
}
