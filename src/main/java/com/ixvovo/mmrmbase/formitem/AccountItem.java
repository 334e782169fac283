package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.InputType;

import formitem.EditTextFormItem;

/**
 * The login account field (the member's mobile number).
 */
public class AccountItem extends EditTextFormItem {

    public AccountItem(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Drops the account format checks, for accounts made under older rules.
     */
    public AccountItem clearFormatValidator() {
        setRegexPattern("");
        setEditChangeRegexPattern("");
        return this;
    }
}
