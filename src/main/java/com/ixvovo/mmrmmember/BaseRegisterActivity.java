/*
 * Drives a member registration form through steps coded as ints. Step 11 starts requests for
 * terms, referee missions or brands when the configured sections contain those items. Once all
 * have finished, the terms are merged into the form and step 14 builds the adapter and wires the
 * item views. Step 12 runs the register check and step 13 registers; both first verify the mobile
 * barcode when the e-invoice carrier is filled. Every request adds a key to pendingRequests and
 * removes it when done, and checkLoadingDone moves on only when that list is empty.
 */
package com.ixvovo.mmrmmember;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationBean;
import com.ixvovo.mmrmbase.model.backend.mission.TaskInformationTaskTypeEnum;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.FormSettingDataSection;
import com.ixvovo.mmrmbase.RequestCallback;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import stream.IntRangeStream;
import stream.ListStream;
import stream.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import formitem.EditTextFormItem;
import formitem.FormItem;
import formitems.OptionPicker;
import formitems.TermItem;
import form.FormAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import termapi.TermApiService;
import settings.AppSettings;

public abstract class BaseRegisterActivity extends BaseActivity {

    private MemberFormKit memberFormKit;
    private FormAdapter formAdapter;
    /**
     * Last step passed to gotoStep. checkLoadingDone uses it to choose what follows, and the
     * error-view retry replays it. It starts at 0, which gotoStep ignores.
     */
    private int pendingAction;
    /**
     * Keys of requests still running. It is a list, not a set, so two requests under one key, such
     * as the two mission checks, count twice, and each remove drops only one entry.
     */
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Read from the launching intent and passed on both to register and to the optional profile
     * screen.
     */
    private String thirdPartySource;
    private TermInformationBean termInformation;
    /**
     * The term row whose detail screen was opened last; a request-code-12 result ticks it.
     */
    private TermItem termItem;
    private OptionPicker brandPicker;
    private OptionPicker storePicker;
    private List<Integer> brandIds = new ArrayList<>();

    /**
     * Brands keyed by id, so a repeated id keeps the bean that was loaded last.
     */
    private Map<Integer, BrandInformationBean> brandMap = new HashMap<>();
    /**
     * Null until a brand is picked or a store result returns. openStorePicker requires it whenever
     * a brand picker exists.
     */
    private Integer selectedBrandId;
    private Integer selectedStoreId;

    private boolean hasReferee;
    private boolean hasRefereeFirstPurchase;

    protected abstract MemberProfileDataBean getMemberProfile();

    protected abstract List<? extends FormSettingDataSection> getSections();

    protected abstract FormView getFormView();

    /**
     * Builds the form kit from the subclass sections and pre-fills it when a profile is given.
     * Every step reads the kit, so this must run before any step.
     */
    private void setupForm() {
        setOnErrorViewClickListener(view -> {
            onErrorRetry(view);
        });
        memberFormKit = new MemberFormKit(mContext, getSections());
        if (null != getMemberProfile()) {
            memberFormKit.setData(getMemberProfile());
        }
    }

    /**
     * Replays the step that set error status, restarting that step's requests.
     */
    private void onErrorRetry(View view) {
        gotoStep(pendingAction);
    }

    /**
     * Returns an empty string when the adapter is null or valid; otherwise it returns the kit's
     * empty-field message.
     */
    protected String getFormError(FormAdapter formAdapter) {
        if (null != formAdapter && !formAdapter.isValid()) {
            return Utility.getFormEmptyErrorMessage(formAdapter);
        }
        return "";
    }

    protected FormAdapter getFormAdapter() {
        return formAdapter;
    }

    protected MemberFormKit getMemberFormKit() {
        return memberFormKit;
    }

    protected void readIntentSource() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            thirdPartySource = getIntent().getExtras().getString("register_binding_third_party_source");
        }
    }

    /**
     * Turns each fetched register term into a required item with id 8 and splices those items in
     * place of the first id-8 placeholder, in the first section that has one. With no terms
     * fetched, picked stays empty and the placeholder is simply removed.
     */
    protected void prepareTermItems() {
        List<FormSettingDataItem> picked = new ArrayList<>();
        if (null != termInformation) {
            memberFormKit.setTerm(termInformation.getTerms());
            picked.addAll(ListStream.of(termInformation.getTerms())
                    .map(BaseRegisterActivity::createTermItem).toList());
        }
        ListStream.of(getSections())
                .filter(BaseRegisterActivity::hasTermItem).findFirst()
                .ifPresent(section -> replaceTermItem(picked, section));

        memberFormKit.setOnTermItemClickListener(this::openTermDetail);
    }

    private void openTermDetail(FormItem formItem, TermBean termBean, boolean readOnly) {
        termItem = (TermItem) formItem;
        // Request code 12 routes the result to onActivityResult, which ticks the stored term row.
        ARouter.getInstance().build(getString(MemberStrings.route_term))
                .withString("term_term", new Gson().toJson(termBean))
                .withInt("term_read_type", 121)
                .navigation(((Activity) mContext), 12);
    }

    private static boolean hasTermItem(FormSettingDataSection section) {
        return ListStream.of(section.getItems()).anyMatch(BaseRegisterActivity::isTermItem);
    }

    // Item id 8 is the register term item
    private static boolean isTermItem(FormSettingDataItem item) {
        return item.getItem_id() == 8;
    }

    // Replaces the placeholder term item with one item per register term
    private static void replaceTermItem(List<FormSettingDataItem> picked, FormSettingDataSection section) {
        Pair pair;
        // findIndexed yields only the first match, so any further id-8 items in this section stay
        // untouched. get does not fail here, because callers only reach this method for sections
        // where hasTermItem matched.
        pair = (Pair) ListStream.of(section.getItems())
                .findIndexed(BaseRegisterActivity::isTermItemPredicate).get();
        int startIndex = pair.index();

        section.getItems().remove(startIndex);
        // Example: with the placeholder at index 2 and three terms, index 2 is removed, then
        // indices 2, 3 and 4 receive picked items 0, 1 and 2, and later items shift right by two.
        IntRangeStream.range(startIndex, startIndex + picked.size())
                .forEach(index -> insertItem(section, picked, startIndex, index));
    }

    private static boolean isTermItemPredicate(int index, FormSettingDataItem item) {
        return item.getItem_id() == 8;
    }

    private static void insertItem(FormSettingDataSection section, List<FormSettingDataItem> picked,
                            int startIndex, int index) {
        section.getItems().add(index, picked.get(index - startIndex));
    }

    private static FormSettingDataItem createTermItem(TermBean term) {
        FormSettingDataItem item = new FormSettingDataItem();
        item.setItem_id(8);
        item.setTitle(term.getTitle());
        item.setRequired(true);
        return item;
    }

    /**
     * Runs in step 14, after the adapter is built. The mission flags decide which invite award
     * rows show, and the pickers are fetched by id for the brand and store handlers.
     */
    protected void setupItemViews() {
        // 18: invite code, 20: recommend brand, 21: recommend store
        FormItem referralItem = memberFormKit.getItemView(18);
        brandPicker = (OptionPicker) memberFormKit.getItemView(20);
        storePicker = (OptionPicker) memberFormKit.getItemView(21);
        if (null != referralItem) {
            applyInviteAward(referralItem);
        }
        memberFormKit.setOnRecommendBrandClickListener(this::showBrandPicker);
        memberFormKit.setOnRecommendStoreClickListener(this::openStorePicker);

        // With a brand picker, the store row starts optional; onBrandPicked makes it required once
        // a brand is chosen. With only a store picker, the store is required from the start.
        if (null != brandPicker) {
            storePicker.setRequired(false);
        } else if (null != storePicker) {
            storePicker.setRequired(true);
        }

        // Attaches the adapter that loadFormAdapter stored in step 14.
        if (null != getFormView()) {
            getFormView().setAdapter(formAdapter);
        }
    }

    /**
     * Builds index-aligned id and name lists from brandMap in one pass, so the picker's chosen
     * index maps to the matching id. For example, with brands 3 and 7 listed in that order, index
     * 1 selects id 7.
     */
    private void showBrandPicker(FormItem item, FormSettingDataItem dataItem, boolean needSWitchLogin) {
        List<Integer> brandIdList = new ArrayList<>();
        List<String> brandNameList = new ArrayList<>();
        ListStream.ofEntries(brandMap).forEach(entry -> collectBrand(brandNameList, brandIdList, entry));
        brandPicker.show(brandPicker.getTitleText(),
                mContext.getString(AppSettings.getInstance().getStringId("g_ok")),
                mContext.getString(AppSettings.getInstance().getStringId("g_cancel")),
                brandNameList,
                new ArrayList<>(),
                (options1, option2, options3, v) -> onBrandPicked(brandIdList, brandNameList, options1, option2, options3, v));
    }

    private static void collectBrand(List<String> brandNameList, List<Integer> brandIdList, Map.Entry<Integer, BrandInformationBean> entry) {
        brandIdList.add(entry.getValue().getBrand_id());
        brandNameList.add(entry.getValue().getTitle());
    }

    /**
     * Picking a brand drops any earlier store: its id, value and text are cleared, the store row
     * becomes required, and the brand row no longer is.
     */
    private void onBrandPicked(List<Integer> brandIdList, List<String> brandNameList, int options1, int option2, int options3, View v) {
        selectedBrandId = brandIdList.get(options1);
        selectedStoreId = null;
        brandPicker.setText(brandNameList.get(options1));
        brandPicker.setRequired(false);
        storePicker.setRequired(true);
        storePicker.setValue("");
        storePicker.setText("");
    }

    /**
     * With a brand picker, nothing opens until a brand is chosen. The search then starts filtered
     * by that brand and, if one is set, the current store. Request code 100 returns the pick to
     * onActivityResult.
     */
    private void openStorePicker(FormItem formItem, FormSettingDataItem dataItem, boolean needSWitchLogin) {
        Postcard postcard;
        if (null != brandPicker) {
            if (null == selectedBrandId) {
                return;
            }
            if (null != selectedStoreId) {
                postcard = ARouter.getInstance().build(getString(MemberStrings.route_store_search))
                        .withInt("store_brand_id", selectedBrandId)
                        .withInt("store_id", selectedStoreId);
            } else {
                postcard = ARouter.getInstance().build(getString(MemberStrings.route_store_search))
                        .withInt("store_brand_id", selectedBrandId);
            }
        } else {
            postcard = ARouter.getInstance().build(getString(MemberStrings.route_store_search));
        }
        postcard.navigation(this, 100);
    }

    /**
     * The class name of this callback is the pending key that fetchRegisterTerm adds and
     * onRequestDone removes.
     */
    private ApiCallback<BriefTermResponse> briefTermCallback = new ApiCallback<BriefTermResponse>() {
        @Override
        public void onRequestSuccess(BriefTermResponse response) {
            setErrorStatus(false);
            // Keeps only the first term of type register. If none matches, termInformation stays
            // null, and prepareTermItems then only removes the placeholder.
            ListStream.of(response.getData())
                    .filter(this::isRegisterTerm)
                    .findFirst()
                    .ifPresent(this::storeTermInformation);
        }

        @Override
        public void onRequestDone(String requestId) {
            // Runs after both success and failure, so step 11 can still finish. A failure has
            // already set error status, which stops the term merge.
            pendingRequests.remove(requestId);
            checkLoadingDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }

        private void storeTermInformation(TermInformationBean it) {
            termInformation = it;
        }

        private boolean isRegisterTerm(TermInformationBean it) {
            return TextUtils.equals("register", it.getType());
        }
    };

    protected void fetchRegisterTerm() {
        BriefTermBody.Params params = new BriefTermBody.Params();
        // Requests only register terms; the success handler still filters by type.
        params.setType(new ArrayList<String>() {
            {
                add("register");
            }
        });
        BriefTermBody briefTermBody = new BriefTermBody(params);
        showProgressDialog();
        pendingRequests.add(briefTermCallback.getClass().getName());
        TermApiService.getInstance().searchBriefTerm(briefTermBody, new ApiRequest<>(mContext, briefTermCallback));
    }

    protected void checkMemberRegister() {
        // Step 12: on success, checkOptionalProfile either moves to step 13 or opens the optional
        // profile screen.
        MemberReflectHelper.getInstance().registerCheck(mContext, memberFormKit.getData(), new BaseMemberReflectHelper.MemberRegisterCheckListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add("register_check");
            }

            @Override
            public void onSuccess() {
                checkOptionalProfile();
            }

            @Override
            public void onFailure(boolean showErrorHandle, String errorCode, String errorMessage) {
                // Failures here leave error status unchanged; the dialog appears only when the
                // helper asks for it.
                if (showErrorHandle) {
                    Utility.showCommonDialog(mContext, errorMessage, null);
                }
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove("register_check");
                checkLoadingDone();
            }
        });
    }

    protected void registerMember() {
        // Step 13: a successful register hands its temporary token, with the form's mobile number,
        // to the verify screen.
        MemberReflectHelper.getInstance().register(mContext, memberFormKit.getData(), thirdPartySource, new BaseMemberReflectHelper.MemberRegisterListener() {
            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add("register");
            }

            @Override
            public void onSuccess(String tempToken) {
                gotoVerify(tempToken);
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove("register");
                checkLoadingDone();
            }
        });
    }

    protected void fetchBrandInfo() {
        // Does nothing, and adds no pending key, when there is no brand provider. Otherwise the
        // provider's class name is the key that both callbacks remove.
        if (null != getBrandInfoProvider()) {
            showProgressDialog();
            String identity = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(identity);
            getBrandInfoProvider().searchBrandWithInformation(mContext,
                    false,
                    (information, totalPage) -> onBrandsLoaded(identity, information, totalPage),
                    (isNetworkError, errorCode, errorMsg) -> onBrandsFailed(identity, isNetworkError, errorCode, errorMsg));
        }
    }

    private void onBrandsLoaded(String identity, List<BrandInformationBean> information, Integer totalPage) {
        // An empty result neither clears error status nor fills brandMap, which leaves the brand
        // picker with no options.
        if (!information.isEmpty()) {
            setErrorStatus(false);
            brandIds = ListStream.of(information)
                    .map(BrandInformationBean::getBrand_id)
                    .distinct().toList();
            ListStream.of(information).forEach(brand -> putBrand(brand));
        }
        pendingRequests.remove(identity);
        checkLoadingDone();
    }

    private void putBrand(BrandInformationBean brand) {
        brandMap.put(brand.getBrand_id(), brand);
    }

    private void onBrandsFailed(String identity, boolean isNetworkError, String errorCode, String errorMsg) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
        setErrorStatus(true);
        pendingRequests.remove(identity);
        checkLoadingDone();
    }

    protected void checkMissionTask(@TaskInformationTaskTypeEnum.TaskInformationTaskTypeDef String taskType) {
        // Sets hasReferee or hasRefereeFirstPurchase when the search returns any task of that
        // type; applyInviteAward reads these flags later in setupItemViews.
        MissionHelper.getInstance().searchTask(mContext, taskType, false, new RequestCallback<List<TaskInformationBean>>() {
            @Override
            public void onStart() {
                showProgressDialog();
                // Both mission checks use this key, so pendingRequests holds it twice until both
                // have finished.
                pendingRequests.add(MissionHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(List<TaskInformationBean> data) {
                setErrorStatus(false);
                if (!data.isEmpty()) {
                    switch (taskType) {
                        case "referee":
                            hasReferee = true;
                            break;
                        case "referee_first_purchase":
                            hasRefereeFirstPurchase = true;
                            break;
                    }
                }
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove(MissionHelper.getInstance().getClass().getName());
                checkLoadingDone();
            }
        });
    }

    protected void verifyBarcode() {
        // Item id 15 is the mobile barcode item
        FormItem barcodeItem = getMemberFormKit().getItemView(15);
        // Skipped without notice when item 15 is missing or is not a text item. A valid barcode
        // resumes the step stored in pendingAction, 12 or 13; an invalid one shows a dialog and
        // stops there.
        if (!(barcodeItem instanceof EditTextFormItem)) {
            return;
        }
        MemberReflectHelper.getInstance().verifyMemberBarcode(mContext, ((EditTextFormItem) barcodeItem).getInputString(), new BaseMemberReflectHelper.VerifyMobileBarcodeListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onSuccess(boolean success) {
                if (success) {
                    if (pendingAction == 12) {
                        checkMemberRegister();
                    }
                    if (pendingAction == 13) {
                        registerMember();
                    }
                } else {
                    Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("g_e_formincorrectmobilebarcode")), null);
                }
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }

            @Override
            public void onFinishLoad() {
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                checkLoadingDone();
            }
        });
    }

    protected void applyInviteAward(FormItem referralItem) {
        // Only turns award rows on; with both flags false, the invite item is left as it was
        // built.
        if (referralItem instanceof InviteCodeItem) {
            InviteCodeItem inviteCodeItem = (InviteCodeItem) referralItem;
            if (hasReferee) {
                inviteCodeItem.setRegisterAwardContainerVisibility(true);
            }
            if (hasRefereeFirstPurchase) {
                inviteCodeItem.setTxnAwardContainerVisibility(true);
            }
        }
    }

    // 11: check form items, 12: register check, 13: register, 14: build form adapter
    protected void gotoStep(int action) {
        // Stored first so that checkLoadingDone and the error-view retry know which step is
        // running.
        pendingAction = action;
        switch (action) {
            case 12:
                // A filled e-invoice carrier must pass barcode verification first, and
                // verifyBarcode then continues this same step.
                if (!getMemberFormKit().isEinvoiceCarrierItemValueEmpty()) {
                    verifyBarcode();
                    break;
                }
                checkMemberRegister();
                break;
            case 13:
                if (!getMemberFormKit().isEinvoiceCarrierItemValueEmpty()) {
                    verifyBarcode();
                    break;
                }
                registerMember();
                break;
            case 14:
                loadFormAdapter();
                break;
            case 11:
                checkFormItems();
                break;
        }
    }

    /**
     * Advances only when every tracked request has finished. Step 11 merges terms and builds the
     * adapter; step 14 sets up item views. Error status blocks both, but the progress dialog is
     * always dismissed once no further step has started loading.
     */
    protected void checkLoadingDone() {
        if (pendingRequests.isEmpty()) {
            // Step 11 ends here: terms are merged into the sections before step 14 builds the
            // adapter. The return keeps the progress dialog up for step 14's own request.
            if (pendingAction == 11 && !isErrorStatus()) {
                prepareTermItems();
                gotoStep(14);
                return;
            }
            if (pendingAction == 14 && !isErrorStatus()) {
                setupItemViews();
            }
            dismissProgressDialog();
        }
    }

    protected void checkFormItems() {
        // Step 11: when any section holds item 8, 18 or 20, each such item starts its request, and
        // checkLoadingDone later continues to step 14. Otherwise step 14 starts at once.
        boolean hasCorrectItem = ListStream.of(getSections())
                .flatMap(BaseRegisterActivity::getSectionItems)
                .anyMatch(BaseRegisterActivity::isTargetItem);
        if (hasCorrectItem) {
            ListStream.of(getSections())
                    .flatMap(BaseRegisterActivity::getSectionItemsForAward)
                    .forEach(this::handleItemClick);
        } else {
            gotoStep(14);
        }
    }

    private static ListStream<FormSettingDataItem> getSectionItems(FormSettingDataSection section) {
        return ListStream.of(section.getItems());
    }

    // 8: register term, 18: invite code, 20: recommend brand
    private static boolean isTargetItem(FormSettingDataItem item) {
        return item.getItem_id() == 8
                || item.getItem_id() == 18
                || item.getItem_id() == 20;
    }

    private static ListStream<FormSettingDataItem> getSectionItemsForAward(FormSettingDataSection section) {
        return ListStream.of(section.getItems());
    }

    private void handleItemClick(FormSettingDataItem item) {
        int itemId = item.getItem_id();
        // Items with any other id fall through without starting a request.
        switch (itemId) {
            case 8:
                fetchRegisterTerm();
                break;
            case 18:
                checkRefereeMissions();
                break;
            case 20:
                fetchBrandInfo();
                break;
        }
    }

    protected void checkRefereeMissions() {
        checkMissionTask("referee");
        checkMissionTask("referee_first_purchase");
    }

    protected void checkOptionalProfile() {
        // An empty optional-field list in member settings sends registration straight to step 13;
        // otherwise the optional profile screen receives the form data.
        if (AppSettings.getInstance().getMemberSettings().getMember().getRegistration().getOptional().isEmpty()) {
            gotoStep(13);
        } else {
            gotoOptionalProfile();
        }
    }

    /**
     * Step 14: the adapter is stored before its key is removed, so setupItemViews can use it. On
     * failure, error status stops setupItemViews, but the dialog still closes.
     */
    protected void loadFormAdapter() {
        showProgressDialog();
        pendingRequests.add(memberFormKit.getClass().getName());
        memberFormKit.getFormAdapter(new BaseFormKitHelper.BaseFormKitHelperAdapterCallback() {
            @Override
            public void onAdapterReady(FormAdapter adapter) {
                formAdapter = adapter;
                pendingRequests.remove(memberFormKit.getClass().getName());
                checkLoadingDone();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                setErrorStatus(true);
                pendingRequests.remove(memberFormKit.getClass().getName());
                checkLoadingDone();
            }
        });
    }

    /**
     * Returns true when the form has an error and a dialog was shown, and false when registration
     * may proceed.
     */
    protected boolean validateForm(FormAdapter formAdapter) {
        String errorMessage = getFormError(formAdapter);
        if (!TextUtils.isEmpty(errorMessage)) {
            Utility.showCommonDialog(mContext, errorMessage, null);
            return true;
        }
        return false;
    }

    protected void gotoOptionalProfile() {
        // HTML escaping is off, so characters such as < or & in the form data reach the next
        // screen as written rather than as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        ARouter.getInstance().build(getString(MemberStrings.route_register_optional_profile))
                .withString("member_register_optional_profile", gson.toJson(memberFormKit.getData()))
                .withString("register_binding_third_party_source", thirdPartySource)
                .navigation();
    }

    protected void gotoVerify(String tempToken) {
        ARouter.getInstance().build(getString(MemberStrings.route_register_verify))
                .withString("member_register_verify_temp_token", tempToken)
                .withString("member_register_verify_mobile", getMemberFormKit().getData().getMobile())
                .navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Recommended store search result
            case 100:
                // Example: a result with empty brand and store names clears both selections and
                // makes the store required. Otherwise, missing ids fall back to -1 and the store
                // code becomes the store row's value.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String brandName = data.getStringExtra("brand_name");
                    String storeName = data.getStringExtra("store_name");
                    int brandId = data.getIntExtra("brand_id", -1);
                    int storeId = data.getIntExtra("store_id", -1);
                    String storeCode = data.getStringExtra("store_code");
                    if (TextUtils.isEmpty(brandName) && TextUtils.isEmpty(storeName)) {
                        selectedBrandId = null;
                        selectedStoreId = null;
                        storePicker.setValue("");
                        storePicker.setRequired(true);
                    } else {
                        selectedBrandId = brandId;
                        selectedStoreId = storeId;
                        storePicker.setValue(storeCode);
                        storePicker.setRequired(false);
                    }
                    // The brand row shows the result's brand name, and becomes required again when
                    // the result cleared the selection.
                    if (null != brandPicker) {
                        if (null == selectedBrandId) {
                            brandPicker.setRequired(true);
                        }
                        brandPicker.setText(brandName);
                    }
                    storePicker.setText(storeName);
                }
                break;
            // Term agreement result
            case 12:
                // termItem is the row opened in openTermDetail. Only an OK result ticks it; a
                // cancel leaves it as it was.
                if (null != termItem && resultCode == Activity.RESULT_OK) {
                    termItem.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the intent source before building the form. Neither call starts a step, so nothing
        // loads until gotoStep is called.
        super.onCreate(savedInstanceState);
        readIntentSource();
        setupForm();
    }
}
