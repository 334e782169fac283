package res;

import com.miacucina.app.R;

/**
 * Sizes of the settings menu rows.
 */
public final class DimenRes {
    public static final int divider_height = R.dimen.setting_divider_height;
    public static final int item_padding_horizontal = R.dimen.setting_item_padding_horizontal;
    public static final int item_padding_vertical = R.dimen.setting_item_padding_vertical;
    public static final int item_text_size = R.dimen.setting_item_text_size;

    private DimenRes() {
    }
}
