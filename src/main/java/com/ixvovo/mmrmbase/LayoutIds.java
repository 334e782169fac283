/*
 * Aliases base module layout resource ids to constants, mixing camelCase and resource-style names.
 */
package com.ixvovo.mmrmbase;

/**
 * Layouts of the base module.
 */
public final class LayoutIds {
    public static final int activityTerm = R.layout.activity_term;
    public static final int activityTermsUpdate = R.layout.activity_terms_update;
    public static final int activityWalkthrough = R.layout.activity_walkthrough;
    public static final int activityWeb = R.layout.activity_web;
    public static final int activityWebContent = R.layout.activity_web_content;
    /**
     * activity_splash and the two dialog constants below keep the resource names unchanged.
     */
    public static final int activity_splash = R.layout.activity_splash;
    public static final int dialog_common_progress = R.layout.dialog_common_progress;
    public static final int dialog_progress = R.layout.dialog_progress;
    public static final int inviteCodeItem = R.layout.invite_code_item;
    public static final int keyValueItem = R.layout.key_value_item;
    /**
     * passwordVerifyDialog is dialog_password_verify; the constant's word order differs from the
     * resource name's.
     */
    public static final int passwordVerifyDialog = R.layout.dialog_password_verify;
}
