/*
 * Starts the LINE SDK login screen for one activity and turns the returned result into calls on a
 * LineLoginListener. login launches the screen with REQUEST_CODE, and no callback happens unless
 * the host activity passes its own onActivityResult arguments to this helper's onActivityResult.
 */
package com.ixvovo.mmrmmember.helper;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Collections;
import java.util.List;

public class LineLoginHelper {

    public static final int REQUEST_CODE = 100;

    //在Line註冊的ChannelId
    private String mChannelId;
    /**
     * Only the profile scope is requested, and nothing in this class changes the list after
     * construction.
     */
    private List<Scope> mScopeList = Collections.singletonList(Scope.PROFILE);
    private Activity mActivity;
    private LineLoginListener mLineLoginListener;

    public LineLoginHelper(Activity activity, String channelId, LineLoginListener lineLoginListener) {
        mActivity = activity;
        mLineLoginListener = lineLoginListener;
        mChannelId = channelId;
    }

    /**
     * Returns this so a caller can construct, launch and keep the helper in one expression.
     */
    public LineLoginHelper login() {
        LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams.Builder().scopes(mScopeList).build();
        Intent lineIntent = LineLoginApi.getLoginIntent(mActivity, mChannelId, lineAuthenticationParams);
        mActivity.startActivityForResult(lineIntent, REQUEST_CODE);
        return this;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results carrying any other request code are ignored, so the activity can forward every
        // result here.
        if (requestCode == REQUEST_CODE) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS://登入成功
                    LineCredential lineLoginSuccessData = result.getLineCredential();
                    // A success without a credential reaches no listener method.
                    if (lineLoginSuccessData != null) {
                        mLineLoginListener.onLoginSuccess(lineLoginSuccessData.getAccessToken().getTokenString());
                    }
                    break;
                case CANCEL://登入取消
                    mLineLoginListener.onLoginCancel();
                    break;
                // Every response code other than SUCCESS and CANCEL is reported as a failure, with
                // the error data converted to text.
                default://登入錯誤
                    String errorData = result.getErrorData().toString();
                    mLineLoginListener.onLoginFailed(errorData);
                    break;
            }
        }
    }
}
