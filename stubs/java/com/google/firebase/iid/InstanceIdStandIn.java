/*
 * Stand-in for Firebase Instance ID (firebase-iid), the part of Cloud Messaging that gets the
 * device's registration token from Google Play services, which gets it from Firebase's servers:
 * neither can be had here. The served firebase-messaging asks it for the token through
 * firebase-iid-interop's FirebaseInstanceIdInternal, as it asks firebase-iid. It issues a random
 * token on the first request, as Google's servers would, and hands a token that replaces it to
 * its listeners (FirebaseMessaging, which passes it on to the app's messaging service). The
 * manifest registers it with Firebase's components.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InstanceIdStandIn implements FirebaseInstanceIdInternal {

    private final String id = UUID.randomUUID().toString();
    private final List<NewTokenListener> listeners = new CopyOnWriteArrayList<>();
    private String token;

    @Override
    public String getId() {
        return id;
    }

    /**
     * The token issued so far, or null.
     */
    @Override
    public synchronized String getToken() {
        return token;
    }

    @Override
    public synchronized Task<String> getTokenTask() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        token = null;
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
        listeners.add(listener);
    }

    /**
     * Firebase's servers replace the device's token.
     */
    public void replaceToken(String newToken) {
        synchronized (this) {
            token = newToken;
        }
        for (NewTokenListener listener : listeners) {
            listener.onNewToken(newToken);
        }
    }

    public static final class Registrar implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.builder(FirebaseInstanceIdInternal.class)
                    .factory(container -> new InstanceIdStandIn()).build());
        }
    }
}
