package profilecache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

/**
 * The logged-in member's profile as last loaded, kept with the access token it was loaded under,
 * so another session never reads it.
 */
public class ProfileCacheHelper {
    private static final String PREFS = "member_profile_cache";
    private static final String TOKEN = "token";
    private static final String PROFILE = "profile";

    public static void save(Context context, MemberProfileDataBean profile) {
        prefs(context).edit()
                .putString(TOKEN, MemberHelper.getMemberAccessToken(context))
                .putString(PROFILE, new Gson().toJson(profile))
                .apply();
    }

    /**
     * The cached profile of the current session, or null when there is none.
     */
    public static MemberProfileDataBean load(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!MemberHelper.getMemberAccessToken(context).equals(prefs.getString(TOKEN, null))) {
            return null;
        }
        return new Gson().fromJson(prefs.getString(PROFILE, null), MemberProfileDataBean.class);
    }

    /**
     * Drops the cached profile; the next read loads it from the backend.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Same as {@link #clear}.
     */
    public static void clearCache(Context context) {
        clear(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
