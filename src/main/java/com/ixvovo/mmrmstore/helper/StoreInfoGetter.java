package com.ixvovo.mmrmstore.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;
import com.ixvovo.mmrmstore.network.StoreAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads stores for a screen and reports each load to its StoreInfoGetterCallback: start, the
 * stores (in the order asked for) or the failure, then the end.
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
        StoreAPI.getInstance().searchStore(new SearchStoreBody(params), new ApiRequest<>(context, new ApiCallback<SearchStoreResponse>() {
            @Override
            public void onRequestSuccess(SearchStoreResponse response) {
                loadInformation(response.getData().getStore_ids(), informationLevel);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                callback.onRequestFailure(isNetworkError, message);
                callback.onFinishLoad();
            }

            @Override
            public void onRequestDone(String tag) {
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
        if (storeIds.isEmpty()) {
            callback.onRequestSuccess(new ArrayList<>());
            callback.onFinishLoad();
            return;
        }
        StoreInformationBody body = new StoreInformationBody(new StoreInformationBody.Params(storeIds, informationLevel));
        StoreAPI.getInstance().storeInformation(body, new ApiRequest<>(context, new ApiCallback<StoreInformationResponse>() {
            @Override
            public void onRequestSuccess(StoreInformationResponse response) {
                List<StoreInformationBean> stores = new ArrayList<>();
                for (Integer storeId : storeIds) {
                    for (StoreInformationBean store : response.getData()) {
                        if (store.getStore_id() == storeId) {
                            stores.add(store);
                        }
                    }
                }
                callback.onRequestSuccess(stores);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                callback.onRequestFailure(isNetworkError, message);
            }

            @Override
            public void onRequestDone(String tag) {
                callback.onFinishLoad();
            }
        }));
    }
}
