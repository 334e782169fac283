package com.ixvovo.mmrmstore.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;
import com.ixvovo.wmaapikit.network.ApiRequest;

import io.reactivex.Observable;

/**
 * Singleton client of the store APIs: the store search and the stores' information.
 */
public class StoreAPI extends MMRMBase_API {
    private static volatile StoreAPI instance;
    private StoreService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private StoreAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(StoreService.class);
        }
    }

    public static StoreAPI getInstance() {
        if (instance == null) {
            synchronized (StoreAPI.class) {
                if (instance == null) {
                    instance = new StoreAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    /**
     * The ids of the stores of the body's brands (and city, district), in display order.
     */
    public void searchStore(SearchStoreBody body, ApiRequest request) {
        if (service != null) {
            Observable<SearchStoreResponse> observable = service.searchStore(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The information of the stores the body names.
     */
    public void storeInformation(StoreInformationBody body, ApiRequest request) {
        if (service != null) {
            Observable<StoreInformationResponse> observable = service.storeInformation(encrypt(body));
            toSubscribe(observable, request);
        }
    }

    /**
     * The stores where the body's coupon can be used.
     */
    public void searchCouponAvailableStore(SearchCouponAvailableStoreBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.searchCouponAvailableStore(encrypt(body)), request);
        }
    }
}
