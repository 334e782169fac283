package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Colors of the member home's header.
 */
public final class ResourceColorConstants {
    public static final int levelDetailBackground = R.color.member_home_level_detail_background;
}
