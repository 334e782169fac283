/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk), which is not served on Maven
 * Central. LINE Login runs in the LINE app or its web page, outside this app: the login intent
 * names LINE's login screen, and the result that screen returns is read back from its extras
 * (response_code, access_token, error_message).
 */
package com.linecorp.linesdk;

/**
 * The access token LINE issued for the member.
 */
public class LineAccessToken {

    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
