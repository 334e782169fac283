/*
 * Stand-in for Google's Firebase Cloud Messaging SDK (FirebaseMessaging), which is not served on
 * Maven Central: it issues this device's registration token (a random one, made on first request,
 * as Google's servers would issue it).
 */
package com.google.firebase.messaging;

import java.util.UUID;

public final class FirebaseMessaging {

    private static FirebaseMessaging sInstance;

    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    /**
     * The device's registration token.
     */
    public synchronized Task<String> getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return new Task<>(token);
    }

    /**
     * An answer handed to its listeners, as Google's Task is.
     */
    public static final class Task<T> {
        private final T result;

        Task(T result) {
            this.result = result;
        }

        public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
            listener.onSuccess(result);
            return this;
        }
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }
}
