/*
 * Maps the reward detail page's dimensions to R.dimen values. coupon_space and point_space share
 * reward_ticket_space, so the two gaps always change together.
 */
package ob;

import com.miacucina.app.R;

/**
 * Dimensions of the reward detail page.
 */
public final class DimensionResourceIds {
    public static final int coupon_left_width = R.dimen.reward_coupon_left_width;
    public static final int coupon_left_height = R.dimen.reward_coupon_left_height;
    public static final int coupon_space = R.dimen.reward_ticket_space;
    public static final int point_space = R.dimen.reward_ticket_space;
    public static final int key_value_text_size = R.dimen.reward_key_value_text_size;
}
