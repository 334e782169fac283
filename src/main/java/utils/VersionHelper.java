package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import timber.log.Timber;

/**
 * Compares dotted version names (e.g. "1.15.0") and offers the app update.
 */
public final class VersionHelper {

    private VersionHelper() {
    }

    /**
     * True when {@code version} is higher than {@code other}, comparing the dotted numbers from
     * the left; missing parts count as 0, so "1.2" equals "1.2.0".
     */
    public static boolean isVersionGreater(String version, String other) {
        return compare(version, other, Integer.MAX_VALUE) > 0;
    }

    /**
     * True when the latest version has a higher major or minor number than the local one, which
     * makes the update mandatory; a patch-only difference leaves it optional.
     */
    public static boolean isUpdateRequired(String latestVersion, String localVersion) {
        return compare(latestVersion, localVersion, 2) > 0;
    }

    /**
     * Shows the update dialog when the remote version is newer: a mandatory update gets the
     * forced message and only the update button, an optional one gets the hint message and both
     * buttons. Update opens the store url. Nothing is shown when the app is up to date.
     */
    public static void showUpdateDialog(Activity activity, String remoteVersion, String localVersion, String url,
                                        String title, String forceMessage, String hintMessage,
                                        String positiveText, String negativeText) {
        boolean required = isUpdateRequired(remoteVersion, localVersion);
        if (!required && !isVersionGreater(remoteVersion, localVersion)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(required ? forceMessage : hintMessage)
                .setCancelable(!required)
                .setPositiveButton(positiveText, (dialog, which) -> openUrl(activity, url));
        if (!required) {
            builder.setNegativeButton(negativeText, null);
        }
        builder.show();
    }

    private static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Timber.w(e);
        }
    }

    /**
     * Compares at most {@code parts} dotted numbers; a part's leading digits are its value.
     */
    static int compare(String version, String other, int parts) {
        String[] a = version == null ? new String[0] : version.trim().split("\\.");
        String[] b = other == null ? new String[0] : other.trim().split("\\.");
        int length = Math.min(parts, Math.max(a.length, b.length));
        for (int i = 0; i < length; i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        int value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }
}
