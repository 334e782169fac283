package com.ixvovo.mmrmtappay.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;

import java.util.ArrayList;

import formitem.FormItem;

/**
 * Builds the preset items of the payment password forms; the wallet forms hold no data of their
 * own, so there is nothing to fill in or read back.
 */
public class TapPayFormKitHelper extends BaseFormKitHelper<Object> {

    public TapPayFormKitHelper(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void itemClick(FormItem formItem, FormSettingDataItem itemType, boolean isHintItemClick) {
    }

    @Override
    public void checkItemEditType(FormItem formItem, FormSettingDataItem itemType) {
    }
}
