/*
 * Stand-in for Google's Firebase core SDK (com.google.firebase:firebase-common), which is not
 * served on Maven Central. The app has no google-services configuration here, so no FirebaseApp
 * is ever initialised and getApps answers an empty list, as the real SDK does in that case.
 */
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class FirebaseApp {

    private FirebaseApp() {
    }

    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
