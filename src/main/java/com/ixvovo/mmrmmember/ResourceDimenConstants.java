/*
 * Dimension ids for the member home header: item spacing shared with the forms, and the title and
 * body text sizes.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Dimensions of the member home's header.
 */
public final class ResourceDimenConstants {
    public static final int itemSpacing = R.dimen.form_item_spacing;
    public static final int titleTextSize = R.dimen.member_home_info_title_text_size;
    public static final int textSize = R.dimen.member_home_info_text_size;
}
