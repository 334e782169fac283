/*
 * Wraps the Facebook SDK login flow for an activity. The constructor registers a callback manager
 * with the shared LoginManager, login starts a read-permission login with public_profile unless
 * setPermissions changed the list, and the hosting activity must forward its onActivityResult
 * calls so the SDK can deliver the result. A successful login hands the access token string to the
 * listener, an error calls onFailure, and a cancel is ignored. revokePermissions asynchronously
 * deletes the app's permissions for the current user when a token exists.
 */
package com.ixvovo.mmrmmember.helper;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collection;

/**
 * Facebook Login Manager
 */
public class FacebookLoginHelper {

    public interface FacebookLoginHelperListener {
        void onSuccess(String token);

        void onFailure();

    }

    private Activity mActivity;
    private Collection<String> mPermissions = Arrays.asList("public_profile");
    private CallbackManager mCallbackManager;

    public FacebookLoginHelper(Activity activity, FacebookLoginHelperListener callback) {
        mActivity = activity;
        // A null listener is allowed: success and error are then ignored.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (callback != null) {
                            callback.onSuccess(loginResult.getAccessToken().getToken());
                        }

                    }

                    @Override
                    public void onCancel() {
                        // do nothing
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    public static String getCurrentToken() {
        // Needs a logged-in user; unlike revokePermissions this does not check for a current token
        // first.
        return AccessToken.getCurrentAccessToken().getToken();
    }


    public FacebookLoginHelper login() {
        // Uses whatever permissions are set at call time, so setPermissions must come before this
        // to take effect.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, mPermissions);
        return this;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's onActivityResult, or the registered callback never
        // receives the login result.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void revokePermissions() {

        if (AccessToken.getCurrentAccessToken() != null) {
            // Sends a Graph API DELETE to the user's permissions edge; the response is ignored.
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    String.format("/%s/permissions",
                            AccessToken.getCurrentAccessToken().getUserId()),
                    null,
                    HttpMethod.DELETE,
                    (GraphResponse graphResponse) -> {
                    }
            ).executeAsync();
        }

    }

    public FacebookLoginHelper setPermissions(Collection<String> permissions) {
        mPermissions = permissions;
        return this;
    }
}
