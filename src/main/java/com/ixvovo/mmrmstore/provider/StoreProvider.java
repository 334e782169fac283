package com.ixvovo.mmrmstore.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.provider.BaseStoreProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.network.StoreAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

/**
 * The store data service for other modules' screens, looked up by this route path and cast to
 * BaseStoreProvider. It offers the store search with information and the stores where a coupon
 * can be used; its other lookups throw UnsupportedOperationException.
 */
@Route(path = "/store/StoreProvider")
public class StoreProvider implements BaseStoreProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The summary information of the stores the search finds.
     */
    @Override
    public void getStoreInformation(SearchStoreBody.Params params, StoreInfoGetterCallback callback) {
        StoreInfoGetter storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(callback);
        storeInfoGetter.searchStore(params, "summary");
    }

    @Override
    public void storeInformation(List<Integer> storeIdList, String brandCode, InformationDataCallback<StoreInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeInformation(List<Integer> storeIdList, String brandCode, InformationDataCallback<StoreInformationBean> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeInformation(int storeId, String brandCode, SingleInformationDataCallback<StoreInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeInformation(int storeId, String brandCode, SingleInformationDataCallback<StoreInformationBean> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearStoreInfoCache() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeInformationWithoutCache(StoreInformationBody.Params params, ApiCallback<StoreInformationResponse> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchStore(SearchStoreBody.Params params, ApiCallback<SearchStoreResponse> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchCouponAvailableStore(int itemId, SingleInformationDataCallback<SearchCouponAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        SearchCouponAvailableStoreBody.Params params = new SearchCouponAvailableStoreBody.Params();
        params.setCoupon_id(itemId);
        StoreAPI.getInstance().searchCouponAvailableStore(new SearchCouponAvailableStoreBody(params), new ApiRequest<>(mContext, new ApiCallback<SearchCouponAvailableStoreResponse>() {
            @Override
            public void onRequestSuccess(SearchCouponAvailableStoreResponse response) {
                callback.onDataLoaded(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                if (informationDataLoadFailureCallback != null) {
                    informationDataLoadFailureCallback.onDataLoadFailure(isNetworkError, code, message);
                }
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    @Override
    public void searchCouponAvailableStore(int itemId, SingleInformationDataCallback<SearchCouponAvailableStoreResponse.Results> callback) {
        searchCouponAvailableStore(itemId, callback, null);
    }

    @Override
    public void searchCouponAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchCouponAvailableStoreResponse> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchVoucherAvailableStore(int itemId, SingleInformationDataCallback<SearchVoucherAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchVoucherAvailableStore(int itemId, SingleInformationDataCallback<SearchVoucherAvailableStoreResponse.Results> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchVoucherAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchVoucherAvailableStoreResponse> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchPrivilegeAvailableStore(int itemId, SingleInformationDataCallback<SearchPrivilegeAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchPrivilegeAvailableStore(int itemId, SingleInformationDataCallback<SearchPrivilegeAvailableStoreResponse.Results> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void searchPrivilegeAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchPrivilegeAvailableStoreResponse> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearCouponAvailableStoreCache() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearVoucherAvailableStoreCache() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearPrivilegeAvailableStoreCache() {
        throw new UnsupportedOperationException();
    }
}
