package com.ixvovo.mmrmshop.helper;

import android.content.Context;

import com.ixvovo.mmrmshop.ExternalPointListener;

/**
 * Base of an app's handler that gives the shop a member's points kept outside the CRM; the shop
 * offers point redemption only when the app names one.
 */
public abstract class BaseShopGetExternalPointReflectHandler {
    public abstract void getExternalPoint(Context context, ExternalPointListener listener);
}
