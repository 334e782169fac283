package ob;

import com.miacucina.app.R;

/**
 * Colors of the reward detail page.
 */
public final class ColorResourceIds {
    public static final int redeemed_mask = R.color.reward_redeemed_mask;
    public static final int redeemed_mask_text = R.color.reward_redeemed_mask_text;
}
