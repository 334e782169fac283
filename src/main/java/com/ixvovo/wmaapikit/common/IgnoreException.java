package com.ixvovo.wmaapikit.common;

/**
 * Ends a request that has already been handled, so its callback reports no failure.
 */
public class IgnoreException extends RuntimeException {
}
