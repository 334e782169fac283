package com.ixvovo.mmrmhome;

import com.miacucina.app.R;

/**
 * Dimension resources of the home module.
 */
public final class HomeDimenIds {
    public static final int navButtonPadding = R.dimen.nav_button_padding;
}
