/*
 * Each method receives a preset member form item just after it is created and edits it in place,
 * before BaseFormKitHelper hands the item out or adds it to a form. FormItemEditHelper creates the
 * subclass by class name with newInstance, so the subclass needs a public no-argument constructor.
 * If creating it fails, DefaultFormItemEditHandler is used instead.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.formitem.SecurityQuestionAnswerItem;

import formitem.EditTextFormItem;

/**
 * Sets up the default member form items (formats, error messages, input limits) before they are
 * handed out. DefaultFormItemEditHandler gives the standard rules; an app overrides single items.
 */
public abstract class BaseFormItemEditHandler {

    public abstract void editDefaultNameItemBeforeGetter(Context context, EditTextFormItem editTextItem);

    public abstract void editDefaultMobileItemBeforeGetter(Context context, EditTextFormItem editTextItem);

    public abstract void editDefaultAccountItemBeforeGetter(Context context, AccountItem accountItem);

    public abstract void editDefaultEmailItemBeforeGetter(Context context, EditTextFormItem editTextItem);

    public abstract void editDefaultAddressItemBeforeGetter(Context context, EditTextFormItem editTextItem);

    public abstract void editDefaultVerifyCodeItemBeforeGetter(Context context, EditTextFormItem editTextItem);

    /**
     * Reached through FormItemEditHelper.editDefaultReferralCodeItemBeforeGetter; this method and
     * the invoice carrier method have no "Item" in their names.
     */
    public abstract void editDefaultReferralCodeBeforeGetter(Context context, InviteCodeItem inviteCodeItem);

    public abstract void editDefaultPasswordItemBeforeGetter(Context context, PasswordItem passwordItem);

    public abstract void editDefaultInvoiceCarrierBeforeGetter(Context context, EditTextFormItem editTextFormItem);

    /**
     * The item already has a numeric password input type, so setting another input type here
     * replaces it.
     */
    public abstract void editDefaultPaymentPasswordItemBeforeGetter(Context context, PasswordItem paymentPasswordItem);

    public abstract void editDefaultSecurityQuestionAnswerItemBeforeGetter(Context context, SecurityQuestionAnswerItem securityQuestionAnswer);
}
