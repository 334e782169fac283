/*
 * A lazily created singleton forwards modal-ad display to a handler class whose name is read from
 * a string resource. Static helpers store and read the time a modal ad was last checked. The time
 * lives in a private SharedPreferences file named through AppSettings: setModalAdCheckDate writes
 * it as epoch milliseconds, and the two getters read it back, with 0 meaning it was never set.
 * When the handler class cannot be loaded, showModalAd does nothing and its listener is never
 * called.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;

import java.util.Calendar;

import settings.AppSettings;

/**
 * 對modal ad介接的Helper
 */
public class CMSModalAdHelper {

    /**
     * Declared volatile so the double-checked locking in getInstance sees a fully constructed
     * instance.
     */
    private static volatile CMSModalAdHelper sInstance;

    private final static String CMS_MODAL_AD_PREF = "cms_modal_ad_pref";

    private final static String MODAL_AD_CHECK_DATE = "modal_ad_check_date";

    private BaseModalAdHandler mModalAdHelper;

    private CMSModalAdHelper() {
        try {
            // Reflection picks the handler class named in resources. Any failure, such as a
            // missing class, a wrong type or no usable no-arg constructor, is swallowed and leaves
            // the field null.
            mModalAdHelper = (BaseModalAdHandler) Class.forName(BaseMyApplication.getContext()
                    .getString(StringIds.MODAL_AD_HANDLER_CLASS)).newInstance();
        } catch (Exception e) {
        }
    }

    public static CMSModalAdHelper getInstance() {
        if (sInstance == null) {
            synchronized (CMSModalAdHelper.class) {
                if (sInstance == null) {
                    sInstance = new CMSModalAdHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 取得紀錄在CMS_MODAL_AD_PREF的Modal廣告的最後設定時間
     *
     * @param context Context
     * @return Modal廣告的設定時間
     */
    public static long getModalAdCheckDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored yet.
        return prefs.getLong(MODAL_AD_CHECK_DATE, 0);
    }

    /**
     * 取得紀錄在CMS_MODAL_AD_PREF的Modal廣告的最後設定時間
     * (取得Calendar物件)
     *
     * @param context Context
     * @return Modal廣告的設定時間
     */
    public static Calendar getModalAdCheckDateCalendar(Context context) {
        long time = getModalAdCheckDate(context);
        // 0 is treated as unset, so callers get null rather than a calendar set to the epoch.
        if (time != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return calendar;
        } else {
            return null;
        }
    }

    /**
     * 取得CMS_MODAL_AD_PREF對應的檔名
     *
     * @return 該檔名
     */
    private static String getPrefName() {
        // The base name passes through AppSettings, so the real file name depends on how
        // AppSettings maps it.
        return AppSettings.getInstance().getPrefFileName(CMS_MODAL_AD_PREF);
    }

    /**
     * 在CMS_MODAL_AD_PREF紀錄Modal廣告的設定時間
     *
     * @param context Context
     */
    public static void setModalAdCheckDate(Context context) {
        // Stores the current time, not a value passed in; a call made at epoch ms X makes later
        // reads return X.
        Calendar calendar = Calendar.getInstance();
        SharedPreferences prefs = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(MODAL_AD_CHECK_DATE, calendar.getTimeInMillis());
        editor.apply();
    }

    /**
     * 呼叫介接執行顯示modal ad
     *
     * @param context       Context
     * @param modalAdListener 回傳modal ad是否顯示結果的事件
     */
    public void showModalAd(Context context, BaseModalAdHandler.ModalAdListener modalAdListener) {
        // With no handler, nothing is shown and modalAdListener gets no callback, so callers must
        // not wait on it for a result.
        if (null != mModalAdHelper) {
            mModalAdHelper.showModalAd(context, modalAdListener);
        }
    }
}
