package com.ixvovo.mmrmbase.model.local;

/**
 * A group of fields of the member register form.
 */
public class RegistrationFormSection extends FormSettingDataSection {
}
