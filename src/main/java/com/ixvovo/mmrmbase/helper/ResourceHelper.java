package com.ixvovo.mmrmbase.helper;

import android.content.Context;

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
     * 0 when the app has no resource of that name and type.
     */
    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
