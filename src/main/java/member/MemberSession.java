package member;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session of a member logged in through a third-party account: the member access token the
 * login returned, kept in SharedPreferences.
 */
public class MemberSession {

    private static final String PREF_NAME = "member_session";

    private static final String ACCESS_TOKEN = "access_token";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored access token, "" when none
     */
    public static String getAccessToken(Context context) {
        return getPrefs(context).getString(ACCESS_TOKEN, "");
    }

    public static void saveMember(Context context, String accessToken) {
        getPrefs(context).edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public static void clear(Context context) {
        getPrefs(context).edit().remove(ACCESS_TOKEN).apply();
    }
}
