package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.formitem.SecurityQuestionAnswerItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import config.AppConfig;
import form.CheckFormItem;
import form.FormAdapter;
import form.SelectFormItem;
import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.FormItem;
import formitem.HeaderFooterItem;
import formitem.PickerFormItem;
import formitems.OptionPicker;
import formitems.TermItem;
import settings.AppSettings;

/**
 * Builds form items: the preset fields of the member, checkout and payment screens (account,
 * password, mobile, verify code, ...) and whole forms described by setting sections. For a built
 * form it keeps each item by its item id, so subclasses can fill the form from data
 * ({@link #setData}) and read it back ({@link #getData}).
 *
 * @param <T> the data the form edits
 */
public abstract class BaseFormKitHelper<T> {

    private final Context mContext;
    private final List<? extends FormSettingDataSection> mSections;
    private final FormItemEditHelper mFormItemEditHelper;
    private final FormIdItemEditHelper mFormIdItemEditHelper = new FormIdItemEditHelper();
    private final Map<Integer, FormItem> mItemViews = new LinkedHashMap<>();
    private final Map<FormItem, FormSettingDataItem> mItemSettings = new LinkedHashMap<>();
    private FormAdapter mFormAdapter;

    public BaseFormKitHelper(Context context, List<? extends FormSettingDataSection> sections) {
        mContext = context;
        mSections = sections;
        mFormItemEditHelper = new FormItemEditHelper();
    }

    // region Abstract

    /**
     * The data the form holds now.
     */
    public abstract T getData();

    /**
     * Fills the form's items from the data.
     */
    public abstract void setData(T data);

    /**
     * A tap on a built item. isHintItemClick is true when the item may be edited.
     */
    public abstract void itemClick(FormItem formItem, FormSettingDataItem itemType, boolean isHintItemClick);

    /**
     * Sets up how a built item may be edited, e.g. read-only once it holds a value.
     */
    public abstract void checkItemEditType(FormItem formItem, FormSettingDataItem itemType);

    // endregion

    // region Whole form

    /**
     * Builds the form of the setting sections and hands its adapter to the callback. Sections are
     * separated by a gap, the items of a section by a line.
     */
    public void getFormAdapter(BaseFormKitHelperAdapterCallback callback) {
        mFormAdapter = new FormAdapter();
        mItemViews.clear();
        mItemSettings.clear();
        for (int sectionIndex = 0; sectionIndex < mSections.size(); sectionIndex++) {
            if (sectionIndex > 0) {
                mFormAdapter.addItem(new DiscountHeaderItem(mContext)
                        .setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.formkit_section_spacing)));
            }
            List<FormSettingDataItem> items = mSections.get(sectionIndex).getItems();
            for (int index = 0; index < items.size(); index++) {
                if (index > 0) {
                    mFormAdapter.addItem(new DiscountHeaderItem(mContext)
                            .setBackgroundColor(AppSettings.getInstance().getColor("common_form_input_background"))
                            .setLineColor(AppSettings.getInstance().getColor("common_form_input_separate_line")));
                }
                FormSettingDataItem itemType = items.get(index);
                FormItem formItem = createItem(itemType);
                formItem.setTag(getItemKey(itemType.getItem_id()));
                mFormIdItemEditHelper.editSpecificItemIdItem(mContext, itemType, formItem);
                mItemViews.put(itemType.getItem_id(), formItem);
                mItemSettings.put(formItem, itemType);
                checkItemEditType(formItem, itemType);
                mFormAdapter.addItem(formItem);
            }
        }
        callback.onAdapterReady(mFormAdapter);
    }

    /**
     * The adapter of the last built form, null before one is built.
     */
    public FormAdapter getFormAdapter() {
        return mFormAdapter;
    }

    /**
     * The built item of that item id, or null.
     */
    public FormItem getItemView(int itemId) {
        return mItemViews.get(itemId);
    }

    /**
     * The built items, in form order.
     */
    public List<FormItem> getItemViewList() {
        return new ArrayList<>(mItemSettings.keySet());
    }

    /**
     * Runs {@link #checkItemEditType} again for every built item, e.g. after data was set.
     */
    public void resetFormItemEditType() {
        for (Map.Entry<FormItem, FormSettingDataItem> entry : mItemSettings.entrySet()) {
            checkItemEditType(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Adjusts the preset items (patterns and messages) for this app.
     */
    public FormItemEditHelper getFormItemEditHelper() {
        return mFormItemEditHelper;
    }

    /**
     * Item ids 1, 2 and 7 are the mobile, name and email fields, 3, 6 and 14 entries to other
     * screens, 4 and 5 the password and its
     * confirmation, 8 a term check, 9, 10, 12, 16 and 24 pickers (as is every id the item id
     * handler marks as a date, 6), 15 the e-invoice carrier, 18 the invite code, 20 and 21 the
     * recommended brand and store. Other ids come from the app's custom item handler, or are text
     * fields.
     */
    private FormItem createItem(FormSettingDataItem itemType) {
        Drawable background = AppConfig.getInstance().getFormItemStyle();
        switch (itemType.getItem_id()) {
            case 1:
                EditTextFormItem mobileItem = getEditTextItem(itemType, background);
                mFormItemEditHelper.editDefaultMobileItemBeforeGetter(mContext, mobileItem);
                return mobileItem;
            case 2:
                EditTextFormItem nameItem = getEditTextItem(itemType, background);
                mFormItemEditHelper.editDefaultNameItemBeforeGetter(mContext, nameItem);
                return nameItem;
            case 7:
                EditTextFormItem emailItem = getEditTextItem(itemType, background);
                mFormItemEditHelper.editDefaultEmailItemBeforeGetter(mContext, emailItem);
                return emailItem;
            case 3:
            case 6:
            case 14:
                return getEntryItem(itemType);
            case 4:
            case 5:
                return getPasswordItem(itemType, background);
            case 8:
                return getCheckItem(itemType, background);
            case 9:
            case 10:
            case 12:
            case 16:
            case 24:
                return getSelectItem(new SelectFormItem(mContext), itemType, background);
            case 15:
                EditTextFormItem carrierItem = getEditTextItem(itemType, background);
                mFormItemEditHelper.editDefaultInvoiceCarrierItemBeforeGetter(mContext, carrierItem);
                return carrierItem;
            case 18:
                return getInviteCodeItem(itemType, background);
            case 20:
            case 21:
                // The register screen reads both as option pickers, and the store picker opens only
                // from a select item's tap (MemberFormKit.itemClick), so item 21 is not built by
                // getRecommendStoreItem, whose member form version is a text field.
                return getSelectItem(new OptionPicker(mContext), itemType, background);
        }
        Integer handlerId = FormItemIdHandler.getItemIdHandler(itemType.getItem_id());
        if (handlerId != null && handlerId == 6) {
            return getSelectItem(new SelectFormItem(mContext), itemType, background);
        }
        FormItem customItem = CustomFormItemIdHelper.getInstance().getCustomItemIdFormItem(mContext, itemType,
                (formItem, formRepo) -> itemClick(formItem, formRepo, formRepo.getEdit_type() != 0));
        if (customItem != null) {
            return customItem;
        }
        return getEditTextItem(itemType, background);
    }

    /**
     * The member profile field an item id stands for; "item_" and the id for ids without one.
     */
    private static String getItemKey(int itemId) {
        switch (itemId) {
            case 1:
                return "mobile";
            case 2:
                return "name";
            case 4:
                return "password";
            case 5:
                return "password_confirm";
            case 7:
                return "email";
            case 9:
            case 24:
                return "birthday";
            case 10:
                return "gender";
            case 15:
                return "einvoice_carrier_no";
            case 16:
                return "security_question";
            case 18:
                return "referral_code";
            case 21:
                return "recommend_store_code";
            default:
                return "item_" + itemId;
        }
    }

    private String getEmptyError(FormSettingDataItem itemType) {
        return itemType.isRequired() ? Utility.getItemEmptyErrorText(mContext, itemType.getTitle(mContext)) : null;
    }

    private EditTextFormItem getEditTextItem(FormSettingDataItem itemType, Drawable background) {
        EditTextFormItem item = getDefaultSettingEditTextItem(background)
                .setTitleText(itemType.getTitle(mContext))
                .setHint(itemType.getPlaceholder(mContext))
                .setEmptyErrorMessage(getEmptyError(itemType));
        if (!TextUtils.isEmpty(itemType.getDefault_value())) {
            item.setInputString(itemType.getDefault_value());
        }
        return item;
    }

    private SelectFormItem getSelectItem(SelectFormItem item, FormSettingDataItem itemType, Drawable background) {
        item.getView().setBackground(background);
        item.setTitle(itemType.getTitle(mContext))
                .setHint(itemType.getPlaceholder(mContext))
                .setEmptyErrorMessage(getEmptyError(itemType));
        if (!TextUtils.isEmpty(itemType.getDefault_value())) {
            item.setValue(itemType.getDefault_value())
                    .setDisplayText(itemType.getDefault_value())
                    .setHintMode(false);
        }
        return item;
    }

    /**
     * An entry row: tapping it reports an item click, editable unless the edit type is 0.
     */
    private HeaderFooterItem getEntryItem(FormSettingDataItem itemType) {
        HeaderFooterItem item = new HeaderFooterItem(mContext)
                .setTitle(itemType.getTitle(mContext))
                .setHint(itemType.getPlaceholder(mContext))
                .setIcon(AppSettings.getInstance().getDrawableId("btn_listcore_indicatorright_std_n"))
                .setShowBottomLine(false);
        item.getView().setBackground(AppConfig.getInstance().getFormItemStyle());
        item.setOnItemClick(() -> itemClick(item, itemType, itemType.getEdit_type() != 0));
        return item;
    }

    /**
     * A check row; tapping it reports an item click, editable unless the edit type is 0. Item id
     * 8 gives a term row.
     */
    public CheckFormItem getCheckItem(FormSettingDataItem itemType, Drawable textSpace) {
        CheckFormItem item = itemType.getItem_id() == 8 ? new TermItem(mContext) : new CheckFormItem(mContext);
        item.getView().setBackground(textSpace);
        item.setCheckText(itemType.getTitle(mContext))
                .setEmptyErrorMessage(getEmptyError(itemType));
        item.getView().setOnClickListener(v -> itemClick(item, itemType, itemType.getEdit_type() != 0));
        return item;
    }

    public FormItem getInviteCodeItem(FormSettingDataItem itemType, Drawable textSpace) {
        InviteCodeItem item = new InviteCodeItem(mContext)
                .setItemTitleText(itemType.getTitle(mContext))
                .setItemContentHintText(itemType.getPlaceholder(mContext))
                .setEmptyErrorMessage(getEmptyError(itemType));
        item.getView().setBackground(textSpace);
        mFormItemEditHelper.editDefaultReferralCodeItemBeforeGetter(mContext, item);
        return item;
    }

    public PasswordItem getPasswordItem(FormSettingDataItem itemType, Drawable textSpace) {
        PasswordItem item = new PasswordItem(mContext);
        item.getView().setBackground(textSpace);
        item.setTitleText(itemType.getTitle(mContext))
                .setHint(itemType.getPlaceholder(mContext))
                .setEmptyErrorMessage(getEmptyError(itemType));
        mFormItemEditHelper.editDefaultPasswordItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * The recommended store; a picker whose options the screen supplies.
     */
    public FormItem getRecommendStoreItem(FormSettingDataItem itemType, Drawable textSpace) {
        return getSelectItem(new OptionPicker(mContext), itemType, textSpace);
    }

    // endregion

    // region Preset items

    public EditTextFormItem getDefaultSettingEditTextItem(Drawable background) {
        EditTextFormItem item = new EditTextFormItem(mContext);
        item.getView().setBackground(background);
        return item;
    }

    public EditTextFormItem getDefaultSettingNameItem(Drawable background) {
        EditTextFormItem item = getDefaultSettingEditTextItem(background)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mFormItemEditHelper.editDefaultNameItemBeforeGetter(mContext, item);
        return item;
    }

    public EditTextFormItem getDefaultSettingMobileItem(Drawable background) {
        EditTextFormItem item = getDefaultSettingEditTextItem(background)
                .setInputType(InputType.TYPE_CLASS_PHONE);
        mFormItemEditHelper.editDefaultMobileItemBeforeGetter(mContext, item);
        return item;
    }

    public EditTextFormItem getDefaultSettingVerifyCodeItem(Drawable background) {
        EditTextFormItem item = getDefaultSettingEditTextItem(background)
                .setInputType(InputType.TYPE_CLASS_NUMBER);
        mFormItemEditHelper.editDefaultVerifyCodeItemBeforeGetter(mContext, item);
        return item;
    }

    public EditTextFormItem getDefaultSettingInvoiceCarrierItem(Drawable background) {
        EditTextFormItem item = getDefaultSettingEditTextItem(background)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mFormItemEditHelper.editDefaultInvoiceCarrierItemBeforeGetter(mContext, item);
        return item;
    }

    public AccountItem getDefaultAccountItem(Drawable background) {
        AccountItem item = new AccountItem(mContext);
        item.getView().setBackground(background);
        mFormItemEditHelper.editDefaultAccountItemBeforeGetter(mContext, item);
        return item;
    }

    public PasswordItem getDefaultSettingPasswordItem(Drawable background) {
        PasswordItem item = new PasswordItem(mContext);
        item.getView().setBackground(background);
        mFormItemEditHelper.editDefaultPasswordItemBeforeGetter(mContext, item);
        return item;
    }

    /**
     * A password of digits only, as payment passwords are.
     */
    public PasswordItem getDefaultSettingPaymentPasswordItem(Drawable background) {
        PasswordItem item = new PasswordItem(mContext);
        item.getView().setBackground(background);
        item.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mFormItemEditHelper.editDefaultPaymentPasswordItemBeforeGetter(mContext, item);
        return item;
    }

    public SecurityQuestionAnswerItem getSecurityQuestionAnswerItem(Drawable background) {
        SecurityQuestionAnswerItem item = new SecurityQuestionAnswerItem(mContext);
        item.getView().setBackground(background);
        mFormItemEditHelper.editDefaultSecurityQuestionAnswerItemBeforeGetter(mContext, item);
        return item;
    }

    public PickerFormItem getDefaultSettingPickerItem(Drawable background) {
        PickerFormItem item = new PickerFormItem(mContext);
        item.getView().setBackground(background);
        return item;
    }

    /**
     * A section title.
     */
    public HeaderFooterItem getHeaderOrFooter(String title) {
        return new HeaderFooterItem(mContext)
                .setType(HeaderFooterItem.TYPE_HEADER)
                .setTitle(title);
    }

    // endregion

    /**
     * Applies the app's adjustments to the preset items. The adjusting handler is the class named
     * by the string g_form_item_edit_handle_class_name, or the default handler when that class
     * cannot be created.
     */
    public static class FormItemEditHelper {

        private final BaseFormItemEditHandler mHandler;

        FormItemEditHelper() {
            BaseFormItemEditHandler handler;
            try {
                handler = (BaseFormItemEditHandler) Class.forName(BaseMyApplication.getContext()
                        .getString(R.string.g_form_item_edit_handle_class_name)).newInstance();
            } catch (Exception e) {
                handler = new DefaultFormItemEditHandler();
            }
            mHandler = handler;
        }

        public void editDefaultNameItemBeforeGetter(Context context, EditTextFormItem item) {
            mHandler.editDefaultNameItemBeforeGetter(context, item);
        }

        public void editDefaultMobileItemBeforeGetter(Context context, EditTextFormItem item) {
            mHandler.editDefaultMobileItemBeforeGetter(context, item);
        }

        public void editDefaultEmailItemBeforeGetter(Context context, EditTextFormItem item) {
            mHandler.editDefaultEmailItemBeforeGetter(context, item);
        }

        public void editDefaultAccountItemBeforeGetter(Context context, AccountItem item) {
            mHandler.editDefaultAccountItemBeforeGetter(context, item);
        }

        public void editDefaultVerifyCodeItemBeforeGetter(Context context, EditTextFormItem item) {
            mHandler.editDefaultVerifyCodeItemBeforeGetter(context, item);
        }

        public void editDefaultInvoiceCarrierItemBeforeGetter(Context context, EditTextFormItem item) {
            mHandler.editDefaultInvoiceCarrierBeforeGetter(context, item);
        }

        public void editDefaultReferralCodeItemBeforeGetter(Context context, InviteCodeItem item) {
            mHandler.editDefaultReferralCodeBeforeGetter(context, item);
        }

        public void editDefaultPasswordItemBeforeGetter(Context context, PasswordItem item) {
            mHandler.editDefaultPasswordItemBeforeGetter(context, item);
        }

        public void editDefaultPaymentPasswordItemBeforeGetter(Context context, PasswordItem item) {
            mHandler.editDefaultPaymentPasswordItemBeforeGetter(context, item);
        }

        public void editDefaultSecurityQuestionAnswerItemBeforeGetter(Context context, SecurityQuestionAnswerItem item) {
            mHandler.editDefaultSecurityQuestionAnswerItemBeforeGetter(context, item);
        }
    }

    /**
     * Receives the adapter of a built form.
     */
    public interface BaseFormKitHelperAdapterCallback {

        void onAdapterReady(FormAdapter formAdapter);

        void onFailure(boolean isNetworkError, String code, String message);
    }
}
