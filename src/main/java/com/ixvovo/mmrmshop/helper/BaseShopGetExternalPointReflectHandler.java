package com.ixvovo.mmrmshop.helper;

/**
 * Base of an app's handler that gives the shop a member's points kept outside the CRM; the shop
 * offers point redemption only when the app names one.
 */
public abstract class BaseShopGetExternalPointReflectHandler {
}
