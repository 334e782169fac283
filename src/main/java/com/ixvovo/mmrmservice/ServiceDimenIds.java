/*
 * Fixed dimension resource ids for the spacer rows placed between list items in the two
 * activities.
 */
package com.ixvovo.mmrmservice;

public final class ServiceDimenIds {
    public static final int termListItemSpacing = 2131165315;
    public static final int serviceHomeItemSpacing = 2131165329;
}
