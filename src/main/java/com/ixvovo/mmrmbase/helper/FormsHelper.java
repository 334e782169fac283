package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmbase.model.local.RegistrationFormSection;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;
import utils.AppUtils;

/**
 * The configured member forms (register and profile), read from a local JSON file.
 */
public class FormsHelper {

    private final Context mContext;
    private final String mFormsJsonFilename;

    public FormsHelper(Context context, String formsJsonFilename) {
        mContext = context;
        mFormsJsonFilename = formsJsonFilename;
    }

    /**
     * The member forms, read afresh on each call: screens change the sections they get (the
     * register form puts the loaded terms in place of its term item), so each gets its own copy.
     */
    public MemberForms getMember() {
        Forms forms = AppUtils.fromJson(mContext, mFormsJsonFilename, Forms.class);
        return null == forms ? new MemberForms() : forms.member;
    }

    /**
     * Colour of the member screens' action texts, e.g. a dialog's confirm button.
     */
    public int getTextColor() {
        return AppSettings.getInstance().getColor("text_system_tint");
    }

    /**
     * The whole file.
     */
    public static class Forms {
        private MemberForms member = new MemberForms();
    }

    /**
     * The member register form and the member profile form.
     */
    public static class MemberForms {
        private RegistrationForms registration = new RegistrationForms();
        private List<FormSettingDataSection> profile = new ArrayList<>();

        public RegistrationForms getRegistration() {
            return registration;
        }

        public List<FormSettingDataSection> getProfile() {
            return profile;
        }

        /**
         * True when the profile form has the Facebook binding field (item 14).
         */
        public boolean haveAnyThirdPartyBinding() {
            for (FormSettingDataSection section : profile) {
                for (FormSettingDataItem item : section.getItems()) {
                    if (item.getItem_id() == 14) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * The register form: the required step, then the optional step (skipped when it has no
     * sections).
     */
    public static class RegistrationForms {
        private List<RegistrationFormSection> required = new ArrayList<>();
        private List<RegistrationFormSection> optional = new ArrayList<>();

        public List<RegistrationFormSection> getRequired() {
            return required;
        }

        public List<RegistrationFormSection> getOptional() {
            return optional;
        }
    }
}
