package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * View ids of the member module's form widgets.
 */
public final class ResourceIdConstants {
    public static final int leftIcon = R.id.three_icon_left;
    public static final int centerIcon = R.id.three_icon_center;
    public static final int rightIcon = R.id.three_icon_right;
    public static final int container = R.id.text_input_container;
    public static final int iconView = R.id.text_input_icon;
    public static final int titleView = R.id.text_input_title;
    public static final int subtitleView = R.id.text_input_subtitle;
    public static final int inputView = R.id.text_input_input;
}
