/*
 * Applies one of two preset colour pairs, background and text, to a form item, but only when it is
 * a button item. Each colour resource id is looked up by name through AppSettings and then
 * resolved with ContextCompat, so the actual colours come from the app's resources.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import settings.AppSettings;

import formitem.FormItem;
import formitem.ButtonFormItem;

/**
 * 該class為預處理按鈕的背景色及文案顏色。
 */
public class ButtonStyleManager {

    /**
     * 設定按鈕為inside main樣式的背景色及文字顏色。
     */
    public static void setButtonBackgroundInsideMainStyle(Context context, FormItem formItem) {
        // Any FormItem that is not a ButtonFormItem is left untouched, so callers can pass every
        // item of a form without filtering it first.
        if (formItem instanceof ButtonFormItem) {
            ((ButtonFormItem) formItem).setBackgroundColor(
                    ContextCompat.getColor(context, AppSettings.getInstance()
                            .getColorId("common_btn_background_inside_main_background"))
            );
            ((ButtonFormItem) formItem).setTextColor(
                    ContextCompat.getColor(context, AppSettings.getInstance()
                            .getColorId("common_btn_background_inside_main_text"))
            );
        }
    }

    /**
     * 設定按鈕為inside second樣式的背景色及文字顏色。
     */
    public static void setButtonBackgroundInsideSecondStyle(Context context, FormItem formItem) {
        // Same flow as the main style; only the looked-up resource names end in inside_second
        // instead of inside_main.
        if (formItem instanceof ButtonFormItem) {
            ((ButtonFormItem) formItem).setBackgroundColor(
                    ContextCompat.getColor(context, AppSettings.getInstance()
                            .getColorId("common_btn_background_inside_second_background"))
            );
            ((ButtonFormItem) formItem).setTextColor(
                    ContextCompat.getColor(context, AppSettings.getInstance()
                            .getColorId("common_btn_background_inside_second_text"))
            );
        }

    }
}
