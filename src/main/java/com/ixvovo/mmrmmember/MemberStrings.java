/*
 * Assorted member-module strings: the app name, a class name kept as a string resource, and the
 * routes for the optional profile, verification, store search and terms.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * String resources of the member module.
 */
public final class MemberStrings {
    public static final int APP_NAME = R.string.app_name;
    public static final int TITLE_SOURCE_HANDLER_CLASS = R.string.g_information_title_source_handle_class_name;
    public static final int route_register_optional_profile = R.string.route_register_optional_profile;
    public static final int route_register_verify = R.string.route_register_verify;
    public static final int route_store_search = R.string.route_store_search;
    public static final int route_term = R.string.route_term;
}
