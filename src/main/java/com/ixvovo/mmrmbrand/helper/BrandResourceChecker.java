/*
 * Supplies this module's resources to the base resource checker: the StringResources fields, the
 * string and image array ids, and the tag "Brand".
 */
package com.ixvovo.mmrmbrand.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.lang.reflect.Field;

import w8.ResourceArrayIds;
import w8.StringResources;

public class BrandResourceChecker extends BaseResourceChecker {

    @Override
    protected boolean stringResourceCheckRule(String name) {
        // Only names with one of these three prefixes are accepted as this module's strings.
        return name.startsWith("brandhome_") ||
                name.startsWith("couponactivitylist_") ||
                name.startsWith("pointactivitylist_");
    }

    @Override
    protected Field[] getStringResourceFields() {
        return StringResources.class.getFields();
    }

    @Override
    protected int getStringResourceArrayId() {
        return ResourceArrayIds.STRING_ARRAY;
    }

    @Override
    protected int getImageResourceArrayId() {
        return ResourceArrayIds.IMAGE_ARRAY;
    }

    @Override
    protected String getTag() {
        return "Brand";
    }
}
