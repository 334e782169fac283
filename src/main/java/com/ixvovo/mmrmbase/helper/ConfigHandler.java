/*
 * Maps a feature code to the config keys it needs, loads those keys through ConfigCacheHelper, and
 * on success runs the matching action: a phone-call dialog, a contact dialog, a feedback email or
 * the rate-app flow. An optional ConfigHandlerLoadListener is told when loading starts and, after
 * either success or failure, when it ends, so a caller can show and hide a progress indicator. On
 * failure, a request-failure dialog is shown in place of the action.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheHelper;
import com.ixvovo.mmrmconfigapi.helper.ConfigData;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ConfigHandler {

    /** 取得 feedback_email_address, feedback_email_subject, customer_service_phone */
    public static final int CONFIG_FEEDBACK = 2;

    /** 取得 feedback_email_address, feedback_email_subject */
    public static final int CONFIG_FEEDBACK_EMAIL_ONLY = 3;

    /**  取得 customer_service_phone */
    public static final int CONFIG_CUSTOMER_SERVICE = 4;

    /**  取得 android_app_url */
    public static final int CONFIG_RATE_APP = 1;

    /**
     * Limits featureNum to the four CONFIG_ constants for lint checks; the annotation does not
     * reject other ints at runtime.
     */
    @IntDef({
            CONFIG_RATE_APP,
            CONFIG_FEEDBACK,
            CONFIG_FEEDBACK_EMAIL_ONLY,
            CONFIG_CUSTOMER_SERVICE
    })
    public @interface ConfigHandlerFeatureEnum {}

    public static void handleConfig(Context context, @ConfigHandlerFeatureEnum int featureNum, ConfigHandlerLoadListener loadLister) {
        // An int outside the four cases matches nothing, so no request is made and the listener
        // gets neither onStartLoad nor onFinishLoad.
        switch (featureNum) {
            case CONFIG_RATE_APP:
                performBriefConfigRequest(context, loadLister, featureNum, "android_app_url"
                );
                break;
            case CONFIG_FEEDBACK:
                // Feedback loads all three keys, because its action below receives the whole
                // ConfigData rather than single values.
                performBriefConfigRequest(context, loadLister, featureNum, "feedback_email_address", "feedback_email_subject", "customer_service_phone");
                break;
            case CONFIG_FEEDBACK_EMAIL_ONLY:
                performBriefConfigRequest(context, loadLister, featureNum, "feedback_email_address", "feedback_email_subject");
                break;
            case CONFIG_CUSTOMER_SERVICE:
                performBriefConfigRequest(context, loadLister, featureNum, "customer_service_phone"
                );
                break;
        }
    }

    /**
     * 呼叫介接取部分的config
     */
    private static void performBriefConfigRequest(Context context, ConfigHandlerLoadListener loadListener, int featureId, String... key) {
        // Paired with the onFinishLoad call in each callback branch below, so a started load is
        // always closed when either callback runs.
        if (null != loadListener) {
            loadListener.onStartLoad();
        }
        // The varargs keys are copied into a new ArrayList through an anonymous subclass with an
        // instance initializer; for example, CONFIG_FEEDBACK_EMAIL_ONLY sends
        // [feedback_email_address, feedback_email_subject].
        ConfigCacheHelper.getInstance()
                .loadConfigs(context, new ArrayList<String>(){{addAll(Arrays.asList(key));}},new ConfigCacheCallback(){

                    @Override
                    public void onDataLoad(ConfigData configData) {
                        // featureId is the same code that chose the keys, so each branch reads
                        // only the values that were requested for it.
                        switch (featureId) {
                            case CONFIG_CUSTOMER_SERVICE:
                                Utility.showPhoneCallDialog(context, configData.getCustomerServicePhone());
                                break;
                            case CONFIG_FEEDBACK:
                                Utility.showContactDialog(context, configData);
                                break;
                            case CONFIG_FEEDBACK_EMAIL_ONLY:
                                AppUtils.sendFeedbackEmail(context,configData.getFeedbackEmailAddress(),configData.getFeedbackEmailSubject());
                                break;
                            case CONFIG_RATE_APP:
                                Utility.rateApp(context, configData.getAndroidAppUrl());
                                break;
                        }
                        // Loading ends after the action has been started, so the dialog or email
                        // launch happens before the caller hides its indicator.
                        if (null != loadListener) {
                            loadListener.onFinishLoad();
                        }
                    }

                    @Override
                    public void onLoadFail(boolean isNetworkError, @Nullable String errCode, @Nullable String errMsg) {
                        // errCode is not used; only the network flag and the message reach the
                        // dialog.
                        Utility.showRequestFailureDialog(context, isNetworkError, errMsg);
                        if (null != loadListener) {
                            loadListener.onFinishLoad();
                        }
                    }
                });


    }//end of performBriefConfigRequest

    /**
     * Callbacks for the loading state of one handleConfig request; both are skipped when the
     * feature code matches no case.
     */
    public interface ConfigHandlerLoadListener {
        /**
         * 開始loading
         */
        void onStartLoad();

        /**
         * 結束loading
         */
        void onFinishLoad();
    }
}
