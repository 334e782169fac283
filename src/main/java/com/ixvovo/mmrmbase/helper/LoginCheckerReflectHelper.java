package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.model.local.LoginCheckData;

/**
 * The login gate behind LoginChecker: answers whether the member is logged in and, when not,
 * sends the member to the login page, carrying the page to open afterwards.
 */
public class LoginCheckerReflectHelper {

    /**
     * Request code of the login page; BaseActivity opens the carried target when it returns OK.
     */
    public static final int REQUEST_CODE_LOGIN = 14;

    private static volatile LoginCheckerReflectHelper sInstance;

    public static LoginCheckerReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (LoginCheckerReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new LoginCheckerReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private LoginCheckerReflectHelper() {
    }

    /**
     * @return true when the member is logged in
     */
    public boolean loginCheck(Context context) {
        return MemberHelper.isLogin(context);
    }

    /**
     * Check for a member who is not logged in in this app: opens the login page, which hands the
     * target in data back when the login succeeds.
     *
     * @param context Context
     * @param data    the page to open after the login
     * @return false: the member is not logged in yet
     */
    public boolean thirdPartyLoginCheck(Context context, LoginCheckData data) {
        Postcard postcard = ARouter.getInstance()
                .build(context.getString(StringIds.LOGIN_ROUTE))
                .with(data.getTargetExtras());
        if (context instanceof Activity) {
            postcard.navigation((Activity) context, REQUEST_CODE_LOGIN);
        } else {
            postcard.navigation(context);
        }
        return false;
    }

    /**
     * Tells the listener whether the member is logged in, between onStart and onFinish.
     *
     * @param context            Context
     * @param listener           receives the login state; may be null
     * @param showFailureMessage whether a failed login attempt should be shown to the member; no
     *                           login is attempted here, so there is nothing to show
     */
    public void loginCheckWithThirdPartyCheck(Context context, MMRMLoginRetryListener listener, boolean showFailureMessage) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        if (MemberHelper.isLogin(context)) {
            listener.onStateLogin();
        } else {
            listener.onStateNonLogin();
        }
        listener.onFinish();
    }

    /**
     * Result of a login check.
     */
    public interface MMRMLoginRetryListener {
        void onStart();

        void onStateLogin();

        void onStateNonLogin();

        void onFinish();
    }
}
