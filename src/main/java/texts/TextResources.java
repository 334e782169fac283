package texts;

import resources.SettingStrings;

/**
 * The settings screens' texts by their role (string resource ids).
 */
public final class TextResources {
    private static final TextResources INSTANCE = new TextResources();

    public static TextResources instance() {
        return INSTANCE;
    }

    /**
     * The settings button that leads to voiding the membership.
     */
    public int memberVoidButtonText() {
        return SettingStrings.settinghome_b_membervoid;
    }

    /**
     * Shown when the void terms could not be had.
     */
    public int errorMessage() {
        return SettingStrings.settinghome_e_membervoidterm;
    }

    /**
     * The agree button of the void terms.
     */
    public int agreeButtonText() {
        return SettingStrings.settingmembervoid_b_agree;
    }

    public int dialogTitle() {
        return SettingStrings.settingmembervoid_a_title;
    }

    public int dialogMessage() {
        return SettingStrings.settingmembervoid_a_msg;
    }

    public int confirmButtonText() {
        return SettingStrings.settingmembervoid_a_ok;
    }

    public int cancelButtonText() {
        return SettingStrings.settingmembervoid_a_cancel;
    }
}
