/*
 * Application base that does its setup only after AppSettings finishes initializing: it registers
 * lifecycle callbacks, a shake sensor, API setup and the subclass's own button and form-item ids.
 * The lifecycle callbacks record the resumed activity in static fields. The shake listener, the
 * version dialog and term navigation all read those fields, and the sensor is started and stopped
 * with each resume and pause. On the first resume after no activity was started, a brief config
 * request runs; its callback shows the update dialog and starts the term check when no newer
 * version is reported. The term check fetches the member's read terms when they have never been
 * fetched. Otherwise it fetches brief terms unless today's check is already recorded, and opens
 * the terms update page for unread or newer terms.
 */
package com.ixvovo.mmrmbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.AppCreateObserveManager;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.SensorManagerHelper;
import com.ixvovo.mmrmconfigapi.helper.ConfigValueHelper;
import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigBody;
import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigResponse;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.MyReadTermResponse;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import configapi.ConfigApiService;

import utils.AppUtils;
import utils.VersionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import stream.ListStream;

import termapi.TermApiService;

import timber.log.Timber;

/**
 * 我自己的Base Application
 */
public abstract class BaseMyApplication extends Application {

    /**
     * 截取手機動作以後不要檢查會員卡的頁面
     */
    private static Set<String> mMemberCardBlockList = new HashSet<>();
    /**
     * 透過攔截應用程式activity生命週期進行取得目前activity
     * 記得要在onCreate加上registerActivityLifecycleCallbacks
     */
    private static Activity lastActivity;

    /**
     * 目前Stack頂端Activity的名稱
     */
    private static String mStackTopActivityName;

    /**
     * 透過靜態mContext
     * 取得全域Context以便於進行save, get一些基礎的data.
     */
    private static Context mContext;

    /**
     * 手機動作Helper
     */
    private SensorManagerHelper sensorHelper;

    //region Static Method ***********************************************************************************************************************************************************

    public static void addMemberCardBlockList(String cls) {
        // Entries are compared with an activity's simple class name in the shake listener, so
        // callers must pass simple names, not fully qualified ones; adding the same name twice has
        // no extra effect in the set.
        mMemberCardBlockList.add(cls);
    }

    /**
     * Bulk form of the single-name overload; the same simple-class-name matching applies to every
     * entry.
     */
    public static void addMemberCardBlockList(List<String> cls) {
        mMemberCardBlockList.addAll(cls);
    }

    /**
     * 取得全域使用的Context物件
     *
     * @return 全域使用的Context物件
     */
    public static Context getContext() {
        // Null until onCreate has run, because this is the only place the field is assigned.
        return mContext;
    }

    /**
     * Set only in onActivityResumed and never cleared on pause or destroy, so it can refer to an
     * activity that is already finishing; the shake listener and checkVersion test it with
     * AppUtils.isActivityInvalid before use.
     */
    public static Activity getLastActivity() {
        return lastActivity;
    }

    /**
     * Simple class name of the last resumed activity; null before the first resume.
     */
    public static String getStackTopActivityName() {
        return mStackTopActivityName;
    }

    //endregion Static Method ********************************************************************************************************************************************************

    //region Override Method *********************************************************************************************************************************************************

    @Override
    public void onCreate() {
        super.onCreate();

        //save and bind a application context in Application.
        mContext = getApplicationContext();

        // All registrations run inside the AppSettings init callback, so lifecycle tracking, shake
        // handling and config checks begin only when that callback runs; activities resumed before
        // then are not recorded.
        AppSettings.getInstance().init(() -> {

            // These callbacks fill lastActivity and mStackTopActivityName, which the shake
            // listener, checkVersion and checkTermCheckDate rely on, and they also drive the
            // one-time config check.
            registerActivityLifecycleCallbacks(mLifecycleCallbacks);

            initSensor();

            registerAPISetting();

            registerCustomButtonId();

            registerCustomFormItemId();

        });
    }

    //endregion Override Method ******************************************************************************************************************************************************

    //region Abstract Method *********************************************************************************************************************************************************

    protected abstract void registerCustomButtonId();

    /**
     * Like registerCustomButtonId, this is called only from the AppSettings init callback in
     * onCreate, after the base registrations.
     */
    protected abstract void registerCustomFormItemId();

    //endregion Abstract Method ******************************************************************************************************************************************************

    //region Private Method **********************************************************************************************************************************************************

    /**
     * 初始化手機動作
     */
    private void initSensor() {
        // The helper is started on each activity resume and stopped on each pause, so shakes are
        // detected only while an activity is resumed.
        sensorHelper = new SensorManagerHelper(BaseMyApplication.this);
        // A shake shows the member card only when all four checks pass: the shake motion is not
        // disabled in config, the last activity is still valid, the member is logged in, and the
        // activity's simple name is not in the block list. The validity check comes first because
        // the later checks dereference lastActivity.
        sensorHelper.setOnShakeListener(() -> {
            //截取會員卡手機動畫的條件
            if (!AppSettings.getInstance().getConfig().isMemberCardShakeMotionDisabled()
                && !AppUtils.isActivityInvalid(lastActivity)
                && LoginChecker.isLogin(lastActivity)
                && !mMemberCardBlockList.contains(lastActivity.getClass().getSimpleName())) {
                MemberReflectHelper.getInstance().showMemberCard(lastActivity);
            }
        });
    }

    private void registerAPISetting() {
        // Passes the application context saved in onCreate to AppCreateObserveManager.
        AppCreateObserveManager.appCreate(getContext());
    }

    //endregion Private Method *******************************************************************************************************************************************************

    //region Public Method ***********************************************************************************************************************************************************

    /**
     * 打Brief Term API並且檢查會員是否已讀，
     * 如果有沒讀的會跳頁面讓會員更新會員條款。
     * Note: 有特定的條件，會員已登入，需要一進App就去check。
     */
    public void checkTermCheckDate() {
        // The types come from config; an empty list turns the whole term check off.
        final List<String> types = AppSettings.getInstance().getConfig().getCheckReadTermsTypes(); //檢查條款的類型
        // Stops when no types are configured, the member is not logged in, or the terms update
        // page is already the last resumed activity, which keeps that page from being opened again
        // over itself.
        if (types.isEmpty() //沒有設定檢查條款
            || !LoginChecker.isLogin(mContext) //會員沒登入
            || getLastActivity() instanceof TermsUpdateActivity) { // 會員條款更新頁面
            return;
        }

        final Calendar today = Calendar.getInstance(); // 今天
        final Calendar termCheckDate = MemberHelper.getMemberTermCheckDateCalendar(mContext); // 當日檢查日期
        // Two stages: if the read terms were never fetched successfully, fetch them first, and
        // that request's success callback calls this method again; otherwise fall through to the
        // daily brief-term check.
        if (!MemberHelper.isMemberAlreadyReadTermGetSuccess(mContext)) { //取得會員已讀
            performMyReadTermRequest(types);
        } else if (termCheckDate == null || !Utility.isSameDay(today, termCheckDate)) { //判斷當天有沒有check過
            performBriefTermRequest(types);
        }
    }

    /**
     * 處理會員是否中途把條款看過，但是最新版本變更了，就不會視為已讀的狀況
     *
     * @param termList 會員已讀未讀條款
     */
    public void checkTermLastVersion(List<TermBean> termList) {
        // Read terms are keyed by term id as a string, which is why the id below is converted with
        // String.valueOf before lookup.
        final Map<String, TermBean> readMap = MemberHelper.getMemberAlreadyReadTerm(mContext);
        final List<TermBean> updateTerm = ListStream.of(termList)
            .filter(value -> {
                // A term with no read record always counts as outstanding; a read one counts only
                // when VersionHelper reports its current version greater than the version the
                // member read.
                TermBean readTerm = readMap.get(String.valueOf(value.getId()));
                if (readTerm == null) {
                    return true;
                }
                return VersionHelper.isVersionGreater(value.getVersion(), readTerm.getVersion());
            })
            .toList();

        // Any outstanding term opens the terms update route from the last resumed activity, with
        // the list passed as JSON. Today's check date is recorded only when nothing is
        // outstanding, so a member who leaves terms unaccepted is checked again on the next call.
        if (!updateTerm.isEmpty()) {
            ARouter.getInstance().build(getString(StringIds.route_terms_update))
                .withString("terms_update_term_list", new Gson().toJson(updateTerm))
                .navigation(getLastActivity());
        } else {
            MemberHelper.updateMemberTermCheck(mContext);
        }
    }

    /**
     * 打Brief Config API後進行的版本號碼檢查
     *
     * @param remoteVersion 服務器上的版本號碼
     * @param url           更新網址
     */
    public void checkVersion(String remoteVersion, String url) {
        Activity activity = getLastActivity();
        // Returns without a dialog when there is no valid resumed activity to show it on.
        if (AppUtils.isActivityInvalid(activity)) {
            return;
        }

        // Dialog texts are looked up by string name through AppSettings; both message formats
        // below take the app name and the remote version as their arguments.
        final String appName = getString(StringIds.app_name);
        final String title = getString(AppSettings.getInstance().getStringId("g_update_title"));
        final String positive = getString(AppSettings.getInstance().getStringId("g_update"));
        final String negative = getString(AppSettings.getInstance().getStringId("g_cancel"));

        //local version
        final String localVersion = AppUtils.formatVersionName(BuildConfigManager.getVersionName());

        // Both formatted messages are passed along with the remote version, local version and URL;
        // which message is shown is left to VersionHelper.
        VersionHelper.showUpdateDialog(activity,
            remoteVersion,
            localVersion,
            url,
            title,
            getString(AppSettings.getInstance().getStringId("g_update_msg_f"), appName, remoteVersion),
            getString(AppSettings.getInstance().getStringId("g_update_msg_h"), appName, remoteVersion),
            positive,
            negative);
    }

    /**
     * 打 Brief Term API
     *
     * @param types 條款類型
     */
    public void performBriefTermRequest(final List<String> types) {
        final BriefTermBody.Params param = new BriefTermBody.Params();
        // The configured types go into the request, and the response is filtered again by the same
        // list in the callback.
        param.setType(types);
        final BriefTermBody reqBody = new BriefTermBody(param);

        // The success callback keeps only response groups whose type was requested and flattens
        // their terms into one list.
        TermApiService.getInstance().getBriefTerm(reqBody, new ApiRequest<>(mContext, new ApiCallback<BriefTermResponse>() {
            @Override
            public void onRequestSuccess(BriefTermResponse response) {
                //準備提示更新的Terms
                List<TermBean> termList = ListStream.of(response.getData())
                    .filter(value -> types.contains(value.getType()))
                    .flatMap(value -> ListStream.of(value.getTerms()))
                    .toList();

                //如果有條款更新，必須檢查最新版本是否已讀
                if (!termList.isEmpty()) {
                    // A non-empty list is compared against the locally stored read terms; an empty
                    // one just records today's check.
                    checkTermLastVersion(termList);
                } else {
                    //如果沒有條款更新要紀錄當日已經check過
                    MemberHelper.updateMemberTermCheck(mContext);
                }
            }

            // Failures do nothing and record no check date, so the next checkTermCheckDate call
            // tries again.
            @Override
            public void onRequestFailure(boolean isCallbackSendMessage, String code, String message) {
            }

            @Override
            public void onRequestDone(String message) {

            }
        }));
    }

    /**
     * 打Brief Config, 並且處理版本號碼的檢查
     */
    public void performGetConfigListRequest() {
        // Only the latest-version and app-URL keys are requested; the response is handled by
        // mBriefConfigRequestListener.
        List<String> configKeyList = new ArrayList<>();
        configKeyList.add("android_app_latest_version");
        configKeyList.add("android_app_url");

        BriefConfigBody.Params latestVersionParams = new BriefConfigBody.Params();
        latestVersionParams.setKeys(configKeyList);
        BriefConfigBody latestVersionBody = new BriefConfigBody(latestVersionParams);
        ConfigApiService.getInstance().getBriefConfig(latestVersionBody, new ApiRequest<>(mContext, mBriefConfigRequestListener));
    }

    /**
     * 打My Read Term API並且檢查會員是否已讀，
     * 如果有沒讀的會跳頁面讓會員更新會員條款。
     */
    public void performMyReadTermRequest(final List<String> types) {
        // If MemberHelper already reports a login, onStateLogin runs right away; otherwise the
        // third-party check runs with isNeedCallBack set to false.
        LoginChecker.loginCheckWithThirdPartyCheck(mContext,
            new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                @Override
                public void onStateLogin() {
                    MyReadTermBody.Params param = new MyReadTermBody.Params(types);
                    // The request carries the requested types and the member's access token.
                    MyReadTermBody reqBody = new MyReadTermBody(param, MemberHelper.getMemberAccessToken(mContext));

                    TermApiService.getInstance().getMyReadTerm(reqBody, new ApiRequest<>(mContext, new ApiCallback<MyReadTermResponse>() {
                        @Override
                        public void onRequestSuccess(MyReadTermResponse response) {
                            //取得已讀
                            List<TermBean> termList = ListStream.of(response.getData())
                                .filter(value -> types.contains(value.getType()))
                                .flatMap(value -> ListStream.of(value.getTerms()))
                                .toList();
                            // Stores the read terms filtered to the requested types, then calls
                            // checkTermCheckDate again so the flow continues with the stored read
                            // terms.
                            MemberHelper.setMemberAlreadyReadTerm(mContext, termList);
                            checkTermCheckDate();
                        }

                        // Failures and the other login states do nothing, so no read terms are
                        // stored.
                        @Override
                        public void onRequestFailure(boolean isCallbackSendMessage, String code, String message) {

                        }

                        @Override
                        public void onRequestDone(String message) {

                        }
                    }));
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStateNonLogin() {

                }

                @Override
                public void onFinish() {
                }
            }, false);
    }

    //endregion Public Method ********************************************************************************************************************************************************

    //region Protected ***************************************************************************************************************************************************************
    protected Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new ActivityLifecycleCallbacks() {

        /**
         * 打 Brief Config API flag
         * 執行一次後就不需再執行
         * 當App退出以後才可再執行一次
         */
        private boolean needConfigCheck = true;

        /**
         * 計數目前開啟的 Activity 數量。
         * 如果該數量=0，代表App沒有開啟，
         * 此時可重置 {@link #needConfigCheck}={@code true}
         * 重新進行 Brief Config 檢查
         */
        private int startedCount = 0;

        // Of these callbacks, only resume, pause, start and stop do any work.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Because the sensor stops on every pause and restarts on every resume, shakes between
            // one activity's pause and the next one's resume are missed.
            sensorHelper.stop();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            lastActivity = activity;
            mStackTopActivityName = activity.getClass().getSimpleName();
            sensorHelper.start();
            //目前頁面不是排除檢查的頁面時，進行版本檢查
            if (needConfigCheck && !TextUtils.equals(getString(StringIds.config_check_skip_activity), mStackTopActivityName)) {
                // The flag is cleared before the request is sent, so later resumes skip it until
                // every activity has stopped.
                needConfigCheck = false;
                performGetConfigListRequest();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Start and stop calls pair up, so the count reaches zero only when no activity is
            // started. For example, A started (1), B started (2), A stopped (1), B stopped (0)
            // re-arms the config check for the next resume.
            startedCount--;
            if (startedCount == 0)
                needConfigCheck = true;
        }
    };

    //endregion Protected ************************************************************************************************************************************************************

    //region Local Object ************************************************************************************************************************************************************

    /**
     * 打 Brief Config API的 Callback
     */
    private ApiCallback mBriefConfigRequestListener = new ApiCallback<BriefConfigResponse>() {
        // Set in onRequestSuccess and read afterwards in onRequestDone; it keeps its earlier value
        // when a later request does not succeed.
        String latestVersion;

        @Override
        public void onRequestSuccess(BriefConfigResponse response) {
            ConfigValueHelper configHelper = new ConfigValueHelper(response.getData());
            latestVersion = configHelper.getLatestVersion();
            // Shows the update dialog with the remote version and app URL from the config
            // response.
            checkVersion(configHelper.getLatestVersion(), configHelper.getAppUrl());
        }

        @Override
        public void onRequestFailure(boolean isCallbackSendMessage, String code, String message) {
        }

        @Override
        public void onRequestDone(String message) {
            //local version
            final String localVersion = AppUtils.formatVersionName(BuildConfigManager.getVersionName());
            Timber.d("currentVersion %s", localVersion);
            Timber.d("latestVersion %s", latestVersion);
            // The term check is skipped when the remote version is greater than the local one or
            // an update is required, leaving the update dialog as the only prompt; otherwise the
            // flow continues to checkTermCheckDate.
            if (VersionHelper.isVersionGreater(latestVersion, localVersion)
                || VersionHelper.isUpdateRequired(latestVersion, localVersion)) {
                return;
            }
            checkTermCheckDate();
        }
    };

    //endregion Local Object *********************************************************************************************************************************************************
}
