/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk), which is not served on Maven
 * Central. LINE Login runs in the LINE app or its web page, outside this app: the login intent
 * names LINE's login screen, and the result that screen returns is read back from its extras
 * (response_code, access_token, error_message).
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a LINE Login and reads its result.
 */
public final class LineLoginApi {

    /** LINE's login screen, which the LINE app answers. */
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    private LineLoginApi() {
    }

    /**
     * The intent of LINE's login screen for the channel, asking for the params' scopes.
     */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        List<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        return new Intent(ACTION_LOGIN)
                .putExtra("channel_id", channelId)
                .putExtra("package_name", context.getPackageName())
                .putStringArrayListExtra("scopes", new ArrayList<>(scopes));
    }

    /**
     * The result LINE's login screen returned; no result data counts as a cancelled login.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra("response_code") == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        LineApiResponseCode code = LineApiResponseCode.valueOf(intent.getStringExtra("response_code"));
        if (code == LineApiResponseCode.SUCCESS) {
            return new LineLoginResult(code, new LineCredential(new LineAccessToken(intent.getStringExtra("access_token"))), null);
        }
        return new LineLoginResult(code, null, new LineApiError(intent.getStringExtra("error_message")));
    }
}
