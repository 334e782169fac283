/*
 * Runs a member's redemption of a coupon activity, chosen by the activity's redeem type. A point
 * activity first shows a confirmation naming its cost, a redeem-code activity asks for a code in
 * an edit-text dialog, and any other type is sent at once. Every path ends in redeem, which posts
 * the request with the member's access token and reports to the CouponActivityRedeemListener
 * through one shared ApiCallback. The static helpers build the point cost text that the list
 * adapter also shows, titling each point from the point information maps set on this helper.
 */
package com.ixvovo.mmrmcouponactivity.helper;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmbase.model.local.RedeemPointConditionData;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmcouponactivity.network.CouponActivityAPI;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.AppSettings;
import stream.ListStream;
import stream.StreamCollectors;

/**
 * Takes the logged-in member part in a coupon activity: a point activity is confirmed with the
 * points it costs, a redeem-code activity asks for its code, a free one is redeemed at once.
 */
public class CouponActivityRedeemHelper {

    /**
     * Follows one redemption: its start, the backend's answer when it succeeded, then its end.
     */
    public interface CouponActivityRedeemListener {
        void onStartLoad();

        void onFinishLoad();

        void onRedeemSuccess(RedeemCouponActivityResponse response);
    }

    /** Point types of {@link RedeemPointConditionData}. */
    private static final int POINT_TYPE_POINT = 0;
    /**
     * These values tag each RedeemPointConditionData in toRedeemPointConditions.
     * getPointConditionText reads the tag back to pick the map that titles the point.
     */
    private static final int POINT_TYPE_EXTERNAL_POINT = 1;

    private final Context context;
    /**
     * Must be set before redeemCouponActivity, because redeem calls onStartLoad on it and the
     * callback calls it on success and when the request is done.
     */
    private CouponActivityRedeemListener redeemListener;
    private Map<Integer, PointInformationResponseBean> pointInfoMap = new HashMap<>();
    private Map<Integer, PointInformationResponseBean> externalPointInfoMap = new HashMap<>();

    /**
     * One callback serves every request of this helper. On failure it shows a dialog with the
     * message, and the listener gets no failure call of its own. onFinishLoad comes from
     * onRequestDone.
     */
    private final ApiCallback<RedeemCouponActivityResponse> redeemCallback = new ApiCallback<RedeemCouponActivityResponse>() {
        @Override
        public void onRequestSuccess(RedeemCouponActivityResponse response) {
            redeemListener.onRedeemSuccess(response);
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(context, isNetworkError, message);
        }

        @Override
        public void onRequestDone(String tag) {
            redeemListener.onFinishLoad();
        }
    };

    public CouponActivityRedeemHelper(Context context) {
        this.context = context;
    }

    public void setRedeemListener(CouponActivityRedeemListener redeemListener) {
        this.redeemListener = redeemListener;
    }

    /**
     * The points' information, keyed by point id, for the point activities' confirmation.
     */
    public void setPointInfoMap(Map<Integer, PointInformationResponseBean> pointInfoMap) {
        this.pointInfoMap = pointInfoMap;
    }

    public void setExternalPointInfoMap(Map<Integer, PointInformationResponseBean> externalPointInfoMap) {
        this.externalPointInfoMap = externalPointInfoMap;
    }

    public void redeemCouponActivity(CouponActivityData data) {
        // A point activity is confirmed first: OK redeems, and cancel does nothing. A redeem-code
        // activity asks for its code. Any other type, free included, is sent at once.
        switch (data.getActivityRedeemType()) {
            case "point":
                List<RedeemPointConditionData> conditions = toRedeemPointConditions(data.getPointCondition(), data.getExternalPointCondition());
                // The message is filled with the cost text, for example 300 followed by the point
                // title, or 300 alone while the point's information is missing from pointInfoMap.
                Utility.showTwoButtonCommonDialog(context, null,
                        context.getString(AppSettings.getInstance().getStringId("couponactivityredeem_a_pointconfirm"),
                                getPointConditionText(conditions, pointInfoMap, externalPointInfoMap)),
                        context.getString(AppSettings.getInstance().getStringId("g_ok")), v -> redeem(data, null),
                        context.getString(AppSettings.getInstance().getStringId("g_cancel")), null);
                break;
            case "redeem_code":
                askRedeemCode(data);
                break;
            default:
                redeem(data, null);
                break;
        }
    }

    private void askRedeemCode(CouponActivityData data) {
        Utility.showEditTextCommonDialog(context,
                context.getString(AppSettings.getInstance().getStringId("couponactivityredeem_a_redeemcodetitle")),
                context.getString(AppSettings.getInstance().getStringId("couponactivityredeem_a_redeemcodemsg")),
                InputType.TYPE_CLASS_TEXT,
                new Utility.EditTextCommonDialogClickListener() {
                    @Override
                    public void onPositiveClick(String text) {
                        // A blank or whitespace-only entry shows an error whose button reopens
                        // this dialog, so the member returns until they enter a code or cancel.
                        // The code is sent trimmed, for example " AB12 " is sent as "AB12".
                        if (TextUtils.isEmpty(text.trim())) {
                            Utility.showCommonDialog(context, context.getString(AppSettings.getInstance().getStringId("couponactivityredeem_e_redeemcodeempty")),
                                    v -> askRedeemCode(data));
                        } else {
                            redeem(data, text.trim());
                        }
                    }

                    @Override
                    public void onNegativeCLick() {
                    }
                });
    }

    private void redeem(CouponActivityData data, String redeemCode) {
        RedeemCouponActivityBody.Params params = new RedeemCouponActivityBody.Params();
        params.setCoupon_activity_id(data.getActivityId());
        // Point and other activities pass a null code, and only redeem-code activities send one.
        params.setRedeem_code(redeemCode);
        // onStartLoad fires before the request, and the callback's onRequestDone calls
        // onFinishLoad to end the loading.
        redeemListener.onStartLoad();
        CouponActivityAPI.getInstance().redeemCouponActivity(new RedeemCouponActivityBody(params, MemberHelper.getMemberAccessToken(context)),
                new ApiRequest<>(context, redeemCallback));
    }

    /**
     * The point conditions, points before external points.
     */
    public static List<RedeemPointConditionData> toRedeemPointConditions(List<PointConditionBean> points, List<PointConditionBean> externalPoints) {
        // Point conditions are added before external ones, so the cost text always lists points
        // first.
        List<RedeemPointConditionData> conditions = new ArrayList<>();
        ListStream.of(points).forEach(condition -> conditions.add(new RedeemPointConditionData(condition, POINT_TYPE_POINT)));
        ListStream.of(externalPoints).forEach(condition -> conditions.add(new RedeemPointConditionData(condition, POINT_TYPE_EXTERNAL_POINT)));
        return conditions;
    }

    /**
     * What an activity costs, e.g. "300 Cucina Points": each condition's amount and point title,
     * joined; a point whose information is not loaded shows its amount only.
     */
    public static String getPointConditionText(List<RedeemPointConditionData> conditions,
                                               Map<Integer, PointInformationResponseBean> pointInfoMap,
                                               Map<Integer, PointInformationResponseBean> externalPointInfoMap) {
        Context context = AppSettings.getInstance().getContext();
        return ListStream.of(conditions)
                .map(condition -> {
                    // The tag set in toRedeemPointConditions picks the map, so an external point
                    // id is looked up only among external points.
                    Map<Integer, PointInformationResponseBean> infoMap = condition.getPointType() == POINT_TYPE_POINT ? pointInfoMap : externalPointInfoMap;
                    PointInformationResponseBean info = infoMap.get(condition.getPointCondition().getPoint_id());
                    // trim strips the whitespace around each part, so when the title is empty and
                    // the format leaves a space for it, only the amount remains. For example, 300
                    // of titled point 1 and 50 of an external point 7 missing from its map give
                    // both parts, joined by the separator string.
                    return context.getString(AppSettings.getInstance().getStringId("couponactivityredeem_pointformat"),
                            condition.getPointCondition().getAmount(), info == null ? "" : info.getTitle()).trim();
                })
                .collect(StreamCollectors.joining(context.getString(AppSettings.getInstance().getStringId("couponactivityredeem_pointseparator"))));
    }

    /**
     * The name of an activity's redeem type: "Free", "Redeem code", or what its points cost.
     */
    public static String getRedeemTypeName(String redeemType, List<RedeemPointConditionData> conditions,
                                           Map<Integer, PointInformationResponseBean> pointInfoMap,
                                           Map<Integer, PointInformationResponseBean> externalPointInfoMap) {
        Context context = AppSettings.getInstance().getContext();
        // Any type not listed gives an empty string, so the row's redeem type text stays blank.
        switch (redeemType) {
            case "free":
                return context.getString(AppSettings.getInstance().getStringId("couponactivitylist_free"));
            case "redeem_code":
                return context.getString(AppSettings.getInstance().getStringId("couponactivitylist_redeemcode"));
            case "point":
                return getPointConditionText(conditions, pointInfoMap, externalPointInfoMap);
            default:
                return "";
        }
    }
}
