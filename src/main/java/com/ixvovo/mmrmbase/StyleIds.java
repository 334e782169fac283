package com.ixvovo.mmrmbase;

/**
 * Styles of the base module's dialogs.
 */
public final class StyleIds {
    public static final int dialogTheme = R.style.PasswordVerifyDialog;
}
