/*
 * Gives layout resource ids constant names for the settings screens, the custom dialog, the coupon
 * screens and the mission pages. The private constructor keeps the class from being instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * Layouts of the settings screens, their confirmation dialog, the member's coupon screens and the
 * mission pages.
 */
public final class LayoutRes {
    public static final int activity_setting_home = R.layout.activity_setting_home;
    /**
     * The layout of the confirmation dialog, whose title, message and button ids are in IdRes.
     */
    public static final int custom_dialog = R.layout.custom_dialog;
    /**
     * The coupon list row, whose child ids are IdRes's CONTAINER through MASK_FRAME.
     */
    public static final int ITEM_COUPON = R.layout.item_my_coupon;
    public static final int mmrmmycoupon_activity_detail = R.layout.activity_my_coupon_detail;
    /**
     * The detail screen is made of a header, an information section and an HTML section, each with
     * its own layout.
     */
    public static final int mmrmmycoupon_detail_header = R.layout.layout_my_coupon_detail_header;
    public static final int mmrmmycoupon_detail_information = R.layout.layout_my_coupon_detail_information;
    public static final int mmrmmycoupon_detail_html = R.layout.layout_my_coupon_detail_html;

    /**
     * Mission layouts keep the names the R layouts have.
     */
    public static final int activity_mission_progress_reward = R.layout.activity_mission_progress_reward;
    public static final int fragment_mission_with_category_list = R.layout.fragment_mission_with_category_list;
    public static final int fragment_my_mission_list = R.layout.fragment_my_mission_list;
    public static final int fragment_mission_detail = R.layout.fragment_mission_detail;
    public static final int fragment_mission_information = R.layout.fragment_mission_information;
    /**
     * The task page, whose view ids are IdRes's task group.
     */
    public static final int fragment_task_information = R.layout.fragment_task_information;
    public static final int item_mission_milestone_overview = R.layout.item_mission_milestone_overview;
    public static final int item_mission_milestone = R.layout.item_mission_milestone;
    public static final int item_mission_reward = R.layout.item_mission_reward;
    public static final int item_task_info = R.layout.item_task_info;
    /**
     * A general content item that sits among the mission layouts.
     */
    public static final int item_content = R.layout.item_content;

    private LayoutRes() {
    }
}
