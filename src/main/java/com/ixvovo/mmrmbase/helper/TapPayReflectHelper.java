/*
 * Wraps an optional TapPay handler behind null-checked forwarding methods; the handler is loaded
 * by class name from a string resource in the singleton's constructor. Calls that return a value
 * fall back to "" or false. Void calls that take callbacks return without invoking them when no
 * handler was loaded. The card-page field and the route path work with or without a handler, so
 * screens can share which card page a flow targets.
 */
package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * Entry point to the TapPay module: loads the BaseTapPayReflectHelper named in
 * R.string.g_tappay_reflect_handle_class_name and delegates to it; without one nothing happens.
 * It also remembers which card page the wallet flow is heading for.
 */
public class TapPayReflectHelper {

    /**
     * Volatile so the double-checked getInstance never exposes a half-built helper to another
     * thread.
     */
    private static volatile TapPayReflectHelper sInstance;

    private BaseTapPayReflectHelper mBaseTapPayReflectHelper;

    /**
     * The card page the current wallet flow leads to, e.g. "card_list".
     */
    private String mTapPayCardPage = "";

    public static TapPayReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (TapPayReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new TapPayReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private TapPayReflectHelper() {
        try {
            // Requires a public no-argument constructor. Any failure, such as a missing resource,
            // an absent class or a wrong type, is caught and leaves the field null.
            mBaseTapPayReflectHelper = (BaseTapPayReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_tappay_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public String getTapPayCardPage() {
        return mTapPayCardPage;
    }

    public void setTapPayCardPage(String tapPayCardPage) {
        // Plain singleton state with no synchronisation; a later get returns whatever any screen
        // set last, starting from "".
        mTapPayCardPage = tapPayCardPage;
    }

    /**
     * @return the router path of the wallet's card page
     */
    public String getTapPayCardPagePath(Context context) {
        // Read from resources on each call and independent of whether a handler is loaded.
        return context.getString(R.string.route_tappay_card_page);
    }

    /**
     * @return the pay barcode text, "" without a TapPay module
     */
    public String generateCardPayCode(TapPayCardPayCodeData tapPayCardPayCodeData) {
        if (mBaseTapPayReflectHelper != null) {
            return mBaseTapPayReflectHelper.generateCardPayCode(tapPayCardPayCodeData);
        }
        // Callers can tell a missing module only by this empty text.
        return "";
    }

    public void getCardPayCode(Context context, String cardToken, String paymentPassword, BaseTapPayReflectHelper.CardPayCodeCallback callback) {
        if (mBaseTapPayReflectHelper != null) {
            // Without a handler the callback is never called, so a screen waiting for the pay code
            // gets neither success nor failure.
            mBaseTapPayReflectHelper.getCardPayCode(context, cardToken, paymentPassword, callback);
        }
    }

    public void getOnlinePayBankInfo(Context context, String details, BaseTapPayReflectHelper.BankInfoCallback bankInfoCallback) {
        if (mBaseTapPayReflectHelper != null) {
            // Same rule as the pay code: without a handler bankInfoCallback never fires.
            mBaseTapPayReflectHelper.getOnlinePayBankInfo(context, details, bankInfoCallback);
        }
    }

    public void getWalletBankInfo(Context context, MemberProfileDataBean memberProfileDataBean, String details, BaseTapPayReflectHelper.BankInfoCallback bankInfoCallback) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.getWalletBankInfo(context, memberProfileDataBean, details, bankInfoCallback);
        }
    }

    public void isBindCard(Context context, BaseTapPayReflectHelper.IsBindCardCallback isBindCardCallback) {
        if (mBaseTapPayReflectHelper != null) {
            // The bind check has no fallback answer; without a handler isBindCardCallback is
            // simply not called.
            mBaseTapPayReflectHelper.isBindCard(context, isBindCardCallback);
        }
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, BaseTapPayReflectHelper.ActivityResultCallback callback) {
        if (mBaseTapPayReflectHelper != null) {
            // Without a handler the activity result is dropped and the callback never fires.
            mBaseTapPayReflectHelper.onActivityResult(context, requestCode, resultCode, data, callback);
        }
    }

    public void openPaymentPasswordVerificationPage(Context context, String startRoute) {
        if (mBaseTapPayReflectHelper != null) {
            // startRoute is passed through unchanged for the handler to use.
            mBaseTapPayReflectHelper.openPaymentPasswordVerificationPage(context, startRoute);
        }
    }

    public void openTapPayCardListPage(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.openTapPayCardListPage(context);
        }
    }

    public void openTapPayDirectPayPage(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.openTapPayDirectPayPage(context);
        }
    }

    public void openTapPayOnlinePayPageWithCCV(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.openTapPayOnlinePayPageWithCCV(context);
        }
    }

    public void openTapPayOnlinePayPageWithoutCCV(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.openTapPayOnlinePayPageWithoutCCV(context);
        }
    }

    public void openTapPaySelectCardPage(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.openTapPaySelectCardPage(context);
        }
    }

    /**
     * @return true when the bank's page was opened
     */
    public boolean openTapPayWebViewPage(Context context, String onlinePayContextStr) {
        if (mBaseTapPayReflectHelper != null) {
            // false both when no module is loaded and when the handler reports that nothing
            // opened.
            return mBaseTapPayReflectHelper.openTapPayWebViewPage(context, onlinePayContextStr);
        }
        return false;
    }

    public void paymentStart(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            // A notification only; without a handler the payment goes on with no TapPay side
            // effects.
            mBaseTapPayReflectHelper.paymentStart(context);
        }
    }

    public void paymentSuccess(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.paymentSuccess(context);
        }
    }

    public void showTapPayBarcode(Activity activity, String cardDataBalanceStr, String txBarcode) {
        if (mBaseTapPayReflectHelper != null) {
            // Takes an Activity rather than a Context, as the handler's method requires.
            mBaseTapPayReflectHelper.showTapPayBarcode(activity, cardDataBalanceStr, txBarcode);
        }
    }

    public void showTapPaySettingDialog(Context context) {
        if (mBaseTapPayReflectHelper != null) {
            mBaseTapPayReflectHelper.showTapPaySettingDialog(context);
        }
    }
}
