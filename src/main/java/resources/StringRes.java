package resources;

import com.miacucina.app.R;

/**
 * Routes of the mission detail page's tabs.
 */
public final class StringRes {
    public static final int mission_detail_path = R.string.mission_detail_path;
    public static final int mission_information_path = R.string.mission_information_path;
}
