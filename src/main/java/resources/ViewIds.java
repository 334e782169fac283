/*
 * Collects generated view ids as int constants for the brand page and its rows, and for the reward
 * list and its cards.
 */
package resources;

import com.miacucina.app.R;

/**
 * View ids of the brand page and its rows, and of the reward list and its cards.
 */
public final class ViewIds {
    /**
     * The caption, icon and web view ids use row_ names without a page prefix, unlike the brand_
     * and row-specific ids around them.
     */
    public static final int captionView = R.id.row_caption;
    public static final int contentView = R.id.brand_content_view;
    public static final int detailRowTitle = R.id.detail_row_title;
    public static final int detailRowValue = R.id.detail_row_value;
    public static final int expandView = R.id.brand_expand_view;
    public static final int footerLayout = R.id.brand_footer_layout;
    public static final int formView = R.id.brand_form_view;
    public static final int iconView = R.id.row_icon;
    public static final int imageView = R.id.brand_image_view;
    public static final int infoView = R.id.brand_info_view;
    public static final int scrollView = R.id.brand_scroll_view;
    public static final int slideMenu = R.id.brand_slide_menu;
    public static final int textRowSubtitle = R.id.text_row_subtitle;
    public static final int textRowTitle = R.id.text_row_title;
    public static final int textRowValue = R.id.text_row_value;
    public static final int titleRowSubtitle = R.id.title_row_subtitle;
    public static final int titleRowTitle = R.id.title_row_title;
    /**
     * LayoutIds also has a webView field, which is a layout id; both are int, so mixing them up
     * compiles, but finding a view by the layout id returns null.
     */
    public static final int webView = R.id.row_web_view;
    /**
     * From here on the ids belong to the reward list screen: the list, its refresh layout, and a
     * tab bar with giving and refund tabs.
     */
    public static final int rewardList = R.id.my_reward_list;
    public static final int refreshLayout = R.id.my_reward_refresh_layout;
    public static final int tabBar = R.id.my_reward_tab_bar;
    public static final int givingTab = R.id.my_reward_giving_tab;
    public static final int refundTab = R.id.my_reward_refund_tab;
    /**
     * Ids inside one reward card, repeated in every inflated item.
     */
    public static final int cardView = R.id.my_reward_item_card;
    public static final int titleView = R.id.my_reward_item_title;
    public static final int subtitleView = R.id.my_reward_item_subtitle;
    public static final int metaView = R.id.my_reward_item_meta;
    public static final int actionButton = R.id.my_reward_item_action_button;
}
