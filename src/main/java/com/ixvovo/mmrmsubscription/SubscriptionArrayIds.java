/*
 * Holds integer identifiers for two array resources as compile-time constants.
 */
package com.ixvovo.mmrmsubscription;

public final class SubscriptionArrayIds {
    public static final int primaryArray = 2130903079;
    public static final int secondaryArray = 2130903080;
}
