package com.ixvovo.mmrmstore.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.network.StoreAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import store.BrandStoreProvider;

/**
 * Loads stores for a screen and reports each load to its StoreInfoGetterCallback: start, the
 * stores (in the order asked for) or the failure, then the end. The stores' information comes
 * through {@link BrandStoreProvider}, which keeps it.
 */
public class StoreInfoGetter {
    private final Context context;
    private StoreInfoGetterCallback callback;

    public StoreInfoGetter(Context context) {
        this.context = context;
    }

    public void setStoreInfoGetterCallback(StoreInfoGetterCallback callback) {
        this.callback = callback;
    }

    /**
     * The information of the stores the search finds.
     *
     * @param informationLevel sent as brand_code: "summary" or "all"
     */
    public void searchStore(SearchStoreBody.Params params, String informationLevel) {
        callback.onStartLoad();
        StoreAPI.getInstance().searchStore(new SearchStoreBody(params), new ApiRequest<>(context, new SearchCallback<SearchStoreResponse>(informationLevel) {
            @Override
            List<Integer> getStoreIds(SearchStoreResponse response) {
                return response.getData().getStore_ids();
            }
        }));
    }

    /**
     * The information of the stores where the params' coupon can be used.
     */
    public void searchCouponAvailableStore(SearchCouponAvailableStoreBody.Params params, String informationLevel) {
        callback.onStartLoad();
        StoreAPI.getInstance().searchCouponAvailableStore(new SearchCouponAvailableStoreBody(params), new ApiRequest<>(context, new SearchCallback<SearchCouponAvailableStoreResponse>(informationLevel) {
            @Override
            List<Integer> getStoreIds(SearchCouponAvailableStoreResponse response) {
                return response.getData().getStore_ids();
            }
        }));
    }

    /**
     * The information of the stores where the params' voucher can be used.
     */
    public void searchVoucherAvailableStore(SearchVoucherAvailableStoreBody.Params params, String informationLevel) {
        callback.onStartLoad();
        StoreAPI.getInstance().searchVoucherAvailableStore(new SearchVoucherAvailableStoreBody(params), new ApiRequest<>(context, new SearchCallback<SearchVoucherAvailableStoreResponse>(informationLevel) {
            @Override
            List<Integer> getStoreIds(SearchVoucherAvailableStoreResponse response) {
                return response.getData().getStore_ids();
            }
        }));
    }

    /**
     * The information of the stores where the params' subscription privilege can be used.
     */
    public void searchPrivilegeAvailableStore(SearchPrivilegeAvailableStoreBody.Params params, String informationLevel) {
        callback.onStartLoad();
        StoreAPI.getInstance().searchPrivilegeAvailableStore(new SearchPrivilegeAvailableStoreBody(params), new ApiRequest<>(context, new SearchCallback<SearchPrivilegeAvailableStoreResponse>(informationLevel) {
            @Override
            List<Integer> getStoreIds(SearchPrivilegeAvailableStoreResponse response) {
                return response.getData().getStore_ids();
            }
        }));
    }

    /**
     * The information of the given stores.
     *
     * @param informationLevel sent as brand_code: "summary" or "all"
     */
    public void getStoreInformation(List<Integer> storeIds, String informationLevel) {
        callback.onStartLoad();
        loadInformation(storeIds, informationLevel);
    }

    private void loadInformation(List<Integer> storeIds, String informationLevel) {
        BrandStoreProvider.getInstance().getStoreInformation(context, storeIds, informationLevel, informationMap -> {
            List<StoreInformationBean> stores = new ArrayList<>();
            for (Integer storeId : storeIds) {
                if (informationMap.get(storeId) != null) {
                    stores.add(informationMap.get(storeId));
                }
            }
            callback.onRequestSuccess(stores);
            callback.onFinishLoad();
        }, (isNetworkError, errorCode, errorMessage) -> {
            callback.onRequestFailure(isNetworkError, errorMessage);
            callback.onFinishLoad();
        });
    }

    /**
     * A store search's answer: loads the information of the stores found, or reports the failure.
     */
    private abstract class SearchCallback<T> implements ApiCallback<T> {
        private final String informationLevel;

        SearchCallback(String informationLevel) {
            this.informationLevel = informationLevel;
        }

        abstract List<Integer> getStoreIds(T response);

        @Override
        public void onRequestSuccess(T response) {
            loadInformation(getStoreIds(response), informationLevel);
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            callback.onRequestFailure(isNetworkError, message);
            callback.onFinishLoad();
        }

        @Override
        public void onRequestDone(String tag) {
        }
    }
}
