/*
 * Keeps coupon information in memory, keyed by coupon id, and answers lookups either from that map
 * or from the backend through MyCouponApi. getCacheInformation decides which source to use.
 * getInformationWithoutCache sends the request, stores each returned bean in the map, then
 * forwards the response. Every caller of the singleton shares the map, and only backend answers
 * fill it. clearCache empties it, and resetInstance drops the instance so the next getInstance
 * creates one with an empty map.
 */
package ab;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.MyCouponApi;

/**
 * The coupons' information, kept in memory once loaded. A lookup answers from memory when the
 * caller allows it and every wanted coupon is there; otherwise it asks the backend.
 */
public class CouponCache {
    /**
     * Created lazily by getInstance; both static methods synchronize on the class.
     */
    private static CouponCache instance;

    /**
     * Coupon id to the latest information the backend returned for it.
     */
    private final Map<Integer, CouponInformationBean> cache = new HashMap<>();

    public static synchronized CouponCache getInstance() {
        if (instance == null) {
            instance = new CouponCache();
        }
        return instance;
    }

    /**
     * Starts afresh: the next getInstance has an empty cache.
     */
    public static synchronized void resetInstance() {
        instance = null;
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Answers the coupons found, keyed by id; a failure goes to failureCallback, when given.
     */
    public void getCacheInformation(Context context, List<Integer> couponIds, boolean useCacheDataFirst,
                                    InformationDataCallback<CouponInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        // An empty id list answers at once with an empty map and sends no request, whatever
        // useCacheDataFirst says. With ids [3, 7] and both kept, the map answers; if only 3 is
        // kept, both 3 and 7 are requested again.
        if (couponIds.isEmpty() || (useCacheDataFirst && cache.keySet().containsAll(couponIds))) {
            Map<Integer, CouponInformationBean> found = new HashMap<>();
            for (Integer couponId : couponIds) {
                // Keys come from couponIds, so the answer has one entry per distinct id asked.
                found.put(couponId, cache.get(couponId));
            }
            callback.onDataLoaded(found);
            return;
        }
        // Goes through getInformationWithoutCache, so the fetched beans are also stored before
        // this callback sees them.
        getInformationWithoutCache(context, couponIds, new ApiCallback<CouponInformationResponse>() {
            @Override
            public void onRequestSuccess(CouponInformationResponse response) {
                Map<Integer, CouponInformationBean> found = new HashMap<>();
                // Only returned beans are keyed: an asked id the backend leaves out is absent from
                // the answer, and a later bean with the same id replaces an earlier one.
                for (CouponInformationBean bean : response.getData()) {
                    found.put(bean.getCoupon_id(), bean);
                }
                callback.onDataLoaded(found);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // Without a failure callback the failure is dropped, and callback is not told.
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
     * Asks the backend; the answer refreshes the kept information and goes to the callback as it
     * came.
     */
    public void getInformationWithoutCache(Context context, List<Integer> couponIds, ApiCallback<CouponInformationResponse> callback) {
        // The request goes out with the caller's context; the inner callback updates the map
        // before handing each outcome to the caller's callback.
        MyCouponApi.getInstance().couponInformation(new CouponInformationBody(couponIds), new ApiRequest<>(context, new ApiCallback<CouponInformationResponse>() {
            @Override
            public void onRequestSuccess(CouponInformationResponse response) {
                for (CouponInformationBean bean : response.getData()) {
                    // Entries are added or replaced, never removed, and this happens before the
                    // forward, so the caller already finds them in the map.
                    cache.put(bean.getCoupon_id(), bean);
                }
                callback.onRequestSuccess(response);
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                callback.onRequestFailure(isNetworkError, code, message);
            }

            @Override
            public void onRequestDone(String tag) {
                // The tag passed on is the caller callback's class name, not the tag received
                // here.
                callback.onRequestDone(callback.getClass().getName());
            }
        }));
    }
}
