/*
 * Holds the values that one milestone reward list row binds; which fields matter depends on the
 * view type fixed at construction. Text fields start as empty strings, so getters return "" until
 * a setter stores something else. The brand check, the meta lines and the status picture are
 * derived from the stored fields on each call.
 */
package com.ixvovo.mmrmmission.model.local;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.List;

import settings.AppSettings;

/**
 * One row of a milestone reward: by view type its progress title (1), whether it is reached (2)
 * or a coupon (ticket type 1) or point (ticket type 2) it gives (3).
 */
public class MilestoneRewardListData {
    /**
     * Final, so a row never changes kind after it is built.
     */
    private final int viewType;
    /**
     * Typed as CharSequence rather than String, so any CharSequence given to setTitle is kept as
     * it is.
     */
    private CharSequence title = "";
    private int ticketType;
    private int id;
    private String redeemStatus;
    private boolean hasLimit;
    private boolean rewardStock;
    private boolean complete;
    private String imageUrl = "";
    private String usageDuration = "";
    private String description = "";
    private int brandId;
    private String brandName = "";
    private String brandImageUrl = "";

    public MilestoneRewardListData(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getTicketType() {
        return ticketType;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * The coupon id or point id of a ticket.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRedeemStatus() {
        return redeemStatus;
    }

    public void setRedeemStatus(String redeemStatus) {
        this.redeemStatus = redeemStatus;
    }

    public void setHasLimit(boolean hasLimit) {
        this.hasLimit = hasLimit;
    }

    public void setRewardStock(boolean rewardStock) {
        this.rewardStock = rewardStock;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUsageDuration(String usageDuration) {
        this.usageDuration = usageDuration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    /**
     * True only when brandName is neither null nor empty, so a row whose brand was never set
     * (default "") hides the brand.
     */
    public boolean isBrandVisibility() {
        return !TextUtils.isEmpty(brandName);
    }

    /**
     * Built anew on each call from usage duration, then description, through the shared helper,
     * which leaves out null or empty lines; with both empty the list is empty.
     */
    public List<KeyValueBean> getMeta() {
        return TaskRewardListData.metaLines(usageDuration, description);
    }

    /**
     * The picture laid over the ticket: "obtained" once the reward is redeemed; none before.
     */
    public int getRewardStatusImage() {
        // TextUtils.equals is null-safe, so a redeem status that was never set gives false and 0
        // is returned; the drawable is resolved by name through AppSettings.
        if (TextUtils.equals(redeemStatus, "redeemed")) {
            return AppSettings.getInstance().getDrawableId("img_reward_list_obtained_n");
        }
        return 0;
    }
}
