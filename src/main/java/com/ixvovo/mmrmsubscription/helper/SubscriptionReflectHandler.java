package com.ixvovo.mmrmsubscription.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.helper.BaseSubscriptionReflectHelper;
import com.ixvovo.mmrmsubscription.R;

/**
 * The subscription module's pages for SubscriptionReflectHelper: the plans, and (after a login
 * check) the member's subscriptions and subscription orders.
 */
public class SubscriptionReflectHandler extends BaseSubscriptionReflectHelper {

    @Override
    public void openSubscriptionPage(Context context) {
        ARouter.getInstance().build(context.getString(R.string.route_subscription_activity_list)).navigation(context);
    }

    @Override
    public void openMySubscriptionPage(Context context) {
        LoginChecker.loginCheck(context, context.getString(R.string.route_my_subscription_program_list));
    }

    /**
     * The member's list shows every subscription, the one of the link among them.
     */
    @Override
    public void openMySubscriptionPage(Context context, String programCode) {
        openMySubscriptionPage(context);
    }

    @Override
    public void openSubscriptionMyOrderHistoryPage(Context context) {
        LoginChecker.loginCheck(context, context.getString(R.string.route_subscription_order_history));
    }
}
