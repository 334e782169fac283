/*
 * Integer constants holding the service module's array resource ids as fixed values.
 */
package com.ixvovo.mmrmservice;

public final class ServiceArrayIds {
    public static final int serviceArrayFirst = 2130903072;
    public static final int serviceArraySecond = 2130903073;
}
