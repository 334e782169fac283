package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.view.View;

import java.util.List;

import dialog.ActionSheetDialog;

/**
 * Supplies the content of the debug info dialog: its info lines and the rows of its "more"
 * sheet. The app names its subclass in the string g_debug_info_handle_class_name, and
 * {@link DebugInfoDialogContentHelper} creates it by reflection, so a subclass needs a public
 * no-argument constructor.
 */
public abstract class BaseDebugInfoDialogContentHandler {

    /**
     * Rows for the sheet; {@link ActionSheetDialog#createButton} makes rows that close it.
     */
    public abstract List<View> getBottomSheetViewList(Context context, ActionSheetDialog actionSheetDialog);

    public abstract List<String> getDebugInfoList();
}
