/*
 * Holds one referred member's mobile and referral time string, and its getters return "" instead
 * of null. getReferrDatetimeCalendar parses the time with the date format from FormatUtils.
 */
package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmbase.BaseMyApplication;

import app.util.text.FormatUtils;

import java.util.Calendar;

import timber.log.Timber;

public class ReferredMemberBean {

    private String mobile;

    private String referr_datetime;

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public Calendar getReferrDatetimeCalendar() {
        // A time that fails to parse, or a missing one, is only logged. The returned calendar then
        // keeps the current time from Calendar.getInstance.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(FormatUtils.createDateFormat(BaseMyApplication.getContext())
                    .parse(getReferr_datetime()));
        } catch (Exception e) {
            Timber.d(e);
        }
        return calendar;
    }

    public String getReferr_datetime() {
        return referr_datetime == null ? "" : referr_datetime;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReferr_datetime(String referr_datetime) {
        this.referr_datetime = referr_datetime;
    }

}
