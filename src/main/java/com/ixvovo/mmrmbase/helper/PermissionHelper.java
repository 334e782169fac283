/*
 * Asks for the notification permission on Android 13 and later, with an explanatory dialog in
 * front of the system prompt, and tells the caller's listener when asking is over.
 * checkNotification registers a result launcher and then checks the current grant. It either shows
 * a dialog whose click launches the system request, or it ends at once. The listener is called
 * either from the launcher callback or directly at the end of checkNotification. A "first ask"
 * flag in private SharedPreferences decides whether the dialog appears even when the system would
 * not ask for a rationale. isFirstAskNotification reads that flag and setIsFirstAskNotification
 * clears it.
 */
package com.ixvovo.mmrmbase.helper;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.common.Utility;

import settings.AppSettings;

public class PermissionHelper {

    private static final String PERMISSION_PREFS = "permissions_prefs";

    private static final String NOTIFICATION_FIRST_ASK = "notification_first_ask";

    /**
     * Created by the first getInstance call; the public constructor still allows separate
     * instances.
     */
    public static PermissionHelper instance;

    public interface PermissionListener {
        void onPermissionAskEnd();
    }

    public PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    // Logging is disabled.
    private void showLog(String msg){
    }

    /**
     * Each call registers a new launcher through registerForActivityResult, which AndroidX allows
     * only before the activity reaches STARTED, so call this early in the activity's lifecycle.
     */
    public void checkNotification(ComponentActivity componentActivity, PermissionListener permissionListener) {
        // From API 33 (Android 13) posting notifications is a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // The callback ignores isGranted, so granting and refusing the system prompt both end
            // with onPermissionAskEnd.
            ActivityResultLauncher<String> requestLauncher = componentActivity.registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        showLog("shouldShowRequestPermissionRationale after permission ask: "
                                + ActivityCompat.shouldShowRequestPermissionRationale(componentActivity,
                                Manifest.permission.POST_NOTIFICATIONS));

                        permissionListener.onPermissionAskEnd();
                    });

            int permissionCheckResult = ContextCompat.checkSelfPermission(componentActivity,
                    Manifest.permission.POST_NOTIFICATIONS);

            if (permissionCheckResult == PackageManager.PERMISSION_DENIED) {
                View.OnClickListener listener;
                showLog("notification PERMISSION_DENIED");
                // On the first denial the dialog is shown without checking the rationale. The
                // click clears the flag before launching, so later calls use the rationale check
                // instead. The method returns without calling the listener, because the launcher
                // callback calls it after the prompt.
                if (isFirstAskNotification(componentActivity)) {
                    showLog("notification first ask");
                    String message = componentActivity.getString(AppSettings.getInstance().getStringResId("g_a_permission_notification_message"));
                    listener = v -> {
                        setIsFirstAskNotification(componentActivity, false);
                        requestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    };
                    Utility.showCommonDialog(componentActivity, message, listener);
                    return;
                }

                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(componentActivity,
                        Manifest.permission.POST_NOTIFICATIONS);
                showLog("shouldShowRequestPermissionRationale before permission ask: " + shouldShowRequestPermissionRationale);

                // On later denials the dialog is shown only when the system reports that a
                // rationale should be shown. When it reports false, the code falls through to
                // onPermissionAskEnd without asking again.
                if (shouldShowRequestPermissionRationale) {
                    String message = componentActivity.getString(AppSettings.getInstance().getStringResId("g_a_permission_notification_message"));
                    listener = v -> requestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                    Utility.showCommonDialog(componentActivity, message, listener);
                    return;
                }
            } else {
                showLog("notification PERMISSION_GRANTED");
                // Clearing the flag while the permission is granted means that after a later
                // revocation the rationale check is used, not the first-ask dialog.
                setIsFirstAskNotification(componentActivity, false);
            }
        }
        // Reached below API 33, when the permission is already granted, or when it is denied and
        // no rationale is due; in each of these cases the listener is called synchronously.
        permissionListener.onPermissionAskEnd();
    }

    public Boolean isFirstAskNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written, so a fresh install counts as a
        // first ask.
        return prefs.getBoolean(NOTIFICATION_FIRST_ASK, true);
    }

    public void setIsFirstAskNotification(Context context, Boolean isFirstTime) {
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NOTIFICATION_FIRST_ASK, isFirstTime);
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following isFirstAskNotification already sees it.
        editor.apply();
    }
}
