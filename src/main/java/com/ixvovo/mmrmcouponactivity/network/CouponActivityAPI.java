package com.ixvovo.mmrmcouponactivity.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmcouponactivity.model.backend.BriefCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.SearchCouponActivityBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

/**
 * Singleton client of the coupon activity APIs: the redeem types, the search, the activities'
 * information and taking part in an activity.
 */
public class CouponActivityAPI extends MMRMBase_API {
    private static volatile CouponActivityAPI instance;
    private CouponActivityService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private CouponActivityAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(CouponActivityService.class);
        }
    }

    public static CouponActivityAPI getInstance() {
        if (instance == null) {
            synchronized (CouponActivityAPI.class) {
                if (instance == null) {
                    instance = new CouponActivityAPI();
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
     * The redeem types of the listed activities, with the points the point activities take.
     */
    public void briefCouponActivityType(BriefCouponActivityBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.briefCouponActivityType(encrypt(body)), request);
        }
    }

    /**
     * One page of the listed activities' ids.
     */
    public void searchCouponActivity(SearchCouponActivityBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.searchCouponActivity(encrypt(body)), request);
        }
    }

    public void couponActivityInformation(CouponActivityInformationBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.couponActivityInformation(encrypt(body)), request);
        }
    }

    /**
     * The member takes part in the activity and receives its coupons and vouchers.
     */
    public void redeemCouponActivity(RedeemCouponActivityBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.redeemCouponActivity(encrypt(body)), request);
        }
    }
}
