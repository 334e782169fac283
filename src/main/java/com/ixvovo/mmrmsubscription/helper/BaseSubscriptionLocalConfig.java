package com.ixvovo.mmrmsubscription.helper;

/**
 * The app's settings of the subscription screens, implemented by the app and named in
 * R.string.g_subscription_local_config_class_name.
 */
public abstract class BaseSubscriptionLocalConfig {

    /**
     * Row style of the category list, e.g. "full_image".
     */
    public abstract String setSubscriptionActivityListStyle();

    public abstract boolean setSubscriptionProgramImageHidden();

    public abstract boolean setSubscriptionPrivilegeImageHidden();

    public abstract boolean setSubscriptionPrivilegeDetailAvailableStoreHidden();

    /**
     * How many days before a subscription ends it can be renewed.
     */
    public abstract int setMySubscriptionProgramDetailRenewDay();

    /**
     * "linear" or "qrcode": how the code screen first shows a privilege's code.
     */
    public abstract String setMySubscriptionCodeDefaultBarcodeType();
}
