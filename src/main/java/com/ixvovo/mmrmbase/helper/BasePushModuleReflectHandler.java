package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvovo.mmrmbase.model.BasePushMessageHandler;

import java.util.List;

/**
 * Implemented by the push module and loaded by PushModuleReflectHelper.
 */
public abstract class BasePushModuleReflectHandler {

    /**
     * Creates the app's notification channels.
     */
    public abstract void registerChannel(Context context);

    /**
     * Sends the device's push token to the backend.
     */
    public abstract void registerPushToken(Context context);

    /**
     * Tells the backend to stop pushing to this device's token.
     */
    public abstract void deregisterPushToken(Context context);

    /**
     * Module handlers that may take an incoming message before the default notification.
     */
    public abstract List<BasePushMessageHandler> getPushMessageHandler();

    /**
     * The intent opened when the member taps a notification.
     */
    public abstract Intent getMMRMNotificationIntent(Context context, RemoteMessage remoteMessage);
}
