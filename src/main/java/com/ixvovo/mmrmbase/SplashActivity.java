/*
 * Startup screen that runs after the notification permission check. It exits when startup is
 * flagged as failed, and otherwise clears API caches and requests the CMS ad lists. pendingTypes
 * tracks the requests in flight: each sent request adds its type and each done callback removes
 * it. onAllLoaded continues only when nothing is pending and no error is set, then opens either
 * the walkthrough or the home route. Collected ads and any launch link go to home as strings.
 * After an error, tapping the splash image clears the home ads and resends only the home ad
 * request.
 */
package com.ixvovo.mmrmbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.CMSModalAdHelper;
import com.ixvovo.mmrmbase.helper.PermissionHelper;
import com.ixvovo.mmrmbase.helper.WalkthroughHelper;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmnetwork.network.cache.APICacheMap;
import com.ixvovo.wmaapikit.network.ApiCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import timber.log.Timber;

/**
 * 會員進入App時需要初始化，進行以下作業
 * 開啟權限需求：檢查通知權限以後再進行以下作業
 * 主廣告取得：這裡也需要進行主廣告的取得
 * 彈跳廣告的時間判斷：這邊會取得時間然後進行日期判斷，當天沒取得過才取得彈跳廣告
 * 取得完成以後，判斷要開啟導覽頁 (Walkthrough) 或是跳至首頁
 */
public class SplashActivity extends BaseActivity {

    protected ImageView splashImage;
    protected TextView loadingText;
    /**
     * Since this is a list, each done callback removes one entry; a type added twice needs two
     * callbacks before the list is empty.
     */
    protected List<String> pendingTypes = new ArrayList<>(); // 紀錄待確認的CMS
    /**
     * Set when reading the launch intent throws; proceedToHome then exits the process.
     */
    private boolean initFailed;
    private String schemeUrl;
    private List<CMSSearchListItemBean> homeCmsList = new ArrayList<>(); // 首頁廣告
    private List<CMSSearchListItemBean> modalAdList = new ArrayList<>(); // pop up 彈跳廣告

    /**
     * 點擊畫面時重試
     */
    private void onSplashClick(View v) {
        // 有錯誤就繼續執行流程
        retryLoad();
    }

    //region Override Method *********************************************************************************************************************************************************

    @Override
    protected int getContentView() {
        return LayoutIds.activity_splash;
    }

    /**
     * 判斷當天是否需要取得彈跳廣告
     */
    protected void checkModalAd() {
        // 判斷當天進行會員彈跳廣告的API
        final Calendar today = Calendar.getInstance(); // 今天
        final Calendar modalAdCheckDate = CMSModalAdHelper.getModalAdCheckDateCalendar(mContext); // 當日檢查日期
        if (modalAdCheckDate == null || !Utility.isSameDay(today, modalAdCheckDate)) { //判斷當天有沒有check過
            // modal_ad is added to pendingTypes before home_ad, so navigation waits for both; when
            // today's modal check is already recorded, only home_ad is waited for.
            loadCmsList("modal_ad");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 15, RESULT_OK continues to home and RESULT_CANCELED closes the splash;
        // other codes and results are ignored.
        switch (requestCode) {
            case 15:
                switch (resultCode) {
                    case RESULT_OK:
                        navigateToHome();
                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupSplashView and setErrorStatus use them.
        bindViews();

        parseIntentLink();

        setupSplashView();

        //檢查完權限以後進入Home
        PermissionHelper.getInstance().checkNotification(this, this::proceedToHome);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //endregion Override Method ******************************************************************************************************************************************************

    //region Protected Method ********************************************************************************************************************************************************

    protected void bindViews() {
        splashImage = findViewById(ViewIds.splash_image);
        loadingText = findViewById(ViewIds.loading_text);
    }

    protected void parseIntentLink() {
        try {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                // A link extra takes precedence over the intent's data URI.
                if (bundle != null && bundle.containsKey("link")) {
                    schemeUrl = bundle.getString("link");
                } else if (getIntent().getData() != null) {
                    schemeUrl = getIntent().getData().toString();
                }
            }
        } catch (Exception e) {
            Timber.d(e);
            // The failure is acted on only later, when proceedToHome runs after the permission
            // check.
            initFailed = true;
        }
    }

    protected void setupSplashView() {
        splashImage.setImageResource(AppSettings.getInstance().getDrawableId("bg_splash_bg_n_n"));
        loadingText.setText(AppSettings.getInstance().getStringId("init_loading"));
        loadingText.setTextColor(AppSettings.getInstance().getColor("splash_text"));
        // The tap handler does anything only while the error state is set.
        splashImage.setOnClickListener(this::onSplashClick);
    }

    @Override
    public void setErrorStatus(boolean hasError) {
        super.setErrorStatus(hasError);
        loadingText.setText(hasError ? AppSettings.getInstance().getStringId("init_retry") : AppSettings.getInstance().getStringId("init_loading"));
    }

    /**
     * 取得指定類型的CMS列表
     *
     * @param type 廣告類型：home_ad或modal_ad
     */
    protected void loadCmsList(String type) {
        if (getCMSSearchProvider() != null) {
            CMSSearchListItemBody.Params params = new CMSSearchListItemBody.Params();
            params.setType(type);

            // A type is added to pendingTypes only when a request is actually sent. With no CMS
            // provider nothing is added, no callback runs, and home_ad checks completion directly.
            pendingTypes.add(type);
            getCMSSearchProvider().getCMSSearchListItemInformation(params, createCmsCallback(type));
        } else if (TextUtils.equals(type, "home_ad")) {
            onAllLoaded();
        }
    }

    protected void retryLoad() {
        // Runs only in the error state; it clears the home ads so the retried results are not
        // appended to earlier ones, and leaves the modal ads as they are.
        if (isErrorStatus()) {
            setErrorStatus(false);
            homeCmsList.clear();
            loadCmsList("home_ad");
        }
    }

    /**
     * CMS列表API的Callback
     */
    private ApiCallback createCmsCallback(final String type) {
        return new ApiCallback<CMSSearchListItemResponse>() {
            @Override
            public void onRequestSuccess(CMSSearchListItemResponse response) {
                if (TextUtils.equals(type, "home_ad")) {
                    homeCmsList.addAll(response.getData());
                }
                // The modal check date is recorded only on success, so a failed modal request is
                // tried again on a later launch the same day.
                if (TextUtils.equals(type, "modal_ad")) {
                    CMSModalAdHelper.setModalAdCheckDate(mContext);
                    modalAdList.addAll(response.getData());
                }
            }

            @Override
            public void onRequestFailure(boolean isCallbackSendMessage, String code, String message) {
                // An error keeps onAllLoaded from navigating even after every request is done,
                // until a tap retries.
                setErrorStatus(true);
                Timber.d(message);
            }

            @Override
            public void onRequestDone(String message) {
                // Removes this request's type and re-evaluates completion, so whichever request
                // finishes last triggers navigation.
                pendingTypes.remove(type);
                onAllLoaded();
            }
        };
    }

    // 所有CMS都取得完成後，判斷要開啟導覽頁或是進入首頁
    private void onAllLoaded() {
        if (pendingTypes.isEmpty() && !isErrorStatus()) {
            Integer walkthroughVersion = AppSettings.getInstance().getConfig().getWalkthroughVersion();
            // For example, a configured walkthrough version of 3 with a stored version of 2 opens
            // the walkthrough; a null config value or a stored version of 3 goes to home.
            if (walkthroughVersion != null && walkthroughVersion > WalkthroughPrefs.getVersion(mContext)) {
                WalkthroughHelper.getInstance().openWalkthroughPage(this);
            } else {
                navigateToHome();
            }
        }
    }

    /**
     * 帶著CMS廣告資料導向首頁
     */
    private void navigateToHome() {
        // Both ad lists are serialized with Gson for the route; schemeUrl may be null when the
        // intent carried no link.
        String homeCmsJson = new Gson().toJson(homeCmsList);
        String modalAdJson = new Gson().toJson(modalAdList);

        ARouter.getInstance()
            .build(getString(StringIds.route_home))
            .withString("home_cms_list", homeCmsJson)
            .withString("home_modal_ad", modalAdJson)
            .withString("home_scheme_url", schemeUrl)
            .navigation(mContext, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // The splash closes only after the router reports arrival at home, so it stays
                    // visible until then.
                    finish();
                }
            });
    }

    /**
     * 首頁開啟前確認事項
     */
    private void proceedToHome() {
        if (initFailed || AppSettings.getInstance().shouldExitApp()) {
            // Exits the whole process when the intent could not be read or AppSettings asks the
            // app to exit.
            System.exit(0);
        } else {
            // Cached API responses are cleared before any CMS request is sent.
            APICacheMap.clearAllCache();

            //check Modal Ad
            checkModalAd();

            // 檢查首頁廣告是否存在
            loadCmsList("home_ad");
        }
    }
    //endregion Protected Method *****************************************************************************************************************************************************
}
