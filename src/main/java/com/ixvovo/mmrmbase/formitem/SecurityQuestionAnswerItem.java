/*
 * A plain-text answer field with no password variation, so, unlike PasswordItem, the typed answer
 * stays visible.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.InputType;

import formitem.EditTextFormItem;

/**
 * The answer to the member's security question.
 */
public class SecurityQuestionAnswerItem extends EditTextFormItem {

    public SecurityQuestionAnswerItem(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_TEXT);
    }
}
