package com.ixvovo.mmrmshopapi.model.setting;

/**
 * The shop system switch: whether ordering is open, and the note shown when it is not.
 */
public class ShopSystemSettingBean {
    private boolean is_enabled;
    private String disable_note;

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public String getDisable_note() {
        return disable_note == null ? "" : disable_note;
    }
}
