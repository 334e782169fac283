/*
 * Aliases the string resources for the program list's routes and screen names; retargeting a field
 * changes every place that reads it.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Routes and screen names of the program list.
 */
public final class StringIds {
    public static final int termRoutePath = R.string.route_term;
    public static final int termScreenName = R.string.term_screen_name_subscription;
    public static final int programDetailRoutePath = R.string.route_subscription_program_detail;
    public static final int programListScreenName = R.string.ga_subscription_program_list;
}
