/*
 * Supplies the contents of a debug info dialog in two parts. getDebugInfoList formats string
 * resources with the current server URL and push token. getBottomSheetViewList builds action sheet
 * buttons, and each button starts one debug toolkit screen from the context passed in.
 */
package com.ixvovo.miacucina.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.miacucina.app.R;
import com.ixvovo.mmrmbase.helper.BaseDebugInfoDialogContentHandler;
import com.ixvovo.mmrmpush.helper.PushTokenHelper;
import com.ixvovo.wmadebugtoolkit.view.WMADebugNotificationListActivity;
import com.ixvovo.wmadebugtoolkit.view.WMAHttpTransactionListActivity;

import java.util.ArrayList;
import java.util.List;

import dialog.ActionSheetDialog;
import settings.AppSettings;

/**
 * The debug info dialog of this app: the API address and push token, and the debug tools (the
 * captured HTTP calls and the shown push notifications) in its "more" sheet.
 */
public class DebugInfoDialogContentHandler extends BaseDebugInfoDialogContentHandler {

    @Override
    public List<View> getBottomSheetViewList(Context context, ActionSheetDialog actionSheetDialog) {
        // A fresh list is built on every call, so each dialog gets its own button views.
        List<View> rows = new ArrayList<>();
        // List order is kept: the HTTP transactions button comes before the notifications button.
        rows.add(actionSheetDialog.createButton(context.getString(R.string.debug_http_transactions),
                v -> context.startActivity(new Intent(context, WMAHttpTransactionListActivity.class))));
        rows.add(actionSheetDialog.createButton(context.getString(R.string.debug_notifications),
                v -> context.startActivity(new Intent(context, WMADebugNotificationListActivity.class))));
        return rows;
    }

    @Override
    public List<String> getDebugInfoList() {
        // The context comes from the AppSettings singleton rather than a parameter, so that
        // context must already be set before this runs.
        Context context = AppSettings.getInstance().getContext();
        List<String> lines = new ArrayList<>();
        // Each string resource is a format with one argument, here the server URL that AppSettings
        // currently holds.
        lines.add(context.getString(R.string.debug_info_api_url, AppSettings.getInstance().getServerUrl()));
        // The token is read when the list is built, so reopening the dialog shows the current
        // value.
        lines.add(context.getString(R.string.debug_info_push_token, PushTokenHelper.getPushToken(context)));
        return lines;
    }
}
