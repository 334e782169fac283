package ob;

import com.miacucina.app.R;

/**
 * Lists of the resources the reward module looks up by name: its texts and its images.
 */
public final class ResourceArrayIds {
    public static final int stringArrayId = R.array.reward_string_resources;
    public static final int imageArrayId = R.array.reward_image_resources;
}
