package com.ixvovo.mmrmshop;

/**
 * Told about a member's points kept outside the CRM, once the app's external point handler has
 * them.
 */
public interface ExternalPointListener {
}
