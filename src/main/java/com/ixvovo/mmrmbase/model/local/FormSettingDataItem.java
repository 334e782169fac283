package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.helper.ResourceHelper;

/**
 * One configured form field. item_id tells which member field it is (e.g. 4 password, 8 privacy
 * term, 10 gender, 12 residence, 14 Facebook binding); title, placeholder and disable_message are
 * string resource names (or plain text set in code). edit_type 0 makes the field read-only.
 * input_type is "text", "number", "phone", "email", "password" or "name"; capitalization is
 * "characters", "words" or "sentences".
 */
public class FormSettingDataItem {
    private int item_id;
    private String title;
    private String placeholder;
    private boolean required;
    private int edit_type;
    private String default_value;
    private String disable_message;
    private String input_type;
    private String capitalization;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getTitle(Context context) {
        return getText(context, title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaceholder(Context context) {
        return getText(context, placeholder);
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getEdit_type() {
        return edit_type;
    }

    public String getDefault_value() {
        return default_value;
    }

    public String getDisableMessage(Context context) {
        return getText(context, disable_message);
    }

    /**
     * The EditText input type for input_type; plain text when it is not set.
     */
    public int getEditTextInputType() {
        if (input_type == null) {
            return InputType.TYPE_CLASS_TEXT;
        }
        switch (input_type) {
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "password":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "name":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * The capitalization flag to add to the input type, or Integer.MIN_VALUE when none is set.
     */
    public int getCapitalizationType() {
        if (capitalization == null) {
            return Integer.MIN_VALUE;
        }
        switch (capitalization) {
            case "characters":
                return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            case "words":
                return InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            case "sentences":
                return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * The string resource the value names, or the value itself when no string has that name.
     */
    private static String getText(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int id = ResourceHelper.getId(context, value, "string");
        return id != 0 ? context.getString(id) : value;
    }
}
