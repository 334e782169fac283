package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Implemented by a TS wallet module and loaded by TSWalletReflectHelper: the wallet's pages.
 */
public abstract class BaseTSWalletReflectHelper {

    /**
     * Opens the wallet's card list.
     */
    public abstract void openWalletCardListPage(Context context);

    /**
     * Opens the wallet's card management.
     */
    public abstract void openWalletManageCardPage(Context context);

    /**
     * Shows the wallet settings (payment password, quick authentication).
     */
    public abstract void showWalletSettingDialog(Context context);
}
