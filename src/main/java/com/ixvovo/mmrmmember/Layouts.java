/*
 * Layout ids for the member module's four screens: the two register steps, reset password and the
 * referral code page.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;

/**
 * Layouts of the member module's screens.
 */
public final class Layouts {
    public static final int activityRegisterRequired = R.layout.activity_register_required;
    public static final int activityRegisterOptional = R.layout.activity_register_optional;
    public static final int activityResetPassword = R.layout.activity_reset_password;
    public static final int activityMemberReferralCode = R.layout.activity_member_referral_code;
}
