package com.ixvovo.mmrm3rdlogin.model.backend;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The third-party account sources a member can log in or register with.
 */
public class ThirdPartySourceEnum {

    public static final String FACEBOOK = "Facebook";

    public static final String LINE = "Line";

    @StringDef({FACEBOOK, LINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceEnumDef {
    }
}
