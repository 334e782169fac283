/*
 * Declares coupon activity lookups reached through ARouter: details for a list of activity ids,
 * delivered to a callback, and a name for a redeem type returned directly.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmbase.model.CouponActivityInfoDataCallback;
import com.ixvovo.mmrmbase.model.local.RedeemPointConditionData;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;

import java.util.List;
import java.util.Map;

public interface BaseCouponActivityInfoProvider extends IProvider {
	void getCouponActivityInformation(List<Integer> couponActivityIdList, final CouponActivityInfoDataCallback callback);

    /**
     * Takes every input from the caller, namely the redeem point conditions and the point and coin
     * information maps keyed by Integer id, and returns the name as a String with no callback.
     */
    String getRedeemTypeName(String redeemType,
                             final List<RedeemPointConditionData> redeemPointConditionDataList,
                             final Map<Integer, PointInformationResponseBean> pointInformationMap,
                             final Map<Integer, PointInformationResponseBean> coinInformationMap);
}
