package com.ixvovo.mmrmbase.model;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Takes a received push message before the default notification is shown.
 */
public abstract class BasePushMessageHandler {

    /**
     * @return true when this handler took the message, so no notification is shown for it
     */
    public abstract boolean handlePushMessage(RemoteMessage remoteMessage);
}
