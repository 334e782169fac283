/*
 * Builds and drives a member registration or profile form on top of BaseFormKitHelper, turning
 * form setting items into views and moving member data between those views and a
 * MemberProfileDataBean. The factory overrides build invite-code, password, recommended-store and
 * check items. checkItemEditType wires select and edit items to itemClick, which either hands the
 * click to a listener or opens a date, gender, area or security-question picker. setData pushes a
 * profile map into items by tag, and getData reads items back by tag, adding the city and district
 * chosen in the area picker. Shared state is the picked city/district, the profile bean, and a
 * term list with a cursor that getCheckItem advances, so setTerm has to come before any privacy
 * check item (id 8) is built.
 */
package com.ixvovo.mmrmmember;

import com.miacucina.app.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.CustomFormItemIdHelper;
import com.ixvovo.mmrmbase.helper.FormItemIdHandler;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmconfigapi.helper.CopywritingCacheHelper;
import com.ixvovo.mmrmconfigapi.model.local.ConfigSingleValueCallback;
import com.ixvovo.mmrmmember.helper.GenderHelper;
import com.ixvovo.mmrmmember.helper.MemberSecurityQuestionHelper;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtermapi.model.TermBean;

import form.CheckFormItem;
import formitem.EditTextFormItem;
import formitem.FormItem;
import formitem.HeaderFooterItem;
import form.SelectFormItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import resource.ResourceIdHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;
import timber.log.Timber;
import utils.AppUtils;
import app.member.widget.TextInputItem;

/**
 * 會員欄位生成器
 */
public class MemberFormKit extends BaseFormKitHelper<MemberProfileDataBean> {

    /**
     * Supplies the city list, and each city's districts, used by the area picker and by
     * setCityDistrict.
     */
    private AreaHelper mAreaHelper;
    private Context mContext;
    /**
     * Created on the first getData or replaced by setData; getData writes every item into it, so
     * values build up across calls.
     */
    private MemberProfileDataBean mProfileDataBean;
    /**
     * City and district chosen in the area picker or accepted by setCityDistrict; an empty string
     * means none has been chosen, and getData then leaves the bean's own city/district alone.
     */
    private String mCity = "";
    private String mDistrict = "";
    private List<TermBean> mTermBean;
    private ItemClickListener mItemClickListener;
    /**
     * Index of the next TermBean to hand to a privacy check item; nothing in this class resets it,
     * so the n-th id-8 item built gets mTermBean index n-1.
     */
    private int mTermItemPosition;
    private TermItemClickListener mTermItemClickListener;
    private RecommendBrandClickListener mRecommendBrandClickListener;
    private RecommendStoreClickListener mRecommendStoreClickListener;
    private FacebookClickListener mFacebookClickListener;

    /**
     * itemClick casts this context to Activity to hide the keyboard, so a select click needs an
     * Activity context here.
     */
    public MemberFormKit(Context context, List<? extends FormSettingDataSection> formSettingData) {
        super(context, formSettingData);
        this.mContext = context;
        mAreaHelper = new AreaHelper(mContext);
    }

    @Override
    public void checkItemEditType(FormItem formItem, FormSettingDataItem type) {
        if (formItem != null) {
            if (formItem instanceof SelectFormItem) {
                SelectFormItem selectFormItem = (SelectFormItem) formItem;
                // Computed once, when the listener is attached, so the flag passed to itemClick
                // keeps the item's emptiness from that moment, not from click time.
                boolean isEdit = TextUtils.isEmpty(selectFormItem.getInputString())
                        && TextUtils.isEmpty(selectFormItem.getValue());
                selectFormItem.setOnSelectListener((v) -> itemClick(selectFormItem, type, isEdit));
            }
            if (formItem instanceof EditTextFormItem) {
                EditTextFormItem editTextFormItem = (EditTextFormItem) formItem;
                if (!TextUtils.isEmpty(editTextFormItem.getInputString())) {
                    // TYPE_NULL stops the soft keyboard from editing text that is already filled
                    // in; the touch listener below still routes the tap to itemClick.
                    editTextFormItem.getEditText().setInputType(InputType.TYPE_NULL); // 已有輸入，不可再改
                } else {
                    int inputType = type.getEditTextInputType();
                    int capitalizationType = type.getCapitalizationType();
                    // Integer.MIN_VALUE marks "no capitalization flag"; otherwise the flag is ORed
                    // into the class, e.g. TYPE_CLASS_TEXT (1) | TYPE_TEXT_FLAG_CAP_CHARACTERS
                    // (4096) gives 4097.
                    if (capitalizationType != Integer.MIN_VALUE) {
                        inputType = inputType | capitalizationType;
                    }
                    editTextFormItem.setInputType(inputType);
                }
                // Emptiness is checked on each ACTION_UP, so an empty field takes the hint path in
                // itemClick and a filled one goes to the item listener. Returning false lets the
                // EditText handle the touch as usual.
                editTextFormItem.getEditText().setOnTouchListener((v, event) -> {
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        itemClick(editTextFormItem, type, TextUtils.isEmpty(editTextFormItem.getInputString()));
                    }
                    return false;
                });
            }
        }
    }

    @Override
    public CheckFormItem getCheckItem(FormSettingDataItem itemType, Drawable textSpace) {
        CheckFormItem checkFormItem = super.getCheckItem(itemType, textSpace);
        // 隱私權
        if (itemType.getItem_id() == 8) {
            // Each privacy item takes the next term in order: two id-8 items built in a row get
            // index 0 and then 1. The list must be set and hold enough entries, or this lookup
            // throws.
            TermBean termBean = mTermBean.get(mTermItemPosition);
            mTermItemPosition++;
            checkFormItem.setCheckText(mContext.getString(ResourceIdHelper.getInstance().getStringId("memberregister_privacy"), itemType.getTitle(mContext)));
            // termBean is captured when the item is built, so a later setTerm does not change what
            // this item reports. Passes edit_type != 0 as the hint flag.
            checkFormItem.getCheckTextView().setOnClickListener((v) -> {
                if (mTermItemClickListener != null) {
                    mTermItemClickListener.onTermItemClick(checkFormItem, termBean, itemType.getEdit_type() != 0);
                }
            });
        }
        return checkFormItem;
    }

    /**
     * 取得會員設定資料
     *
     * @return 會員設定資料
     */
    @Override
    public MemberProfileDataBean getData() {
        if (mProfileDataBean == null) {
            mProfileDataBean = new MemberProfileDataBean();
        }
        try {
            // Every item's value is stored under its tag. Select items with no value are skipped,
            // so they leave whatever the bean already held for that tag.
            ListStream.of(getItemViewList()).forEach((gotItem) -> {
                if (gotItem instanceof EditTextFormItem) {
                    mProfileDataBean.setCustomKeyParameter(gotItem.getTag(), ((EditTextFormItem) gotItem).getInputString());
                } else if (gotItem instanceof CheckFormItem) {
                    mProfileDataBean.setCustomKeyParameter(gotItem.getTag(), ((CheckFormItem) gotItem).isChecked());
                } else if (gotItem instanceof SelectFormItem) {
                    SelectFormItem selectFormItem = (SelectFormItem) gotItem;
                    // 未選擇時不傳
                    if (TextUtils.isEmpty(selectFormItem.getValue())) {
                        return;
                    }
                    mProfileDataBean.setCustomKeyParameter(gotItem.getTag(), selectFormItem.getValue());
                } else if (gotItem instanceof HeaderFooterItem) {
                    mProfileDataBean.setCustomKeyParameter(gotItem.getTag(), ((HeaderFooterItem) gotItem).getValue());
                } else if (gotItem instanceof InviteCodeItem) {
                    mProfileDataBean.setCustomKeyParameter(gotItem.getTag(), ((InviteCodeItem) gotItem).getInputString());
                } else if (gotItem instanceof TextInputItem) {
                    mProfileDataBean.setCustomKeyParameter(gotItem.getTag(), ((TextInputItem) gotItem).getInputString());
                } else {
                    // Any other item type is read through CustomFormItemIdHelper, which turns the
                    // item into the stored content.
                    Object customItemData = CustomFormItemIdHelper.getInstance().getCustomItemContent(gotItem);
                    mProfileDataBean.setCustomKeyParameter(gotItem.getTag(), customItemData);
                }
            });
            // The result is a new bean built from the map. City and district are set only on that
            // copy, so mProfileDataBean itself never gets the picked area.
            MemberProfileDataBean copy = new MemberProfileDataBean(mProfileDataBean.getMemberProfileMap());
            if (!TextUtils.isEmpty(mCity)) {
                copy.setCity(mCity);
            }
            if (!TextUtils.isEmpty(mDistrict)) {
                copy.setDistrict(mDistrict);
            }
            return copy;
        } catch (JsonSyntaxException e) {
            Timber.d(e);
        }
        // Reached only when collecting throws JsonSyntaxException; the caller then gets an empty
        // bean and the failure is only logged.
        return new MemberProfileDataBean();
    }

    /**
     * 取得邀請碼Item
     *
     * @param itemType      Item類型
     * @param textSpacePath 與下一個Item之間的間距圖片
     * @return 邀請碼Item
     */
    @Override
    public FormItem getInviteCodeItem(FormSettingDataItem itemType, Drawable textSpacePath) {
        final InviteCodeItem inviteCodeItem = new InviteCodeItem(mContext)
                .setItemTitleText(itemType.getTitle(mContext))
                .setItemContentHintText(itemType.getPlaceholder(mContext))
                .setItemClickListener(new InviteCodeItem.InviteCodeItemClickListener() {
                    @Override
                    public void onRegisterAwardClick() {
                        // The reward page receives its type list as JSON; a one-element list
                        // serializes to ["referee"].
                        List<String> arguments = new ArrayList<>();
                        arguments.add("referee");
                        ARouter.getInstance()
                            .build(mContext.getString(R.string.intent_filter_action_task_reward_page))
                            .withString("task_reward_title", mContext.getString(ResourceIdHelper.getInstance().getStringId("memberregister_registerrewardtitle")))
                            .withString("task_reward_type_list", new Gson().toJson(arguments))
                            .navigation(mContext);
                    }

                    @Override
                    public void onTxnAwardClick() {
                        List<String> arguments = new ArrayList<>();
                        arguments.add("referee_first_purchase");
                        ARouter.getInstance()
                            .build(mContext.getString(R.string.intent_filter_action_task_reward_page))
                            .withString("task_reward_title", mContext.getString(ResourceIdHelper.getInstance().getStringId("memberregister_txnrewardtitle")))
                            .withString("task_reward_type_list", new Gson().toJson(arguments))
                            .navigation(mContext);
                    }
                });
        inviteCodeItem.getView().setBackground(textSpacePath);
        // edit_type 0 makes the code read-only, and a tap calls itemClick with false, so only
        // mItemClickListener sees it.
        if (itemType.getEdit_type() == 0) {
            inviteCodeItem.setInputType(InputType.TYPE_NULL);
            inviteCodeItem.getInviteCodeEditText().setOnTouchListener((v, event) -> {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    itemClick(inviteCodeItem, itemType, false);
                }
                return false;
            });
        } else {
            int inputType = itemType.getEditTextInputType();
            int capitalizationType = itemType.getCapitalizationType();
            if (capitalizationType != Integer.MIN_VALUE) {
                inputType = inputType | capitalizationType;
            }
            inviteCodeItem.setInputType(inputType);
            // The optional edit helper may adjust the editable invite code item before any value
            // is read from it.
            if (getFormItemEditHelper() != null) {
                getFormItemEditHelper().editDefaultReferralCodeItemBeforeGetter(mContext, inviteCodeItem);
            }
        }
        // The default value is applied after the input type is set, so a read-only item can still
        // show a preset code.
        final String itemDefaultValue = itemType.getDefault_value();
        if (!TextUtils.isEmpty(itemDefaultValue)) {
            inviteCodeItem.setItemContentText(itemDefaultValue);
        }
        if (itemType.isRequired()) {
            inviteCodeItem.setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, itemType.getTitle(mContext)));
        }

        String fileImgName = ResourceIdHelper.getInstance().getImageName("img_friend_register_bg_n");
        // The decorative image is hidden when the themed resource is missing from the app.
        if (!Utility.checkResourceImageExist(mContext, fileImgName)) {
            inviteCodeItem.setItemImageVisibility(false);
        }
        // The note text comes from cached copywriting under "friend_recommend": a non-empty value
        // shows it, an empty one hides the note, and a failed load leaves the note as it was.
        CopywritingCacheHelper.getInstance().getSingleValue(mContext, "friend_recommend", new ConfigSingleValueCallback() {
            @Override
            public void onDataLoad(String configSingleValue) {
                if (!TextUtils.isEmpty(configSingleValue)) {
                    inviteCodeItem.setItemNoteVisibility(true);
                    inviteCodeItem.setItemNoteText(configSingleValue);
                } else {
                    inviteCodeItem.setItemNoteVisibility(false);
                }
            }

            @Override
            public void onLoadFail(boolean fromNetwork, String cacheKey, String message) {
                // do nothing
            }
        });
        return inviteCodeItem;
    }

    /**
     * 取得密碼Item
     *
     * @param itemType      會員欄位型態
     * @param textSpacePath 輸入框與下一個輸入框中間間距圖片
     * @return 密碼Item
     */
    @Override
    public PasswordItem getPasswordItem(FormSettingDataItem itemType, Drawable textSpacePath) {
        PasswordItem passwordItem = super.getPasswordItem(itemType, textSpacePath);
        // 確認密碼欄位，驗證與密碼一致
        if (itemType.getItem_id() == 5) {
            // item id 4 的密碼Item
            FormItem targetItem = getItemView(4);
            if (targetItem instanceof EditTextFormItem) {
                passwordItem.setValidateEqualItem((EditTextFormItem) targetItem);
                passwordItem.setValidateNotEqualMessage(mContext.getString(ResourceIdHelper.getInstance().getStringId("memberformkit_e_inconsistpwd")));
            }
        }
        return passwordItem;
    }

    /**
     * 取得推薦店家Item
     *
     * @param itemType      Item類型
     * @param textSpacePath 與下一個Item之間的間距圖片
     * @return 店家推薦Item
     */
    @Override
    public FormItem getRecommendStoreItem(FormSettingDataItem itemType, Drawable textSpacePath) {
        final TextInputItem storeItem = new TextInputItem(mContext)
                .setSubtitle(itemType.getTitle(mContext))
                .setHint(itemType.getPlaceholder(mContext));//Hint
        // Same read-only versus editable split as the invite code item: edit_type 0 blocks typing
        // and sends taps to itemClick with false.
        if (itemType.getEdit_type() == 0) {
            storeItem.setInputType(InputType.TYPE_NULL);
            storeItem.getEditText().setOnTouchListener((v, event) -> {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    itemClick(storeItem, itemType, false);
                }
                return false;
            });
        } else {
            int inputType = itemType.getEditTextInputType();
            int capitalizationType = itemType.getCapitalizationType();
            if (capitalizationType != Integer.MIN_VALUE) {
                inputType = inputType | capitalizationType;
            }
            storeItem.setInputType(inputType);
        }
        String itemDefaultValue = itemType.getDefault_value();
        if (!TextUtils.isEmpty(itemDefaultValue)) {
            storeItem.setText(itemDefaultValue);
        }
        if (itemType.isRequired()) {
            storeItem.setEmptyErrorMsg(Utility.getItemEmptyErrorText(mContext, itemType.getTitle(mContext)));
        }
        String filePathName = ResourceIdHelper.getInstance().getImageName("img_register_storerecommend_bg_n");
        if (!Utility.checkResourceImageExist(mContext, filePathName)) {
            storeItem.setIconVisible(false);
        }
        // Copywriting under "store_recommend" replaces the title set above and shows the subtitle,
        // or hides the subtitle when the value is empty. A failed load changes nothing.
        CopywritingCacheHelper.getInstance().getSingleValue(mContext, "store_recommend", new ConfigSingleValueCallback() {
            @Override
            public void onDataLoad(String configSingleValue) {
                if (!TextUtils.isEmpty(configSingleValue)) {
                    storeItem.setSubtitleVisible(true);
                    storeItem.setTitle(configSingleValue);
                } else {
                    storeItem.setSubtitleVisible(false);
                }
            }

            @Override
            public void onLoadFail(boolean fromNetwork, String cacheKey, String message) {
                // do nothing
            }
        });
        return storeItem;
    }

    /**
     * 確認電子發票載具欄位是否為空
     *
     * @return true為欄位為空或不存在
     */
    public boolean isEinvoiceCarrierItemValueEmpty() {
        // Item 15 is the e-invoice carrier. The method also returns true when that item is absent
        // or is not an EditTextFormItem.
        FormItem formItem = getItemView(15);
        if (formItem != null && formItem instanceof EditTextFormItem) {
            EditTextFormItem editTextFormItem = (EditTextFormItem) formItem;
            return TextUtils.isEmpty(editTextFormItem.getInputString());
        }
        return true;
    }

    /**
     * 會員欄位List點擊事件
     *
     * @param formItem        會員欄位Item
     * @param itemType        會員欄位資料
     * @param isHintItemClick 是否Item為未輸入時使用
     */
    @Override
    public void itemClick(FormItem formItem, FormSettingDataItem itemType, boolean isHintItemClick) {
        // A click on a filled item only reaches mItemClickListener, with false. No picker opens,
        // and nothing happens when no listener is set.
        if (!isHintItemClick) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(formItem, itemType, false);
            }
            return;
        }
        if (formItem instanceof SelectFormItem) {
            // 隱藏鍵盤
            AppUtils.hideKeyboard((Activity) mContext);
            SelectFormItem selectFormItem = (SelectFormItem) formItem;
            // 依照不同OptionPicker 產生不同的 key value pair
            Integer handlerItemId = FormItemIdHandler.getItemIdHandler(itemType.getItem_id());
            if (handlerItemId != null && handlerItemId == 6) {
                // item 24 只選年月，其他日期選到日
                if (itemType.getItem_id() == 24) {
                    // For item 24 the day is fixed to 1, and the month goes to Calendar.set, which
                    // treats it as zero-based, so month 4 formats as 05. The stored value keeps
                    // the full yyyy/MM/dd form while only yyyy/MM is shown.
                    selectFormItem.showDatePicker(false, (dummy0, year, month, dummy1) -> {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM");
                        SimpleDateFormat fw = new SimpleDateFormat("yyyy/MM/dd");
                        Calendar selectDate = Calendar.getInstance();
                        selectDate.set(year, month, 1);
                        selectFormItem.setValue(fw.format(selectDate.getTime()));
                        selectFormItem.setDisplayText(simpleDateFormat.format(selectDate.getTime())); // 顯示
                        selectFormItem.setHintMode(false);
                    });
                } else {
                    selectFormItem.showDatePicker(true, (dummy0, year, month, dayOfMonth) -> {
                        SimpleDateFormat fw = new SimpleDateFormat("yyyy/MM/dd");
                        Calendar selectDate = Calendar.getInstance();
                        selectDate.set(year, month, dayOfMonth);
                        selectFormItem.setValue(fw.format(selectDate.getTime()));
                        selectFormItem.setDisplayText(fw.format(selectDate.getTime())); // 顯示
                        selectFormItem.setHintMode(false);
                    });
                }
            } else {
                switch (itemType.getItem_id()) {
                    case 10:
                        // 性別
                        List<String> genderOptions = MemberReflectHelper.getInstance().getMemberGenderOption();
                        selectFormItem.showOptionPicker(selectFormItem.getTitleText(), mContext.getString(ResourceIdHelper.getInstance().getStringId("g_ok")), mContext.getString(ResourceIdHelper.getInstance().getStringId("g_cancel")),
                                genderOptions, new ArrayList<>(), (firstIndex, secondIndex, thirdIndex, view) -> {
                                    // The stored value is the gender abbreviation and the shown
                                    // text is the full option, matching what setGender does in
                                    // reverse.
                                    selectFormItem.setValue(GenderHelper.getAbbrFromGender(mContext, genderOptions.get(firstIndex)));
                                    selectFormItem.setDisplayText(genderOptions.get(firstIndex));
                                    selectFormItem.setHintMode(false);
                                });
                        break;
                    case 12: {
                        // 居住地
                        List<String> getCityList = new ArrayList<>();
                        List<List<String>> getDistrictList = new ArrayList<>();
                        ListStream.of(mAreaHelper.getCityBeanList()).forEach((cityBean) -> {
                            getCityList.add(cityBean.getName());
                            getDistrictList.add(cityBean.getDistricts());
                        });
                        selectFormItem.showOptionPicker(selectFormItem.getTitleText(), mContext.getString(ResourceIdHelper.getInstance().getStringId("g_ok")), mContext.getString(ResourceIdHelper.getInstance().getStringId("g_cancel")),
                                getCityList, getDistrictList, (firstIndex, secondIndex, thirdIndex, view) -> {
                                    // The area goes into mCity/mDistrict rather than the item's
                                    // value. getData therefore skips this select item, and the
                                    // city and district reach the result only through these
                                    // fields.
                                    mCity = getCityList.get(firstIndex);
                                    mDistrict = getDistrictList.get(firstIndex).get(secondIndex);
                                    selectFormItem.setDisplayText(String.format("%s%s", mCity, mDistrict));
                                    selectFormItem.setHintMode(false);
                                });
                        break;
                    }
                    case 16:
                        // 安全問題
                        List<String> securityQuestionOptions = MemberReflectHelper.getInstance().getMemberSecurityQuestionOptions();
                        selectFormItem.showOptionPicker(selectFormItem.getTitleText(), mContext.getString(ResourceIdHelper.getInstance().getStringId("g_ok")),
                                mContext.getString(ResourceIdHelper.getInstance().getStringId("g_cancel")), securityQuestionOptions, new ArrayList<>(),
                                (firstIndex, secondIndex, thirdIndex, view) -> {
                                    String questionStr = securityQuestionOptions.get(firstIndex);
                                    selectFormItem.setDisplayText(questionStr);
                                    // The chosen question text is shown, while the value stored
                                    // for getData is the enum string resolved from that text.
                                    selectFormItem.setValue(MemberSecurityQuestionHelper.getSecurityQuestionEnum(mContext, questionStr));
                                    selectFormItem.setHintMode(false);
                                });
                        break;
                    case 20:
                        // Items 20 and 21 hand control to their own listeners with false as the
                        // flag, even on this hint path.
                        if (mRecommendBrandClickListener != null) {
                            mRecommendBrandClickListener.onRecommendBrandItemClick(formItem, itemType, false);
                        }
                        break;
                    case 21:
                        if (mRecommendStoreClickListener != null) {
                            mRecommendStoreClickListener.onRecommendStoreItemClick(formItem, itemType, false);
                        }
                        break;
                }
            }
        }
        if (formItem instanceof HeaderFooterItem) {
            int itemId = itemType.getItem_id();
            // Among header/footer items, only ids 3 and 6 are forwarded; others ignore hint
            // clicks.
            if (itemId == 3 || itemId == 6) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(formItem, itemType, true);
                }
            }
        }
        if (formItem instanceof CheckFormItem) {
            // A listener takes the check item over completely; only without one does the click
            // toggle the box here.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(formItem, itemType, true);
            } else {
                CheckFormItem checkFormItem = (CheckFormItem) formItem;
                checkFormItem.setChecked(!checkFormItem.isChecked());
            }
        }
    }

    /**
     * 設定居住地
     *
     * @param city     城市
     * @param district 鄉鎮市區
     */
    public void setCityDistrict(String city, String district) {
        // Accepts the pair only when the city name matches exactly and the district belongs to
        // that city. Otherwise mCity, mDistrict and the display stay unchanged.
        ListStream.of(mAreaHelper.getCityBeanList()).filter((checkCity) -> {
                    return TextUtils.equals(checkCity.getName(), city);
                }).findFirst().ifPresent((foundCity) -> {
                    ListStream.of(foundCity.getDistricts()).filter((checkDistrict) -> {
                        return TextUtils.equals(checkDistrict, district);
                    }).findFirst().ifPresent((foundDistrict) -> {
                        mCity = foundCity.getName();
                        mDistrict = foundDistrict;
                        FormItem addressItem = getItemView(12);
                        if (addressItem != null && addressItem instanceof SelectFormItem) {
                            SelectFormItem selectFormItem = (SelectFormItem) addressItem;
                            // 顯示用城市＋鄉鎮市區
                            selectFormItem.setDisplayText(mCity + mDistrict);
                            selectFormItem.setHintMode(false);
                        }
                    });
                }
        );
    }

    /**
     * 設定欄位資料
     *
     * @param profileData 欄位資料
     */
    @Override
    public void setData(MemberProfileDataBean profileData) {
        // Works on a new bean built from the given map, so later getData writes go into this bean.
        mProfileDataBean = new MemberProfileDataBean(profileData.getMemberProfileMap());
        JsonParser jsonResolver = new JsonParser();
        try {
            // The map goes through Gson into a JsonObject so each item can look up its tag and
            // read the value as a string or boolean. Tags missing from the map leave their items
            // untouched.
            JsonObject jsonElement = jsonResolver.parse(new Gson().toJson(mProfileDataBean.getMemberProfileMap())).getAsJsonObject();
            ListStream.of(getItemViewList()).forEach((gotItem) -> {
                if (jsonElement.get(gotItem.getTag()) != null) {
                    if (gotItem instanceof EditTextFormItem) {
                        ((EditTextFormItem) gotItem).setInputString(jsonElement.get(gotItem.getTag()).getAsString());
                    }
                    if (gotItem instanceof CheckFormItem) {
                        ((CheckFormItem) gotItem).setChecked(jsonElement.get(gotItem.getTag()).getAsBoolean());
                    }
                    if (gotItem instanceof SelectFormItem) {
                        SelectFormItem selectItemView = (SelectFormItem) gotItem;
                        selectItemView.setValue(jsonElement.get(gotItem.getTag()).getAsString());
                        // 有 item 24 時只顯示年月：yyyy/MM
                        String showText = getItemView(24) == null ? jsonElement.get(gotItem.getTag()).getAsString() : getSimpleBirthday(jsonElement.get(gotItem.getTag()).getAsString());
                        selectItemView.setDisplayText(showText);
                        // Hint mode is turned off only for a non-empty value, so an empty string
                        // keeps the placeholder look.
                        if (!TextUtils.isEmpty(jsonElement.get(gotItem.getTag()).getAsString())) {
                            selectItemView.setHintMode(false);
                        }
                    }
                    if (gotItem instanceof HeaderFooterItem) {
                        HeaderFooterItem headerFooterItem = (HeaderFooterItem) gotItem;
                        headerFooterItem.setValue(jsonElement.get(gotItem.getTag()).getAsString());
                        if (!TextUtils.isEmpty(jsonElement.get(gotItem.getTag()).getAsString())) {
                            headerFooterItem.setHintMode(false);
                        }
                    }
                }
            });
        } catch (JsonSyntaxException e) {
            // A parse failure stops the remaining items from being filled, though mProfileDataBean
            // has already been replaced.
            Timber.d(e);
        }
    }

    /**
     * 設定Facebook綁定狀態
     *
     * @param isBinded 是否已綁定
     */
    public void setFacebookBindingStatus(boolean isBinded) {
        // Item 14 is the Facebook binding row.
        FormItem itemView = getItemView(14);
        if (itemView != null && itemView instanceof HeaderFooterItem) {
            HeaderFooterItem headerFooterItem = (HeaderFooterItem) itemView;
            headerFooterItem.setContentText(ResourceIdHelper.getInstance().getStringId(isBinded ? "memberprofile_fbloginbinding" : "memberprofile_fbloginnotbinding"));
            // The click reports the isBinded value captured at this call, so this must be called
            // again whenever the binding state changes.
            headerFooterItem.setOnItemClick(() -> {
                if (mFacebookClickListener != null) {
                    mFacebookClickListener.onFacebookBindingClick(isBinded);
                }
            });
        }
    }

    /**
     * 設定性別
     *
     * @param genderAbbr 性別代碼
     */
    public void setGender(String genderAbbr) {
        // Resolves the display text from the abbreviation and stores the abbreviation as the
        // value; hint mode is not changed here.
        FormItem itemView = getItemView(10);
        if (itemView != null && itemView instanceof SelectFormItem) {
            SelectFormItem selectFormItem = (SelectFormItem) itemView;
            selectFormItem.setDisplayText(GenderHelper.getGenderFromAbbr(mContext, genderAbbr));
            selectFormItem.setValue(genderAbbr);
        }
    }

    /**
     * 設定點擊事件
     *
     * @param listener 點擊事件
     */
    public void setOnFacebookClickListener(FacebookClickListener listener) {
        this.mFacebookClickListener = listener;
    }

    /**
     * 設定點擊事件
     *
     * @param listener 點擊事件
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 設定點擊事件
     *
     * @param listener 點擊事件
     */
    public void setOnRecommendBrandClickListener(RecommendBrandClickListener listener) {
        this.mRecommendBrandClickListener = listener;
    }

    /**
     * 設定點擊事件
     *
     * @param listener 點擊事件
     */
    public void setOnRecommendStoreClickListener(RecommendStoreClickListener listener) {
        this.mRecommendStoreClickListener = listener;
    }

    /**
     * 設定點擊事件
     *
     * @param listener 點擊事件
     */
    public void setOnTermItemClickListener(TermItemClickListener listener) {
        this.mTermItemClickListener = listener;
    }

    /**
     * 設定安全問題
     *
     * @param questionValue 安全問題
     */
    public void setSecurityQuestion(String questionValue) {
        // Stores the question value as given and shows the text resolved from it; hint mode is not
        // changed here.
        FormItem itemView = getItemView(16);
        if (itemView != null && itemView instanceof SelectFormItem) {
            SelectFormItem selectFormItem = (SelectFormItem) itemView;
            selectFormItem.setDisplayText(MemberSecurityQuestionHelper.getSecurityQuestionDisplayText(mContext, questionValue));
            selectFormItem.setValue(questionValue);
        }
    }

    /**
     * 設定條款
     *
     * @param term 條款
     */
    public void setTerm(List<TermBean> term) {
        // Only the reference is kept; getCheckItem reads it by the running position, so it must be
        // set before the form's privacy items are built.
        this.mTermBean = term;
    }

    /**
     * 將 yyyy/MM/dd 生日字串轉為 yyyy/MM，無法解析時原樣回傳
     *
     * @param birthday 生日
     * @return 格式化生日字串
     */
    private String getSimpleBirthday(String birthday) {
        // Parses as yyyy/MM/dd and reformats as yyyy/MM, dropping the day; on ParseException the
        // input is returned as given.
        DateFormat inFormat = new SimpleDateFormat("yyyy/MM/dd");
        DateFormat outFormat = new SimpleDateFormat("yyyy/MM");
        try {
            birthday = outFormat.format(inFormat.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return birthday;
    }

    /**
     * Receives the binding state captured by the latest setFacebookBindingStatus call.
     */
    public interface FacebookClickListener {
        /**
         * 點擊Facebook綁定事件
         *
         * @param isBinded 是否綁定
         */
        void onFacebookBindingClick(boolean isBinded);
    }

    /**
     * Called from itemClick with false for filled-item clicks, and with true for header/footer ids
     * 3 and 6 and for check items.
     */
    public interface ItemClickListener {
        /**
         * 點擊事件
         *
         * @param item            欄位Item
         * @param itemType        欄位資料
         * @param isHintItemClick 是否Item為未輸入時使用
         */
        void onItemClick(FormItem item, FormSettingDataItem itemType, boolean isHintItemClick);
    }

    /**
     * Triggered only from the select item with id 20 on the hint path, always with false.
     */
    public interface RecommendBrandClickListener {
        /**
         * 點擊事件
         *
         * @param recommendBrandItem 推薦品牌Item
         * @param itemType           會員欄位資料
         * @param isHintItemClick    是否Item為未輸入時使用
         */
        void onRecommendBrandItemClick(FormItem recommendBrandItem, FormSettingDataItem itemType, boolean isHintItemClick);
    }

    /**
     * Triggered only from the select item with id 21 on the hint path, always with false.
     */
    public interface RecommendStoreClickListener {
        /**
         * 點擊事件
         *
         * @param recommendStoreItem 店家推薦Item
         * @param itemType           會員欄位資料
         * @param isHintItemClick    是否Item為未輸入時使用
         */
        void onRecommendStoreItemClick(FormItem recommendStoreItem, FormSettingDataItem itemType, boolean isHintItemClick);
    }

    /**
     * Fired when a privacy check item's text is tapped, with the term bound to it at build time
     * and edit_type != 0 as the flag.
     */
    public interface TermItemClickListener {
        /**
         * 點擊事件
         *
         * @param item            條款Item
         * @param termBean        條款設定
         * @param isHintItemClick 是否Item為未輸入時使用
         */
        void onTermItemClick(FormItem item, TermBean termBean, boolean isHintItemClick);
    }
}
