/*
 * Stand-in for Google's Firebase core SDK (FirebaseApp), which is not served on Maven Central.
 * The app is built with its Firebase project configured, so the default app exists from the
 * start, as the real SDK's start-up provider would make it.
 */
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class FirebaseApp {

    private static final FirebaseApp DEFAULT_APP = new FirebaseApp();

    private FirebaseApp() {
    }

    /**
     * The Firebase apps of this process: the default one.
     */
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.singletonList(DEFAULT_APP);
    }
}
