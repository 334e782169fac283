/*
 * Shows one subscription program: it reads the program and category ids from the launching intent,
 * fetches the program detail, then waits for brand information on the program's privileges before
 * filling in the cover, title, tier price, countdown, status button, privilege list and HTML
 * content. A pendingRequests list of class names acts as the gate: each outstanding request adds
 * an entry, each completion removes one, and tryRenderContent populates the screen only once the
 * list is empty and a program is present. Tapping the subtitle opens a tier picker whose choice
 * updates tierId. The action button runs a login check, then a same-category check against the
 * member's own programs, before routing to checkout with that tier. The navigation bar button
 * fetches the subscription terms and opens the term screen.
 */
package com.ixvovo.mmrmsubscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramListResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramBean;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramTierBean;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.BriefTermResponse;
import com.ixvovo.mmrmtermapi.model.TermInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util.text.FormatUtils;
import utils.AppUtils;
import stream.ListStream;
import settings.AppSettings;
import pickerview.PaymentPickerView;
import config.AppConfig;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import font.FontApplier;
import termapi.TermApiService;
import subscriptionservice.SubscriptionApiService;
import subscriptionitem.PrivilegeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The non-login branch of onSubscribeClicked passes the program and category ids under the same
 * keys that readIntentExtras reads, so the screen opened by the login route receives them in the
 * expected form.
 */
@Route(path = "/subscription/SubscriptionProgramDetailActivity")
public class SubscriptionProgramDetailActivity extends BaseActivity {

    private ConstraintLayout rootLayout;
    private ImageView coverImage;
    private TextView countdownText;
    private TextView titleText;
    private TextView subtitleText;
    private FormView formView;
    private FormAdapter adapter;
    private WebView contentWebView;
    private TextView purchaseInfoText;
    private TextView actionButton;

    /**
     * Null until programDetailCallback succeeds; tryRenderContent checks it before populating.
     */
    private SubscriptionProgramBean program;
    /**
     * Sent in the detail request and put back into the login bundle; it stays 0 when no extra is
     * supplied.
     */
    private int programId;
    /**
     * Server time from the detail response, passed with a date format to program.getStatus to pick
     * the button state.
     */
    private String systemDateTime;
    /**
     * Tier currently shown; first set to the minimum tier through showTier, replaced by each
     * picker choice and sent to checkout.
     */
    private int tierId;
    /**
     * Compared against the category of each program the member already owns, to block a second
     * subscription in the same category.
     */
    private int categoryId;

    /**
     * Brand id to brand info, merged by updateBrandInfo and handed to every PrivilegeItem; items
     * are built only after pendingRequests empties, so a provider's results are already merged by
     * then.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Class names of outstanding requests, used as a counter by tryRenderContent. The detail
     * request adds programDetailCallback's class name, and a successful response adds the brand
     * provider's class name; rendering happens on whichever removal leaves the list empty.
     */
    private List<String> pendingRequests = new ArrayList<>();

    private LinearLayout contentLayout;
    private LinearLayout countdownLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_subscription_program_detail;
    }

    /**
     * Extras must be read before requestProgramDetail because the request carries programId, and
     * initViews must run before setupUi because setupUi styles the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        setupUi();
        requestProgramDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only on first creation.
        setGACurrentScreen(getString(R.string.ga_subscription_screen_subscription_detail_screen));
    }

    /**
     * 找到 View
     * */
    private void initViews() {
        rootLayout = findViewById(R.id.subscription_program_detail_constraintlayout_root);
        coverImage = findViewById(R.id.subscription_program_detail_imageview_cover);
        countdownText = findViewById(R.id.subscription_program_detail_textview_countdown_duration);
        titleText = findViewById(R.id.subscription_program_detail_textview_title);
        subtitleText = findViewById(R.id.subscription_program_detail_textview_subtitle);
        formView = findViewById(R.id.subscription_program_detail_formview);
        contentWebView = findViewById(R.id.subscription_program_detail_webview);
        purchaseInfoText = findViewById(R.id.subscription_program_detail_textview_purchasedetail);
        actionButton = findViewById(R.id.subscription_program_detail_textview_action);
        // Made visible only in populateProgramDetail, so the detail area appears once data is
        // rendered.
        contentLayout = findViewById(R.id.subscription_program_detail_constraintlayout_detail);

        countdownLayout = findViewById(R.id.subscription_program_detail_linearlayout_countdown);
    }

    /**
     * InitParam
     * */
    private void readIntentExtras() {
        // With no extras, both ids keep their default of 0 and the detail request is still sent
        // with programId 0.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        // Bundle.getInt returns 0 when the key is missing.
        categoryId = getIntent().getExtras().getInt("subscription_program_detail_category_id");
        programId = getIntent().getExtras().getInt("subscription_program_detail_program_id");
    }

    /**
     * 設定 UI
     * */
    private void setupUi() {
        // Strings, colors and drawables are resolved by name through AppSettings at runtime rather
        // than by fixed R ids.
        setNavTitleText(getString(AppSettings.getInstance()
                .getStringResId("subscriptionprogramdetail_title")));
        addNavRightButton(getString(AppSettings.getInstance()
                        .getStringResId("g_subscription_b_privacy")),
                ContextCompat.getColor(this,
                        AppSettings.getInstance().getColorResId("bar_text_main")), view -> onPrivacyClicked(view));

        rootLayout.setBackground(AppConfig.getInstance().getBackgroundDrawable());
        countdownLayout.setBackgroundResource(AppSettings.getInstance().getDrawableResId("img_subscribe_countdown_tag_n"));
        countdownText.setTextColor(AppSettings.getInstance().getColorValue("common_countdown_text"));
        countdownText.setCompoundDrawablesWithIntrinsicBounds(AppSettings.getInstance().getDrawableResId("img_subscribe_countdown_time_n"), 0, 0, 0);

        titleText.setTextColor(AppSettings.getInstance().getColorValue("common_list_main_text"));
        subtitleText.setTextColor(AppSettings.getInstance().getColorValue("common_list_emphasize_text"));
        subtitleText.setCompoundDrawablesWithIntrinsicBounds(0,
                0,
                AppSettings.getInstance().getDrawableResId("btn_listcore_indicatordown_std_n"),
                0);

        purchaseInfoText.setBackgroundColor(AppSettings.getInstance().getColorValue("common_btn_background_purchase_info_background"));
        purchaseInfoText.setTextColor(AppSettings.getInstance().getColorValue("common_btn_background_purchase_info_text"));
        FontApplier.apply(actionButton);

        // The chosen tier replaces the displayed price and tierId through onTierSelected and
        // showTier.
        subtitleText.setOnClickListener(view -> onPriceTextClicked(view));
    }

    /**
     * Event - Privacy Clicked
     * */
    private void onPrivacyClicked(View view) {
        requestTerms();
    }

    /**
     * Event - Price Dialog
     * */
    private void onPriceTextClicked(View view) {
        openTierPicker();
    }

    /**
     * Event - Do 訂閱
     * */
    private void onSubscribeClicked(View view) {
        // The progress dialog is shown in onStart and dismissed in onFinish. A logged-in user goes
        // on to the same-category check. Otherwise a bundle with both ids goes to
        // LoginChecker.loginCheck with NEW_TASK and SINGLE_TOP flags.
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStateLogin() {
                checkDuplicateSubscription();
            }

            @Override
            public void onStateNonLogin() {
                Bundle bundle = new Bundle();
                bundle.putInt("subscription_program_detail_program_id", programId);
                bundle.putInt("subscription_program_detail_category_id", categoryId);
                LoginChecker.loginCheck(mContext, mContext.getString(R.string.ga_nav_route_subscription_detail_route_path), bundle,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Btn - 詳細資訊
     * */
    private void openPrivilegeDetail(SubscriptionPrivilegeBean privilege) {
        // The privilege is captured per item in the populate loop, so each detail tap opens that
        // privilege's id.
        ARouter.getInstance().build(mContext.getString(R.string.ga_nav_route_subscription_privilege_detail_screen))
                .withInt("subscription_privilege_detail_privilege_id",
                        privilege.getId())
                .navigation();
    }

    /**
     * 訂閱項目選擇
     * */
    private void onTierSelected(List<SubscriptionProgramTierBean> rawList,
                                int position,
                                int optionsPickerIndex,
                                int weiXinPickerIndex,
                                View v) {
        // Only the first picker index is used. It indexes rawList, which buildTierPicker fills in
        // the same order as the displayed rows, so position 2 maps to the third element of
        // program.getTier().
        showTier(rawList.get(position));
    }

    private void openCheckout() {
        // Sends the loaded program's id, the tierId last set by showTier and the fixed type
        // "init".
        ARouter.getInstance()
                .build(getString(R.string.ga_nav_route_subscription_checkout_screen))
                .withInt("subscription_checkout_program_id", program.getId())
                .withInt("subscription_checkout_tier_id", tierId)
                .withString("subscription_checkout_type", "init")
                .navigation();
    }

    /**
     * 資料請求 - 隱私權
     * */
    private void requestTerms() {
        // Asks only for terms of type "subscription"; the progress dialog shown here is dismissed
        // in termCallback.onRequestDone.
        BriefTermBody.Params params = new BriefTermBody.Params();
        // Double-brace initialization: an anonymous ArrayList subclass whose instance initializer
        // yields the one-element list ["subscription"].
        params.setType(new ArrayList<String>() {{
            add("subscription");
        }});

        BriefTermBody body = new BriefTermBody(params);

        showProgressDialog();
        TermApiService.getInstance().requestBriefTerms(body, new ApiRequest<>(mContext, termCallback));
    }

    /**
     * 資料請求 - 重複訂閱檢查
     * */
    private void checkDuplicateSubscription() {
        // Sends the member's access token; myProgramCallback then chooses between checkout and the
        // duplicate dialog.
        showProgressDialog();

        SubscriptionGetMyProgramListBody body
                = new SubscriptionGetMyProgramListBody(MemberHelper.getMemberAccessToken(this));

        SubscriptionApiService.getInstance()
                .getMyProgramList(body, new ApiRequest<>(this, myProgramCallback));
    }

    /**
     * 資料請求 - Program Detail
     * */
    private void requestProgramDetail() {
        showProgressDialog();

        // The entry is registered before the request is sent, so tryRenderContent cannot render
        // until this request reports done.
        pendingRequests.add(programDetailCallback.getClass().getName());

        SubscriptionGetProgramDetailBody.Params params = new SubscriptionGetProgramDetailBody.Params(programId);
        SubscriptionGetProgramDetailBody body = new SubscriptionGetProgramDetailBody(params);
        SubscriptionApiService.getInstance()
                .getProgramDetail(body,
                        new ApiRequest<>(this, programDetailCallback));
    }

    /**
     * 填入資料
     * */
    private void populateProgramDetail() {
        // Reached only from tryRenderContent, after program has been set.
        contentLayout.setVisibility(View.VISIBLE);

        ImageHelper.loadImageWithCorner(this,
                coverImage,
                program.getFeature_image().getUrl(),
                RoundedCornersTransformation.CornerType.TOP);
        titleText.setText(program.getTitle());

        // Local config can hide the cover; updateCoverVisibility then re-anchors the countdown
        // tag.
        updateCoverVisibility(SubscriptionLocalConfigHelper.getInstance().isSubscriptionProgramImageHidden());

        // Starting from the minimum tier sets tierId, so checkout has a tier even if the picker is
        // never opened.
        showTier(program.getMinTier());

        // The countdown appears only for time-limited programs. Start and end are both formatted
        // with the configured pattern and passed to the duration template in that order.
        if (program.isIs_time_limited()) {
            SimpleDateFormat sdf = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("g_subscription_datetimeformat")));
            String startAt = Utility.getDisplayDateFromResponse(mContext, program.getStart_datetime(), sdf);
            String endAt = Utility.getDisplayDateFromResponse(mContext, program.getEnd_datetime(), sdf);

            countdownLayout.setVisibility(View.VISIBLE);
            countdownText.setText(
                    String.format(getString(AppSettings.getInstance().getStringResId("subscriptionprogramdetail_duration")),
                            startAt, endAt)
            );
        }

        // Only these three status strings are handled. Any other value leaves the button
        // untouched, and only "in_progress" attaches the subscribe listener.
        switch (program.getStatus(systemDateTime, FormatUtils.createDateFormat(mContext))) {
            case "un_opened":
                purchaseInfoText.setVisibility(View.GONE);
                actionButton.setText(getString(AppSettings.getInstance().getStringResId("subscriptionprogramdetail_unopen")));
                actionButton.setEnabled(false);
                break;
            case "closed":
                purchaseInfoText.setVisibility(View.GONE);
                actionButton.setEnabled(false);
                actionButton.setText(getString(AppSettings.getInstance().getStringResId("subscriptionprogramdetail_closed")));
                break;
            case "in_progress":
                actionButton.setText(getString(AppSettings.getInstance().getStringResId("subscriptionprogramdetail_subscription")));
                actionButton.setEnabled(true);
                actionButton.setOnClickListener(view -> onSubscribeClicked(view));
                break;
        }

        // A fresh adapter is built on each population. Item order is: metadata, separator line,
        // privilege heading, then each privilege followed by a spacer.
        adapter = new FormAdapter();

        int edgeSpacing = getResources().getDimensionPixelSize(R.dimen.dp15);
        int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.dp10);

        KeyValueView headerMetaData = new KeyValueView(mContext)
                .setPadding(edgeSpacing, edgeSpacing, edgeSpacing, edgeSpacing)
                .setKeyValueTextSize(R.dimen.sp11)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_second_text")))
                .setSeparator(AppSettings.getInstance().getStringResId("g_colon"))
                .setValueTextGravity(Gravity.LEFT)
                .setKeyTextWidthByTextLength(0)
                .addKeyValueDataList(program.getMeta())
                .build();
        adapter.addItem(headerMetaData);

        adapter.addItem(new DiscountHeaderItem(this)
                .setLineColor(ContextCompat.getColor(this, AppSettings.getInstance().getColorResId("common_detail_content_background_separate_line")))
                .setLineVisible(true)
                .setPadding(edgeSpacing, edgeSpacing));

        ActionItemBuilder headerPrivilegePack = new ActionItemBuilder(this)
                .setPadding(edgeSpacing, edgeSpacing, edgeSpacing, bottomSpacing)
                .setTextColor(ContextCompat.getColor(this, AppSettings.getInstance().getColorResId("common_detail_content_background_second_text")))
                .setTextSize(R.dimen.privilege_title_text_size);
        headerPrivilegePack.setTitle(getString(AppSettings.getInstance().getStringResId("subscriptionprogramdetail_privilegetitle")));
        adapter.addItem(headerPrivilegePack);

        // Each item reads brand details from the shared brandInfoMap. A spacer follows every
        // privilege, including the last one.
        for (SubscriptionPrivilegeBean privilege : program.getPrivilege()) {
            PrivilegeItem privilegeItem = new PrivilegeItem.Builder(this)
                    .setBrandInfoMap(brandInfoMap)
                    .setPrivilege(privilege)
                    .build();
            privilegeItem.setImageHidden(SubscriptionLocalConfigHelper.getInstance().isSubscriptionPrivilegeImageHidden());
            privilegeItem.setOnDetailClick(() -> openPrivilegeDetail(privilege));
            adapter.addItem(privilegeItem);

            adapter.addItem(new DiscountHeaderItem(this)
                    .setTopMargin(AppUtils.dpToPx(this, 10))
                    .setBackgroundColor(ContextCompat.getColor(this, AppSettings.getInstance().getColorResId("background_main")))
                    .setPadding(edgeSpacing, edgeSpacing));
        }

        formView.setAdapter(adapter);

        // The HTML body goes into the WebView after the form list is set.
        AppUtils.loadHtml(mContext, contentWebView, program.getContent());
    }

    /**
     * Shared by the initial render and the picker. The subtitle and the purchase info use
     * different templates, but both receive the price as the first argument and the month period
     * as the second.
     */
    private void showTier(SubscriptionProgramTierBean tier) {
        tierId = tier.getId();
        subtitleText.setText(String.format(getString(AppSettings.getInstance()
                        .getStringResId("subscriptionprogramdetail_subtitle")),
                tier.getPrice(),
                tier.getMonth_period()));
        purchaseInfoText.setText(String.format(getString(AppSettings.getInstance()
                        .getStringResId("subscriptionprogramdetail_tierduration")),
                tier.getPrice(),
                tier.getMonth_period()));
    }

    /**
     * 選單#資料
     * */
    private void buildTierPicker() {
        // rawList and pickerItems are filled in the same loop so their indices line up. The picker
        // is rebuilt on every tap.
        List<SubscriptionProgramTierBean> rawList = new ArrayList<>();

        List<String> pickerItems = new ArrayList<>();
        for (SubscriptionProgramTierBean item : program.getTier()) {
            // Uses the same template as showTier's subtitle, so each picker row reads like the
            // subtitle it would produce.
            pickerItems.add(String.format(getString(AppSettings.getInstance()
                            .getStringResId("subscriptionprogramdetail_subtitle")),
                    item.getPrice(),
                    item.getMonth_period()));
            rawList.add(item);
        }

        PaymentPickerView<String> optionsPickerView = Utility.getBasePickerView(mContext,
                getString(AppSettings.getInstance()
                        .getStringResId("subscriptionprogramdetail_tiertitle")),
                (options1, option2, options3, v) ->
                        onTierSelected(rawList, options1, option2, options3, v));
        optionsPickerView.setPicker(pickerItems);
        optionsPickerView.show();
    }

    /**
     * API 設定
     * */
    private ApiCallback termCallback = new ApiCallback<BriefTermResponse>() {
        @Override
        public void onRequestSuccess(BriefTermResponse response) {
            // Opens the first term whose type is "subscription". If none matches, nothing opens
            // and only the progress dialog is dismissed.
            ListStream.of(response.getData())
                    .filter(item -> isSubscriptionTerm(item))
                    .findFirst()
                    .ifPresent(term -> openTermScreen(term));
        }

        @Override
        public void onRequestDone(String callerName) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String message){
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }

        private boolean isSubscriptionTerm(TermInformationBean term) {
            return TextUtils.equals("subscription", term.getType());
        }

        private void openTermScreen(TermInformationBean term) {
            // Only the first element of term.getTerms() is serialized to JSON and passed on; the
            // read type value is forwarded as given.
            ARouter.getInstance()
                    .build(getString(R.string.ga_nav_route_terms_terms_screen))
                    .withString("term_screen_name",
                            getString(R.string.ga_subscription_screen_subscription_term_screen))
                    .withString("term_term",
                            new Gson().toJson(term.getTerms().get(0)))
                    .withInt("term_read_type",
                            133)
                    .navigation(mContext);
        }
    };

    private ApiCallback myProgramCallback = new ApiCallback<SubscriptionGetMyProgramListResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetMyProgramListResponse response) {
            // Checkout proceeds when the list is empty or no owned program shares categoryId. For
            // example, with categoryId 5 and owned programs in categories 2 and 5, the duplicate
            // dialog appears instead.
            if (response.isEmpty()
                    || !ListStream.of(response.getData()).anyMatch(item -> isSameCategory(item))) {
                openCheckout();
            } else {
                Utility.showCommonDialog(mContext,
                        getString(AppSettings.getInstance()
                                .getStringResId("subscriptionprogramdetail_e_duplicatesubscription")), null);
            }
        }

        // Compares the owned program's category with the categoryId taken from this screen's
        // extras.
        private boolean isSameCategory(SubscriptionMyProgramPack programPack) {
            return programPack.getProgram().getCategory_id() == categoryId;
        }

        @Override
        public void onRequestDone(String callerName) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String message){
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            // Marks the screen as errored; the progress dialog is still dismissed in
            // onRequestDone.
            setErrorStatus(true);
        }
    };

    private ApiCallback programDetailCallback = new ApiCallback<SubscriptionGetProgramDetailResponse>() {

        @Override
        public void onRequestSuccess(SubscriptionGetProgramDetailResponse response) {
            // Clears any error state left by an earlier failure before storing the new data.
            setErrorStatus(false);

            program = response.results.getProgram();
            systemDateTime = response.results.getSystem_datetime();

            // Brand ids are de-duplicated, so privileges with brand ids 3, 3 and 7 yield [3, 7].
            List<Integer> brandIdList = ListStream.of(program.getPrivilege())
                    .map(SubscriptionPrivilegeBean::getBrand_id)
                    .distinct()
                    .toList();

            // With no provider, no extra entry is added; rendering then waits only for the detail
            // entry's removal, and brandInfoMap stays empty.
            if (getBrandInfoProvider() != null) {
                pendingRequests.add(getBrandInfoProvider().getClass().getName());
                getBrandInfoProvider().getBrandInformation(brandIdList, map -> updateBrandInfo(map));
            }
        }

        @Override
        public void onRequestDone(String callerName) {
            // Removes the entry named by callerName and retries rendering. If program was never
            // set, tryRenderContent only dismisses the dialog and the content stays hidden.
            pendingRequests.remove(callerName);
            tryRenderContent();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
        }

        // The raw Map is merged unchecked into brandInfoMap. Then the provider's entry is removed
        // and rendering is retried.
        private void updateBrandInfo(Map map) {
            brandInfoMap.putAll(map);
            pendingRequests.remove(getBrandInfoProvider().getClass().getName());
            tryRenderContent();
        }
    };

    /**
     * The progress dialog is dismissed only when no entries remain, so it stays up while the brand
     * request is outstanding.
     */
    private void tryRenderContent() {
        if (pendingRequests.isEmpty()) {
            if (program != null) {
                populateProgramDetail();
            }
            dismissProgressDialog();
        }
    }

    /**
     * Public entry point to the picker; each call builds a new picker from the current program
     * tiers.
     */
    public void openTierPicker() {
        buildTierPicker();
    }

    /**
     * When hidden, the cover is set to GONE. The root's current constraints are then cloned, the
     * countdown tag's bottom is attached to the anchor's top and its left to the parent's left,
     * and the result is applied. The else branch restores only visibility and leaves constraints
     * as they are.
     */
    public void updateCoverVisibility(boolean isHidden) {
        if (isHidden) {
            coverImage.setVisibility(View.GONE);
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.connect(R.id.subscription_program_detail_linearlayout_countdown, ConstraintSet.BOTTOM, R.id.subscription_program_detail_countdown_anchor, ConstraintSet.TOP, 0);
            set.connect(R.id.subscription_program_detail_linearlayout_countdown, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            set.applyTo(rootLayout);
        } else {
            coverImage.setVisibility(View.VISIBLE);
        }
    }
}
