package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import settings.AppSettings;

/**
 * A configured colour: the name of a theme colour resource, or a hex value such as "#C8102E".
 */
public class ColorBean {
    private String name;
    private String hex;

    public String getName() {
        return name;
    }

    public String getHex() {
        return hex;
    }

    /**
     * The colour value: the named theme colour first, then the hex value; transparent when
     * neither is set.
     */
    public int getColor(Context context) {
        if (!TextUtils.isEmpty(name)) {
            return ContextCompat.getColor(context, AppSettings.getInstance().getColorResId(name));
        }
        if (!TextUtils.isEmpty(hex)) {
            return Color.parseColor(hex);
        }
        return Color.TRANSPARENT;
    }
}
