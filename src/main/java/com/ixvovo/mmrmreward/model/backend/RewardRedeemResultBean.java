/*
 * Carries the coupons and points a redemption granted and builds one message from them.
 * getRedeemResultMessage wraps each title in the quotation string, joins the results with the
 * separator string and puts the joined text into the message template.
 */
package com.ixvovo.mmrmreward.model.backend;

import android.content.Context;
import android.text.TextUtils;

import stream.ListStream;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

public class RewardRedeemResultBean {

    private List<ObtainCouponsBean> obtain_coupons;
    private List<ObtainPointsBean> obtain_points;

    public List<ObtainCouponsBean> getObtain_coupons() {
        return null == obtain_coupons ? new ArrayList<>() : obtain_coupons;
    }

    public List<ObtainPointsBean> getObtain_points() {
        return null == obtain_points ? new ArrayList<>() : obtain_points;
    }

    /**
     * Coupon titles come before point titles. With coupon titles A and B and point title C, the
     * template is filled with quote(A), sep, quote(B), sep, quote(C). When nothing was granted,
     * TextUtils.join gives an empty string for the template.
     */
    public String getRedeemResultMessage(Context context) {
        List<String> obtainTitle = new ArrayList<>();
        obtainTitle.addAll(ListStream.of(getObtain_coupons())
                .map(obtainCouponsBean -> context.getString(AppSettings.getInstance().getStringId("g_reward_a_obtain_quotation"), obtainCouponsBean.getTitle()))
                .toList());
        obtainTitle.addAll(ListStream.of(getObtain_points())
                .map(obtainPointsBean -> context.getString(AppSettings.getInstance().getStringId("g_reward_a_obtain_quotation"), obtainPointsBean.getTitle()))
                .toList());

        return context.getString(AppSettings.getInstance().getStringId("g_reward_a_obtain_msg"),
                TextUtils.join(context.getString(AppSettings.getInstance().getStringId("g_reward_a_obtain_seperator")), obtainTitle));
    }

    public void setObtain_coupons(List<ObtainCouponsBean> obtain_coupons) {
        this.obtain_coupons = obtain_coupons;
    }

    public void setObtain_points(List<ObtainPointsBean> obtain_points) {
        this.obtain_points = obtain_points;
    }

}
