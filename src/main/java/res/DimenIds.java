package res;

import com.miacucina.app.R;

/**
 * Dimensions of the reward list.
 */
public final class DimenIds {
    public static final int key_value_text_size = R.dimen.reward_key_value_text_size;
}
