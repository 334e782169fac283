package resources;

import com.miacucina.app.R;

/**
 * Layouts of the brand page and its rows, and of the reward list and its cards.
 */
public final class LayoutIds {
    public static final int brandHome = R.layout.activity_brand_home;
    public static final int detailRow = R.layout.brand_detail_row;
    public static final int textRow = R.layout.brand_text_row;
    public static final int titleRow = R.layout.brand_title_row;
    public static final int webView = R.layout.brand_web_view_row;
    public static final int my_reward_list = R.layout.my_reward_list;
    public static final int my_reward_item = R.layout.my_reward_item;
}
