/*
 * Aliases dimension resources for the program list and the my-program detail, so those screens
 * fetch sizes through these names.
 */
package com.ixvovo.mmrmsubscription;

/**
 * Dimensions of the program list and my program detail.
 */
public final class DimenIds {
    public static final int programPageMargin = R.dimen.subscription_program_page_margin;
    public static final int programPagerHeight = R.dimen.subscription_program_pager_height;
    public static final int programPagerHeightImageHidden = R.dimen.subscription_program_pager_height_image_hidden;
    /**
     * Points at a generic shared size, so editing that resource also resizes any other layout that
     * uses it.
     */
    public static final int contentPadding = R.dimen.dp15;
    public static final int titleBottomPadding = R.dimen.dp10;
    public static final int keyValueTextSize = R.dimen.sp11;
    public static final int titleTextSize = R.dimen.privilege_title_text_size;
}
