/*
 * Names the member module's form spacing, button and note dimensions as R.dimen ids for its layout
 * code.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Dimensions of the member module's forms.
 */
public final class Dimens {
    public static final int itemSpacing = R.dimen.form_item_spacing;
    public static final int buttonVerticalPadding = R.dimen.button_vertical_padding;
    public static final int buttonTextSize = R.dimen.button_text_size;
    public static final int buttonTopSpacing = R.dimen.login_button_top_space;
    public static final int formHorizontalPadding = R.dimen.form_horizontal_margin;
    /**
     * The same resource as itemSpacing, so changing form_item_spacing moves both.
     */
    public static final int formItemSpacing = R.dimen.form_item_spacing;
    public static final int noteTextSize = R.dimen.referral_note_text_size;
}
