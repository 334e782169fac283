package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.helper.ResourceHelper;

/**
 * An image given by drawable names: the normal one and the one for the selected state.
 */
public class ImageBean {
    private String normal;
    private String selected;

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * The drawable id of the normal image, 0 when none is set or no drawable has that name.
     */
    public int getNormalResId(Context context) {
        return TextUtils.isEmpty(normal) ? 0 : ResourceHelper.getId(context, normal, "drawable");
    }

    /**
     * The drawable id of the selected image, 0 when none is set or no drawable has that name.
     */
    public int getSelectedResId(Context context) {
        return TextUtils.isEmpty(selected) ? 0 : ResourceHelper.getId(context, selected, "drawable");
    }
}
