/*
 * Fixes the subscription screens' settings: a full-image activity list, program and privilege
 * images shown, the available-store section hidden on privilege detail, a renewal window in days,
 * and QR code as the default code type.
 */
package com.ixvovo.miacucina.config;

import com.ixvovo.mmrmsubscription.helper.BaseSubscriptionLocalConfig;

/**
 * 訂閱制專用相關配置
 */
public class SubscriptionLocalConfig extends BaseSubscriptionLocalConfig {
    @Override
    public String setSubscriptionActivityListStyle() {
        return "full_image";
    }

    @Override
    public boolean setSubscriptionProgramImageHidden() {
        return false;
    }

    @Override
    public boolean setSubscriptionPrivilegeImageHidden() {
        return false;
    }

    @Override
    public boolean setSubscriptionPrivilegeDetailAvailableStoreHidden() {
        // true hides the available-store section on the privilege detail page, while the privilege
        // image stays visible.
        return true;
    }

    @Override
    public int setMySubscriptionProgramDetailRenewDay() {
        // 到期前7天可續訂
        return 7;
    }

    @Override
    public String setMySubscriptionCodeDefaultBarcodeType() {
        return "qrcode";
    }
}
