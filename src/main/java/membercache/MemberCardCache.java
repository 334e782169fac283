package membercache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvovo.mmrmbase.helper.MemberHelper;

/**
 * The member card's codes (JSON) as last loaded, kept with the access token they were loaded
 * under, so the card shows without a request and another session never reads them.
 */
public class MemberCardCache {
    private static final String PREFS = "member_card_cache";
    private static final String TOKEN = "token";
    private static final String CARD = "card";

    public static void save(Context context, String json) {
        prefs(context).edit()
                .putString(TOKEN, MemberHelper.getMemberAccessToken(context))
                .putString(CARD, json)
                .apply();
    }

    /**
     * The cached card JSON of the current session, or "" when there is none.
     */
    public static String load(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!MemberHelper.getMemberAccessToken(context).equals(prefs.getString(TOKEN, null))) {
            return "";
        }
        return prefs.getString(CARD, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
