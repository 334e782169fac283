/*
 * Registered under an ARouter path and implementing BaseStoreProvider. init must run first,
 * because mContext is passed into every request and StoreInfoGetter. Store information goes
 * through BrandStoreProvider, which keeps it. storeInformationWithoutCache and searchStore call
 * StoreAPI directly. Coupon, voucher and privilege lookups go through searchWithCache. It keeps
 * one HashMap per kind, keyed by item id, which is filled on the first successful search and
 * answers later calls until the matching clear method empties it.
 */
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
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.network.StoreAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import store.BrandStoreProvider;

/**
 * The store data service for other modules' screens, looked up by this route path and cast to
 * BaseStoreProvider: store searches, the stores' information (kept by BrandStoreProvider), and
 * the stores where a coupon, a voucher or a subscription privilege can be used, each kept by item
 * id until its cache is cleared.
 */
@Route(path = "/store/StoreProvider")
public class StoreProvider implements BaseStoreProvider {

    /**
     * Set only by init. Before that, requests are built with a null context.
     */
    private Context mContext;
    /**
     * Each value is the response's data part, as extracted by getData, stored under the item id
     * that was searched.
     */
    private final Map<Integer, SearchCouponAvailableStoreResponse.Results> couponAvailableStores = new HashMap<>();
    private final Map<Integer, SearchVoucherAvailableStoreResponse.Results> voucherAvailableStores = new HashMap<>();
    private final Map<Integer, SearchPrivilegeAvailableStoreResponse.Results> privilegeAvailableStores = new HashMap<>();

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The summary information of the stores the search finds.
     */
    @Override
    public void getStoreInformation(SearchStoreBody.Params params, StoreInfoGetterCallback callback) {
        // Each call gets its own StoreInfoGetter, so concurrent searches report to their own
        // callbacks.
        StoreInfoGetter storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(callback);
        // Always asks for the summary level, whatever the caller needs.
        storeInfoGetter.searchStore(params, "summary");
    }

    @Override
    public void storeInformation(List<Integer> storeIdList, String brandCode, InformationDataCallback<StoreInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        // Goes through BrandStoreProvider, so answers may come from its cache until
        // clearStoreInfoCache empties it.
        BrandStoreProvider.getInstance().getStoreInformation(mContext, storeIdList, brandCode, callback, informationDataLoadFailureCallback);
    }

    @Override
    public void storeInformation(List<Integer> storeIdList, String brandCode, InformationDataCallback<StoreInformationBean> callback) {
        // This overload passes null as the failure callback.
        storeInformation(storeIdList, brandCode, callback, null);
    }

    @Override
    public void storeInformation(int storeId, String brandCode, SingleInformationDataCallback<StoreInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        BrandStoreProvider.getInstance().getStoreInformation(mContext, storeId, brandCode, callback, informationDataLoadFailureCallback);
    }

    @Override
    public void storeInformation(int storeId, String brandCode, SingleInformationDataCallback<StoreInformationBean> callback) {
        storeInformation(storeId, brandCode, callback, null);
    }

    @Override
    public void clearStoreInfoCache() {
        // Clears only BrandStoreProvider's cache. The three availability maps here are untouched.
        BrandStoreProvider.getInstance().clearCache();
    }

    @Override
    public void storeInformationWithoutCache(StoreInformationBody.Params params, ApiCallback<StoreInformationResponse> callback) {
        // Bypasses BrandStoreProvider, so the answer is neither read from nor written to its
        // cache.
        StoreAPI.getInstance().storeInformation(new StoreInformationBody(params), new ApiRequest<>(mContext, callback));
    }

    @Override
    public void searchStore(SearchStoreBody.Params params, ApiCallback<SearchStoreResponse> callback) {
        // Sends a new search each time. Nothing here keeps the ids it returns.
        StoreAPI.getInstance().searchStore(new SearchStoreBody(params), new ApiRequest<>(mContext, callback));
    }

    @Override
    public void searchCouponAvailableStore(int itemId, SingleInformationDataCallback<SearchCouponAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        // Passes the uncached search and the getData extractor. For item 5, the first call sends a
        // request and stores getData() under 5. A second call is answered from the map.
        searchWithCache(couponAvailableStores, itemId, this::searchCouponAvailableStoreWithoutDataCache, SearchCouponAvailableStoreResponse::getData,
                callback, informationDataLoadFailureCallback);
    }

    @Override
    public void searchCouponAvailableStore(int itemId, SingleInformationDataCallback<SearchCouponAvailableStoreResponse.Results> callback) {
        // Passes a null failure callback, so a failed search reaches no one.
        searchCouponAvailableStore(itemId, callback, null);
    }

    @Override
    public void searchCouponAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchCouponAvailableStoreResponse> callback) {
        // Coupon params are built through a setter, while voucher and privilege params take the
        // item id in their constructor.
        SearchCouponAvailableStoreBody.Params params = new SearchCouponAvailableStoreBody.Params();
        params.setCoupon_id(itemId);
        StoreAPI.getInstance().searchCouponAvailableStore(new SearchCouponAvailableStoreBody(params), new ApiRequest<>(mContext, callback));
    }

    @Override
    public void searchVoucherAvailableStore(int itemId, SingleInformationDataCallback<SearchVoucherAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        searchWithCache(voucherAvailableStores, itemId, this::searchVoucherAvailableStoreWithoutDataCache, SearchVoucherAvailableStoreResponse::getData,
                callback, informationDataLoadFailureCallback);
    }

    @Override
    public void searchVoucherAvailableStore(int itemId, SingleInformationDataCallback<SearchVoucherAvailableStoreResponse.Results> callback) {
        searchVoucherAvailableStore(itemId, callback, null);
    }

    @Override
    public void searchVoucherAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchVoucherAvailableStoreResponse> callback) {
        // Sends a request on every call and stores nothing, unlike searchVoucherAvailableStore.
        StoreAPI.getInstance().searchVoucherAvailableStore(new SearchVoucherAvailableStoreBody(new SearchVoucherAvailableStoreBody.Params(itemId)),
                new ApiRequest<>(mContext, callback));
    }

    @Override
    public void searchPrivilegeAvailableStore(int itemId, SingleInformationDataCallback<SearchPrivilegeAvailableStoreResponse.Results> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        searchWithCache(privilegeAvailableStores, itemId, this::searchPrivilegeAvailableStoreWithoutDataCache, SearchPrivilegeAvailableStoreResponse::getData,
                callback, informationDataLoadFailureCallback);
    }

    @Override
    public void searchPrivilegeAvailableStore(int itemId, SingleInformationDataCallback<SearchPrivilegeAvailableStoreResponse.Results> callback) {
        searchPrivilegeAvailableStore(itemId, callback, null);
    }

    @Override
    public void searchPrivilegeAvailableStoreWithoutDataCache(int itemId, ApiCallback<SearchPrivilegeAvailableStoreResponse> callback) {
        StoreAPI.getInstance().searchPrivilegeAvailableStore(new SearchPrivilegeAvailableStoreBody(new SearchPrivilegeAvailableStoreBody.Params(itemId)),
                new ApiRequest<>(mContext, callback));
    }

    @Override
    public void clearCouponAvailableStoreCache() {
        // After clearing, the next lookup for any coupon searches again.
        couponAvailableStores.clear();
    }

    @Override
    public void clearVoucherAvailableStoreCache() {
        voucherAvailableStores.clear();
    }

    @Override
    public void clearPrivilegeAvailableStoreCache() {
        privilegeAvailableStores.clear();
    }

    /**
     * Answers the item's stores from the cache, or searches them and keeps the answer.
     */
    private <R, T> void searchWithCache(Map<Integer, T> cache, int itemId, SearchWithoutCache<R> search, Function<R, T> results,
                                        SingleInformationDataCallback<T> callback, InformationDataLoadFailureCallback failureCallback) {
        // Uses containsKey rather than get, so a cached null result still counts as a hit and no
        // new search is sent.
        if (cache.containsKey(itemId)) {
            // On a hit, the callback runs before this method returns. On a miss, it runs later
            // from the request.
            callback.onDataLoaded(cache.get(itemId));
            return;
        }
        // Two lookups for the same item before the first answer arrives each send a request. The
        // later answer overwrites the earlier one in the map.
        search.search(itemId, new ApiCallback<R>() {
            @Override
            public void onRequestSuccess(R response) {
                // Stores the result before notifying, so a lookup made from inside the callback is
                // already a cache hit.
                cache.put(itemId, results.apply(response));
                callback.onDataLoaded(cache.get(itemId));
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // Failures are not cached, so the next lookup searches again. With a null failure
                // callback, the caller gets neither data nor an error.
                if (failureCallback != null) {
                    failureCallback.onDataLoadFailure(isNetworkError, code, message);
                }
            }

            @Override
            public void onRequestDone(String tag) {
            }
        });
    }

    /**
     * One of the uncached availability searches.
     */
    private interface SearchWithoutCache<R> {
        /**
         * Matches the signature of the WithoutDataCache methods, so those methods can be passed in
         * as method references.
         */
        void search(int itemId, ApiCallback<R> callback);
    }
}
