/*
 * Serves coupon data to other modules through ARouter at its route path. init stores the context
 * that every later call passes on, so it must run before any lookup. List lookups and cache
 * clearing go to CouponCache, single-coupon lookups go to CouponInfoProvider, and the member's
 * coupon detail is requested from MyCouponApi with the stored member access token. The overloads
 * without a failure callback forward null in its place.
 */
package mycoupon;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

import ab.CouponCache;
import api.MyCouponApi;
import provider.CouponInfoProvider;

/**
 * The coupons' information and the member's coupons for other modules' screens, looked up by
 * this route path and cast to BaseMyCouponInfoProvider.
 */
@Route(path = "/mycoupon/MyCouponInfoProvider")
public class MyCouponInfoProvider implements BaseMyCouponInfoProvider {

    /**
     * Set only by init; until then every helper receives a null context.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void getCouponInformation(List<Integer> couponIdList, boolean useCacheDataFirst, InformationDataCallback<CouponInformationBean> callback,
                                     InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        // useCacheDataFirst and both callbacks are handed to CouponCache unchanged; CouponCache
        // decides which source answers.
        CouponCache.getInstance().getCacheInformation(mContext, couponIdList, useCacheDataFirst, callback, informationDataLoadFailureCallback);
    }

    @Override
    public void getCouponInformation(List<Integer> couponIdList, boolean useCacheDataFirst, InformationDataCallback<CouponInformationBean> callback) {
        getCouponInformation(couponIdList, useCacheDataFirst, callback, null);
    }

    @Override
    public void getCouponInformation(int couponId, boolean useCacheDataFirst, SingleInformationDataCallback<CouponInformationBean> callback,
                                     InformationDataLoadFailureCallback informationDataLoadFailureCallback) {
        // Single ids go to CouponInfoProvider, not CouponCache, and clearCouponInfoCache clears
        // only CouponCache.
        CouponInfoProvider.getInstance().getCacheInformation(mContext, couponId, useCacheDataFirst, callback, informationDataLoadFailureCallback);
    }

    @Override
    public void getCouponInformation(int couponId, boolean useCacheDataFirst, SingleInformationDataCallback<CouponInformationBean> callback) {
        getCouponInformation(couponId, useCacheDataFirst, callback, null);
    }

    /**
     * Always asks the backend; the answer comes as it is.
     */
    @Override
    public void getCouponInformationWithoutDataCache(List<Integer> couponIdList, boolean ignoreCacheCheck, ApiCallback<CouponInformationResponse> callback) {
        CouponCache.getInstance().getInformationWithoutCache(mContext, couponIdList, callback);
    }

    /**
     * The logged-in member's coupon of this my-coupon id.
     */
    @Override
    public void getMyCouponDetail(int couponId, ApiCallback<MyCouponDetailResponse> callback) {
        // Wraps the id in the Params that the request body expects (couponId 42 becomes
        // my_coupon_id 42) and pairs it with the current member's access token.
        MyCouponDetailBody.Params params = new MyCouponDetailBody.Params();
        params.setMy_coupon_id(couponId);
        // The ApiRequest ties the stored context to the caller's callback for this one call.
        MyCouponApi.getInstance().getMyCouponDetail(new MyCouponDetailBody(params, MemberHelper.getMemberAccessToken(mContext)),
                new ApiRequest<>(mContext, callback));
    }

    @Override
    public void clearCouponInfoCache() {
        CouponCache.getInstance().clearCache();
    }
}
