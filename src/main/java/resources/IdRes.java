package resources;

import com.miacucina.app.R;

/**
 * View ids of the mission and task detail pages.
 */
public final class IdRes {
    public static final int tab_layout = R.id.mission_detail_tab_layout;
    public static final int fragment_container = R.id.mission_detail_fragment_container;
}
