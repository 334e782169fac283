package com.ixvovo.mmrmbase.model.local;

import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;

/**
 * A login check requested by a view model: the screen runs it with the listener and reports
 * failures when showFailureMessage is set.
 */
public class LoginCheckWithMMRMLoginRetryData {

    private final LoginCheckerReflectHelper.MMRMLoginRetryListener loginRetryListener;
    private final boolean showFailureMessage;

    /**
     * Failure messages are shown.
     */
    public LoginCheckWithMMRMLoginRetryData(LoginCheckerReflectHelper.MMRMLoginRetryListener loginRetryListener) {
        this(loginRetryListener, true);
    }

    public LoginCheckWithMMRMLoginRetryData(LoginCheckerReflectHelper.MMRMLoginRetryListener loginRetryListener, boolean showFailureMessage) {
        this.loginRetryListener = loginRetryListener;
        this.showFailureMessage = showFailureMessage;
    }

    public LoginCheckerReflectHelper.MMRMLoginRetryListener getLoginRetryListener() {
        return loginRetryListener;
    }

    public boolean isShowFailureMessage() {
        return showFailureMessage;
    }
}
