package com.ixvovo.mmrmbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Finds what the user sees on a screen or in its open dialog by its text, and taps it.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * The shown text view with exactly this text, searched in the open dialog first, then in the
     * activity; null when there is none.
     */
    public static TextView find(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView inDialog = find(dialog.getWindow().getDecorView(), text);
            if (inDialog != null) {
                return inDialog;
            }
        }
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the text, or the row or button around it that takes the tap.
     */
    public static void tap(Activity activity, String text) {
        View view = find(activity, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not on the screen");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        shadowOf(view).checkedPerformClick();
    }
}
