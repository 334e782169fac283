/*
 * Gives R.id values names for each screen, grouped by comments into settings, coupon list row,
 * coupon detail, mission pages and task information. Several ids are renamed rather than copied,
 * so a constant's name can differ from the id it holds. The private constructor keeps the class
 * from being instantiated.
 */
package res;

import com.miacucina.app.R;

/**
 * View ids of the settings screens, their confirmation dialog, the member's coupon screens and the
 * mission pages.
 */
public final class IdRes {
    // the settings screen and its confirmation dialog
    public static final int settinghome_formview = R.id.settinghome_formview;
    /**
     * These ids are kept under the same names as in R.
     */
    public static final int settinghome_button_logout = R.id.settinghome_button_logout;
    public static final int settinghome_button_member_void = R.id.settinghome_button_member_void;
    public static final int custom_title = R.id.custom_title;
    public static final int custom_message = R.id.custom_message;
    public static final int dialog_button_discard = R.id.dialog_button_discard;
    /**
     * The name is kept exactly as the R id spells it, so lookups by either name match.
     */
    public static final int dialog_button_navtivelogin = R.id.dialog_button_navtivelogin;
    // a row of the member's coupon list
    public static final int CONTAINER = R.id.my_coupon_item_container;
    public static final int TICKET_IMAGE = R.id.my_coupon_item_ticket_image;
    public static final int TICKET_DESCRIPTION = R.id.my_coupon_item_ticket_description;
    public static final int MASK_FRAME = R.id.my_coupon_item_mask_frame;
    // the member's coupon detail
    public static final int rootLayout = R.id.my_coupon_detail_header_layout;
    public static final int nav_layout = R.id.my_coupon_detail_nav_layout;
    public static final int backButton = R.id.my_coupon_detail_back_button;
    public static final int couponImage = R.id.my_coupon_detail_image;
    /**
     * The frame around the brand image. The separate constant name suggests the mask is applied
     * here, but only the id is defined.
     */
    public static final int maskableFrame = R.id.my_coupon_detail_brand_mask_layout;
    public static final int brandImage = R.id.my_coupon_detail_brand_image;
    public static final int scrollView = R.id.my_coupon_detail_scroll_view;
    public static final int contentView = R.id.my_coupon_detail_content_view;
    public static final int buttonLayout = R.id.my_coupon_detail_button_layout;
    public static final int useButton = R.id.my_coupon_detail_use_button;
    public static final int transferButton = R.id.my_coupon_detail_transfer_button;
    public static final int separatorLine = R.id.my_coupon_detail_separator_line;
    public static final int titleText = R.id.my_coupon_detail_title;
    public static final int keyValueForm = R.id.my_coupon_detail_key_value_form;
    /**
     * Holds the web view that shows the coupon's content.
     */
    public static final int contentWebView = R.id.my_coupon_detail_web_view;

    // the mission pages
    public static final int recycler_view = R.id.mission_recycler_view;
    public static final int swipe_refresh_layout = R.id.mission_swipe_refresh_layout;
    public static final int tab_layout = R.id.mission_category_tab_layout;
    /**
     * Holds the same id as rewardList further down. Both names find the same view.
     */
    public static final int reward_list = R.id.mission_reward_list;
    public static final int rewards_button = R.id.mission_rewards_button;
    /**
     * The mission detail's ticket image. The task page uses its own id, taskTicketImage.
     */
    public static final int ticketImage = R.id.mission_detail_ticket_image;
    public static final int milestoneOverviewButton = R.id.mission_milestone_overview_button;
    public static final int metaList = R.id.mission_meta_list;
    public static final int milestoneTitleView = R.id.mission_milestone_title;
    public static final int milestoneDescView = R.id.mission_milestone_description;
    public static final int progressText = R.id.mission_milestone_progress_text;
    public static final int taskList = R.id.mission_task_list;
    public static final int progressView = R.id.mission_reward_progress_view;
    /**
     * Duplicates reward_list above, under a second name.
     */
    public static final int rewardList = R.id.mission_reward_list;
    public static final int progressTitle = R.id.mission_reward_progress_title;
    /**
     * Both ids belong to the mission information page.
     */
    public static final int container = R.id.mission_information_container;
    public static final int webView = R.id.mission_information_web_view;
    // the task information page
    public static final int taskTicketImage = R.id.task_ticket_image;
    public static final int linkButton = R.id.task_link_button;
    public static final int titleView = R.id.task_title_view;
    public static final int taskMetaList = R.id.task_meta_list;

    private IdRes() {
    }
}
