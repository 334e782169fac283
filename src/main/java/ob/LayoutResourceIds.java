package ob;

import com.miacucina.app.R;

/**
 * Layouts of the reward module.
 */
public final class LayoutResourceIds {
    public static final int activity_my_reward_detail = R.layout.activity_my_reward_detail;
}
