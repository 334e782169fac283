/*
 * Supplies coupon activity data to other modules through the ARouter route, using two requests in
 * a row. init stores the Context. getCouponActivityInformation sends a search that turns brand ids
 * into activity ids, then sends an information request for those ids. The caller's callback gets
 * onStartLoad first, then a list or a failure, and finally onFinishLoad. An empty search ends with
 * an empty list and skips the second request. getRedeemTypeName only hands its arguments to
 * CouponActivityRedeemHelper.
 */
package com.ixvovo.mmrmcouponactivity.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.model.CouponActivityInfoDataCallback;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationResponse;
import com.ixvovo.mmrmbase.model.local.RedeemPointConditionData;
import com.ixvovo.mmrmbase.provider.BaseCouponActivityInfoProvider;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityRedeemHelper;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.network.CouponActivityAPI;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The coupon activities for other modules' screens, looked up by this route path and cast to
 * BaseCouponActivityInfoProvider; the brand page asks it for a brand's activities.
 */
@Route(path = "/couponactivity/CouponActivityInfoProvider")
public class CouponActivityInfoProvider implements BaseCouponActivityInfoProvider {

    /**
     * Set only by init, and both requests pass it to their ApiRequest, so init has to run before
     * getCouponActivityInformation.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The listed activities of the given brands (the brand page passes its brand's id), in the
     * search's order: the search, then the activities' information.
     */
    @Override
    public void getCouponActivityInformation(List<Integer> couponActivityIdList, CouponActivityInfoDataCallback callback) {
        SearchCouponActivityBody.Params params = new SearchCouponActivityBody.Params();
        // The ids go in as the search's brand filter, so one brand id such as 12 asks for that
        // brand's activities.
        params.setBrand_ids(couponActivityIdList);
        // Called before any request so the caller can show loading; the branches below and
        // loadInformation close it with onFinishLoad.
        callback.onStartLoad();
        CouponActivityAPI.getInstance().searchCouponActivity(new SearchCouponActivityBody(params), new ApiRequest<>(mContext, new ApiCallback<SearchCouponActivityResponse>() {
            @Override
            public void onRequestSuccess(SearchCouponActivityResponse response) {
                // An empty search answers with an empty list and ends loading here, without the
                // information request.
                if (response.isEmpty()) {
                    callback.onRequestSuccess(new ArrayList<>());
                    callback.onFinishLoad();
                } else {
                    // Loading stays open here; loadInformation reports the result and ends it.
                    loadInformation(response.getData().getCoupon_activity_ids(), callback);
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // The error code is dropped; the caller gets only the network flag and the
                // message.
                callback.onRequestFailure(isNetworkError, message);
                callback.onFinishLoad();
            }

            // Left empty because each branch above already ends loading or hands off to
            // loadInformation.
            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    /**
     * The second stage: it turns the activity ids from the search into their information and
     * delivers that list to the same callback.
     */
    private void loadInformation(List<Integer> activityIds, CouponActivityInfoDataCallback callback) {
        CouponActivityInformationBody.Params params = new CouponActivityInformationBody.Params();
        params.setCoupon_activity_ids(activityIds);
        params.setFull_info(false);
        CouponActivityAPI.getInstance().couponActivityInformation(new CouponActivityInformationBody(params), new ApiRequest<>(mContext, new ApiCallback<CouponActivityInformationResponse>() {
            @Override
            public void onRequestSuccess(CouponActivityInformationResponse response) {
                callback.onRequestSuccess(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                callback.onRequestFailure(isNetworkError, message);
            }

            // Unlike the search stage, this stage signals onFinishLoad from the done callback and
            // not in each branch.
            @Override
            public void onRequestDone(String tag) {
                callback.onFinishLoad();
            }
        }));
    }

    @Override
    public String getRedeemTypeName(String redeemType, List<RedeemPointConditionData> redeemPointConditionDataList,
                                    Map<Integer, PointInformationResponseBean> pointInformationMap,
                                    Map<Integer, PointInformationResponseBean> coinInformationMap) {
        // Only delegates; the rules for naming a redeem type are in CouponActivityRedeemHelper.
        return CouponActivityRedeemHelper.getRedeemTypeName(redeemType, redeemPointConditionDataList, pointInformationMap, coinInformationMap);
    }
}
