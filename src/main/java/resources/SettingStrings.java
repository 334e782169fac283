/*
 * Mirrors the generated string ids of the membership-voiding flow as int constants, each with the
 * same name as its resource, so settings code refers to this class instead of R.
 */
package resources;

import com.miacucina.app.R;

/**
 * Texts of the settings module: the void-membership button and its terms, confirmation and
 * error.
 */
public final class SettingStrings {
    public static final int settinghome_b_membervoid = R.string.settinghome_b_membervoid;
    public static final int settinghome_e_membervoidterm = R.string.settinghome_e_membervoidterm;
    public static final int settingmembervoid_b_agree = R.string.settingmembervoid_b_agree;
    public static final int settingmembervoid_a_title = R.string.settingmembervoid_a_title;
    public static final int settingmembervoid_a_msg = R.string.settingmembervoid_a_msg;
    public static final int settingmembervoid_a_ok = R.string.settingmembervoid_a_ok;
    public static final int settingmembervoid_a_cancel = R.string.settingmembervoid_a_cancel;

    /**
     * Private constructor: the class only holds constants and cannot be instantiated from outside.
     */
    private SettingStrings() {
    }
}
