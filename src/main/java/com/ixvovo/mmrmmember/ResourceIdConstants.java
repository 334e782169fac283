/*
 * View ids inside the three-icon row, the text input item and the member home header, matching the
 * layouts in LayoutConstants.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * View ids of the member module's form widgets and the member home's header.
 */
public final class ResourceIdConstants {
    public static final int leftIcon = R.id.three_icon_left;
    public static final int centerIcon = R.id.three_icon_center;
    public static final int rightIcon = R.id.three_icon_right;
    /**
     * The text input item's views: container, icon, title, subtitle and the input field.
     */
    public static final int container = R.id.text_input_container;
    public static final int iconView = R.id.text_input_icon;
    public static final int titleView = R.id.text_input_title;
    public static final int subtitleView = R.id.text_input_subtitle;
    public static final int inputView = R.id.text_input_input;
    /**
     * The member home header: profile area with avatar and photo button, two info blocks and the
     * level list.
     */
    public static final int profileLayout = R.id.member_home_header_profile;
    public static final int avatarView = R.id.member_home_header_avatar;
    public static final int takePhotoButton = R.id.member_home_header_take_photo;
    public static final int leftInfoLayout = R.id.member_home_header_left_info;
    public static final int rightInfoLayout = R.id.member_home_header_right_info;
    public static final int levelListView = R.id.member_home_header_level_list;
}
