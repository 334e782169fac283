/*
 * Aliases the code screen's activity layout and its code page item layout.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Layouts of the code screen.
 */
public final class SubscriptionLayoutIds {
    public static final int activityLayout = R.layout.activity_subscription_code;
    public static final int codePageLayout = R.layout.item_subscription_code_page;
}
