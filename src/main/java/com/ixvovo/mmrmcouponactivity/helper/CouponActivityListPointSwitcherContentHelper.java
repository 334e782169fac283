/*
 * Builds the entries of the coupon activity list's point switcher in two steps. First it fetches
 * the member summary and keeps its current point balances. Once that request is done, it asks a
 * point information provider, found through an ARouter route, for those points' titles. The
 * listener always gets onStart from the summary request; then either onFailure or onSuccess with
 * one entry per balance, and onFinish once delivery or a failed summary ends the work.
 */
package com.ixvovo.mmrmcouponactivity.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.provider.BasePointInfoProvider;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityPointSwitchContentListener;
import com.ixvovo.mmrmcouponactivity.model.local.PointSwitcherDataBean;
import com.ixvovo.mmrmnetwork.model.member.CurrentPointSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;

/**
 * Loads what the coupon activity list's point switcher shows: the logged-in member's balance of
 * each kind of point, from the member summary, titled from the points' information.
 */
public class CouponActivityListPointSwitcherContentHelper {
    /**
     * Made lazily under the class lock. It keeps no state between calls.
     */
    private static CouponActivityListPointSwitcherContentHelper instance;

    public static synchronized CouponActivityListPointSwitcherContentHelper getInstance() {
        if (instance == null) {
            instance = new CouponActivityListPointSwitcherContentHelper();
        }
        return instance;
    }

    public void getPointSwitcherData(Context context, CouponActivityPointSwitchContentListener listener) {
        MemberReflectHelper.getInstance().getMemberSummary(context, new BaseMemberReflectHelper.GetMemberSummaryListener() {
            // Kept per request: onSuccess stores the balances and onRequestDone reads them, so
            // titles load only after the summary request has ended.
            private List<CurrentPointSummaryBean> currentPoints;

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(MemberSummaryResponse response) {
                currentPoints = response.getData().getPoint_summary().getCurrent_point();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone() {
                // No stored list means the summary did not succeed or carried no current points.
                // The caller still gets onFinish, so its loading state ends.
                if (currentPoints == null) {
                    listener.onFinish();
                } else {
                    loadPointTitles(currentPoints, listener);
                }
            }
        });
    }

    /**
     * Titles the balances from the points' information, when the point module is there.
     */
    private void loadPointTitles(List<CurrentPointSummaryBean> currentPoints, CouponActivityPointSwitchContentListener listener) {
        // The provider is looked up by a route string from the app's resources. When nothing
        // answers the route, the result is null, and the balances are delivered with empty titles.
        BasePointInfoProvider pointInfoProvider = (BasePointInfoProvider) ARouter.getInstance()
                .build(AppSettings.getInstance().getContext().getString(AppSettings.getInstance().getStringId("route_point_info_provider")))
                .navigation();
        if (pointInfoProvider == null) {
            deliver(currentPoints, new HashMap<>(), listener);
            return;
        }
        // The ids go into a set, so a point listed twice is asked for only once.
        Set<Integer> pointIds = new HashSet<>(ListStream.of(currentPoints).map(CurrentPointSummaryBean::getPoint_id).toList());
        pointInfoProvider.getPointInformation(pointIds, pointInfoMap -> deliver(currentPoints, pointInfoMap, listener));
    }

    private static void deliver(List<CurrentPointSummaryBean> currentPoints, Map<Integer, PointInformationResponseBean> pointInfoMap,
                                CouponActivityPointSwitchContentListener listener) {
        // Gives one entry per balance, in the summary's order. A point missing from the map gets
        // an empty title: for example, ids 1 and 2 with information only for 1 give titles of
        // point 1's title and an empty string.
        listener.onSuccess(ListStream.of(currentPoints)
                .map(point -> new PointSwitcherDataBean(point.getPoint_id(),
                        pointInfoMap.get(point.getPoint_id()) == null ? "" : pointInfoMap.get(point.getPoint_id()).getTitle(),
                        point.getAmount()))
                .toList());
        // onFinish always comes after onSuccess, so the caller can end its loading state after
        // filling the switcher.
        listener.onFinish();
    }
}
