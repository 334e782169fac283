/*
 * Opens subscription pages through a handler class named in a string resource, resolved once in
 * the singleton's constructor. Each method forwards to the handler when it exists and otherwise
 * uses the fallback in its else branch. The handler choice is fixed for the process, so every call
 * takes the same branch.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.R;

/**
 * Entry point to the subscription pages: loads the BaseSubscriptionReflectHelper named in
 * R.string.g_subscription_reflect_handle_class_name and delegates to it. Without one, the
 * subscription module's own pages are opened by route (the member's pages after a login check);
 * there is no order history page to open then.
 */
public class SubscriptionReflectHelper {

    /**
     * Volatile so the double-checked getInstance never exposes a partly built helper to another
     * thread.
     */
    private static volatile SubscriptionReflectHelper sInstance;

    private BaseSubscriptionReflectHelper mBaseSubscriptionReflectHelper;

    public static SubscriptionReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (SubscriptionReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new SubscriptionReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private SubscriptionReflectHelper() {
        try {
            // Needs a public no-argument constructor; a missing resource, an absent class or a
            // wrong type is swallowed, leaving the field null and every method on its fallback.
            mBaseSubscriptionReflectHelper = (BaseSubscriptionReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_subscription_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public void openSubscriptionPage(Context context) {
        if (mBaseSubscriptionReflectHelper != null) {
            mBaseSubscriptionReflectHelper.openSubscriptionPage(context);
        } else {
            // Opened by route without a login check, unlike the member's pages below.
            ARouter.getInstance().build(context.getString(R.string.route_subscription_activity_list))
                    .navigation(context);
        }
    }

    public void openMySubscriptionPage(Context context) {
        if (mBaseSubscriptionReflectHelper != null) {
            mBaseSubscriptionReflectHelper.openMySubscriptionPage(context);
        } else {
            // The route is handed to LoginChecker rather than navigated here, so whether the page
            // opens depends on that check.
            LoginChecker.loginCheck(context, context.getString(R.string.route_my_subscription_program_list));
        }
    }

    public void openMySubscriptionPage(Context context, String programCode) {
        if (mBaseSubscriptionReflectHelper != null) {
            mBaseSubscriptionReflectHelper.openMySubscriptionPage(context, programCode);
        } else {
            // programCode is not passed on in this branch; the fallback opens the same program
            // list as the overload without a code.
            LoginChecker.loginCheck(context, context.getString(R.string.route_my_subscription_program_list));
        }
    }

    public void openSubscriptionMyOrderHistoryPage(Context context) {
        if (mBaseSubscriptionReflectHelper != null) {
            mBaseSubscriptionReflectHelper.openSubscriptionMyOrderHistoryPage(context);
        }
    }
}
