/*
 * Keeps brand information and brand-search results in two in-memory maps owned by one lazily
 * created instance, and fetches what is missing through BrandSearchService. Every
 * getCacheInformation overload ends in the list form that takes a failure callback, which either
 * answers from the cache or sends one request for all wanted ids. searchIdListWithInformation
 * first gets a search result, from searchCache under searchKey or from the backend, then hands its
 * id list to loadSearchedInformation, which resolves the ids through that same list form and
 * rebuilds them in search order. The two policy flags are read at each check, so setCachePolicy
 * affects every check made after it.
 */
package z8;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBody;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationResponse;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandBody;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationListDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import a9.BrandSearchService;

/**
 * The brands' information and brand searches, kept in memory once loaded. A lookup answers from
 * the cache when the caller allows it, the cache policy lets it read, and every wanted brand is
 * there; otherwise it asks the backend.
 */
public class BrandInformationRepository {
    private static BrandInformationRepository instance;

    /**
     * Brand information by brand id, filled only from backend answers while writeCache is true;
     * entries leave only through clearCache.
     */
    private final Map<Integer, BrandInformationBean> cache = new HashMap<>();
    /**
     * Search results by the caller's searchKey; the search body is not part of the key, so callers
     * with different queries need different keys, and a later successful search under the same key
     * overwrites the entry.
     */
    private final Map<String, SearchBrandResponse.Results> searchCache = new HashMap<>();
    /**
     * Both flags start true, so by default lookups read and fill both caches.
     */
    private boolean readCache = true;
    private boolean writeCache = true;

    /**
     * Synchronized so that two first calls at once still create only one instance.
     */
    public static synchronized BrandInformationRepository getInstance() {
        if (instance == null) {
            instance = new BrandInformationRepository();
        }
        return instance;
    }

    /**
     * @param readCache  whether lookups may answer from the cache
     * @param writeCache whether the backend's answers are kept in the cache
     */
    public void setCachePolicy(boolean readCache, boolean writeCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
    }

    public void clearCache() {
        // Empties both maps but leaves the cache policy as it was.
        cache.clear();
        searchCache.clear();
    }

    public void getCacheInformation(Context context, int brandId, SingleInformationDataCallback<BrandInformationBean> callback) {
        // Defaults useCacheDataFirst to true and passes no failure callback, so a failed request
        // never calls back.
        getCacheInformation(context, brandId, true, callback, null);
    }

    public void getCacheInformation(Context context, List<Integer> brandIds, InformationDataCallback<BrandInformationBean> callback) {
        // Same defaults as the single-id form: cache first, and a failure calls nothing back.
        getCacheInformation(context, brandIds, true, callback, null);
    }

    public void getCacheInformation(Context context, int brandId, boolean useCacheDataFirst, SingleInformationDataCallback<BrandInformationBean> callback) {
        getCacheInformation(context, brandId, useCacheDataFirst, callback, null);
    }

    public void getCacheInformation(Context context, List<Integer> brandIds, boolean useCacheDataFirst, InformationDataCallback<BrandInformationBean> callback) {
        getCacheInformation(context, brandIds, useCacheDataFirst, callback, null);
    }

    /**
     * Answers null when the backend does not know the brand.
     */
    public void getCacheInformation(Context context, int brandId, boolean useCacheDataFirst, SingleInformationDataCallback<BrandInformationBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        // Wraps the one id in a list and picks it from the answered map; get gives null when the
        // backend's reply lacks that brand.
        getCacheInformation(context, Collections.singletonList(brandId), useCacheDataFirst,
                informationMap -> callback.onDataLoaded(informationMap.get(brandId)), failureCallback);
    }

    /**
     * Answers the brands found, keyed by id; a failure goes to failureCallback, when given.
     */
    public void getCacheInformation(Context context, List<Integer> brandIds, boolean useCacheDataFirst, InformationDataCallback<BrandInformationBean> callback,
                                    InformationDataLoadFailureCallback failureCallback) {
        // An empty id list answers an empty map with no request; otherwise the cache answers only
        // when the caller allows it, readCache is on and every id is a key. E.g. ids [3, 7] with
        // only 3 cached sends a request for both.
        if (brandIds.isEmpty() || (useCacheDataFirst && readCache && cache.keySet().containsAll(brandIds))) {
            Map<Integer, BrandInformationBean> found = new HashMap<>();
            // Every id is a cache key here, so each distinct id gets one entry; duplicate ids
            // collapse into one key.
            for (Integer brandId : brandIds) {
                found.put(brandId, cache.get(brandId));
            }
            // On this path the callback runs before the method returns.
            callback.onDataLoaded(found);
            return;
        }
        // One request carries all ids, including ones already cached.
        BrandSearchService.getInstance().brandInformation(new BrandInformationBody(brandIds), new ApiRequest<>(context, new ApiCallback<BrandInformationResponse>() {
            @Override
            public void onRequestSuccess(BrandInformationResponse response) {
                Map<Integer, BrandInformationBean> found = new HashMap<>();
                // Keyed by each bean's own id, so ids the backend leaves out are missing from the
                // answer.
                for (BrandInformationBean bean : response.getData()) {
                    found.put(bean.getBrand_id(), bean);
                }
                // writeCache is read when the answer arrives, not when the request was sent.
                if (writeCache) {
                    cache.putAll(found);
                }
                callback.onDataLoaded(found);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // Without a failure callback the caller gets no answer at all.
                if (failureCallback != null) {
                    failureCallback.onDataLoadFailure(isNetworkError, code, message);
                }
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    /**
     * Searches brands (every brand when searchBody is null), then answers their information in
     * the search's order. The search's ids are kept under searchKey.
     */
    public void searchIdListWithInformation(Context context, SearchBrandBody searchBody, boolean useCacheDataFirst, String searchKey,
                                            InformationListDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        // Looked up before the flags are checked; with a hit, searchBody is ignored.
        SearchBrandResponse.Results cachedResults = searchCache.get(searchKey);
        if (useCacheDataFirst && readCache && cachedResults != null) {
            // A cached search still leads to a request for information when some of its ids are
            // not in the brand cache.
            loadSearchedInformation(context, cachedResults, useCacheDataFirst, callback, failureCallback);
            return;
        }
        // Null is replaced with a default SearchBrandBody before the request.
        BrandSearchService.getInstance().searchBrand(searchBody == null ? new SearchBrandBody() : searchBody, new ApiRequest<>(context, new ApiCallback<SearchBrandResponse>() {
            @Override
            public void onRequestSuccess(SearchBrandResponse response) {
                if (writeCache) {
                    // Stored before the information is loaded, so the search stays cached even if
                    // loading the information then fails.
                    searchCache.put(searchKey, response.getData());
                }
                // Passes useCacheDataFirst on, so ids from a fresh search can still be answered
                // from cached information.
                loadSearchedInformation(context, response.getData(), useCacheDataFirst, callback, failureCallback);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                if (failureCallback != null) {
                    failureCallback.onDataLoadFailure(isNetworkError, code, message);
                }
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    private void loadSearchedInformation(Context context, SearchBrandResponse.Results results, boolean useCacheDataFirst,
                                         InformationListDataCallback<BrandInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        // Its failure goes to the same failureCallback as the search's.
        getCacheInformation(context, results.getBrand_ids(), useCacheDataFirst, informationMap -> {
            List<BrandInformationBean> brands = new ArrayList<>();
            // Walks the search's id list, not the map, to keep the search order; ids without
            // information are skipped. E.g. ids [5, 2, 9] with no bean for 2 give [bean 5, bean
            // 9].
            for (Integer brandId : results.getBrand_ids()) {
                if (informationMap.get(brandId) != null) {
                    brands.add(informationMap.get(brandId));
                }
            }
            // The page count comes from the search result, not from the number of brands kept.
            callback.onDataLoaded(brands, results.getTotal_page());
        }, failureCallback);
    }
}
