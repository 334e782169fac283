/*
 * Supplies a progress Dialog. It comes from an implementation class named in a string resource
 * when that class loads by reflection, and is otherwise built from the g_progress_dialog layout.
 * The dialog is returned without being shown, so callers show and dismiss it themselves.
 */
package com.ixvovo.mmrmbase.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;

import settings.AppSettings;

public class ProgressDialogHelper {

    private static volatile ProgressDialogHelper sInstance;

    private BaseProgressDialogReflectHelper progressDialogReflectHelper;

    public static ProgressDialogHelper getInstance() {
        if (sInstance == null) {
            synchronized (ProgressDialogHelper.class) {
                if (sInstance == null) {
                    sInstance = new ProgressDialogHelper();
                }
            }
        }
        return sInstance;
    }

    private ProgressDialogHelper() {
        try {
            // Any loading failure leaves the field null, and getProgressDialog then uses the
            // built-in dialog.
            progressDialogReflectHelper = (BaseProgressDialogReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_progress_dialog_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    private Dialog defaultProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The context must be a BaseActivity, or this cast throws ClassCastException. The layout
        // is inflated without a parent because the AlertDialog supplies the container.
        View progressView = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.g_progress_dialog, null, false);
        TextView contentText = progressView.findViewById(R.id.tv_content);
        // The label text is the string resource that AppSettings resolves for the name
        // "g_loading".
        contentText.setText(context.getString(AppSettings.getInstance().getStringResId("g_loading")));

        builder.setView(progressView);

        // Not cancelable, so the back button and outside taps don't close it; only the caller can
        // dismiss it.
        builder.setCancelable(false);
        AlertDialog alertDialog;

        alertDialog = builder.create();

        return alertDialog;
    }

    public Dialog getProgressDialog(Context context) {
        // A loaded implementation always replaces the built-in dialog.
        if (progressDialogReflectHelper != null) {
            //override by reflect helper
            return progressDialogReflectHelper.getProgressDialog(context);
        }
        return defaultProgressDialog(context);
    }
}
