/*
 * Gives the subscription screens their display settings through one process-wide instance. On
 * first use it builds the app's BaseSubscriptionLocalConfig by reflection, from the class name
 * held in a string resource. Each getter then asks that object, or returns a built-in default when
 * it could not be built.
 */
package com.ixvovo.mmrmsubscription.helper;

import com.ixvovo.mmrmbase.BaseMyApplication;

import settings.AppSettings;
import timber.log.Timber;

/**
 * Reads the subscription screens' settings from the app's BaseSubscriptionLocalConfig; without
 * one, the defaults written here apply.
 */
public class SubscriptionLocalConfigHelper {

    /**
     * Volatile so that a thread seeing a non-null value in the double-checked getInstance also
     * sees the fully constructed helper.
     */
    private static volatile SubscriptionLocalConfigHelper sInstance;

    /**
     * Null when the class could not be found, cast or instantiated, which is why every getter
     * checks it before use.
     */
    private BaseSubscriptionLocalConfig config;

    public static SubscriptionLocalConfigHelper getInstance() {
        if (sInstance == null) {
            synchronized (SubscriptionLocalConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new SubscriptionLocalConfigHelper();
                }
            }
        }
        return sInstance;
    }

    private SubscriptionLocalConfigHelper() {
        try {
            // The application context must be ready at the first getInstance. The named class
            // needs a public no-argument constructor and must extend BaseSubscriptionLocalConfig;
            // otherwise the exception is logged and the defaults hold for the rest of the process,
            // because the instance is never rebuilt.
            config = (BaseSubscriptionLocalConfig) Class.forName(BaseMyApplication.getContext().getString(
                    AppSettings.getInstance().getStringId("g_subscription_local_config_class_name"))).newInstance();
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    public String getSubscriptionActivityListStyle() {
        return config != null ? config.setSubscriptionActivityListStyle() : "full_image";
    }

    public boolean isSubscriptionProgramImageHidden() {
        // Without a config nothing is hidden: the program image, privilege image and
        // available-store flags all fall back to false.
        return config != null && config.setSubscriptionProgramImageHidden();
    }

    public boolean isSubscriptionPrivilegeImageHidden() {
        return config != null && config.setSubscriptionPrivilegeImageHidden();
    }

    public boolean isSubscriptionPrivilegeDetailAvailableStoreHidden() {
        return config != null && config.setSubscriptionPrivilegeDetailAvailableStoreHidden();
    }

    public int getMySubscriptionProgramDetailRenewDay() {
        return config != null ? config.setMySubscriptionProgramDetailRenewDay() : 7;
    }

    public String getMySubscriptionCodeDefaultBarcodeType() {
        return config != null ? config.setMySubscriptionCodeDefaultBarcodeType() : "qrcode";
    }
}
