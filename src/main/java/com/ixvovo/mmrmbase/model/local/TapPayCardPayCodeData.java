package com.ixvovo.mmrmbase.model.local;

import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

import java.util.Locale;

/**
 * A card pay code to show: its barcode, how long it stays valid and the member it belongs to.
 */
public class TapPayCardPayCodeData {

    private final MemberProfileDataBean memberProfileDataBean;
    private final String barcode;
    private final int duration;

    /**
     * @param duration seconds the code stays valid
     */
    public TapPayCardPayCodeData(MemberProfileDataBean memberProfileDataBean, String barcode, int duration) {
        this.memberProfileDataBean = memberProfileDataBean;
        this.barcode = barcode;
        this.duration = duration;
    }

    public MemberProfileDataBean getMemberProfileDataBean() {
        return memberProfileDataBean;
    }

    public String getBarcode() {
        return barcode;
    }

    public int getIntDuration() {
        return duration;
    }

    /**
     * The validity as minutes and seconds, e.g. 90 gives "01:30".
     */
    public String getShowDuration() {
        return String.format(Locale.getDefault(), "%02d:%02d", duration / 60, duration % 60);
    }
}
