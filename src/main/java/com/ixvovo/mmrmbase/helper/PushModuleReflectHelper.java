/*
 * Passes push-notification work to an optional handler: channel registration, push token
 * registration and removal, message handlers and notification intents. The handler's class name
 * comes from a string resource, and the handler is created by reflection once, in the singleton
 * constructor. If loading fails, the void methods do nothing and the methods that return a value
 * return null.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.BasePushMessageHandler;

import java.util.Collections;
import java.util.List;

public class PushModuleReflectHelper {

    private static volatile PushModuleReflectHelper sInstance;

    private BasePushModuleReflectHandler mBaseReflectHandler;

    public static PushModuleReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (PushModuleReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new PushModuleReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private PushModuleReflectHelper() {
        try {
            // Any failure to load or cast the class is swallowed and leaves mBaseReflectHandler
            // null.
            mBaseReflectHandler = (BasePushModuleReflectHandler) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_push_module_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    public void registerChannel(Context context) {
        if (mBaseReflectHandler != null) {
            mBaseReflectHandler.registerChannel(context);
        }
    }

    public List<BasePushMessageHandler> getPushMessageHandler() {
        if (mBaseReflectHandler != null) {
            // With a handler, a null list becomes an empty list; the handler's getter is called
            // twice. Without a handler the result is null, so callers can tell "no push module"
            // (null) from "no handlers" (empty).
            return mBaseReflectHandler.getPushMessageHandler() != null ? mBaseReflectHandler.getPushMessageHandler() : Collections.emptyList();
        }
        return null;
    }

    public Intent getMMRMNotificationIntent(Context context, RemoteMessage remoteMessage) {
        if (mBaseReflectHandler != null) {
            return mBaseReflectHandler.getMMRMNotificationIntent(context, remoteMessage);
        }
        return null;
    }

    public void registerPushToken(Context context) {
        if (mBaseReflectHandler != null) {
            mBaseReflectHandler.registerPushToken(context);
        }
    }

    public void deregisterPushToken(Context context) {
        if (mBaseReflectHandler != null) {
            mBaseReflectHandler.deregisterPushToken(context);
        }
    }
}
