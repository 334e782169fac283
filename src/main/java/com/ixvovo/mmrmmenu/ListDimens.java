package com.ixvovo.mmrmmenu;

/**
 * Dimension resources of the menu pages.
 */
public final class ListDimens {
    public static final int key_value_text_size = R.dimen.menu_key_value_text_size;
}
