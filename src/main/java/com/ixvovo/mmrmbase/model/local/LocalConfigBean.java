/*
 * Holds the local settings as raw strings, one private field per key, each read back by a plain
 * getter that does no parsing, trimming or defaulting. No field has an initializer or a setter, so
 * a getter returns null for any key that was never filled in. Every conversion to a flag, number,
 * date or style choice happens in the code that calls these getters, not here. The object keeps no
 * other state, so its getters can be called in any order and any number of times.
 */
package com.ixvovo.mmrmbase.model.local;

/**
 * The local config file (assets), read by {@link com.ixvovo.mmrmbase.helper.LocalConfigHelper}. Every
 * value is text; the helper parses it and falls back when it is empty.
 */
public class LocalConfigBean {
    /**
     * All 67 fields are in alphabetical order of key, and the getters below follow the same order,
     * so a key added in its sorted place keeps the two lists easy to match up.
     */
    private String auth_related_form_validation_disabled_for_old_data;
    /**
     * The three birthday values are independent strings; nothing here checks that the minimum
     * comes before the maximum or that the default lies between them, so reversed bounds are
     * stored unchanged.
     */
    private String birthday_default_date;
    private String birthday_max_date;
    private String birthday_min_date;
    /**
     * Keys ending in _hidden or _disabled are text rather than boolean, so "true", "TRUE" and "1"
     * arrive as three different strings; which of them means on is up to the reader.
     */
    private String brand_home_brand_content_hidden;
    private String brand_home_contact_hidden;
    private String brand_home_coupon_activity_hidden;
    /**
     * Style and mode keys such as this one hold free text with no list of allowed values enforced
     * here, so a misspelt style is kept exactly as written.
     */
    private String brand_home_link_style;
    private String brand_home_nearest_store_hidden;
    private String brand_home_news_hidden;
    private String brand_home_point_activity_hidden;
    private String brand_home_summary_content_mode;
    private String brand_slide_menu_infinite_scroll_disabled;
    private String check_read_terms_types;
    /**
     * Count-like keys such as this limit stay strings, so values like "3.5", "-1" or "abc" are not
     * rejected here; parsing and range checks are left to the code that reads them.
     */
    private String coupon_activity_countdown_limit;
    private String coupon_activity_list_default_view_mode;
    private String coupon_activity_list_point_marquee_click_disable;
    private String coupon_available_store_list_default_view_mode;
    private String edm_style;
    private String faq_style;
    private String feature_image_shadow_settings;
    private String home_ad_brand_image_hidden;
    private String home_ad_caption_hidden;
    private String home_ad_page_control_style;
    private String home_ad_style;
    /**
     * Stored as text with no lower bound, so "0" reaches the reader as is, and any code that
     * divides by this count gets that zero.
     */
    private String home_main_buttons_number_per_row;
    private String home_navigation_bar_type;
    private String home_status_bar_style;
    private String home_style;
    /**
     * This and my_coupon_card_default_barcode_type are free strings; nothing ties them to the type
     * names BarcodeDataBean documents, so a value such as "type128" without the underscore is
     * kept.
     */
    private String member_card_default_barcode_type;
    private String member_card_shake_motion_disabled;
    private String member_default_security_question;
    private String member_forget_password_style;
    private String member_home_header_level_hidden;
    private String member_login_third_party_login_section_style;
    private String member_portal_third_party_login_section_style;
    /**
     * This and wallettappay_payment_password_retry_times are numbers only by name; as strings they
     * carry no unit or format check, so "60s" is stored as readily as "60".
     */
    private String member_verify_resend_seconds;
    private String member_void_disabled;
    private String menu_list_default_view_mode;
    private String menu_list_style;
    private String mission_achievements_hidden;
    private String mission_category_hidden;
    private String mission_progress_type;
    private String mission_shared_hidden;
    private String modal_ad_style;
    private String my_coupon_card_default_barcode_type;
    private String my_coupon_number;
    private String my_coupon_transfer_hidden;
    private String my_point_detail_bottom_bar_style;
    private String my_reward_refund_feature_hidden;
    private String news_list_category_bar_hidden;
    private String news_list_default_view_mode;
    private String news_style;
    private String parallax_image_detail_status_bar_padding_enabled;
    private String point_activity_countdown_limit;
    private String point_activity_list_default_view_mode;
    private String point_activity_point_view_image_hidden;
    private String point_view_image_hidden;
    private String single_brand;
    private String store_brand_image_hidden;
    private String store_detail_style;
    private String store_list_default_view_mode;
    private String store_list_image_type;
    private String subscription_privilege_available_store_list_default_view_mode;
    private String voucher_available_store_list_default_view_mode;
    /**
     * A version held as text compares as text unless converted: "10".compareTo("9") is negative,
     * so string order would put version 10 before version 9.
     */
    private String walkthrough_version;
    private String wallettappay_payment_password_retry_times;

    /**
     * Each getter hands back its field as stored, keeping null and the empty string apart;
     * TextUtils.isEmpty on the result covers both, while calling equals on it needs a null check
     * first.
     */
    public String getAuth_related_form_validation_disabled_for_old_data() {
        return auth_related_form_validation_disabled_for_old_data;
    }

    public String getBirthday_default_date() {
        return birthday_default_date;
    }

    public String getBirthday_max_date() {
        return birthday_max_date;
    }

    public String getBirthday_min_date() {
        return birthday_min_date;
    }

    public String getBrand_home_brand_content_hidden() {
        return brand_home_brand_content_hidden;
    }

    public String getBrand_home_contact_hidden() {
        return brand_home_contact_hidden;
    }

    public String getBrand_home_coupon_activity_hidden() {
        return brand_home_coupon_activity_hidden;
    }

    public String getBrand_home_link_style() {
        return brand_home_link_style;
    }

    public String getBrand_home_nearest_store_hidden() {
        return brand_home_nearest_store_hidden;
    }

    public String getBrand_home_news_hidden() {
        return brand_home_news_hidden;
    }

    public String getBrand_home_point_activity_hidden() {
        return brand_home_point_activity_hidden;
    }

    public String getBrand_home_summary_content_mode() {
        return brand_home_summary_content_mode;
    }

    public String getBrand_slide_menu_infinite_scroll_disabled() {
        return brand_slide_menu_infinite_scroll_disabled;
    }

    public String getCheck_read_terms_types() {
        return check_read_terms_types;
    }

    public String getCoupon_activity_countdown_limit() {
        return coupon_activity_countdown_limit;
    }

    public String getCoupon_activity_list_default_view_mode() {
        return coupon_activity_list_default_view_mode;
    }

    public String getCoupon_activity_list_point_marquee_click_disable() {
        return coupon_activity_list_point_marquee_click_disable;
    }

    public String getCoupon_available_store_list_default_view_mode() {
        return coupon_available_store_list_default_view_mode;
    }

    public String getEdm_style() {
        return edm_style;
    }

    public String getFaq_style() {
        return faq_style;
    }

    /**
     * A single string even though the key reads as plural; any structure inside it is not parsed
     * here, so the caller receives the whole text at once.
     */
    public String getFeature_image_shadow_settings() {
        return feature_image_shadow_settings;
    }

    public String getHome_ad_brand_image_hidden() {
        return home_ad_brand_image_hidden;
    }

    public String getHome_ad_caption_hidden() {
        return home_ad_caption_hidden;
    }

    public String getHome_ad_page_control_style() {
        return home_ad_page_control_style;
    }

    public String getHome_ad_style() {
        return home_ad_style;
    }

    public String getHome_main_buttons_number_per_row() {
        return home_main_buttons_number_per_row;
    }

    public String getHome_navigation_bar_type() {
        return home_navigation_bar_type;
    }

    public String getHome_status_bar_style() {
        return home_status_bar_style;
    }

    public String getHome_style() {
        return home_style;
    }

    public String getMember_card_default_barcode_type() {
        return member_card_default_barcode_type;
    }

    public String getMember_card_shake_motion_disabled() {
        return member_card_shake_motion_disabled;
    }

    public String getMember_default_security_question() {
        return member_default_security_question;
    }

    public String getMember_forget_password_style() {
        return member_forget_password_style;
    }

    public String getMember_home_header_level_hidden() {
        return member_home_header_level_hidden;
    }

    public String getMember_login_third_party_login_section_style() {
        return member_login_third_party_login_section_style;
    }

    public String getMember_portal_third_party_login_section_style() {
        return member_portal_third_party_login_section_style;
    }

    public String getMember_verify_resend_seconds() {
        return member_verify_resend_seconds;
    }

    public String getMember_void_disabled() {
        return member_void_disabled;
    }

    public String getMenu_list_default_view_mode() {
        return menu_list_default_view_mode;
    }

    public String getMenu_list_style() {
        return menu_list_style;
    }

    public String getMission_achievements_hidden() {
        return mission_achievements_hidden;
    }

    public String getMission_category_hidden() {
        return mission_category_hidden;
    }

    public String getMission_progress_type() {
        return mission_progress_type;
    }

    public String getMission_shared_hidden() {
        return mission_shared_hidden;
    }

    public String getModal_ad_style() {
        return modal_ad_style;
    }

    public String getMy_coupon_card_default_barcode_type() {
        return my_coupon_card_default_barcode_type;
    }

    public String getMy_coupon_number() {
        return my_coupon_number;
    }

    public String getMy_coupon_transfer_hidden() {
        return my_coupon_transfer_hidden;
    }

    public String getMy_point_detail_bottom_bar_style() {
        return my_point_detail_bottom_bar_style;
    }

    public String getMy_reward_refund_feature_hidden() {
        return my_reward_refund_feature_hidden;
    }

    public String getNews_list_category_bar_hidden() {
        return news_list_category_bar_hidden;
    }

    public String getNews_list_default_view_mode() {
        return news_list_default_view_mode;
    }

    public String getNews_style() {
        return news_style;
    }

    public String getParallax_image_detail_status_bar_padding_enabled() {
        return parallax_image_detail_status_bar_padding_enabled;
    }

    public String getPoint_activity_countdown_limit() {
        return point_activity_countdown_limit;
    }

    public String getPoint_activity_list_default_view_mode() {
        return point_activity_list_default_view_mode;
    }

    public String getPoint_activity_point_view_image_hidden() {
        return point_activity_point_view_image_hidden;
    }

    public String getPoint_view_image_hidden() {
        return point_view_image_hidden;
    }

    /**
     * Returned untrimmed like every other value, so " true" with a leading space differs from
     * "true" when the caller compares strings.
     */
    public String getSingle_brand() {
        return single_brand;
    }

    public String getStore_brand_image_hidden() {
        return store_brand_image_hidden;
    }

    public String getStore_detail_style() {
        return store_detail_style;
    }

    public String getStore_list_default_view_mode() {
        return store_list_default_view_mode;
    }

    public String getStore_list_image_type() {
        return store_list_image_type;
    }

    public String getSubscription_privilege_available_store_list_default_view_mode() {
        return subscription_privilege_available_store_list_default_view_mode;
    }

    public String getVoucher_available_store_list_default_view_mode() {
        return voucher_available_store_list_default_view_mode;
    }

    public String getWalkthrough_version() {
        return walkthrough_version;
    }

    /**
     * The getter list ends here and matches the fields one to one; adding a key means adding both
     * a field and a getter, since this class has no lookup by key name.
     */
    public String getWallettappay_payment_password_retry_times() {
        return wallettappay_payment_password_retry_times;
    }
}
