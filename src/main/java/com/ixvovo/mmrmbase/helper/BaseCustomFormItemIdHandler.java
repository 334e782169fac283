package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import formitem.FormItem;

/**
 * Builds the form items for the app's own formItemIds and reads their content back.
 */
public abstract class BaseCustomFormItemIdHandler {

    /**
     * Creates the FormItem for a custom formItemId.
     *
     * @param context       Context
     * @param formRepo      the item's form setting
     * @param formItemClick called when the item is tapped and another page should open
     * @return the new FormItem
     */
    public abstract FormItem getCustomItemIdFormItem(Context context, FormSettingDataItem formRepo,
                                                     CustomFormItemIdFormItemClickListener formItemClick);

    /**
     * Reads the value the member entered in a custom item.
     *
     * @param formItem an item made by getCustomItemIdFormItem
     * @return its content
     */
    public abstract String getCustomItemContent(FormItem formItem);

    /**
     * Tap on a custom item.
     */
    public interface CustomFormItemIdFormItemClickListener {

        void onItemClick(FormItem formItem, FormSettingDataItem formRepo);
    }
}
