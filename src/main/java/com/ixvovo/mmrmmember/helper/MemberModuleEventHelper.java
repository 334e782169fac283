/*
 * Logs member events to Firebase Analytics through one shared instance. Most events carry no
 * parameters, but opening the profile also sends the member number.
 */
package com.ixvovo.mmrmmember.helper;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * Analytics events of the member module.
 */
public class MemberModuleEventHelper {

    private static final MemberModuleEventHelper sInstance = new MemberModuleEventHelper();

    public static MemberModuleEventHelper getInstance() {
        return sInstance;
    }

    public void memberLoginSuccess() {
        log("member_login_success");
    }

    public void memberRegisterSuccess() {
        log("member_register_success");
    }

    public void openMemberCard() {
        log("member_open_member_card");
    }

    /**
     * The member opened the profile screen; the event carries the member number.
     */
    public void openMemberProfile(MemberProfileDataBean profile) {
        Bundle params = new Bundle();
        // profile must be non-null; its member number goes in as member_no.
        params.putString("member_no", profile.getMember_no());
        FirebaseAnalytics.getInstance(BaseMyApplication.getContext()).logEvent("member_open_profile", params);
    }

    private void log(String event) {
        // A null Bundle logs the event with no parameters.
        FirebaseAnalytics.getInstance(BaseMyApplication.getContext()).logEvent(event, null);
    }
}
