/*
 * Re-exports the menu module's dimension resource ids as constants so other code can refer to
 * them.
 */
package com.ixvovo.mmrmmenu;

/**
 * Dimension resources of the menu pages.
 */
public final class ListDimens {
    public static final int key_value_text_size = R.dimen.menu_key_value_text_size;
    public static final int one_line_image_size = R.dimen.one_line_image_size;
    public static final int three_line_image_size = R.dimen.three_line_image_size;
}
