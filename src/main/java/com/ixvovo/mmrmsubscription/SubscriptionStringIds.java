package com.ixvovo.mmrmsubscription;

/**
 * Screen name of the code screen.
 */
public final class SubscriptionStringIds {
    public static final int screenName = R.string.ga_subscription_code;
}
