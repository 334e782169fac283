/*
 * Holds one integer color resource identifier as a compile-time constant.
 */
package com.ixvovo.mmrmsubscription;

public final class SubscriptionColorIds {
    public static final int subscriptionAccentColor = 2131099926;
}
