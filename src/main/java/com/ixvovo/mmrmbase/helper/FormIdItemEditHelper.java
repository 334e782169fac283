/*
 * Passes a form item and its form-repo entry to a BaseFormIdItemEditHandler subclass named in a
 * string resource, so that subclass can adjust the item. A new handler is loaded by reflection for
 * each helper instance. If loading fails, the edit call does nothing and the item stays as it was
 * built.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import formitem.FormItem;

/**
 * 設計目的如下:
 * 1.修改特定formItemId中的FormItem內容
 * 2.若有其他需求，再進行實作以下class {@link BaseFormIdItemEditHandler}
 */
public class FormIdItemEditHelper {

    private BaseFormIdItemEditHandler baseFormIdItemEditHandler;

    public FormIdItemEditHelper() {
        try {
            // Exceptions from loading, creating or casting the class are dropped, which leaves the
            // handler null.
            baseFormIdItemEditHandler = (BaseFormIdItemEditHandler) Class.forName(BaseMyApplication.getContext()
                    .getString(StringIds.FORM_ID_EDIT_HANDLER_CLASS)).newInstance();
        } catch (Exception e) {
        }
    }

    /**
     * 調整item的內容
     *
     * @param formRepo     對應到form repo的json資料
     * @param pendingItem  需要處理修改的formItem
     */
    public void editSpecificItemIdItem(Context context, FormSettingDataItem formRepo, FormItem pendingItem) {
        // Nothing is returned, so any change has to be made on pendingItem itself.
        if (null != baseFormIdItemEditHandler) {
            baseFormIdItemEditHandler.editSpecificItemIdItem(context, formRepo, pendingItem);
        }
    }
}
