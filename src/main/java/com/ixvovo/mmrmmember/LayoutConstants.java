package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Layouts of the member module's form widgets and the member home's header.
 */
public final class LayoutConstants {
    public static final int threeIcon = R.layout.item_three_icon;
    public static final int textInput = R.layout.item_text_input;
    public static final int memberHomeHeader = R.layout.item_member_home_header;
}
