package com.ixvovo.mmrmmember.helper;

import a8.b_2;
import a8.c_2;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.auth.LineAuthenticationParams;

import java.util.Collections;
import java.util.List;

import z7.f_2;
import z7.l_2;

public class LineLoginHelper {

    /**
     * Passed to startActivityForResult. It must stay distinct from other request codes the host
     * activity uses, because only this code is handled below.
     */
    public static final int REQUEST_CODE = 100;

    //在Line註冊的ChannelId
    private String mChannelId;
    private List<l_2> mScopeList = Collections.singletonList(l_2.c);
    private Activity mActivity;
    private LineLoginListener mLineLoginListener;

    public LineLoginHelper(Activity activity, String channelId, LineLoginListener lineLoginListener) {
        mActivity = activity;
        mLineLoginListener = lineLoginListener;
        mChannelId = channelId;
    }

    public LineLoginHelper login() {
        LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams.Builder().scopes(mScopeList).build();
        Intent lineIntent = b_2.b(mActivity, mChannelId, lineAuthenticationParams);
        mActivity.startActivityForResult(lineIntent, REQUEST_CODE);
        return this;
    }

    /**
     * The host activity must forward its results here. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            c_2 result = b_2.c(data);
            switch (result.c()) {
                case SUCCESS://登入成功
                    f_2 lineLoginSuccessData = result.b();
                    // A success without login data calls no listener method.
                    if (lineLoginSuccessData != null) {
                        mLineLoginListener.onLoginSuccess(lineLoginSuccessData.a().a());
                    }
                    break;
                case CANCEL://登入取消
                    mLineLoginListener.onLoginCancel();
                    break;
                // Every status other than success and cancel is reported as a failure.
                default://登入錯誤
                    String errorData = result.a().toString();
                    mLineLoginListener.onLoginFailed(errorData);
                    break;
            }
        }
    }
}
