/*
 * Feeds this module's resources to BaseResourceChecker. It supplies the public fields of StringRes
 * and the array ids from DimenResIds, second for strings and first for images. It also gives a
 * string check rule that returns false for every name and the log tag "Tappay".
 */
package com.ixvovo.mmrmtappay.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;
import com.ixvovo.mmrmtappay.DimenResIds;
import com.ixvovo.mmrmtappay.StringRes;

import java.lang.reflect.Field;

public class TappayResourceChecker extends BaseResourceChecker {

    @Override
    protected Field[] getStringResourceFields() {
        return StringRes.class.getFields();
    }

    @Override
    protected int getStringResourceArrayId() {
        return DimenResIds.secondDimenId;
    }

    @Override
    protected int getImageResourceArrayId() {

        return DimenResIds.firstDimenId;
    }

    @Override
    protected boolean stringResourceCheckRule(String name) {

        return false;
    }

    @Override
    protected String getTag() {
        return "Tappay";
    }
}
