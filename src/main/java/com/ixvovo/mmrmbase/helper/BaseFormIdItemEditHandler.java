package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import formitem.FormItem;

/**
 * Changes the FormItem of specific formItemIds after it is built (used by FormIdItemEditHelper).
 */
public abstract class BaseFormIdItemEditHandler {

    /**
     * Adjusts the item in place.
     *
     * @param context     Context
     * @param formRepo    the item's form setting
     * @param pendingItem the item to change
     */
    public abstract void editSpecificItemIdItem(Context context, FormSettingDataItem formRepo, FormItem pendingItem);
}
