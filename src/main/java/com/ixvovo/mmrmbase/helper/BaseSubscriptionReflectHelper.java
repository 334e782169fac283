package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/**
 * Implemented by a subscription module and loaded by SubscriptionReflectHelper: the subscription
 * pages.
 */
public abstract class BaseSubscriptionReflectHelper {

    /**
     * Opens the subscription programs on offer.
     */
    public abstract void openSubscriptionPage(Context context);

    /**
     * Opens the member's subscription programs.
     */
    public abstract void openMySubscriptionPage(Context context);

    /**
     * Opens the member's subscription programs at one program.
     *
     * @param programCode the program's code, as given in the app link
     */
    public abstract void openMySubscriptionPage(Context context, String programCode);

    /**
     * Opens the member's subscription order history.
     */
    public abstract void openSubscriptionMyOrderHistoryPage(Context context);
}
