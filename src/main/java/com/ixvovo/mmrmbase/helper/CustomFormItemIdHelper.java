/*
 * Singleton entry point for custom form item ids. It loads a BaseCustomFormItemIdHandler subclass
 * named in a string resource and forwards both item creation and content reading to it. If that
 * class cannot be loaded, the methods fall back to null for the item and an empty string for its
 * content.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import formitem.FormItem;

/**
 * 設計目的如下:
 * 1.提供一個切入點。當加入新的formItemId時，請務實作 {@link BaseCustomFormItemIdHandler}。
 */
public class CustomFormItemIdHelper {

    private static volatile CustomFormItemIdHelper sInstance;

    private BaseCustomFormItemIdHandler mBaseFormItemIdHandler;

    private CustomFormItemIdHelper() {
        try {
            // Any reflection or cast failure is swallowed and leaves the handler null, which
            // switches both methods to their fallbacks.
            mBaseFormItemIdHandler = (BaseCustomFormItemIdHandler) Class.forName(BaseMyApplication.getContext()
                    .getString(StringIds.FORM_ITEM_ID_HANDLER_CLASS)).newInstance();
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked locking on the class with a volatile field; the handler is resolved once, on
     * the first call, and kept for the life of the process.
     */
    public static CustomFormItemIdHelper getInstance() {
        if (sInstance == null) {
            synchronized (CustomFormItemIdHelper.class) {
                if (sInstance == null) {
                    sInstance = new CustomFormItemIdHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 取得自定義formItemId的FormItem
     *
     * @param context       Context
     * @param formRepo      formRepo資料
     * @param formItemClick 切換到別頁的事件
     * @return 產生的FormItem，沒有handler時為null
     */
    public FormItem getCustomItemIdFormItem(Context context, FormSettingDataItem formRepo
            , BaseCustomFormItemIdHandler.CustomFormItemIdFormItemClickListener formItemClick) {
        // Callers must handle a null item when no handler could be loaded.
        if (null != mBaseFormItemIdHandler) {
            return mBaseFormItemIdHandler.getCustomItemIdFormItem(context, formRepo, formItemClick);
        }
        return null;
    }

    /**
     * 取得自定義的FormItemId 內容
     *
     * @param formItem 該FormItem
     * @return 讀取的內容
     */
    public String getCustomItemContent(FormItem formItem) {
        if (null != mBaseFormItemIdHandler) {
            return mBaseFormItemIdHandler.getCustomItemContent(formItem);
        }
        // Returns an empty string rather than null, so callers can use the content without a null
        // check.
        return "";
    }

}//end of class CustomFormItemIdHelper
