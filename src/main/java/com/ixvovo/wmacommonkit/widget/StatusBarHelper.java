package com.ixvovo.wmacommonkit.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.ColorUtils;

import settings.AppSettings;

/**
 * Status bar and soft keyboard helpers for activities.
 */
public class StatusBarHelper {

    /**
     * Sets up the activity's status bar; see {@link #setupStatusBar(Activity)}.
     */
    public static void setup(Activity activity) {
        setupStatusBar(activity);
    }

    /**
     * Colors the status bar like the navigation bar (common_navigation_bar_background) and, from
     * API 23, uses dark status bar icons when that color is light.
     */
    public static void setupStatusBar(Activity activity) {
        int color = AppSettings.getInstance().getColor("common_navigation_bar_background");
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (ColorUtils.calculateLuminance(color) > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Hides the soft keyboard from the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
}
