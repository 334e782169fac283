package com.ixvovo.mmrmpoint.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.BasePointReflectHelper;

/**
 * The point module's way to open "my point": the member's list of point balances.
 */
public class PointReflectHandler extends BasePointReflectHelper {

    @Override
    public void openMyPointPage(Context context, OnOpenMyPointPageListener openMyPointPageListener) {
        openMyPointPageListener.openMyPoint(context);
    }
}
