/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk), which is not served on Maven
 * Central. LINE Login runs in the LINE app or its web page, outside this app: the login intent
 * names LINE's login screen, and the result that screen returns is read back from its extras
 * (response_code, access_token, error_message).
 */
package com.linecorp.linesdk;

/**
 * What a successful LINE Login gives the app.
 */
public class LineCredential {

    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
