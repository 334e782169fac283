/*
 * Forwards coupon-information lookups to the shared CouponCache through one eagerly created
 * CacheProvider and adds no logic of its own. Results and failures reach the caller only through
 * the two callbacks.
 */
package cache;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;

import java.util.List;

import ab.CouponCache;

/**
 * The coupons' information for the member's coupon list, from the coupon cache.
 */
public class CacheProvider {
    private static final CacheProvider INSTANCE = new CacheProvider();

    public static CacheProvider getInstance() {
        return INSTANCE;
    }

    public void getCacheInformation(Context context, List<Integer> couponIds, boolean useCacheDataFirst,
                                    InformationDataCallback<CouponInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        // All five arguments pass through unchanged, so CouponCache alone decides how
        // useCacheDataFirst and an empty or null id list are handled.
        CouponCache.getInstance().getCacheInformation(context, couponIds, useCacheDataFirst, callback, failureCallback);
    }
}
