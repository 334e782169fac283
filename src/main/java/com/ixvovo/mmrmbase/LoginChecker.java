package com.ixvovo.mmrmbase;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.SchemeHelper;
import com.ixvovo.mmrmbase.model.local.LoginCheckData;
import com.ixvovo.mmrmnetwork.model.LinkBean;

/**
 * 檢查會員是否已經或還沒登入的判斷
 */
public class LoginChecker {

    /**
     * 登入檢查的進入點
     *
     * @param mContext 目前頁面的Context
     * @return true：已登入，false：還沒登入
     */
    public static boolean isLogin(Context mContext) {
        // Answers through LoginCheckerReflectHelper. The loginCheck overloads test
        // MemberHelper.isLogin first instead.
        return LoginCheckerReflectHelper.getInstance().loginCheck(mContext);
    }

    /**
     * 給定URI進行登入檢查與轉導
     *
     * @param mContext      目前頁面的Context
     * @param transferUri   需要進行轉導的URI
     * @param mLoadListener Scheme轉導監聽器
     * @return true：會員已登入並已轉導，否則為第三方登入檢查的結果
     */
    public static boolean loginCheck(final Context mContext, Uri transferUri, SchemeHelper.SchemeLoadListener mLoadListener) {
        return loginCheck(mContext, new LoginCheckData(transferUri, mLoadListener));
    }

    /**
     * 會員已登入時直接轉導，否則交給第三方登入檢查
     *
     * @param mContext Context
     * @param data     LoginCheckData 攜帶會員是否已登入以後需要轉導之相關資料
     * @return true：會員已登入並已轉導，否則為第三方登入檢查的結果
     */
    public static boolean loginCheck(Context mContext, LoginCheckData data) {
        //has member already login.
        if (MemberHelper.isLogin(mContext)) {
            // Only when MemberHelper reports a login does this navigate and return true. Otherwise
            // the result comes entirely from the third-party check.
            data.navigationLogin(mContext);
            return true;
        } else {
            return LoginCheckerReflectHelper.getInstance().thirdPartyLoginCheck(mContext, data);
        }
    }

    /**
     * 給定連結物件進行登入檢查與轉導
     *
     * @param mContext        目前頁面的Context
     * @param transferLinkBean 需要進行轉導的連結物件
     * @return true：會員已登入並已轉導，否則為第三方登入檢查的結果
     */
    public static boolean loginCheck(Context mContext, LinkBean transferLinkBean) {
        return loginCheck(mContext, new LoginCheckData(transferLinkBean));
    }

    /**
     * 給定連結進行登入檢查與轉導
     *
     * @param mContext       目前頁面的Context
     * @param transferScheme 需要進行轉導的連結
     * @return true：會員已登入並已轉導，否則為第三方登入檢查的結果
     */
    public static boolean loginCheck(Context mContext, String transferScheme) {
        // No extra Bundle, and null as the third constructor argument.
        return loginCheck(mContext, new LoginCheckData(transferScheme, null, null));
    }

    /**
     * 給定連結進行登入檢查與轉導
     *
     * @param mContext       目前頁面的Context
     * @param transferScheme 需要進行轉導的連結
     * @param extra          轉導時要給到目的端頁面需要的資料
     * @return true：會員已登入並已轉導，否則為第三方登入檢查的結果
     */
    public static boolean loginCheck(Context mContext, String transferScheme, Bundle extra) {
        return loginCheck(mContext, new LoginCheckData(transferScheme, extra, null));
    }

    /**
     * 給定連結進行登入檢查與轉導
     *
     * @param mContext         目前頁面的Context
     * @param transferScheme   需要進行轉導的連結
     * @param extra            轉導時要給到目的端頁面需要的資料
     * @param afterLoginAction 登入後執行動作
     * @return true：會員已登入並已轉導，否則為第三方登入檢查的結果
     */
    public static boolean loginCheck(Context mContext, String transferScheme, Bundle extra, int afterLoginAction) {
        // The int afterLoginAction selects a different LoginCheckData constructor than the
        // null-third-argument overloads.
        return loginCheck(mContext, new LoginCheckData(transferScheme, extra, afterLoginAction));
    }

    /**
     * 會員已登入時直接呼叫 onStateLogin，
     * 否則交給第三方登入檢查
     *
     * @param mContext Context
     * @param listener 使用匯入監聽器實作此方法
     * @see LoginChecker#loginCheckWithThirdPartyCheck(Context, LoginCheckerReflectHelper.MMRMLoginRetryListener, boolean)
     */
    public static void loginCheckWithThirdPartyCheck(Context mContext, final LoginCheckerReflectHelper.MMRMLoginRetryListener listener) {
        // Defaults isNeedCallBack to true. performMyReadTermRequest passes false explicitly.
        loginCheckWithThirdPartyCheck(mContext, listener, true);
    }

    /**
     * 會員已登入時直接呼叫 onStateLogin，
     * 否則交給第三方登入檢查
     *
     * @param mContext       Context
     * @param listener       使用匯入監聽器實作此方法
     * @param isNeedCallBack 傳給第三方登入檢查的旗標
     */
    public static void loginCheckWithThirdPartyCheck(Context mContext, final LoginCheckerReflectHelper.MMRMLoginRetryListener listener, boolean isNeedCallBack) {
        if (MemberHelper.isLogin(mContext)) {
            // listener may be null when the member is logged in. When logged out it is passed on
            // to the helper as given.
            if (listener != null)
                listener.onStateLogin();
        } else {
            LoginCheckerReflectHelper.getInstance().loginCheckWithThirdPartyCheck(mContext, listener, isNeedCallBack);
        }
    }

    /**
     * Logout會員
     *
     * @param mContext Context
     */
    public static void logout(Context mContext) {
        // Local member data is cleared first, then the reflect helper's logout runs.
        MemberHelper.logout(mContext);
        MemberReflectHelper.getInstance().logout(mContext);
    }
}
