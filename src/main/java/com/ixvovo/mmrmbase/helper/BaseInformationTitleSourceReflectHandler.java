package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.InformationDataListener;

import java.util.List;

/**
 * Resolves information-bar "title_source" keys (points, level, coupons, ...) to display values.
 */
public abstract class BaseInformationTitleSourceReflectHandler {

    /**
     * Loads the value of each key and reports it through the listener as it arrives.
     *
     * @param context                 Context
     * @param titleSourceList         the keys wanted
     * @param informationDataListener receives each key with its value
     */
    public abstract void handleTitleSource(Context context, List<String> titleSourceList, InformationDataListener informationDataListener);
}
