/*
 * Supplies the Setting module's values to the shared check in BaseResourceChecker: the tag
 * "Setting", the public fields of SettingStrings, the string array id from SettingResourceIds, 0
 * as the image array id, and a name rule.
 */
package com.ixvovo.mmrmsetting.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.lang.reflect.Field;

import resources.SettingResourceIds;
import resources.SettingStrings;

/**
 * Setting 項目的 Resource Checker
 */

public class SettingResourceChecker extends BaseResourceChecker {

    @Override
    protected String getTag() {
        return "Setting";
    }

    @Override
    protected Field[] getStringResourceFields() {
        return SettingStrings.class.getFields();
    }

    @Override
    protected int getStringResourceArrayId() {
        return SettingResourceIds.STRING_ARRAY_ID;
    }

    @Override
    protected int getImageResourceArrayId() {
        return 0;
    }

    @Override
    protected boolean stringResourceCheckRule(String resourceName) {
        // Only string resource names starting with "setting" pass; the Java startsWith test is
        // case-sensitive.
        return resourceName.startsWith("setting");
    }

}
