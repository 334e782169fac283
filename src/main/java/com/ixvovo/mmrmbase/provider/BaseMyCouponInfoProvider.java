/*
 * Declares coupon lookups reached through ARouter: cached lookups by id list or single id, an
 * uncached lookup, coupon detail, and cache clearing.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataCallback;
import com.ixvovo.mmrmnetwork.model.callback.InformationDataLoadFailureCallback;
import com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.util.List;

public interface BaseMyCouponInfoProvider extends IProvider {

    /**
     * The list and single-id forms each come with and without a separate failure callback, and all
     * of them require the cache flag.
     */
    void getCouponInformation(List<Integer> couponIdList, boolean useCacheDataFirst, InformationDataCallback<CouponInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getCouponInformation(List<Integer> couponIdList, boolean useCacheDataFirst, InformationDataCallback<CouponInformationBean> callback);

    void getCouponInformation(int couponId, boolean useCacheDataFirst, SingleInformationDataCallback<CouponInformationBean> callback, InformationDataLoadFailureCallback informationDataLoadFailureCallback);
    void getCouponInformation(int couponId, boolean useCacheDataFirst, SingleInformationDataCallback<CouponInformationBean> callback);

    /**
     * Skips the information-data callbacks and hands back the whole CouponInformationResponse
     * through an ApiCallback; ignoreCacheCheck is passed on to the implementation.
     */
    void getCouponInformationWithoutDataCache(List<Integer> couponIdList, boolean ignoreCacheCheck, ApiCallback<CouponInformationResponse> callback);

    /**
     * Gives the detail for one coupon id, delivered as the raw MyCouponDetailResponse.
     */
    void getMyCouponDetail(int couponId, ApiCallback<MyCouponDetailResponse> callback);

    void clearCouponInfoCache();

}
