/*
 * Resolves the app's display and behavior settings from two sources in a fixed order: a
 * LocalConfigBean of string values loaded from a named file, then an optional BaseLocalConfig
 * subclass built by reflection from a class name, then a hardcoded default. The constructor fills
 * both fields once, and the getters only read them afterwards. Most getters turn the file's string
 * into the needed type with the private helpers getBoolean, getInt or getArray, or accept it only
 * when it matches a fixed set of words. The three birthday getters also accept "now", "null" and
 * relative offsets, which getCustomDate applies to a Calendar.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.config.BaseLocalConfig;
import com.ixvovo.mmrmbase.model.local.LocalConfigBean;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import settings.AppSettings;

import timber.log.Timber;

// LocalConfigHelper
public class LocalConfigHelper {

    /**
     * Second source, consulted only when the file gives no usable value; null when no class name
     * was passed or when reflection failed, so every getter that uses it checks for null first.
     */
    private BaseLocalConfig baseLocalConfig;
    /**
     * First source, holding raw strings; it is assigned only in the constructor and is non-null
     * once the constructor returns, because a failed load is replaced by an empty bean.
     */
    private LocalConfigBean mLocalConfigBean;

    /**
     * Builds both sources once; either argument may lead to an empty result (no fallback object,
     * empty bean) without the constructor throwing from these steps.
     */
    public LocalConfigHelper(Context context, String localConfigClassName, String fileName) {
        // Optional fallback config, instantiated by class name
        if (!TextUtils.isEmpty(localConfigClassName)) {
            try {
                // newInstance needs a public no-argument constructor; a missing class, a throwing
                // constructor or a class that is not a BaseLocalConfig (ClassCastException on the
                // cast) all end in the catch below.
                baseLocalConfig = (BaseLocalConfig) Class.forName(localConfigClassName).newInstance();
            } catch (Exception e) {
                // Failure is only logged at debug level, so baseLocalConfig stays null and lookups
                // go straight from the file value to the built-in default.
                Timber.d(e);
            }
        }

        mLocalConfigBean = AppUtils.loadObject(context, fileName, LocalConfigBean.class);
        // A null result from loadObject is replaced with a fresh bean, so later reads never
        // dereference null; getters then decide on each field through their TextUtils.isEmpty
        // checks.
        if (mLocalConfigBean == null) {
            mLocalConfigBean = new LocalConfigBean();
        }
    }

    /**
     * Splits a comma-separated value with no trimming, so "register, login" yields "register" and
     * " login" with a leading space; String.split also drops trailing empty pieces, so "a,b,"
     * gives two items. The result is wrapped in a new ArrayList, so callers may add or remove
     * entries.
     */
    private List<String> getArray(String str) {
        return new ArrayList<>(Arrays.asList(str.split(",")));
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case: "TRUE" gives true, while
     * "yes", "1" or null give false.
     */
    private boolean getBoolean(String str) {
        boolean valueBoolean;

        try {
            valueBoolean = Boolean.parseBoolean(str);
        } catch (Exception e) {
            valueBoolean = false;
        }

        return valueBoolean;
    }

    // Applies offsets such as "1Y2M3D" to the calendar; a '-' anywhere in the text negates every offset
    private Calendar getCustomDate(Calendar startDate, String customDate) {
        // Each match is a digit run followed by one case-sensitive unit letter: Y years, M months,
        // D days, h hour of day, m minutes, s seconds. Digits not directly followed by one of
        // these letters, such as the digits of a parsed date, add nothing.
        Matcher matcher = Pattern.compile("([0-9]+)([YMDhms])").matcher(customDate);
        int plusMinus = 1;
        // The sign is found anywhere in the text, so "now-1Y+2D" subtracts both the year and the
        // days. An offset with no sign would count as positive, but the callers reach this method
        // only when a '+' or '-' is present.
        if (customDate.contains("-")) {
            plusMinus = -1;
        }
        // Matches are applied one at a time in textual order, and Calendar.add carries overflow
        // into larger fields. From the 31st of a month, adding 1M first lands on the last day of a
        // shorter next month before 1D is added, so "1M1D" and "1D1M" can give different days.
        while (matcher.find()) {
            // group(0) is the whole match such as "12h"; it holds exactly one unit letter, so only
            // one branch runs per match. group(1) is just the digits.
            if (Objects.requireNonNull(matcher.group(0)).contains("Y")) {
                // A digit run too large for an int makes parseInt throw NumberFormatException,
                // which this method does not catch; it reaches the caller.
                startDate.add(Calendar.YEAR, Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * plusMinus);
            } else if (Objects.requireNonNull(matcher.group(0)).contains("M")) {
                startDate.add(Calendar.MONTH, Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * plusMinus);
            } else if (Objects.requireNonNull(matcher.group(0)).contains("D")) {
                startDate.add(Calendar.DATE, Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * plusMinus);
            } else if (Objects.requireNonNull(matcher.group(0)).contains("h")) {
                startDate.add(Calendar.HOUR_OF_DAY, Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * plusMinus);
            } else if (Objects.requireNonNull(matcher.group(0)).contains("m")) {
                startDate.add(Calendar.MINUTE, Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * plusMinus);
            } else if (Objects.requireNonNull(matcher.group(0)).contains("s")) {
                startDate.add(Calendar.SECOND, Integer.parseInt(Objects.requireNonNull(matcher.group(1))) * plusMinus);
            }
        }

        // The Calendar passed in is changed in place and returned, not copied.
        return startDate;
    }

    /**
     * Converts with Integer.valueOf, which accepts an optional sign ("-5", "+5"), and turns any
     * failure into 0. Failures include "4.5", " 4" with a space, or "2147483648", which overflows
     * an int. The boxed result is never null.
     */
    private Integer getInt(String str) {
        int valueInt;

        try {
            valueInt = Integer.valueOf(str);
        } catch (Exception e) {
            valueInt = 0;
        }

        return valueInt;
    }

    /**
     * Resolves the default birthday in three tiers: a file value ("now" with optional offsets,
     * "null", or a date in the app's pattern), then the date from baseLocalConfig, then yesterday
     * at the current time of day.
     */
    public Calendar getBirthdayDefaultDate() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBirthday_default_date()))) {
            String date = mLocalConfigBean.getBirthday_default_date();
            // The "now" test is a substring check made before the "null" test, so a value
            // containing both words is treated as "now". Example: "now-18Y" gives the current
            // moment minus 18 years.
            if (date.contains("now")) {
                // Without a sign the value is the current moment; with one, getCustomDate shifts
                // that moment, and an oversized count there throws out of this method instead of
                // falling back.
                return date.contains("+") || date.contains("-") ? getCustomDate(Calendar.getInstance(), date) : Calendar.getInstance();
            } else if (date.contains("null")) {
                // Returning here skips baseLocalConfig and the built-in default, so the file can
                // explicitly ask for no date.
                return null;
            }

            // The date pattern comes from the app's string resources through the id AppSettings
            // returns for "g_datetime", and a new formatter is built on each call.
            SimpleDateFormat f = new SimpleDateFormat(BaseMyApplication.getContext().getString(AppSettings.getInstance().getStringResId("g_datetime")));
            Calendar c = Calendar.getInstance();
            try {
                // DateFormat.parse(String) need not consume the whole text, so offset text after a
                // well-formed date does not by itself fail the parse. A ParseException, or any
                // exception from getCustomDate, is swallowed and the method falls through to the
                // next tier.
                c.setTime(f.parse(date));
                // Offsets are applied to the parsed date only when a '+' or '-' appears anywhere
                // in the stored value.
                return date.contains("+") || date.contains("-") ? getCustomDate(c, date) : c;
            } catch (Exception ignored) {
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getBirthdayDefaultDate() != null)) {
            Calendar c = Calendar.getInstance();
            // Copies only the instant into a new Calendar, so changes the caller makes do not
            // alter the Calendar that baseLocalConfig returned.
            c.setTime(baseLocalConfig.getBirthdayDefaultDate().getTime());
            return c;
        }

        Calendar c = Calendar.getInstance();
        // Last resort: one day before now, keeping the current time of day.
        c.add(Calendar.DATE, -1);
        return c;
    }

    /**
     * Uses the same three-tier rules and fallback to yesterday as getBirthdayDefaultDate, reading
     * the birthday_max_date field and baseLocalConfig's max date instead.
     */
    public Calendar getBirthdayMaxDate() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBirthday_max_date()))) {
            String date = mLocalConfigBean.getBirthday_max_date();
            if (date.contains("now")) {
                return date.contains("+") || date.contains("-") ? getCustomDate(Calendar.getInstance(), date) : Calendar.getInstance();
            } else if (date.contains("null")) {
                return null;
            }

            SimpleDateFormat f = new SimpleDateFormat(BaseMyApplication.getContext().getString(AppSettings.getInstance().getStringResId("g_datetime")));
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(f.parse(date));
                return date.contains("+") || date.contains("-") ? getCustomDate(c, date) : c;
            } catch (Exception ignored) {
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getBirthdayMaxDate() != null)) {
            Calendar c = Calendar.getInstance();
            c.setTime(baseLocalConfig.getBirthdayMaxDate().getTime());
            return c;
        }

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c;
    }

    /**
     * Same parsing rules as the other birthday getters, but this one ends in null rather than a
     * computed date when neither source supplies one.
     */
    public Calendar getBirthdayMinDate() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBirthday_min_date()))) {
            String date = mLocalConfigBean.getBirthday_min_date();
            if (date.contains("now")) {
                return date.contains("+") || date.contains("-") ? getCustomDate(Calendar.getInstance(), date) : Calendar.getInstance();
            } else if (date.contains("null")) {
                return null;
            }

            SimpleDateFormat f = new SimpleDateFormat(BaseMyApplication.getContext().getString(AppSettings.getInstance().getStringResId("g_datetime")));
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(f.parse(date));
                return date.contains("+") || date.contains("-") ? getCustomDate(c, date) : c;
            } catch (Exception ignored) {
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getBirthdayMinDate() != null)) {
            Calendar c = Calendar.getInstance();
            c.setTime(baseLocalConfig.getBirthdayMinDate().getTime());
            return c;
        }

        // Callers must handle null here even when the file has no "null" value, since this is the
        // result when both sources are empty.
        return null;
    }

    /**
     * Boolean getters share this pattern. Any non-empty file value decides the result, so a value
     * such as "yes" yields false without consulting baseLocalConfig. Only an empty or missing
     * value moves on to the fallback object and then to the default, which is false here.
     */
    public boolean getBrandHomeBrandContentHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_brand_content_hidden()))) {
            return getBoolean(mLocalConfigBean.getBrand_home_brand_content_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getBrandHomeBrandContentHidden();
        }

        return false;
    }

    /**
     * Same file-then-fallback-then-false order as the other hidden flags, for the contact section.
     */
    public boolean getBrandHomeContactHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_contact_hidden()))) {
            return getBoolean(mLocalConfigBean.getBrand_home_contact_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getBrandHomeContactHidden();
        }

        return false;
    }

    /**
     * Same resolution order; the built-in answer is false, so the coupon activity section shows
     * unless configured otherwise.
     */
    public boolean getBrandHomeCouponActivityHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_coupon_activity_hidden()))) {
            return getBoolean(mLocalConfigBean.getBrand_home_coupon_activity_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getBrandHomeCouponActivityHidden();
        }

        return false;
    }

    /**
     * String getters share this pattern. The file value is returned only when it exactly matches
     * one of the listed words, case-sensitive, so "Popup" or "toast" move on to baseLocalConfig
     * and then to "alert". The isEmpty check also keeps a null value out of the switch, where it
     * would throw.
     */
    public String getBrandHomeLinkStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_link_style()))) {
            switch (mLocalConfigBean.getBrand_home_link_style()) {
                case "alert":
                case "modal":
                case "popup":
                    return mLocalConfigBean.getBrand_home_link_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getBrandHomeLinkStyle() != null)) {
            return baseLocalConfig.getBrandHomeLinkStyle();
        }

        return "alert";
    }

    /**
     * Any non-empty file value decides the flag through getBoolean; otherwise the fallback object,
     * then false.
     */
    public boolean getBrandHomeNearestStoreHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_nearest_store_hidden()))) {
            return getBoolean(mLocalConfigBean.getBrand_home_nearest_store_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getBrandHomeNearestStoreHidden();
        }

        return false;
    }

    /**
     * Same flag resolution for the news section, defaulting to false.
     */
    public boolean getBrandHomeNewsHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_news_hidden()))) {
            return getBoolean(mLocalConfigBean.getBrand_home_news_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getBrandHomeNewsHidden();
        }

        return false;
    }

    /**
     * Same flag resolution for the point activity section, defaulting to false.
     */
    public boolean getBrandHomePointActivityHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_point_activity_hidden()))) {
            return getBoolean(mLocalConfigBean.getBrand_home_point_activity_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getBrandHomePointActivityHidden();
        }

        return false;
    }

    /**
     * Accepts only "fill" or "fit" from the file; anything else defers to baseLocalConfig, then to
     * "fill".
     */
    public String getBrandHomeSummaryContentMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_home_summary_content_mode()))) {
            switch (mLocalConfigBean.getBrand_home_summary_content_mode()) {
                case "fill":
                case "fit":
                    return mLocalConfigBean.getBrand_home_summary_content_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getBrandHomeSummaryContentMode() != null)) {
            return baseLocalConfig.getBrandHomeSummaryContentMode();
        }

        return "fill";
    }

    /**
     * A non-empty file value such as "register,login" becomes a new list ["register", "login"]
     * through getArray. The fallback list is returned as baseLocalConfig gives it, not copied. The
     * default is a fresh one-item list on each call.
     */
    public List<String> getCheckReadTermsTypes() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getCheck_read_terms_types()))) {
            return getArray(mLocalConfigBean.getCheck_read_terms_types());
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getCheckReadTermsTypes() != null)) {
            return baseLocalConfig.getCheckReadTermsTypes();
        }

        // The double-brace initializer builds an anonymous ArrayList subclass that holds a
        // reference to this helper.
        return new ArrayList<String>() {{
            add("register");
        }};
    }

    /**
     * A non-numeric file value yields 0 from getInt rather than deferring to baseLocalConfig, so
     * "abc" disables the limit value instead of using the fallback.
     */
    public int getCouponActivityCountdownLimit() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getCoupon_activity_countdown_limit()))) {
            return getInt(mLocalConfigBean.getCoupon_activity_countdown_limit());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getCouponActivityCountdownLimit();
        }

        // 3 × 24 × 60 × 60 = 259200 seconds.
        return 3 * 24 * 60 * 60;  // 3 days
    }

    /**
     * Accepts "card" or "list" from the file; other text falls to baseLocalConfig, then "card".
     */
    public String getCouponActivityListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getCoupon_activity_list_default_view_mode()))) {
            switch (mLocalConfigBean.getCoupon_activity_list_default_view_mode()) {
                case "card":
                case "list":
                    return mLocalConfigBean.getCoupon_activity_list_default_view_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getCouponActivityListDefaultViewMode() != null)) {
            return baseLocalConfig.getCouponActivityListDefaultViewMode();
        }

        return "card";
    }

    /**
     * Unlike the other mode getters, any non-empty file value is returned unchecked, so a
     * misspelled mode reaches the caller as is.
     */
    public String getCouponAvailableStoreListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getCoupon_available_store_list_default_view_mode()))) {
            return mLocalConfigBean.getCoupon_available_store_list_default_view_mode();
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getCouponAvailableStoreListDefaultViewMode() != null)) {
            return baseLocalConfig.getCouponAvailableStoreListDefaultViewMode();
        }

        return "list";
    }

    /**
     * Shares the picture/simple/standard word set with the FAQ, home ad, modal ad and news styles,
     * but here the built-in default is "picture".
     */
    public String getEDMStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getEdm_style()))) {
            switch (mLocalConfigBean.getEdm_style()) {
                case "picture":
                case "simple":
                case "standard":
                    return mLocalConfigBean.getEdm_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getEDMStyle() != null)) {
            return baseLocalConfig.getEDMStyle();
        }

        return "picture";
    }

    /**
     * Same three accepted words as the other style getters; the built-in default is "simple".
     */
    public String getFAQStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getFaq_style()))) {
            switch (mLocalConfigBean.getFaq_style()) {
                case "picture":
                case "simple":
                case "standard":
                    return mLocalConfigBean.getFaq_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getFAQStyle() != null)) {
            return baseLocalConfig.getFAQStyle();
        }

        return "simple";
    }

    /**
     * Accepts only "hide" or "show"; the built-in answer is "hide".
     */
    public String getFeatureImageShadowSettings() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getFeature_image_shadow_settings()))) {
            switch (mLocalConfigBean.getFeature_image_shadow_settings()) {
                case "hide":
                case "show":
                    return mLocalConfigBean.getFeature_image_shadow_settings();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getFeatureImageShadowSettings() != null)) {
            return baseLocalConfig.getFeatureImageShadowSettings();
        }

        return "hide";
    }

    /**
     * Same three accepted words; the built-in default is "standard".
     */
    public String getHomeADStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_ad_style()))) {
            switch (mLocalConfigBean.getHome_ad_style()) {
                case "picture":
                case "simple":
                case "standard":
                    return mLocalConfigBean.getHome_ad_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getHomeADStyle() != null)) {
            return baseLocalConfig.getHomeADStyle();
        }

        return "standard";
    }

    /**
     * Non-empty file text decides through getBoolean; otherwise baseLocalConfig, then false.
     */
    public boolean getHomeAdBrandImageHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_ad_brand_image_hidden()))) {
            return getBoolean(mLocalConfigBean.getHome_ad_brand_image_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getHomeAdBrandImageHidden();
        }

        return false;
    }

    /**
     * Same flag resolution for ad captions, defaulting to false.
     */
    public boolean getHomeAdCaptionHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_ad_caption_hidden()))) {
            return getBoolean(mLocalConfigBean.getHome_ad_caption_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getHomeAdCaptionHidden();
        }

        return false;
    }

    /**
     * Accepts "default" or "number"; other text defers to baseLocalConfig, then "default".
     */
    public String getHomeAdPageControlStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_ad_page_control_style()))) {
            switch (mLocalConfigBean.getHome_ad_page_control_style()) {
                case "default":
                case "number":
                    return mLocalConfigBean.getHome_ad_page_control_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getHomeAdPageControlStyle() != null)) {
            return baseLocalConfig.getHomeAdPageControlStyle();
        }

        return "default";
    }

    /**
     * A file value like "3" gives 3, but an unparsable one gives 0 without consulting
     * baseLocalConfig. A null from baseLocalConfig skips to the built-in 4.
     */
    public Integer getHomeMainButtonsNumberPerRow() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_main_buttons_number_per_row()))) {
            return getInt(mLocalConfigBean.getHome_main_buttons_number_per_row());
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getHomeMainButtonsNumberPerRow() != null)) {
            return baseLocalConfig.getHomeMainButtonsNumberPerRow();
        }

        return 4;
    }

    /**
     * Accepts "default" or "transparent"; the last resort is "default".
     */
    public String getHomeNavigationBarType() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_navigation_bar_type()))) {
            switch (mLocalConfigBean.getHome_navigation_bar_type()) {
                case "default":
                case "transparent":
                    return mLocalConfigBean.getHome_navigation_bar_type();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getHomeNavigationBarType() != null)) {
            return baseLocalConfig.getHomeNavigationBarType();
        }

        return "default";
    }

    /**
     * Accepts "dark" or "light"; the last resort is "light".
     */
    public String getHomeStatusBarStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_status_bar_style()))) {
            switch (mLocalConfigBean.getHome_status_bar_style()) {
                case "dark":
                case "light":
                    return mLocalConfigBean.getHome_status_bar_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getHomeStatusBarStyle() != null)) {
            return baseLocalConfig.getHomeStatusBarStyle();
        }

        return "light";
    }

    /**
     * The accepted values are the strings "1", "2", "3" and "custom", so "4" or "01" fall through
     * to baseLocalConfig and then to "1".
     */
    public String getHomeStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getHome_style()))) {
            switch (mLocalConfigBean.getHome_style()) {
                case "1":
                case "2":
                case "3":
                case "custom":
                    return mLocalConfigBean.getHome_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getHomeStyle() != null)) {
            return baseLocalConfig.getHomeStyle();
        }

        return "1";
    }

    /**
     * Accepts "linear" or "qrcode"; the last resort is "qrcode".
     */
    public String getMemberCardDefaultBarcodeType() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_card_default_barcode_type()))) {
            switch (mLocalConfigBean.getMember_card_default_barcode_type()) {
                case "linear":
                case "qrcode":
                    return mLocalConfigBean.getMember_card_default_barcode_type();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMemberCardDefaultBarcodeType() != null)) {
            return baseLocalConfig.getMemberCardDefaultBarcodeType();
        }

        return "qrcode";
    }

    /**
     * Only the six codes "sq01" to "sq06" are accepted from the file. When neither source has one,
     * the result is an empty string rather than null.
     */
    public String getMemberDefaultSecurityQuestion() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_default_security_question()))) {
            switch (mLocalConfigBean.getMember_default_security_question()) {
                case "sq01":
                case "sq02":
                case "sq03":
                case "sq04":
                case "sq05":
                case "sq06":
                    return mLocalConfigBean.getMember_default_security_question();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMemberDefaultSecurityQuestion() != null)) {
            return baseLocalConfig.getMemberDefaultSecurityQuestion();
        }

        return "";
    }

    /**
     * Accepts "sms" or "sq"; the last resort is "sq".
     */
    public String getMemberForgetPasswordStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_forget_password_style()))) {
            switch (mLocalConfigBean.getMember_forget_password_style()) {
                case "sms":
                case "sq":
                    return mLocalConfigBean.getMember_forget_password_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMemberForgetPasswordStyle() != null)) {
            return baseLocalConfig.getMemberForgetPasswordStyle();
        }

        return "sq";
    }

    /**
     * Non-empty file text decides through getBoolean; otherwise baseLocalConfig, then false.
     */
    public boolean getMemberHomeHeaderLevelHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_home_header_level_hidden()))) {
            return getBoolean(mLocalConfigBean.getMember_home_header_level_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getMemberHomeHeaderLevelHidden();
        }

        return false;
    }

    /**
     * Accepts "full_width", "icon" or "two_column"; the last resort is "full_width".
     */
    public String getMemberLoginThirdPartyLoginSectionStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_login_third_party_login_section_style()))) {
            switch (mLocalConfigBean.getMember_login_third_party_login_section_style()) {
                case "full_width":
                case "icon":
                case "two_column":
                    return mLocalConfigBean.getMember_login_third_party_login_section_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMemberLoginThirdPartyLoginSectionStyle() != null)) {
            return baseLocalConfig.getMemberLoginThirdPartyLoginSectionStyle();
        }

        return "full_width";
    }

    /**
     * Same accepted words and default as the login-screen variant, read from the portal field and
     * its fallback.
     */
    public String getMemberPortalThirdPartyLoginSectionStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_portal_third_party_login_section_style()))) {
            switch (mLocalConfigBean.getMember_portal_third_party_login_section_style()) {
                case "full_width":
                case "icon":
                case "two_column":
                    return mLocalConfigBean.getMember_portal_third_party_login_section_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMemberPortalThirdPartyLoginSectionStyle() != null)) {
            return baseLocalConfig.getMemberPortalThirdPartyLoginSectionStyle();
        }

        return "full_width";
    }

    /**
     * getInt accepts a signed value, so "-5" is returned as -5, and unparsable text gives 0. A
     * null from baseLocalConfig leads to the built-in 0.
     */
    public Integer getMemberVerifyResendSeconds() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_verify_resend_seconds()))) {
            return getInt(mLocalConfigBean.getMember_verify_resend_seconds());
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMemberVerifyResendSeconds() != null)) {
            return baseLocalConfig.getMemberVerifyResendSeconds();
        }

        return 0;
    }

    /**
     * Accepts "card" or "list"; the last resort is "card".
     */
    public String getMenuListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMenu_list_default_view_mode()))) {
            switch (mLocalConfigBean.getMenu_list_default_view_mode()) {
                case "card":
                case "list":
                    return mLocalConfigBean.getMenu_list_default_view_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMenuListDefaultViewMode() != null)) {
            return baseLocalConfig.getMenuListDefaultViewMode();
        }

        return "card";
    }

    /**
     * Accepts "discrete" or "fusion"; the last resort is "fusion".
     */
    public String getMenuListStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMenu_list_style()))) {
            switch (mLocalConfigBean.getMenu_list_style()) {
                case "discrete":
                case "fusion":
                    return mLocalConfigBean.getMenu_list_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMenuListStyle() != null)) {
            return baseLocalConfig.getMenuListStyle();
        }

        return "fusion";
    }

    /**
     * Falls back to baseLocalConfig's getMissionAchievementHidden, then false.
     */
    public boolean getMissionAchievementsHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMission_achievements_hidden()))) {
            return getBoolean(mLocalConfigBean.getMission_achievements_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getMissionAchievementHidden();
        }

        return false;
    }

    /**
     * Unlike most flags here, the built-in answer is true, so the category stays hidden unless a
     * source says otherwise.
     */
    public boolean getMissionCategoryHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMission_category_hidden()))) {
            return getBoolean(mLocalConfigBean.getMission_category_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getMissionCategoryHidden();
        }

        return true;
    }

    /**
     * Accepts "unique" or "sum"; the last resort is "sum".
     */
    public String getMissionProgressType() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMission_progress_type()))) {
            switch (mLocalConfigBean.getMission_progress_type()) {
                case "unique":
                case "sum":
                    return mLocalConfigBean.getMission_progress_type();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMissionProgressType() != null)) {
            return baseLocalConfig.getMissionProgressType();
        }

        return "sum";
    }

    /**
     * The built-in answer is true, hidden by default.
     */
    public boolean getMissionSharedHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMission_shared_hidden()))) {
            return getBoolean(mLocalConfigBean.getMission_shared_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getMissionSharedHidden();
        }

        return true;
    }

    /**
     * Same three style words; the last resort is "standard".
     */
    public String getModalADStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getModal_ad_style()))) {
            switch (mLocalConfigBean.getModal_ad_style()) {
                case "picture":
                case "simple":
                case "standard":
                    return mLocalConfigBean.getModal_ad_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getModalADStyle() != null)) {
            return baseLocalConfig.getModalADStyle();
        }

        return "standard";
    }

    /**
     * Accepts "linear" or "qrcode"; the last resort is "qrcode".
     */
    public String getMyCouponCardDefaultBarcodeType() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMy_coupon_card_default_barcode_type()))) {
            switch (mLocalConfigBean.getMy_coupon_card_default_barcode_type()) {
                case "linear":
                case "qrcode":
                    return mLocalConfigBean.getMy_coupon_card_default_barcode_type();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMyCouponCardDefaultBarcodeType() != null)) {
            return baseLocalConfig.getMyCouponCardDefaultBarcodeType();
        }

        return "qrcode";
    }

    /**
     * Non-empty file text decides through getBoolean; otherwise baseLocalConfig, then false.
     */
    public boolean getMyCouponNumber() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMy_coupon_number()))) {
            return getBoolean(mLocalConfigBean.getMy_coupon_number());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getMyCouponNumber();
        }

        return false;
    }

    /**
     * Same flag resolution for the transfer option, defaulting to false.
     */
    public boolean getMyCouponTransferHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMy_coupon_transfer_hidden()))) {
            return getBoolean(mLocalConfigBean.getMy_coupon_transfer_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getMyCouponTransferHidden();
        }

        return false;
    }

    /**
     * Accepts "icon" or "text"; the last resort is "text".
     */
    public String getMyPointDetailBottomBarStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMy_point_detail_bottom_bar_style()))) {
            switch (mLocalConfigBean.getMy_point_detail_bottom_bar_style()) {
                case "icon":
                case "text":
                    return mLocalConfigBean.getMy_point_detail_bottom_bar_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getMyPointDetailBottomBarStyle() != null)) {
            return baseLocalConfig.getMyPointDetailBottomBarStyle();
        }

        return "text";
    }

    /**
     * The built-in answer is true, so the refund feature stays hidden unless configured.
     */
    public boolean getMyRewardRefundFeatureHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMy_reward_refund_feature_hidden()))) {
            return getBoolean(mLocalConfigBean.getMy_reward_refund_feature_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getMyRewardRefundFeatureHidden();
        }

        return true;
    }

    /**
     * Non-empty file text decides; otherwise baseLocalConfig, then false.
     */
    public boolean getNewsListCategoryBarHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getNews_list_category_bar_hidden()))) {
            return getBoolean(mLocalConfigBean.getNews_list_category_bar_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getNewsListCategoryBarHidden();
        }

        return false;
    }

    /**
     * Accepts "card" or "list"; the last resort is "card".
     */
    public String getNewsListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getNews_list_default_view_mode()))) {
            switch (mLocalConfigBean.getNews_list_default_view_mode()) {
                case "card":
                case "list":
                    return mLocalConfigBean.getNews_list_default_view_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getNewsListDefaultViewMode() != null)) {
            return baseLocalConfig.getNewsListDefaultViewMode();
        }

        return "card";
    }

    /**
     * Same three style words; the last resort is "standard".
     */
    public String getNewsStyle() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getNews_style()))) {
            switch (mLocalConfigBean.getNews_style()) {
                case "picture":
                case "simple":
                case "standard":
                    return mLocalConfigBean.getNews_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getNewsStyle() != null)) {
            return baseLocalConfig.getNewsStyle();
        }

        return "standard";
    }

    /**
     * Same rules as the coupon countdown limit: unparsable text gives 0, and the built-in value is
     * 259200 seconds.
     */
    public int getPointActivityCountdownLimit() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getPoint_activity_countdown_limit()))) {
            return getInt(mLocalConfigBean.getPoint_activity_countdown_limit());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getPointActivityCountdownLimit();
        }

        return 3 * 24 * 60 * 60;  // 3 days
    }

    /**
     * Accepts "card" or "list"; the last resort is "card".
     */
    public String getPointActivityListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getPoint_activity_list_default_view_mode()))) {
            switch (mLocalConfigBean.getPoint_activity_list_default_view_mode()) {
                case "card":
                case "list":
                    return mLocalConfigBean.getPoint_activity_list_default_view_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getPointActivityListDefaultViewMode() != null)) {
            return baseLocalConfig.getPointActivityListDefaultViewMode();
        }

        return "card";
    }

    /**
     * Non-empty file text decides; otherwise baseLocalConfig, then false.
     */
    public boolean getPointActivityPointViewImageHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getPoint_activity_point_view_image_hidden()))) {
            return getBoolean(mLocalConfigBean.getPoint_activity_point_view_image_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getPointActivityPointViewImageHidden();
        }

        return false;
    }

    /**
     * Same flag resolution, defaulting to false.
     */
    public boolean getPointViewImageHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getPoint_view_image_hidden()))) {
            return getBoolean(mLocalConfigBean.getPoint_view_image_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getPointViewImageHidden();
        }

        return false;
    }

    /**
     * Same flag resolution, defaulting to false.
     */
    public boolean getStoreBrandImageHidden() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getStore_brand_image_hidden()))) {
            return getBoolean(mLocalConfigBean.getStore_brand_image_hidden());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.getStoreBrandImageHidden();
        }

        return false;
    }

    /**
     * Reads the store_detail_style field and baseLocalConfig's getStoreDetailStyle, accepting
     * "simple" or "standard" and defaulting to "standard".
     */
    public String getStoreDetailType() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getStore_detail_style()))) {
            switch (mLocalConfigBean.getStore_detail_style()) {
                case "simple":
                case "standard":
                    return mLocalConfigBean.getStore_detail_style();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getStoreDetailStyle() != null)) {
            return baseLocalConfig.getStoreDetailStyle();
        }

        return "standard";
    }

    /**
     * Accepts "list" or "map"; the last resort is "list".
     */
    public String getStoreListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getStore_list_default_view_mode()))) {
            switch (mLocalConfigBean.getStore_list_default_view_mode()) {
                case "list":
                case "map":
                    return mLocalConfigBean.getStore_list_default_view_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getStoreListDefaultViewMode() != null)) {
            return baseLocalConfig.getStoreListDefaultViewMode();
        }

        return "list";
    }

    /**
     * Accepts "brand", "none" or "store"; the last resort is "store".
     */
    public String getStoreListImageType() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getStore_list_image_type()))) {
            switch (mLocalConfigBean.getStore_list_image_type()) {
                case "brand":
                case "none":
                case "store":
                    return mLocalConfigBean.getStore_list_image_type();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getStoreListImageType() != null)) {
            return baseLocalConfig.getStoreListImageType();
        }

        return "store";
    }

    /**
     * Accepts "list" or "map"; the last resort is "list".
     */
    public String getSubscriptionPrivilegeAvailableStoreListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getSubscription_privilege_available_store_list_default_view_mode()))) {
            switch (mLocalConfigBean.getSubscription_privilege_available_store_list_default_view_mode()) {
                case "list":
                case "map":
                    return mLocalConfigBean.getSubscription_privilege_available_store_list_default_view_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getSubscriptionPrivilegeAvailableStoreListDefaultViewMode() != null)) {
            return baseLocalConfig.getSubscriptionPrivilegeAvailableStoreListDefaultViewMode();
        }

        return "list";
    }

    /**
     * Accepts "list" or "map"; the last resort is "list".
     */
    public String getVoucherAvailableStoreListDefaultViewMode() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getVoucher_available_store_list_default_view_mode()))) {
            switch (mLocalConfigBean.getVoucher_available_store_list_default_view_mode()) {
                case "list":
                case "map":
                    return mLocalConfigBean.getVoucher_available_store_list_default_view_mode();
            }
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getVoucherAvailableStoreListDefaultViewMode() != null)) {
            return baseLocalConfig.getVoucherAvailableStoreListDefaultViewMode();
        }

        return "list";
    }

    /**
     * Returns null when neither source gives a version, so callers must handle a missing value;
     * unparsable file text gives 0 instead.
     */
    public Integer getWalkthroughVersion() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getWalkthrough_version()))) {
            return getInt(mLocalConfigBean.getWalkthrough_version());
        }

        if ((baseLocalConfig != null) && (baseLocalConfig.getWalkthroughVersion() != null)) {
            return baseLocalConfig.getWalkthroughVersion();
        }

        return null;
    }

    /**
     * Non-empty file text decides; otherwise baseLocalConfig, then false.
     */
    public boolean isAuthRelatedFormValidationDisabledForOldData() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getAuth_related_form_validation_disabled_for_old_data()))) {
            return getBoolean(mLocalConfigBean.getAuth_related_form_validation_disabled_for_old_data());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.isAuthRelatedFormValidationDisabledForOldData();
        }

        return false;
    }

    /**
     * Reads the brand_slide_menu_infinite_scroll_disabled field; otherwise the fallback object,
     * then false.
     */
    public boolean isBrandSlideMenuInfiniteScrollDisable() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getBrand_slide_menu_infinite_scroll_disabled()))) {
            return getBoolean(mLocalConfigBean.getBrand_slide_menu_infinite_scroll_disabled());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.isBrandSlideMenuInfiniteScrollDisable();
        }

        return false;
    }

    /**
     * Same flag resolution, defaulting to false.
     */
    public boolean isCouponActivityListPointMarqueeClickDisable() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getCoupon_activity_list_point_marquee_click_disable()))) {
            return getBoolean(mLocalConfigBean.getCoupon_activity_list_point_marquee_click_disable());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.isCouponActivityListPointMarqueeClickDisable();
        }

        return false;
    }

    /**
     * Same flag resolution, defaulting to false.
     */
    public boolean isMemberCardShakeMotionDisabled() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getMember_card_shake_motion_disabled()))) {
            return getBoolean(mLocalConfigBean.getMember_card_shake_motion_disabled());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.isMemberCardShakeMotionDisabled();
        }

        return false;
    }

    /**
     * Whether Settings leaves out the void-membership button (member_void_disabled).
     */
    public boolean isDisableMemberVoid() {
        // Unlike the other flags, this reads the bean directly, with no empty check and no
        // fallback to baseLocalConfig. It relies on the constructor leaving mLocalConfigBean
        // non-null, and a missing value parses as false.
        return getBoolean(mLocalConfigBean.getMember_void_disabled());
    }

    /**
     * Non-empty file text decides; otherwise baseLocalConfig, then false.
     */
    public boolean isParallaxImageDetailStatusBarPaddingEnabled() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getParallax_image_detail_status_bar_padding_enabled()))) {
            return getBoolean(mLocalConfigBean.getParallax_image_detail_status_bar_padding_enabled());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.isParallaxImageDetailStatusBarPaddingEnabled();
        }

        return false;
    }

    /**
     * Non-empty file text decides through getBoolean; otherwise baseLocalConfig, then false.
     */
    public boolean isSingleBrand() {
        if ((mLocalConfigBean != null) && (!TextUtils.isEmpty(mLocalConfigBean.getSingle_brand()))) {
            return getBoolean(mLocalConfigBean.getSingle_brand());
        }

        if (baseLocalConfig != null) {
            return baseLocalConfig.isSingleBrand();
        }

        return false;
    }

}  // LocalConfigHelper
