/*
 * Forwards three wallet actions to a handler class named in a string resource, created once on the
 * singleton's first use. The actions are the card list, card management and the settings dialog.
 * Each method checks the handler first, so a failed load turns every call into a silent no-op that
 * gives the caller no sign nothing opened.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;

/**
 * Entry point to a TS wallet module: loads the BaseTSWalletReflectHelper named in
 * R.string.g_tswallet_reflect_handle_class_name and delegates to it; without one nothing happens.
 */
public class TSWalletReflectHelper {

    /**
     * Volatile so the double-checked getInstance never hands another thread a partly constructed
     * helper.
     */
    private static volatile TSWalletReflectHelper sInstance;

    private BaseTSWalletReflectHelper mBaseTSWalletReflectHelper;

    public static TSWalletReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (TSWalletReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new TSWalletReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private TSWalletReflectHelper() {
        try {
            // Requires a public no-argument constructor. A missing resource, an absent class or a
            // class of another type is caught and leaves the field null.
            mBaseTSWalletReflectHelper = (BaseTSWalletReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_tswallet_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public void openWalletCardListPage(Context context) {
        if (mBaseTSWalletReflectHelper != null) {
            mBaseTSWalletReflectHelper.openWalletCardListPage(context);
        }
    }

    public void openWalletManageCardPage(Context context) {
        if (mBaseTSWalletReflectHelper != null) {
            mBaseTSWalletReflectHelper.openWalletManageCardPage(context);
        }
    }

    public void showWalletSettingDialog(Context context) {
        if (mBaseTSWalletReflectHelper != null) {
            mBaseTSWalletReflectHelper.showWalletSettingDialog(context);
        }
    }
}
