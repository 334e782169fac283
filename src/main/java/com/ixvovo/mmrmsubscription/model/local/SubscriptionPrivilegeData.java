/*
 * Holds a privilege for display. It combines fields copied from a SubscriptionPrivilegeBean with
 * brand and store details that callers set afterwards through setters. String getters turn null
 * into an empty string, which SubscriptionMyPrivilegeBottomStatus reads as no limit. Identity
 * rests only on privilegeId, so lists and hash sets treat two objects with the same id as one.
 */
package com.ixvovo.mmrmsubscription.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionPrivilegeBean;

import java.util.ArrayList;
import java.util.List;

import app.util.text.FormatUtils;
import settings.AppSettings;

/**
 * A privilege as the screens show it: the privilege's own data with its brand's name and logo
 * and where it can be used. Two of them are the same privilege when their ids match.
 */
public class SubscriptionPrivilegeData {
    private int privilegeId;
    private int brandId;
    private String title;
    private String content;
    private String privilegeImageUrl;
    private String redeemType;
    /**
     * The daily and monthly limits stay in the server's string form; an empty value means
     * unlimited. The getInt variants give the number that redeemed counts are compared with, e.g.
     * a monthly limit of "3" and a count of 3 gives "monthused".
     */
    private String daily_redeem_restricted;
    private String monthly_redeem_restricted;
    private String restricted_min_amount;
    /**
     * Starts empty, but the bean constructor may replace it with null from the server, a case
     * getSubscriptionTimePeriods handles.
     */
    private List<SubscriptionPrivilegeBean.TimePeriod> timePeriods = new ArrayList<>();
    private String brandName;
    private String brandImageUrl;
    /**
     * The bean constructor does not fill this, so it stays false until setAll_brands_avaliable is
     * called.
     */
    private boolean all_brands_avaliable;
    private String usableStoreAmount;

    public SubscriptionPrivilegeData() {
    }

    /**
     * Brand name, brand image, usable store amount and the all-brands flag are left unset here;
     * the caller fills them in later.
     */
    public SubscriptionPrivilegeData(SubscriptionPrivilegeBean bean) {
        privilegeId = bean.getId();
        brandId = bean.getBrand_id();
        title = bean.getTitle();
        content = bean.getContent();
        privilegeImageUrl = bean.getFeature_image().getUrl();
        redeemType = bean.getRedeem_type();
        daily_redeem_restricted = bean.getDaily_redeem_restricted();
        monthly_redeem_restricted = bean.getMonthly_redeem_restricted();
        restricted_min_amount = bean.getRestricted_min_amount();
        timePeriods = bean.getTime_periods();
    }

    public int getPrivilegeId() {
        return privilegeId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public String getPrivilegeImageUrl() {
        return privilegeImageUrl == null ? "" : privilegeImageUrl;
    }

    public boolean isSelfRedeem() {
        // TextUtils.equals accepts null, so a missing redeem type counts as not self-redeemed.
        return TextUtils.equals(SubscriptionPrivilegeBean.REDEEM_TYPE_SELF, redeemType);
    }

    public String getDaily_redeem_restricted() {
        return daily_redeem_restricted == null ? "" : daily_redeem_restricted;
    }

    public String getMonthly_redeem_restricted() {
        return monthly_redeem_restricted == null ? "" : monthly_redeem_restricted;
    }

    public String getRestricted_min_amount() {
        return restricted_min_amount == null ? "" : restricted_min_amount;
    }

    public int getIntDaily_redeem_restricted() {
        return FormatUtils.parseNumber(daily_redeem_restricted);
    }

    public int getIntMonthly_redeem_restricted() {
        return FormatUtils.parseNumber(monthly_redeem_restricted);
    }

    /**
     * The days and hours it can be used, one line each; "any time" when none is set.
     */
    public String getSubscriptionTimePeriods(Context context) {
        if (timePeriods == null || timePeriods.isEmpty()) {
            return context.getString(AppSettings.getInstance().getStringId("g_subscription_anytime"));
        }
        List<String> lines = new ArrayList<>();
        for (SubscriptionPrivilegeBean.TimePeriod period : timePeriods) {
            // Each period fills the format resource with its week days, start time and end time;
            // two periods give two lines joined by a newline.
            lines.add(context.getString(AppSettings.getInstance().getStringId("g_subscription_timeperiodformat"),
                    period.getWeek_days(), period.getStart_time(), period.getEnd_time()));
        }
        return TextUtils.join("\n", lines);
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    public boolean isAll_brands_avaliable() {
        return all_brands_avaliable;
    }

    public void setAll_brands_avaliable(boolean all_brands_avaliable) {
        this.all_brands_avaliable = all_brands_avaliable;
    }

    public String getUsableStoreAmount() {
        // Null gives "0" here, unlike the other getters, which give an empty string.
        return usableStoreAmount == null ? "0" : usableStoreAmount;
    }

    public void setUsableStoreAmount(String usableStoreAmount) {
        this.usableStoreAmount = usableStoreAmount;
    }

    @Override
    public boolean equals(Object o) {
        // Only privilegeId is compared, so data for the same privilege is equal even when brand or
        // store details differ.
        return o instanceof SubscriptionPrivilegeData && ((SubscriptionPrivilegeData) o).privilegeId == privilegeId;
    }

    @Override
    public int hashCode() {
        // Uses the id itself as the hash, which keeps it consistent with equals.
        return privilegeId;
    }
}
