package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import formitem.EditTextFormItem;

/**
 * A masked password field. Besides the checks of a text field it can require its input to equal
 * another field's, e.g. a new password and its confirmation.
 */
public class PasswordItem extends EditTextFormItem {

    private EditTextFormItem mValidateEqualItem;
    private String mValidateNotEqualMessage;

    public PasswordItem(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Checks of the text field first; then, with a partner field set, the two inputs must be
     * equal or the not-equal message is reported.
     */
    @Override
    public String getErrorMsg() {
        String errorMessage = super.getErrorMsg();
        if (TextUtils.isEmpty(errorMessage) && mValidateEqualItem != null
                && !TextUtils.equals(getInputString(), mValidateEqualItem.getInputString())) {
            return mValidateNotEqualMessage;
        }
        return errorMessage;
    }

    /**
     * The field whose input this one must equal.
     */
    public PasswordItem setValidateEqualItem(EditTextFormItem item) {
        mValidateEqualItem = item;
        return this;
    }

    public PasswordItem setValidateNotEqualMessage(String message) {
        mValidateNotEqualMessage = message;
        return this;
    }
}
