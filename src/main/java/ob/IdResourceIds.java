/*
 * Gives the reward detail page's views their R.id values, all under the my_reward_detail prefix:
 * title, subtitle, the meta, coupon, point and remark forms, and the action button.
 */
package ob;

import com.miacucina.app.R;

/**
 * View ids of the reward detail page.
 */
public final class IdResourceIds {
    public static final int title_text = R.id.my_reward_detail_title;
    public static final int subtitle_text = R.id.my_reward_detail_subtitle;
    public static final int meta_form = R.id.my_reward_detail_meta_form;
    public static final int coupon_form = R.id.my_reward_detail_coupon_form;
    public static final int point_form = R.id.my_reward_detail_point_form;
    public static final int remark_form = R.id.my_reward_detail_remark_form;
    public static final int action_button = R.id.my_reward_detail_action_button;
}
