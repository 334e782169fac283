/*
 * Holds aliases for string resource ids, so callers refer to these fields rather than to R.string
 * directly. Each field only holds the id of an entry in the generated R class and carries no text
 * of its own. A caller gets the text only by passing the id to a Context or Resources lookup.
 */
package w8;

import com.miacucina.app.R;

/**
 * String resources of the brand module: the app's name, the routes its pages open and its
 * analytics screen name.
 */
public final class StringResources {
    /**
     * Most constant names differ from the resource they point to, so only the right-hand side
     * shows which resource a field reads.
     */
    public static final int APP_NAME = R.string.app_name;
    public static final int BRAND_INFO_PROVIDER_ROUTE = R.string.route_brand_info_provider;
    public static final int BRAND_PAGE = R.string.RD_MRM_Brand_Home_Activity;
    public static final int DISCRETE_MENU_PAGE = R.string.RD_MRM_Menu_CategoryList_Activity;
    public static final int EDM_PAGE = R.string.router_edm_url;
    public static final int FUSION_MENU_PAGE = R.string.RD_MRM_Menu_List_Activity;
    public static final int INTERCEPT_PAGE = R.string.RD_MRM_Brand_Intercept_Activity;
    public static final int LOGIN_PAGE = R.string.router_shop_url;
    public static final int STORE_PAGE = R.string.RD_MRM_Store_Activity;
    /**
     * From here the fields use lower-case names but still hold plain string resource ids, resolved
     * like the ones above.
     */
    public static final int route_coupon_activity_detail = R.string.router_coupon_activity_detail_url;
    public static final int route_coupon_activity_list = R.string.router_coupon_activity_url;
    public static final int route_news_list = R.string.router_news_url;
    public static final int route_point_activity_detail = R.string.router_point_activity_detail_url;
    public static final int route_point_activity_list = R.string.router_point_activity_url;
    public static final int route_simple_store_detail = R.string.RD_MRM_Store_SimpleStyleDetail_Activity;
    public static final int route_standard_store_detail = R.string.RD_MRM_Store_StandardStyleDetail_Activity;
    public static final int screen_brand_home = R.string.brandhome_screen_name;
}
