package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

/**
 * A privilege the member holds under a subscription: its redeem code, the period it can be used
 * in and how often it has been used today and this month.
 */
public class SubscriptionMyPrivilegeBean {
    private int id;
    private int privilege_id;
    private String redeem_code;
    private String redeem_start_datetime;
    private String redeem_end_datetime;
    private int daily_redeemed_count;
    private int monthly_redeemed_count;

    public int getId() {
        return id;
    }

    public int getPrivilege_id() {
        return privilege_id;
    }

    public String getRedeem_code() {
        return redeem_code == null ? "" : redeem_code;
    }

    public String getRedeem_start_datetime() {
        return redeem_start_datetime == null ? "" : redeem_start_datetime;
    }

    public String getRedeem_end_datetime() {
        return redeem_end_datetime == null ? "" : redeem_end_datetime;
    }

    public int getDaily_redeemed_count() {
        return daily_redeemed_count;
    }

    public int getMonthly_redeemed_count() {
        return monthly_redeemed_count;
    }

    /**
     * Uses left today under the given daily limit, never below 0.
     */
    public String getRemainingDailyRedeemAmount(int dailyLimit) {
        return String.valueOf(Math.max(0, dailyLimit - daily_redeemed_count));
    }

    /**
     * Uses left this month under the given monthly limit, never below 0.
     */
    public String getRemainingMonthlyRedeemAmount(int monthlyLimit) {
        return String.valueOf(Math.max(0, monthlyLimit - monthly_redeemed_count));
    }
}
