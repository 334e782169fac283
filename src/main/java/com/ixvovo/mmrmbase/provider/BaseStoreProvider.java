/*
 * Declares store lookups reached through ARouter: store information by id with a brand code, store
 * search, and the stores where a coupon, voucher or privilege item can be used, each with a
 * cache-clearing method. Cached forms report through information callbacks, while the forms named
 * WithoutCache or WithoutDataCache return the raw response through an ApiCallback.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.util.List;

public interface BaseStoreProvider extends IProvider {

    /**
     * Takes search params like searchStore does but reports through StoreInfoGetterCallback
     * instead of an ApiCallback.
     */
    void getStoreInformation(final SearchStoreBody.Params params, final StoreInfoGetterCallback callback);

    /**
     * Every storeInformation form needs a brand code alongside the ids; the overloads vary by list
     * or single id and by whether a failure callback is passed.
     */
    void storeInformation(List<Integer> storeIdList, String brandCode, InformationDataCallback<StoreInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void storeInformation(List<Integer> storeIdList, String brandCode, InformationDataCallback<StoreInformationBean> callback);
    void storeInformation(int storeId, String brandCode, SingleInformationDataCallback<StoreInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void storeInformation(int storeId, String brandCode, SingleInformationDataCallback<StoreInformationBean> callback);

    void clearStoreInfoCache();

    /**
     * Takes the request body params directly and returns the full StoreInformationResponse rather
     * than going through the information callbacks.
     */
    void storeInformationWithoutCache(StoreInformationBody.Params params, ApiCallback<StoreInformationResponse> callback);

    void searchStore(SearchStoreBody.Params params, ApiCallback<SearchStoreResponse> callback);

    /**
     * Coupon, voucher and privilege availability share one shape: an item id, a form with and
     * without a failure callback that delivers the Results part, and a WithoutDataCache form that
     * delivers the full response.
     */
    void searchCouponAvailableStore(int itemId, SingleInformationDataCallback<SearchCouponAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void searchCouponAvailableStore(int itemId, SingleInformationDataCallback<SearchCouponAvailableStoreResponse.Results> callback);
    void searchCouponAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchCouponAvailableStoreResponse> callback);

    void searchVoucherAvailableStore(int itemId, SingleInformationDataCallback<SearchVoucherAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void searchVoucherAvailableStore(int itemId, SingleInformationDataCallback<SearchVoucherAvailableStoreResponse.Results> callback);
    void searchVoucherAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchVoucherAvailableStoreResponse> callback);

    void searchPrivilegeAvailableStore(int itemId, SingleInformationDataCallback<SearchPrivilegeAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void searchPrivilegeAvailableStore(int itemId, SingleInformationDataCallback<SearchPrivilegeAvailableStoreResponse.Results> callback);
    void searchPrivilegeAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchPrivilegeAvailableStoreResponse> callback);

    /**
     * There is one clear method for each availability kind, matching the three search families
     * above.
     */
    void clearCouponAvailableStoreCache();
    void clearVoucherAvailableStoreCache();
    void clearPrivilegeAvailableStoreCache();

}
