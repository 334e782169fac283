/*
 * Saves a TermBean as Gson JSON under the key "term" in a private preferences file named by
 * AppSettings. getTerm returns that JSON text unparsed, or "" if nothing was saved.
 */
package lorrelio;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixvovo.mmrmtermapi.model.TermBean;

import settings.AppSettings;

public class TermStorage {
    public static String getTerm(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString("term", "");
    }

    private static String getPrefName() {
        return AppSettings.getInstance().getPrefName("coupon_transfer_term_pref");
    }

    public static void saveTerm(Context context, TermBean term) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE).edit();
        editor.putString("term", new Gson().toJson(term));
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getTerm call right after saveTerm already sees the new value.
        editor.apply();
    }
}
