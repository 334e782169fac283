package com.ixvovo.mmrmpointapi.model.backend;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which point history records a search asks for: points earned or points used.
 */
public class PointValueTypeEnum {

    public static final String INCREASE = "increase";
    public static final String DECREASE = "decrease";

    @StringDef({INCREASE, DECREASE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PointValueTypeEnumDef {
    }
}
