/*
 * Supplies the level module's settings to the shared resource checker: a log tag, the level string
 * array id, the public fields of LevelStrings, and a rule that accepts only keys beginning with
 * levelinformation_.
 */
package com.ixvovo.mmrmlevel.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;

import java.lang.reflect.Field;

import levelres.LevelResources;
import levelres.LevelStrings;

public class LevelResourceChecker extends BaseResourceChecker {

    @Override
    protected String getTag() {
        return "Level";
    }

    @Override
    protected int getStringResourceArrayId() {
        return LevelResources.level_string_resources;
    }

    @Override
    protected int getImageResourceArrayId() {
        return 0;
    }

    @Override
    protected Field[] getStringResourceFields() {
        return LevelStrings.class.getFields();
    }

    @Override
    protected boolean stringResourceCheckRule(String stringKey) {
        // Example: a key levelinformation_title passes this rule, while level_api_base_url does
        // not.
        return stringKey.startsWith("levelinformation_");
    }
}
