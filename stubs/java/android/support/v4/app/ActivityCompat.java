/*
 * Stand-in for the Android Support Library's ActivityCompat (com.android.support:support-compat,
 * served only on Google's Maven repository, not on Maven Central). ARouter 1.5.2 was built against
 * the support library and starts every activity route through this class; it forwards to AndroidX's
 * ActivityCompat, which replaced it.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityCompat {

    private ActivityCompat() {
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }
}
