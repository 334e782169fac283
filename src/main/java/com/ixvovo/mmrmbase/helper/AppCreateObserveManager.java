package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.R;

import timber.log.Timber;

/**
 * Tells each module's app-create observer (their class names: string array
 * g_app_create_observers) that the app is created, so it can set up its APIs.
 */
public class AppCreateObserveManager {

    public static void appCreate(Context context) {
        for (String className : context.getResources().getStringArray(R.array.g_app_create_observers)) {
            try {
                ((BaseAppCreateObserver) Class.forName(className).newInstance()).onAppCreate();
            } catch (Exception e) {
                Timber.d(e);
            }
        }
    }
}
