/*
 * Aliases the base module's string resource ids to named constants. Several resources have two
 * aliases, and both names give the same id.
 */
package com.ixvovo.mmrmbase;

/**
 * String resources of the base module, by the names its code uses.
 */
public final class StringIds {
    /**
     * The config key and handler class strings carry a g_ resource prefix, which the constant
     * names drop; handle also becomes HANDLER.
     */
    public static final int CONFIG_SERVER_KEY = R.string.g_config_server_key;
    public static final int DEBUG_INFO_HANDLER_CLASS = R.string.g_debug_info_handle_class_name;
    public static final int FLOATING_BUTTON_HANDLER_CLASS = R.string.g_floating_button_handle_class_name;
    public static final int FORM_ID_EDIT_HANDLER_CLASS = R.string.g_form_id_edit_handle_class_name;
    public static final int FORM_ITEM_ID_HANDLER_CLASS = R.string.g_form_item_id_handle_class_name;
    /**
     * LOGIN_ROUTE, subscriptionProviderRoute and termActivityRoute rename route_login,
     * route_subscription_provider and route_term. The other route_ constants keep their resource
     * names.
     */
    public static final int LOGIN_ROUTE = R.string.route_login;
    public static final int MODAL_AD_HANDLER_CLASS = R.string.g_modal_ad_handle_class_name;
    public static final int NETWORK_REFLECT_CLASS_NAME = R.string.network_reflect;
    public static final int app_id = R.string.app_id;
    public static final int subscriptionProviderRoute = R.string.route_subscription_provider;
    public static final int app_name = R.string.app_name;
    public static final int config_check_skip_activity = R.string.config_check_skip_activity;
    /**
     * Each provider_* constant has the same id as the matching route_*_provider constant below.
     * For example, provider_brand_info and route_brand_info_provider are both
     * R.string.route_brand_info_provider, and eight such pairs exist.
     */
    public static final int provider_brand_info = R.string.route_brand_info_provider;
    public static final int provider_cms_search = R.string.route_cms_search_provider;
    public static final int provider_coupon_activity_info = R.string.route_coupon_activity_info_provider;
    public static final int provider_my_coupon_info = R.string.route_my_coupon_info_provider;
    public static final int provider_point_activity_info = R.string.route_point_activity_info_provider;
    public static final int provider_point_info = R.string.route_point_info_provider;
    public static final int provider_store = R.string.route_store_provider;
    public static final int provider_voucher_info = R.string.route_voucher_info_provider;
    /**
     * The second alias of provider_brand_info; changing one of the pair without the other would
     * make the two names point at different strings.
     */
    public static final int route_brand_info_provider = R.string.route_brand_info_provider;
    public static final int route_cms_search_provider = R.string.route_cms_search_provider;
    public static final int route_coupon_activity_info_provider = R.string.route_coupon_activity_info_provider;
    public static final int route_home = R.string.route_home;
    public static final int route_my_coupon_info_provider = R.string.route_my_coupon_info_provider;
    public static final int route_my_point = R.string.route_my_point;
    public static final int route_point_activity_info_provider = R.string.route_point_activity_info_provider;
    public static final int route_point_info_provider = R.string.route_point_info_provider;
    public static final int route_store_provider = R.string.route_store_provider;
    public static final int route_terms_update = R.string.route_terms_update;
    public static final int route_voucher_info_provider = R.string.route_voucher_info_provider;
    public static final int route_wallet_card_list = R.string.route_wallet_card_list;
    public static final int route_wallet_manage_card = R.string.route_wallet_manage_card;
    public static final int termActivityRoute = R.string.route_term;
}
