package com.ixvovo.mmrmbase.model.local;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Progress state a view model posts to its screen: 0 idle (progress dialog hidden), 1 loading
 * (progress dialog shown).
 */
public class ViewStateEnum {

    public static final int IDLE = 0;
    public static final int LOADING = 1;

    @IntDef({IDLE, LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewStateEnumDef {
    }
}
