/*
 * Adjusts the default form items before they are handed out. The name, referral code, address,
 * invoice carrier and verify code hooks override the base with empty bodies, so those items come
 * through unchanged by this class. Only the password item gets a format rule, an error message and
 * a typing filter.
 */
package com.ixvovo.miacucina.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.DefaultFormItemEditHandler;

import settings.AppSettings;

import formitem.EditTextFormItem;

/**
 * 客製表單
 */
public class CustomFormItemEditHandler extends DefaultFormItemEditHandler {

    /**
     * 預設姓名欄位設定
     */
    @Override
    public void editDefaultNameItemBeforeGetter(Context context, EditTextFormItem nameEditTextFormItem) {
    }

    /**
     * 預設顯示推薦碼欄位設定
     */
    @Override
    public void editDefaultReferralCodeBeforeGetter(Context context, InviteCodeItem referralCodeItem) {
    }

    /**
     * 預設顯示地址欄位設定
     */
    @Override
    public void editDefaultAddressItemBeforeGetter(Context context, EditTextFormItem addressEditTextFormItem) {
    }

    /**
     * 預設電子載具條碼欄位設定
     */
    @Override
    public void editDefaultInvoiceCarrierBeforeGetter(Context context, EditTextFormItem invoiceCarrierEditTextFormItem) {
    }

    /**
     * 預設認証碼欄位設定
     */
    @Override
    public void editDefaultVerifyCodeItemBeforeGetter(Context context, EditTextFormItem verifyCodeEditTextFormItem) {
    }

    /**
     * 預設密碼欄位設定
     */
    @Override
    public void editDefaultPasswordItemBeforeGetter(Context context, PasswordItem newPasswordItem) {
        //密码格式6~12码数字+英文，至少一码数字及一码英文
        newPasswordItem.setRegexPattern("^(?=.*\\d)(?=.*[a-zA-Z])([^\\W_]{6,12})$");
        // The full pattern uses lookaheads to require at least one digit and one ASCII letter,
        // plus 6 to 12 characters that are letters or digits. For example, "abc123" passes,
        // "abcdef" fails for lack of a digit, and "abc_12" fails on the underscore. The error text
        // is found by key through AppSettings. The edit-change pattern below accepts 0 to 12 such
        // characters, so partial input is allowed while typing, but a 13th character or a symbol
        // is not.
        newPasswordItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectpwdformat")));
        //输入框监听
        newPasswordItem.setEditChangeRegexPattern("^[^\\W_]{0,12}$");
    }
}
