package com.ixvovo.mmrmmember.helper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvovo.mmrmbase.BaseMyApplication;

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

    private void log(String event) {
        FirebaseAnalytics.getInstance(BaseMyApplication.getContext()).logEvent(event, null);
    }
}
