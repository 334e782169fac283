package com.ixvovo.mmrmbase.helper;

import android.app.Dialog;
import android.content.Context;

/**
 * Supplies the app's own progress dialog in place of ProgressDialogHelper's default one.
 */
public abstract class BaseProgressDialogReflectHelper {

    /**
     * @param context the activity the dialog belongs to
     * @return a new, not yet shown progress dialog
     */
    public abstract Dialog getProgressDialog(Context context);
}
