/*
 * Robolectric tests of the debug toolkit, run under DebugBuildApplication. Both tests reach the
 * toolkit the same way: a four-finger touch opens the debug info dialog, its "More" opens a sheet,
 * and a row is found by its exact text through a depth-first view search. One test opens the
 * captured HTTP calls, looks at one call's three tabs, shares it and copies its body. The other
 * lists a delivered push, then checks the notification posted by the local notification broadcast.
 * tearDown ends the process and sets the build config back to release, keeping the current version
 * name.
 */
package com.ixvovo.wmadebugtoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.wmadebugtoolkit.view.WMADebugNotificationListActivity;
import com.ixvovo.wmadebugtoolkit.view.WMAHttpTransactionDetailActivity;
import com.ixvovo.wmadebugtoolkit.view.WMAHttpTransactionListActivity;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import start.AppHost;
import start.DebugBuildApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = DebugBuildApplication.class)
public class DebugToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.endProcess();
        // Other tests then see release settings. The version name is read back and passed in
        // unchanged.
        BuildConfigManager.init(false, "release", BuildConfigManager.getVersionName());
    }

    /**
     * Four fingers on the screen open the debug info dialog; its "More" shows the debug sheet,
     * whose row of that text is tapped.
     */
    private Activity openDebugTool(AppHost host, String row) {
        Activity screen = host.top();
        // Four pointers with ids 0 to 3, at x = 100, 150, 200 and 250 and a shared y of 300.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[4];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[4];
        for (int i = 0; i < 4; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + 50 * i;
            coords[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // ACTION_POINTER_DOWN with index 3 shifted into the pointer-index bits means the fourth
        // finger is going down while four pointers are listed. The other arguments are zero meta,
        // button, device, edge, source and flags, with a precision of 1.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (3 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                4, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Running the main looper lets the gesture's work show the dialog before the next step
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ShadowDialog.getLatestDialog();
        // The info dialog shows the API base address the app was built with.
        assertTrue(host.screen(), host.screen().contains("API: http://127.0.0.1:18089/api/"));
        info.findViewById(R.id.debug_info_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is the latest dialog, and its row is found anywhere in its view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), row);
        // pump returns the activity now on top, which is the one the row opened.
        return host.pump();
    }

    private static void click(View view, String text) {
        View found = find(view, text);
        // The row text is the failure message, so a missing row names itself.
        assertNotNull(text, found);
        found.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches. Only an
        // exact full-text match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in order, and the first match wins. null means no
            // TextView in the subtree had that text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void capturedCallsAreListedShownInTheirThreeTabsAndShared() {
        AppHost host = new AppHost();
        // Launching the app makes the API calls that the list below is expected to show.
        host.launch(null);

        Activity list = openDebugTool(host, "HTTP calls");

        assertTrue(list instanceof WMAHttpTransactionListActivity);
        assertTrue(host.screen(), host.screen().contains("POST /api/cms/search_list_item"));
        assertTrue(host.screen(), host.screen().contains("200 · "));
        RecyclerView rows = list.findViewById(R.id.debug_transaction_list);
        // Child 0 is the first laid-out row of the list.
        rows.getChildAt(0).performClick();
        Activity detail = host.pump();

        assertTrue(detail instanceof WMAHttpTransactionDetailActivity);
        assertTrue(host.screen(), host.screen().contains("URL: http://127.0.0.1:18089/api/"));
        assertTrue(host.screen(), host.screen().contains("Status: 200"));

        detail.findViewById(R.id.debug_transaction_share).performClick();
        // Sharing starts a chooser, and the text to share is inside the intent it wraps under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("\"rc\":\"C01\""));

        TabLayout tabs = detail.findViewById(R.id.debug_transaction_tabs);
        // On the second tab the share button is hidden, so the share only works from the first.
        tabs.getTabAt(1).select();
        host.pump();
        assertTrue(host.screen(), host.screen().contains("\"represent\""));
        assertEquals(View.GONE, detail.findViewById(R.id.debug_transaction_share).getVisibility());

        tabs.getTabAt(2).select();
        host.pump();
        assertTrue(host.screen(), host.screen().contains("\"rc\":\"C01\""));
        detail.findViewById(R.id.debug_transaction_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // A click at position 0 picks the first option, which puts the body on the clipboard.
        options.getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("{\"rc\":\"C01\""));
    }

    @Test
    public void shownPushNotificationsAreListedAndTheLocalNotificationBroadcastPostsOne() {
        AppHost host = new AppHost();
        host.launch(null);
        // The push carries a channel, title, body and a deep link. The list shows the title and
        // the link.
        host.deliverPush(new Intent()
                .putExtra("channel_id", "member_message")
                .putExtra("title", "Your points are in")
                .putExtra("body", "120 points were added to your card.")
                .putExtra("link", "miacucina://my_point"));

        Activity list = openDebugTool(host, "Push notifications");

        assertTrue(list instanceof WMADebugNotificationListActivity);
        assertTrue(host.screen(), host.screen().contains("Your points are in"));
        assertTrue(host.screen(), host.screen().contains("miacucina://my_point"));
        RecyclerView rows = list.findViewById(R.id.debug_notification_list);
        // Tapping the row offers actions on its link.
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.screen(), host.screen().contains("Copy link"));
        assertTrue(host.screen(), host.screen().contains("Open link"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Everything shown before is cleared, so the count below holds only what the broadcast
        // posts.
        manager.cancelAll();
        // setPackage limits the broadcast to the app's own receivers.
        app.sendBroadcast(new Intent("com.miacucina.app.LOCAL_NOTIFICATION").setPackage(app.getPackageName())
                .putExtra("ALERT_TYPE", "LocalNotification_ALERT")
                .putExtra("ALERT_DATA", "https://www.miacucina.example/booking"));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification local = shown.get(0);
        // The notification's text, and the data of the intent it opens, are both the ALERT_DATA
        // value. It is posted on the "mmrm_default" channel.
        assertEquals("https://www.miacucina.example/booking", local.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("mmrm_default", local.getChannelId());
        assertEquals("https://www.miacucina.example/booking", shadowOf(local.contentIntent).getSavedIntent().getDataString());
    }
}
