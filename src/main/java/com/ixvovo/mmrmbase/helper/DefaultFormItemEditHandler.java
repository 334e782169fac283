/*
 * Default input rules for standard form fields. Each override gives an item a strict pattern
 * through setRegexPattern, an error message looked up by string name through AppSettings, and a
 * looser pattern through setEditChangeRegexPattern. Each loose pattern also accepts an empty
 * value, for example 0 to 10 digits for a mobile against exactly 10 for the strict one. Invoice
 * carrier, payment password and security answer items are left unchanged here.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.formitem.SecurityQuestionAnswerItem;

import settings.AppSettings;

import formitem.EditTextFormItem;

public class DefaultFormItemEditHandler extends BaseFormItemEditHandler {

    /**
     * 正規化姓名的資料格式
     */
    private static final String PATTERN_EDIT_NAME = "^.{0,20}$";

    /**
     * Requires 1 to 20 characters of any kind except line terminators; the edit pattern above also
     * allows 0.
     */
    private static final String PATTERN_FINAL_NAME = "^.{1,20}$";

    /**
     * 正規化手機的資料格式
     */
    private static final String PATTERN_EDIT_MOBILE = "^\\d{0,10}$";

    /**
     * Exactly 10 digits: 1234567890 matches, while the 9-digit 123456789 fails; the edit pattern
     * accepts 0 to 10 digits.
     */
    private static final String PATTERN_FINAL_MOBILE = "^\\d{10}$";

    /**
     * 正規化電子信箱的資料格式
     */
    private static final String PATTERN_EDIT_EMAIL = "^[A-Z0-9a-z._%+\\-@]{0,64}$";

    private static final String PATTERN_FINAL_EMAIL = "^[A-Z0-9a-z._%+\\-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}$";

    /**
     * 正規化地址的資料格式
     */
    private static final String PATTERN_EDIT_ADDRESS = "^[^{}()<>\\&*'|=?;\\[\\]$#~!.\"%/\\\\:+`]{0,100}$";

    /**
     * Excludes the listed symbols, including the dot, brackets and quotes, and needs 1 to 100
     * characters; the edit pattern allows 0 to 100 of the same set.
     */
    private static final String PATTERN_FINAL_ADDRESS = "^[^{}()<>\\&*'|=?;\\[\\]$#~!.\"%/\\\\:+`]{1,100}$";

    /**
     * 正規化自訂密碼的資料格式
     */
    private static final String PATTERN_EDIT_PASSWORD = "^[^\\W_]{0,20}$";

    /**
     * The lookaheads demand at least one digit and one letter, and [^\W_] limits the value to
     * ASCII letters and digits, 6 to 20 long. For example, abc123 matches, abcdef fails for lack
     * of a digit, and abc12 fails for being too short.
     */
    private static final String PATTERN_FINAL_PASSWORD = "^(?=.*\\d)(?=.*[a-zA-Z])([^\\W_]{6,20})$";

    /**
     * 正規化自訂簡訊驗證碼的資料格式
     */
    private static final String PATTERN_EDIT_VERIFYCODE = "^\\d{0,6}$";

    /**
     * Exactly six digits; the edit pattern accepts 0 to 6.
     */
    private static final String PATTERN_FINAL_VERIFYCODE = "^\\d{6}$";

    /**
     * 正規化自訂推薦碼的資料格式
     */
    private static final String PATTERN_EDIT_REFERRALCODE = "^[A-Za-z0-9]{0,6}$";

    /**
     * Exactly six ASCII letters or digits; the edit pattern accepts 0 to 6 of them.
     */
    private static final String PATTERN_FINAL_REFERRALCODE = "^[A-Za-z0-9]{6}$";


    @Override
    public void editDefaultNameItemBeforeGetter(Context context, EditTextFormItem editTextItem) {
        // A name only has limits on its length, so any characters except line breaks are accepted.
        editTextItem.setRegexPattern(PATTERN_FINAL_NAME);
        editTextItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectnameformat")));
        editTextItem.setEditChangeRegexPattern(PATTERN_EDIT_NAME);
    }

    @Override
    public void editDefaultMobileItemBeforeGetter(Context context, EditTextFormItem editTextItem) {
        editTextItem.setRegexPattern(PATTERN_FINAL_MOBILE);
        editTextItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectmobileformat")));
        editTextItem.setEditChangeRegexPattern(PATTERN_EDIT_MOBILE);
    }

    @Override
    public void editDefaultAccountItemBeforeGetter(Context context, AccountItem accountItem) {
        // An account item reuses the mobile patterns and the mobile error message, so accounts
        // here are 10-digit numbers.
        accountItem.setRegexPattern(PATTERN_FINAL_MOBILE);
        accountItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectmobileformat")));
        accountItem.setEditChangeRegexPattern(PATTERN_EDIT_MOBILE);
    }

    @Override
    public void editDefaultEmailItemBeforeGetter(Context context, EditTextFormItem editTextItem) {
        editTextItem.setRegexPattern(PATTERN_FINAL_EMAIL);
        editTextItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectemailformat")));
        editTextItem.setEditChangeRegexPattern(PATTERN_EDIT_EMAIL);
    }

    @Override
    public void editDefaultAddressItemBeforeGetter(Context context, EditTextFormItem editTextItem) {
        editTextItem.setRegexPattern(PATTERN_FINAL_ADDRESS);
        editTextItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectaddressformat")));
        editTextItem.setEditChangeRegexPattern(PATTERN_EDIT_ADDRESS);
    }

    @Override
    public void editDefaultVerifyCodeItemBeforeGetter(Context context, EditTextFormItem editTextItem) {
        editTextItem.setRegexPattern(PATTERN_FINAL_VERIFYCODE);
        editTextItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectreverifycodeformat")));
        editTextItem.setEditChangeRegexPattern(PATTERN_EDIT_VERIFYCODE);
    }

    @Override
    public void editDefaultReferralCodeBeforeGetter(Context context, InviteCodeItem inviteCodeItem) {
        inviteCodeItem.setRegexPattern(PATTERN_FINAL_REFERRALCODE);
        inviteCodeItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectreferralformat")));
        inviteCodeItem.setEditChangeRegexPattern(PATTERN_EDIT_REFERRALCODE);
    }

    @Override
    public void editDefaultPasswordItemBeforeGetter(Context context, PasswordItem passwordItem) {
        passwordItem.setRegexPattern(PATTERN_FINAL_PASSWORD);
        passwordItem.setRegexErrorMessage(context.getString(AppSettings.getInstance().getStringId("g_e_formincorrectpwdformat")));
        passwordItem.setEditChangeRegexPattern(PATTERN_EDIT_PASSWORD);
    }

    /**
     * This override and the two below are empty, so those items keep whatever rules they already
     * have.
     */
    @Override
    public void editDefaultInvoiceCarrierBeforeGetter(Context context, EditTextFormItem editTextFormItem) { }

    @Override
    public void editDefaultPaymentPasswordItemBeforeGetter(Context context, PasswordItem paymentPasswordItem) { }

    @Override
    public void editDefaultSecurityQuestionAnswerItemBeforeGetter(Context context, SecurityQuestionAnswerItem securityQuestionAnswer) { }
}
