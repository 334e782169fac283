package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * Finds the app's resources by name.
 */
public class ResourceHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 0 when the app has no resource of that name and type. A number is no resource name (the
     * framework would take it for an id itself), so it gives 0 too.
     */
    public static int getId(Context context, String name, String type) {
        if (TextUtils.isDigitsOnly(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
