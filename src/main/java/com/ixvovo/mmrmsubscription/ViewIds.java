/*
 * Collects view ids for three subscription screens, grouped by the comments below: the program
 * list with its pages and privilege rows, the privilege detail, and the my-program detail. Each
 * field only aliases an id, so renaming an id in a layout means updating the matching field here.
 */
package com.ixvovo.mmrmsubscription;

/**
 * View ids of the subscription module's layouts.
 */
public final class ViewIds {
    // program list and its pages
    public static final int programListTitle = R.id.program_list_title;
    public static final int programListTip = R.id.program_list_tip;
    public static final int programListIndicator = R.id.program_list_indicator;
    public static final int programListPager = R.id.program_list_pager;
    public static final int programListPagerContainer = R.id.program_list_pager_container;
    public static final int mySubscriptionButton = R.id.program_list_my_subscription_button;
    public static final int programContent = R.id.program_content;
    public static final int programImage = R.id.program_image;
    public static final int programDuration = R.id.program_duration;
    public static final int programDurationLayout = R.id.program_duration_layout;
    public static final int programTitle = R.id.program_title;
    public static final int programPrice = R.id.program_price;
    public static final int programSubtitle = R.id.program_subtitle;
    public static final int programPrivileges = R.id.program_privileges;
    public static final int programSubscribeButton = R.id.program_subscribe_button;
    public static final int programDivider = R.id.program_divider;
    public static final int privilegeText = R.id.privilege_text;
    public static final int privilegeDot = R.id.privilege_dot;
    // privilege detail
    public static final int privilegeImage = R.id.privilege_image;
    /**
     * toolbarLayout and backButton point at generic ids (navigation_layout and back_button) that
     * other layouts may also use.
     */
    public static final int toolbarLayout = R.id.navigation_layout;
    public static final int backButton = R.id.back_button;
    public static final int maskFrame = R.id.brand_image_mask;
    public static final int brandImage = R.id.brand_image;
    public static final int headerLayout = R.id.header_layout;
    public static final int scrollView = R.id.scroll_view;
    public static final int contentView = R.id.content_view;
    public static final int titleText = R.id.content_title;
    /**
     * keyValueForm points at detail_form; the field and id names differ, so search by the id when
     * tracing layouts.
     */
    public static final int keyValueForm = R.id.detail_form;
    public static final int restrictionForm = R.id.restriction_form;
    public static final int storeRow = R.id.store_row;
    public static final int storeInfoText = R.id.store_info_text;
    /**
     * separatorLine points at store_separator and contentWebView at web_view; the field names do
     * not match the ids here.
     */
    public static final int separatorLine = R.id.store_separator;
    public static final int contentWebView = R.id.web_view;
    // my program detail
    public static final int rootLayout = R.id.my_program_detail_root;
    /**
     * backgroundLayout here and headerLayout above share names with SubscriptionViewIds fields
     * that point at other ids, so check which class is imported.
     */
    public static final int backgroundLayout = R.id.my_program_detail_background;
    public static final int featureImage = R.id.my_program_detail_image;
    public static final int title = R.id.my_program_detail_title;
    public static final int subtitle = R.id.my_program_detail_subtitle;
    /**
     * formView points at the generic form_view id rather than a my_program_detail id.
     */
    public static final int formView = R.id.form_view;
    public static final int renewButton = R.id.my_program_detail_renew_button;
}
