package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Checks that the app gives a module the resources it needs: a text for each of the module's
 * string fields its rule accepts, and each text and image its string arrays name (the ones the
 * module looks up by name).
 */
public abstract class BaseResourceChecker {

    /**
     * The module's name in the log.
     */
    protected abstract String getTag();

    /**
     * The module's string resource fields (int ids).
     */
    protected abstract Field[] getStringResourceFields();

    /**
     * String array of the names of the texts the module looks up; 0 for none.
     */
    protected abstract int getStringResourceArrayId();

    /**
     * String array of the names of the images the module looks up; 0 for none.
     */
    protected abstract int getImageResourceArrayId();

    /**
     * Whether the string field of this name is one to check.
     */
    protected abstract boolean stringResourceCheckRule(String name);

    /**
     * Returns the names of the missing or empty resources, each also logged under the module's
     * tag.
     */
    public List<String> check(Context context) {
        Resources resources = context.getResources();
        List<String> missing = new ArrayList<>();
        for (Field field : getStringResourceFields()) {
            if (!stringResourceCheckRule(field.getName())) {
                continue;
            }
            try {
                if (TextUtils.isEmpty(resources.getString(field.getInt(null)))) {
                    missing.add(field.getName());
                }
            } catch (IllegalAccessException | Resources.NotFoundException e) {
                missing.add(field.getName());
            }
        }
        missing.addAll(findMissing(context, getStringResourceArrayId(), "string"));
        missing.addAll(findMissing(context, getImageResourceArrayId(), "drawable"));
        for (String name : missing) {
            Timber.d("%s: missing resource %s", getTag(), name);
        }
        return missing;
    }

    private static List<String> findMissing(Context context, int arrayId, String type) {
        List<String> missing = new ArrayList<>();
        if (arrayId == 0) {
            return missing;
        }
        for (String name : context.getResources().getStringArray(arrayId)) {
            if (context.getResources().getIdentifier(name, type, context.getPackageName()) == 0) {
                missing.add(name);
            }
        }
        return missing;
    }
}
