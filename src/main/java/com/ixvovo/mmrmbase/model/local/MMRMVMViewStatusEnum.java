package com.ixvovo.mmrmbase.model.local;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Page status a view model posts to its screen: 0 normal, 1 empty view, 2 error view.
 */
public class MMRMVMViewStatusEnum {

    public static final int NORMAL = 0;
    public static final int EMPTY = 1;
    public static final int ERROR = 2;

    @IntDef({NORMAL, EMPTY, ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MMRMVMViewStatusEnumDef {
    }
}
