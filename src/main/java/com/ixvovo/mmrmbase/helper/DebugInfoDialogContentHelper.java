/*
 * Singleton that forwards requests for debug-info dialog content to a handler class named in a
 * string resource, loaded by reflection on first use. Without that handler, both methods return a
 * new empty list, so a dialog built from them has no entries.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.view.View;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;

import java.util.ArrayList;
import java.util.List;

import dialog.ActionSheetDialog;

public class DebugInfoDialogContentHelper {

    private static volatile DebugInfoDialogContentHelper sInstance;

    private BaseDebugInfoDialogContentHandler baseDebugInfoDialogHandler;

    private DebugInfoDialogContentHelper() {
        try {
            // A failure to find, create or cast the class is ignored and leaves the handler null.
            baseDebugInfoDialogHandler = (BaseDebugInfoDialogContentHandler) Class.forName(BaseMyApplication.getContext()
                    .getString(StringIds.DEBUG_INFO_HANDLER_CLASS)).newInstance();
        } catch (Exception e) {
        }
    }

    public static DebugInfoDialogContentHelper getInstance() {
        if (sInstance == null) {
            synchronized (DebugInfoDialogContentHelper.class) {
                if (sInstance == null) {
                    sInstance = new DebugInfoDialogContentHelper();
                }
            }
        }
        return sInstance;
    }

    public List<View> getBottomSheetViewList(Context context, ActionSheetDialog actionSheetDialog) {
        if (null != baseDebugInfoDialogHandler) {
            return baseDebugInfoDialogHandler.getBottomSheetViewList(context, actionSheetDialog);
        }
        // A fresh list is made on each call, so a caller may add to it without affecting later
        // calls.
        return new ArrayList<>();
    }

    public List<String> getDebugInfoList() {
        if (null != baseDebugInfoDialogHandler) {
            return baseDebugInfoDialogHandler.getDebugInfoList();
        }
        return new ArrayList<>();
    }
}
