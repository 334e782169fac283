package api;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmmycouponapi.model.backend.CouponRedeemBody;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBody;
import com.ixvovo.mmrmmycouponapi.model.backend.TransferMyCouponBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import xa.CouponSdk;

/**
 * Singleton client of the coupon APIs: coupons' information and the member's coupons (list,
 * detail, redeem, transfer). It runs with the settings CouponSdk was given.
 */
public class MyCouponApi extends MMRMBase_API {
    private static volatile MyCouponApi instance;
    private MyCouponService service;

    /**
     * With an empty server URL no service is built; requests are then not sent.
     */
    private MyCouponApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MyCouponService.class);
        }
    }

    public static MyCouponApi getInstance() {
        if (instance == null) {
            synchronized (MyCouponApi.class) {
                if (instance == null) {
                    instance = new MyCouponApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    @Override
    protected Context getContext() {
        return CouponSdk.getContext();
    }

    @Override
    protected boolean isDebug() {
        return CouponSdk.isDebug();
    }

    @Override
    protected void handleResponseCode(String responseCode, String responseMessage) {
        CouponSdk.getSpecialRCListener().onHandleSpecialRC(responseCode, responseMessage);
    }

    public void couponInformation(CouponInformationBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.couponInformation(encrypt(body)), request);
        }
    }

    /**
     * One page of the member's coupons of one tab.
     */
    public void myCouponList(MyCouponListBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.myCouponList(encrypt(body)), request);
        }
    }

    public void getMyCouponDetail(MyCouponDetailBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.myCouponDetail(encrypt(body)), request);
        }
    }

    /**
     * Uses the member's coupon at a store.
     */
    public void redeem(CouponRedeemBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.redeemCoupon(encrypt(body)), request);
        }
    }

    /**
     * Gives the member's coupon to another member.
     */
    public void transferCoupon(TransferMyCouponBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.transferCoupon(encrypt(body)), request);
        }
    }
}
