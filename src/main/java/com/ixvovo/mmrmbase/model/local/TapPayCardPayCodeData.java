package com.ixvovo.mmrmbase.model.local;

import com.ixvovo.mmrmbase.model.backend.tappay.TapPayCardPayCode;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * A card pay code together with the profile of the member it was issued to; the pay code
 * barcode is built from both.
 */
public class TapPayCardPayCodeData {
    private final MemberProfileDataBean memberProfileDataBean;
    private final TapPayCardPayCode cardPayCode;

    public TapPayCardPayCodeData(MemberProfileDataBean memberProfileDataBean, TapPayCardPayCode cardPayCode) {
        this.memberProfileDataBean = memberProfileDataBean;
        this.cardPayCode = cardPayCode;
    }

    public MemberProfileDataBean getMemberProfileDataBean() {
        return memberProfileDataBean;
    }

    public String getBarcode() {
        return cardPayCode.getBarcode();
    }

    public String getShowDuration() {
        return cardPayCode.getShow_duration();
    }

    /**
     * Seconds the code stays valid; 0 when the server sent no number.
     */
    public int getIntDuration() {
        try {
            return Integer.parseInt(cardPayCode.getDuration());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
