package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.helper.ResourceHelper;

/**
 * One line of an information item: a title between a prefix and a suffix. In the configuration
 * file they are string resource names; screens may also set plain text. A title_source (such as
 * "point", "mycoupon", "level") means the title is member data, loaded at run time.
 */
public class InformationElement {
    private String title;
    private String prefix;
    private String suffix;
    private String title_source;
    private boolean indicator_visible;

    public String getTitle(Context context) {
        return getText(context, title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrefix(Context context) {
        return getText(context, prefix);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix(Context context) {
        return getText(context, suffix);
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTitle_source() {
        return title_source;
    }

    public boolean isIndicator_visible() {
        return indicator_visible;
    }

    public void setIndicator_visible(boolean indicator_visible) {
        this.indicator_visible = indicator_visible;
    }

    /**
     * The string resource the value names, or the value itself when no string has that name. A
     * number (e.g. a point balance) names no resource: Android reads a numeric name as the id.
     */
    private static String getText(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int id = TextUtils.isDigitsOnly(value) ? 0 : ResourceHelper.getId(context, value, "string");
        return id != 0 ? context.getString(id) : value;
    }
}
