package resources;

import com.miacucina.app.R;

/**
 * Layout of the mission and task detail pages.
 */
public final class LayoutRes {
    public static final int activity_mission_detail = R.layout.activity_mission_detail;
}
