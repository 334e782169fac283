package provider;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;

import java.util.Collections;

import ab.CouponCache;

/**
 * One coupon's information for the member's coupon detail, from the coupon cache.
 */
public class CouponInfoProvider {
    private static final CouponInfoProvider INSTANCE = new CouponInfoProvider();

    public static CouponInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Answers null when the backend does not know the coupon.
     */
    public void getCacheInformation(Context context, int couponId, boolean useCacheDataFirst,
                                    SingleInformationDataCallback<CouponInformationBean> callback, InformationDataLoadFailureCallback failureCallback) {
        CouponCache.getInstance().getCacheInformation(context, Collections.singletonList(couponId), useCacheDataFirst,
                informationMap -> callback.onDataLoaded(informationMap.get(couponId)), failureCallback);
    }
}
