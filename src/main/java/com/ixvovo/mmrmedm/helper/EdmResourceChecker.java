/*
 * Supplies the EDM values that BaseResourceChecker needs: a tag, image and string resource array
 * ids, and the public fields of EdmStringResources, which are filtered by the rule below.
 */
package com.ixvovo.mmrmedm.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;
import com.ixvovo.mmrmedm.EdmResourceIds;
import com.ixvovo.mmrmedm.EdmStringResources;

import java.lang.reflect.Field;

public class EdmResourceChecker extends BaseResourceChecker {

    @Override
    protected String getTag() {
        return "EDM";
    }

    @Override
    protected int getImageResourceArrayId() {
        return EdmResourceIds.imageResourceArrayId;
    }

    @Override
    protected int getStringResourceArrayId() {
        return EdmResourceIds.stringResourceArrayId;
    }

    @Override
    protected boolean stringResourceCheckRule(String fieldName) {
        // Case-sensitive prefix test, so a field named "EDMLIST_a" is not matched.
        return fieldName.startsWith("edmlist_");
    }

    @Override
    protected Field[] getStringResourceFields() {
        return EdmStringResources.class.getFields();
    }

}
