package com.ixvovo.mmrmstore.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the store module.
 */
public interface StoreService {

    @POST("store/search_store")
    Observable<SearchStoreResponse> searchStore(@Body GeneralSignBody body);

    @POST("store/store_information")
    Observable<StoreInformationResponse> storeInformation(@Body GeneralSignBody body);

    @POST("store/search_coupon_available_store")
    Observable<SearchCouponAvailableStoreResponse> searchCouponAvailableStore(@Body GeneralSignBody body);
}
