/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk), which is not served on Maven
 * Central. LINE Login runs in the LINE app or its web page, outside this app: the login intent
 * names LINE's login screen, and the result that screen returns is read back from its extras
 * (response_code, access_token, error_message).
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

/**
 * What a LINE Login asks for: its scopes.
 */
public class LineAuthenticationParams {

    private final List<Scope> scopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public static class Builder {
        private List<Scope> scopes;

        public Builder scopes(List<Scope> scopes) {
            this.scopes = scopes;
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(scopes);
        }
    }
}
