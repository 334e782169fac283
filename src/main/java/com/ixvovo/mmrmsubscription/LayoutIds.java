/*
 * Aliases the program list's activity, page and privilege-item layouts so callers refer to them by
 * these names.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Layouts of the program list.
 */
public final class LayoutIds {
    public static final int activityProgramList = R.layout.activity_subscription_program_list;
    public static final int fragmentProgramItem = R.layout.fragment_subscription_program_item;
    public static final int privilegeItem = R.layout.item_program_privilege;
}
