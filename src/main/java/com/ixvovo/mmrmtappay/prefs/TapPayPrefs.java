/*
 * Persists TapPay state in a private SharedPreferences file whose name comes from AppSettings: the
 * terms-read flag, the remembered card list, the default card token, the term data map and the
 * last term check time. The card list and default token go through EncryptHelper AES before
 * storage. Card edits read the whole list, change it in memory and write it all back. Cards are
 * matched on cardholder member id plus card identifier. Term data is stored as plain JSON keyed by
 * term id.
 */
package com.ixvovo.mmrmtappay.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtermapi.model.TermBean;

import utils.AppUtils;
import stream.ListStream;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.AppSettings;

public class TapPayPrefs {

    private static String getPrefsName() {
        return AppSettings.getInstance().getPrefsName("tappay_prefs");
    }

    public static void setReadTapPayTerms(Context context, boolean accepted) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("tappay_read_tappay_terms", accepted);
        editor.apply();
    }

    public static List<TapPayOnlinePayInfo> getPayInfoList(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String json = sp.getString("tappay_online_pay_list", "");
        // Decryption runs even when nothing is stored. Only a non-empty result is parsed;
        // otherwise an empty list is returned.
        json = EncryptHelper.decryptParamsAES(context, json);
        if (!TextUtils.isEmpty(json)) {
            return AppUtils.fromJsonList(json, TapPayOnlinePayInfo.class);
        } else {
            return new ArrayList<>();
        }
    }

    public static List<TapPayOnlinePayInfo> getPayInfoListByMemberId(Context context, String memberId) {
        SharedPreferences sp = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String json = sp.getString("tappay_online_pay_list", "");
        json = EncryptHelper.decryptParamsAES(context, json);
        if (!TextUtils.isEmpty(json)) {
            List<TapPayOnlinePayInfo> infos = AppUtils.fromJsonList(json, TapPayOnlinePayInfo.class);
            // Keeps entries whose cardholder member id equals memberId. An entry with no
            // cardholder is compared using the member id of a fresh empty Cardholder.
            return ListStream.of(infos)
                    .filter(i -> matchesMemberId(memberId, i))
                    .toList();
        } else {
            return new ArrayList<>();
        }
    }

    private static boolean matchesMemberId(String memberId, TapPayOnlinePayInfo i) {
        return TextUtils.equals(i.getCardholder().getMember_id(), memberId);
    }

    public static void saveDefaultCardToken(Context context, String cardToken) {

        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        // Stored encrypted; getDefaultCardToken reverses this with decryptParamsAES.
        cardToken = EncryptHelper.encryptParamsAES(context, cardToken);
        editor.putString("tappay_default_card_token", cardToken);
        editor.apply();
    }

    public static String getDefaultCardToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String cardToken = sp.getString("tappay_default_card_token", "");
        // Unlike getPayInfoList, decryption is skipped when nothing is saved, and "" is returned
        // directly.
        if (!TextUtils.isEmpty(cardToken)) {
            return EncryptHelper.decryptParamsAES(context, cardToken);
        } else {
            return "";
        }
    }

    public static void savePayInfoList(Context context, List<TapPayOnlinePayInfo> list) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        // Each entry is serialized with all of its fields, including tempCCV; saveRememberedCard
        // clears that value before calling this.
        String json = new Gson().toJson(list);
        json = EncryptHelper.encryptParamsAES(context, json);
        editor.putString("tappay_online_pay_list", json);
        editor.apply();
    }

    public static void moveCardToFront(Context context, TapPayOnlinePayInfo payInfo) {
        List<TapPayOnlinePayInfo> list = getPayInfoList(context);
        for (TapPayOnlinePayInfo i : list) {
            if (TextUtils.equals(i.getCardholder().getMember_id(), payInfo.getCardholder().getMember_id())
                    && TextUtils.equals(i.getCardIdentifier(), payInfo.getCardIdentifier())) {
                // The loop must break right after the list is changed, because the for-each
                // iterator throws ConcurrentModificationException on its next step. Example: with
                // [A, B, C] and payInfo matching C, the result is [C, A, B]. With no match, the
                // list is saved unchanged.
                list.remove(i);
                list.add(0, i);
                break;
            }
        }
        savePayInfoList(context, list);
    }

    /**
     * Removes only the first entry with the same member id and card identifier.
     */
    public static void removeCard(Context context, TapPayOnlinePayInfo payInfo) {
        List<TapPayOnlinePayInfo> list = getPayInfoList(context);
        for (TapPayOnlinePayInfo i : list) {
            if (TextUtils.equals(i.getCardholder().getMember_id(), payInfo.getCardholder().getMember_id())
                    && TextUtils.equals(i.getCardIdentifier(), payInfo.getCardIdentifier())) {
                list.remove(i);
                break;
            }
        }
        savePayInfoList(context, list);
    }

    /**
     * Does nothing unless remember is exactly "true". Otherwise it mutates payInfo by clearing its
     * CCV and setting the type to "card_id", so getCardToken later returns the card identifier. It
     * then drops any existing entry for the same member and card, and appends payInfo to the end
     * of the list.
     */
    public static void saveRememberedCard(Context context, TapPayOnlinePayInfo payInfo) {
        boolean isRemember = TextUtils.equals(payInfo.getRemember(), "true");
        if (isRemember) {
            payInfo.clearTempCCV();
            payInfo.setCardPayType("card_id");
            List<TapPayOnlinePayInfo> list = getPayInfoList(context);
            for (TapPayOnlinePayInfo i : list) {
                if (TextUtils.equals(i.getCardholder().getMember_id(), payInfo.getCardholder().getMember_id())
                        && TextUtils.equals(i.getCardIdentifier(), payInfo.getCardIdentifier())) {
                    list.remove(i);
                    break;
                }
            }
            list.add(payInfo);
            savePayInfoList(context, list);
        }
    }

    /**
     * Gson returns null for an empty string, which becomes an empty map.
     */
    public static Map<String, TermBean> getTermData(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);

        Type type = new TypeToken<Map<String, TermBean>>() {
        }.getType();
        Map<String, TermBean> map = null;
        try {
            String json = sharedPref.getString("tappay_read_term_data", "");
            map = new Gson().fromJson(json, type);
        } catch (Exception e) {
            // On a parse failure the editor clears the entire preferences file, not just the term
            // key, so the card list and default token are erased too.
            map = new HashMap<>();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.clear();
            editor.apply();
        }
        return map == null ? new HashMap<>() : map;
    }

    public static void saveTermData(Context context, List<TermBean> termData) {

        SharedPreferences sharedPref = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        String json = sharedPref.getString("tappay_read_term_data", "");

        Type type = new TypeToken<Map<String, TermBean>>() {
        }.getType();
        // Unlike getTermData, there is no try here, so malformed stored JSON throws out of this
        // method.
        Map<String, TermBean> map = new Gson().fromJson(json, type);

        if (map == null) {
            map = new HashMap<>();
        }
        for (TermBean bean : termData) {
            // Keyed by term id as a string, so a bean whose id is already present replaces the
            // earlier one.
            map.put(String.valueOf(bean.getId()), bean);
        }

        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putString("tappay_read_term_data", new Gson().toJson(map));
        editor.apply();
    }

    public static void saveTermCheckDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putLong("tappay_term_check_date", calendar.getTimeInMillis());
        editor.apply();
    }

    public static Long getTermCheckDate(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        // 0 means the time was never saved; getTermCheckCalendar turns 0 into null.
        long termCheckDate = sharedPref.getLong("tappay_term_check_date", 0);
        return termCheckDate;
    }

    public static Calendar getTermCheckCalendar(Context context) {
        long l = getTermCheckDate(context);
        if (l != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(l);
            return calendar;
        } else {
            return null;
        }
    }
}
