package com.ixvovo.mmrmsubscription.model.local;

import android.text.TextUtils;

import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;

/**
 * Whether a member's privilege can be used now: "monthused" when this month's limit is reached,
 * "dailyused" when today's is, otherwise "use". An empty limit never runs out.
 */
public class SubscriptionMyPrivilegeBottomStatus {
    public static final String STATUS_USE = "use";
    public static final String STATUS_DAILY_USED = "dailyused";
    public static final String STATUS_MONTH_USED = "monthused";

    private String status;

    public SubscriptionMyPrivilegeBottomStatus(SubscriptionPrivilegeData privilegeData, SubscriptionMyPrivilegeBean myPrivilege) {
        if (!TextUtils.isEmpty(privilegeData.getMonthly_redeem_restricted())
                && myPrivilege.getMonthly_redeemed_count() >= privilegeData.getIntMonthly_redeem_restricted()) {
            status = STATUS_MONTH_USED;
        } else if (!TextUtils.isEmpty(privilegeData.getDaily_redeem_restricted())
                && myPrivilege.getDaily_redeemed_count() >= privilegeData.getIntDaily_redeem_restricted()) {
            status = STATUS_DAILY_USED;
        } else {
            status = STATUS_USE;
        }
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    /**
     * True when the use button takes clicks.
     */
    public boolean isClicked() {
        return STATUS_USE.equals(status);
    }
}
