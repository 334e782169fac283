package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtermapi.model.TermBean;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.AppSettings;

/**
 * The logged-in member's session, kept in SharedPreferences: access token, member number, the
 * terms the member has read, the day the terms were last checked, and the payment password used
 * for quick authentication. A member is logged in while an access token is stored.
 */
public class MemberHelper {

    private static final String MEMBER_PREF = "member_pref";

    private static final String MEMBER_ACCESS_TOKEN = "member_access_token";

    private static final String MEMBER_NO = "member_no";

    private static final String MEMBER_ALREADY_READ_TERM = "member_already_read_term";

    private static final String MEMBER_ALREADY_READ_TERM_GET_SUCCESS = "member_already_read_term_get_success";

    private static final String MEMBER_TERM_CHECK_DATE = "member_term_check_date";

    private static final String MEMBER_PAYMENT_KEYGUARD_STATUS = "member_payment_keyguard_status";

    private static final String MEMBER_PAYMENT_PASSWORD = "member_payment_password";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(AppSettings.getInstance().getPrefFileName(MEMBER_PREF), Context.MODE_PRIVATE);
    }

    /**
     * @return the member access token, "" when logged out
     */
    public static String getMemberAccessToken(Context context) {
        return getPrefs(context).getString(MEMBER_ACCESS_TOKEN, "");
    }

    /**
     * Stores the access token got from a login; from then on the member counts as logged in. The
     * member's profile is loaded with it, so the member number (MemberReflectHelper remembers it)
     * is known from sign-in on.
     */
    public static void setMemberAccessToken(Context context, String accessToken) {
        getPrefs(context).edit().putString(MEMBER_ACCESS_TOKEN, accessToken).apply();
        MemberReflectHelper.getInstance().getMemberProfile(context, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            }

            @Override
            public void onRequestDone() {
            }
        });
    }

    /**
     * @return true while an access token is stored
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getMemberAccessToken(context));
    }

    /**
     * @return the logged-in member's number, "" when not known
     */
    public static String getMemberNo(Context context) {
        return getPrefs(context).getString(MEMBER_NO, "");
    }

    /**
     * Remembers the member's number (taken from the member profile).
     */
    public static void setMemberNo(Context context, String memberNo) {
        getPrefs(context).edit().putString(MEMBER_NO, memberNo).apply();
    }

    /**
     * Ends the session: clears every member record kept here.
     */
    public static void logout(Context context) {
        getPrefs(context).edit()
                .remove(MEMBER_ACCESS_TOKEN)
                .remove(MEMBER_NO)
                .remove(MEMBER_ALREADY_READ_TERM)
                .remove(MEMBER_ALREADY_READ_TERM_GET_SUCCESS)
                .remove(MEMBER_TERM_CHECK_DATE)
                .remove(MEMBER_PAYMENT_KEYGUARD_STATUS)
                .remove(MEMBER_PAYMENT_PASSWORD)
                .apply();
    }

    /**
     * The terms the member has read, keyed by String.valueOf(term id).
     *
     * @return the read terms; empty when none are stored
     */
    public static Map<String, TermBean> getMemberAlreadyReadTerm(Context context) {
        String json = getPrefs(context).getString(MEMBER_ALREADY_READ_TERM, "");
        Type type = new TypeToken<Map<String, TermBean>>() {
        }.getType();
        Map<String, TermBean> readMap = new Gson().fromJson(json, type);
        return readMap == null ? new HashMap<>() : readMap;
    }

    /**
     * Records the read terms the backend returned and marks the read terms as fetched.
     *
     * @param termList terms the member has read
     */
    public static void setMemberAlreadyReadTerm(Context context, List<TermBean> termList) {
        Map<String, TermBean> readMap = getMemberAlreadyReadTerm(context);
        for (TermBean term : termList) {
            readMap.put(String.valueOf(term.getId()), term);
        }
        getPrefs(context).edit()
                .putString(MEMBER_ALREADY_READ_TERM, new Gson().toJson(readMap))
                .putBoolean(MEMBER_ALREADY_READ_TERM_GET_SUCCESS, true)
                .apply();
    }

    /**
     * Records one term (in the version given) as read.
     */
    public static void setMemberAlreadyReadTerm(Context context, TermBean term) {
        Map<String, TermBean> readMap = getMemberAlreadyReadTerm(context);
        readMap.put(String.valueOf(term.getId()), term);
        getPrefs(context).edit().putString(MEMBER_ALREADY_READ_TERM, new Gson().toJson(readMap)).apply();
    }

    /**
     * @return true once the member's read terms have been fetched and stored in this session
     */
    public static boolean isMemberAlreadyReadTermGetSuccess(Context context) {
        return getPrefs(context).getBoolean(MEMBER_ALREADY_READ_TERM_GET_SUCCESS, false);
    }

    /**
     * Records now as the time the member's terms were last checked.
     */
    public static void updateMemberTermCheck(Context context) {
        getPrefs(context).edit().putLong(MEMBER_TERM_CHECK_DATE, Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * @return when the terms were last checked, null when never
     */
    public static Calendar getMemberTermCheckDateCalendar(Context context) {
        long time = getPrefs(context).getLong(MEMBER_TERM_CHECK_DATE, 0);
        if (time == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * @return 1 when payment quick authentication (device keyguard) is on, 0 when off
     */
    public static int getMemberPaymentKeyguardStatus(Context context) {
        return getPrefs(context).getInt(MEMBER_PAYMENT_KEYGUARD_STATUS, 0);
    }

    /**
     * Turns payment quick authentication on or off; turning it off also forgets the stored
     * payment password.
     */
    public static void setMemberPaymentKeyguardStatus(Context context, boolean enable) {
        SharedPreferences.Editor editor = getPrefs(context).edit().putInt(MEMBER_PAYMENT_KEYGUARD_STATUS, enable ? 1 : 0);
        if (!enable) {
            editor.remove(MEMBER_PAYMENT_PASSWORD);
        }
        editor.apply();
    }

    /**
     * @return the stored payment password, AES-encrypted (EncryptHelper.decryptParamsAES reads it);
     * "" when none
     */
    public static String getMemberPaymentPassword(Context context) {
        return getPrefs(context).getString(MEMBER_PAYMENT_PASSWORD, "");
    }

    /**
     * Stores the payment password, AES-encrypted, for quick authentication.
     */
    public static void setMemberPaymentPassword(Context context, String paymentPassword) {
        getPrefs(context).edit()
                .putString(MEMBER_PAYMENT_PASSWORD, EncryptHelper.encryptParamsAES(context, paymentPassword))
                .apply();
    }
}
