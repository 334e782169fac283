/*
 * Resolves a list of title-source keys into display strings and delivers each as a key/value pair
 * through an InformationDataListener. handleTitleSource copies the keys, then checkingTitleSource
 * maps each key to a request type, starts one request per distinct type, and hands unknown keys to
 * an overridable custom hook. The member summary request fans out into point and level lookups,
 * while the profile and subscription requests fill one key each. returnData is the exit for every
 * built-in key: it delivers a key only while it is still pending and removes it, so each key is
 * reported at most once and keys not asked for are dropped.
 */
package com.ixvovo.mmrmmember.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseInformationTitleSourceReflectHandler;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.InformationDataListener;
import com.ixvovo.mmrmbase.model.MySubscriptionProgramCountListener;
import com.ixvovo.mmrmbase.provider.BaseSubscriptionProvider;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.model.member.CouponSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.CurrentPointSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.LevelSummaryProgressBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.mmrmnetwork.model.member.NewLevelSummaryBean;
import com.ixvovo.mmrmnetwork.model.member.PointSummaryBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.alibaba.android.arouter.launcher.ARouter;

import stream.ListStream;
import pointcache.PointInfoCache;
import settings.AppSettings;
import memberdata.MemberDataApi;
import levelcache.LevelInformationCache;
import app.util.text.FormatUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DefaultInformationTitleSourceReflectHandler extends BaseInformationTitleSourceReflectHandler {

    /**
     * Request-type codes returned by getRequestType; 0, used for an empty key, means no request.
     */
    public static final int INFORMATION_REQUEST_TYPE_SUMMARY = 2000;
    public static final int INFORMATION_REQUEST_TYPE_MEMBER_PROFILE_NAME = 2002;
    public static final int INFORMATION_REQUEST_TYPE_MY_SUBSCRIPTION = 2003;

    public static final int INFORMATION_REQUEST_TYPE_CUSTOM = 3000;
    /**
     * Set by handleTitleSource; returnData reaches it only for keys in mTitleSourceList, which is
     * empty until then, so it is not called while null.
     */
    private InformationDataListener mInformationDataListener;
    /**
     * Keys still waiting for a value; it shrinks as returnData delivers them.
     */
    private List<String> mTitleSourceList = new ArrayList<>();

    private void getMySubscriptionProgramCount(Context context) {
        // The provider is looked up through an ARouter route from a string resource; when none is
        // found, nothing is requested and the key is never delivered.
        BaseSubscriptionProvider subscriptionProvider = (BaseSubscriptionProvider) ARouter.getInstance().build(context.getString(StringIds.subscriptionProviderRoute)).navigation();
        if (subscriptionProvider != null) {
            subscriptionProvider.getMySubscriptionProgramCount(context, new MySubscriptionProgramCountListener() {
                @Override
                public void onFailure(boolean isNetworkError, String errorCode, String rm) {
                    //Do nothing
                }

                @Override
                public void onStart() {
                    //Do nothing
                }

                @Override
                public void onFinish() {
                    //Do nothing
                }

                @Override
                public void onDataLoad(int programCount) {
                    // The count is delivered as a decimal string; failure, start and finish are
                    // ignored.
                    returnData("my_subscription_program", String.valueOf(programCount));
                }
            });
        }
    }

    /**
     * Example: ["point", "level", "name", "foo", ""] maps to 2000, 2000, 2002, 3000, 0; the 0 is
     * filtered and duplicates removed, giving [2000, 2002, 3000]. The 3000 entry reaches
     * startPerformRequest's default branch and starts nothing.
     */
    private List<Integer> getRequestTypeList(List<String> titleSourceList) {
        return ListStream.of(titleSourceList)
                .map(this::getRequestType)
                .filter(b -> b != 0)
                .distinct()
                .toList();
    }

    private void performGetMemberProfileRequest(Context mContext) {
        MemberReflectHelper.getInstance().getMemberProfileCache(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {

            @Override
            public void onSuccess(MemberProfileDataBean response) {
                // Only the profile's name is delivered; start, done and failure callbacks do
                // nothing, so on failure "name" stays pending.
                returnData("name", response.getName());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRequestDone() {

            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String rm) {

            }

        }, false);
    }

    private void performLevelInformationRequest(Context context, int levelId) {
        LevelInformationCache.getInstance().getCacheInformation(
                context, levelId, true,
                levelInformationRecordBean -> {
                    // Delivers the level title only while "level" is still pending; a failed
                    // lookup is ignored.
                    if (mTitleSourceList.contains("level")) {
                        returnData("level", levelInformationRecordBean.getTitle());
                    }
                },
                (isNetworkError, errorCode, rm) -> {
                });
    }

    private void performMemberSummaryRequest(Context context) {

        // The summary request body carries the member's access token.
        MemberSummaryBody requestBody = new MemberSummaryBody(MemberHelper.getMemberAccessToken(context));

        MemberDataApi.getInstance().getMemberSummary(requestBody,
                new ApiRequest<>(context,
                        new ApiCallback<MemberSummaryResponse>() {
                            @Override
                            public void onRequestSuccess(MemberSummaryResponse response) {

                                LevelSummaryBean levelSummary = response.getData().getLevel_summary();
                                PointSummaryBean pointSummary = response.getData().getPoint_summary();
                                CouponSummaryBean couponSummary = response.getData().getCoupon_summary();
                                // The date pattern for the level end date comes from a string
                                // resource.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getString(AppSettings.getInstance().getStringResId("g_info_levelenddate")));

                                // The valid coupon amount and level end date are always passed to
                                // returnData, which discards them unless those keys are pending.
                                returnData("mycoupon", String.valueOf(couponSummary.getValid_coupon_amount()));
                                returnData("level_enddate", Utility.getDisplayDateFromResponse(context, levelSummary.getCurrent_level().getLevel_end_datetime(), simpleDateFormat));

                                // Level progress text is worked out only when one of the two
                                // levelup keys was asked for.
                                if (mTitleSourceList.contains("levelup_status") || mTitleSourceList.contains("levelup_requirement")) {
                                    setMemberSummaryLevel(context, response.getData().getLevel_summary());
                                }

                                // Only the first current point entry is used; with an empty list
                                // neither "point" nor "point_name" is delivered.
                                if (!pointSummary.getCurrent_point().isEmpty()) {

                                    CurrentPointSummaryBean currentPoint = pointSummary.getCurrent_point().get(0);
                                    returnData("point",currentPoint.getAmount());

                                    if (mTitleSourceList.contains("point_name")) {
                                        int pointId = currentPoint.getPoint_id();
                                        performPointInformationRequest(context, pointId);
                                    }

                                }

                                // The level title needs a second lookup by the current level's id.
                                if (mTitleSourceList.contains("level")) {
                                    int levelId = levelSummary.getCurrent_level().getLevel_id();
                                    performLevelInformationRequest(context, levelId);
                                }

                            }

                            @Override
                            public void onRequestFailure(boolean isNetworkError, String errorCode, String rm) {
                            }

                            @Override
                            public void onRequestDone(String uri) {
                            }
                        }));
    }

    private void performPointInformationRequest(Context context, int pointId) {
        PointInfoCache.getInstance().getCacheInformation(context, pointId, false,
                pointInformationRecordBean -> {
                    // The point title is delivered under "point_name"; lookup failures are
                    // ignored.
                    returnData("point_name", pointInformationRecordBean.getTitle());
                }, (isNetworkError, errorCode, rm) -> {

                });
    }

    private void returnData(String titleSource, String data) {

        // Removing the key before calling the listener means a second result for the same key,
        // such as a repeated callback, is dropped.
        if (mTitleSourceList.contains(titleSource)) {
            mTitleSourceList.remove(titleSource);
            mInformationDataListener.onDataLoad(titleSource, data);

        }

    }

    /**
     * Requests are started first, then each distinct custom key is passed once to
     * handleCustomTitleSource.
     */
    protected void checkingTitleSource(Context context) {
        ListStream.of(getRequestTypeList(mTitleSourceList))
                .forEach(requestType -> startPerformRequest(context, requestType));

        ListStream.of(mTitleSourceList)
                .filter(item -> getRequestType(item) == INFORMATION_REQUEST_TYPE_CUSTOM)
                .distinct()
                .forEach(item -> handleCustomTitleSource(context, item));
    }

    /**
     * Exposed for subclasses, since returnData is private and custom keys have to be delivered
     * through the listener directly.
     */
    protected InformationDataListener getInformationDataListener() {
        return mInformationDataListener;
    }

    /**
     * Returns requirement minus amount, formatted with grouping, or "0" when amount meets or
     * exceeds it. Example in a comma-grouping locale: amount "300" and requirement "1,200" give
     * "900". Parsing uses the default locale, stops at the first character it cannot read, and
     * intValue drops any fraction; text that does not start with a number counts as 0.
     */
    protected String getNextLevelRemaining(String amount, String requirement) {

        // amountInt is parsed from requirement and requireInt from amount, so the subtraction
        // below is requirement minus amount.
        int amountInt = FormatUtils.parseNumber(requirement);
        int requireInt = FormatUtils.parseNumber(amount);

        if (amountInt > requireInt) {
            return NumberFormat.getNumberInstance().format(amountInt - requireInt);
        } else {
            return "0";
        }

    }

    protected int getRequestType(String titleSourceItem) {

        // Null or empty keys map to 0; the seven summary keys share one request, "name" and
        // "my_subscription_program" get their own, and any other text is treated as custom.
        if (TextUtils.isEmpty(titleSourceItem)) {
            return 0;
        }

        switch (titleSourceItem) {
            case "level":
            case "point":
            case "point_name":
            case "mycoupon":
            case "levelup_status":
            case "levelup_requirement":
            case "level_enddate":
                return INFORMATION_REQUEST_TYPE_SUMMARY;
            case "my_subscription_program":
                return INFORMATION_REQUEST_TYPE_MY_SUBSCRIPTION;
            case "name":
                return INFORMATION_REQUEST_TYPE_MEMBER_PROFILE_NAME;
            default:
                return INFORMATION_REQUEST_TYPE_CUSTOM;
        }
    }

    protected List<String> getTitleSourceList() {
        // Returns the live pending list, not a copy, so a subclass removing entries changes what
        // returnData will accept.
        return mTitleSourceList;
    }

    /**
     * Does nothing by default, so custom keys stay pending unless a subclass overrides this.
     */
    protected void handleCustomTitleSource(Context context, String customTitleSourceItem) {
    }

    @Override
    public void handleTitleSource(Context context, List<String> titleSourceList, InformationDataListener informationDataListener) {
        // Copied so that removing delivered keys never changes the caller's list; a new call
        // replaces both the pending keys and the listener.
        mTitleSourceList = new ArrayList<>(titleSourceList);
        mInformationDataListener = informationDataListener;
        checkingTitleSource(context);
    }

    protected void setMemberSummaryLevel(Context context, LevelSummaryBean levelData) {
        NewLevelSummaryBean nextLevel = levelData.getNext_level();
        NewLevelSummaryBean renewLevel = levelData.getRenew_level();

        String remainRequirement;
        // The remaining amount uses the next level's top progress when it has a requirement,
        // otherwise the renew level's top progress.
        if (!TextUtils.isEmpty(levelData.getNext_level().getTopProgress().getRequirement())) {
            remainRequirement = getNextLevelRemaining(levelData.getNext_level().getTopProgress().getAmount(), levelData.getNext_level().getTopProgress().getRequirement());
        } else {
            remainRequirement = getNextLevelRemaining(levelData.getRenew_level().getTopProgress().getAmount(), levelData.getRenew_level().getTopProgress().getRequirement());
        }


        // With no next-level progress the member is on the renew path. Example: renew top progress
        // of 1 or more delivers only the "renewed" status; below 1 it delivers the renew status
        // plus a requirement text chosen by type.
        if (nextLevel.getProgress().isEmpty()) {
            LevelSummaryProgressBean bean = renewLevel.getTopProgress();

            if (bean.getProgress() >= 1) {
                returnData("levelup_status",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_renewed")));
            } else {
                returnData("levelup_status",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_renew")));

                String renewType = bean.getType();
                // Types other than frequency, amount and single deliver no "levelup_requirement".
                if (TextUtils.equals(renewType, "frequency")) {
                    returnData("levelup_requirement",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_frequency"), remainRequirement));
                }
                if (TextUtils.equals(renewType, "amount")) {
                    returnData("levelup_requirement",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_amount"), remainRequirement));
                }
                if (TextUtils.equals(renewType, "single")) {
                    returnData("levelup_requirement",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_single"), remainRequirement));
                }
            }
        } else {
            // With next-level progress present, the status is the next-level text and the
            // requirement text is chosen by the next level's top progress type.
            returnData("levelup_status",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_next")));

            String nextLevelType = nextLevel.getTopProgress().getType();
            if (TextUtils.equals(nextLevelType, "frequency")) {
                returnData("levelup_requirement",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_frequency"), remainRequirement));
            }
            if (TextUtils.equals(nextLevelType, "amount")) {
                returnData("levelup_requirement",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_amount"), remainRequirement));
            }
            if (TextUtils.equals(nextLevelType, "single")) {
                returnData("levelup_requirement",context.getString(AppSettings.getInstance().getStringResId("g_infobar_levelup_single"), remainRequirement));
            }
        }
    }

    protected void startPerformRequest(Context context, int requestType) {
        // The custom code 3000 and any other value fall to the default branch and start no
        // request.
        switch (requestType) {
            case INFORMATION_REQUEST_TYPE_SUMMARY:
                performMemberSummaryRequest(context);
                break;
            case INFORMATION_REQUEST_TYPE_MEMBER_PROFILE_NAME:
                performGetMemberProfileRequest(context);
                break;
            case INFORMATION_REQUEST_TYPE_MY_SUBSCRIPTION:
                getMySubscriptionProgramCount(context);
                break;
            default:
                break;
        }

    }

}
