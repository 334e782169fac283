/*
 * Shows the detail screen for one subscription privilege the user holds. It rebuilds the
 * privilege, the privilege list, the bottom-button status and the program pack from JSON intent
 * extras, then sets up a fading header, the title and HTML sections, redemption limits and a use
 * button. onCreate binds views, reads the extras, configures the views, starts the available-store
 * request and binds the data once. When every tracked request is done, the store results written
 * into privilegeData are bound again and the content sections are assembled. The use button tries
 * self-redemption first and otherwise routes to the code screen.
 */
package com.ixvovo.mmrmsubscription;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmsubscription.helper.SubscriptionSelfRedeemHelper;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionMyPrivilegeBottomStatus;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import stream.ListStream;
import settings.AppSettings;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import font.FontApplier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的權益券明細
 */
@Route(path = "/subscription/MySubscriptionPrivilegeDetailActivity")
public class MySubscriptionPrivilegeDetailActivity extends BaseActivity {
    private ImageView privilegeImage;
    private ConstraintLayout headerLayout;
    private RelativeLayout navigationLayout;
    private ImageView backButton;
    private MaskableFrameLayout maskableLayout;
    private ImageView brandImage;
    private ImageScrollView scrollView;
    private ContentView contentView;
    private RelativeLayout titleSection;
    private RelativeLayout storeSection;
    private RelativeLayout storeRow;
    private FrameLayout webContainer;
    private WebView webView;
    private TextView actionButton;
    private TextView contentTitle;
    private TextView storeInfoText;
    private FormView detailForm;
    private FormView restrictionForm;

    /**
     * Pixel height of the privilege image, captured once after the first layout; it is the scroll
     * distance over which the header fades in.
     */
    private int headerHeight;
    /**
     * Every privilege parsed from the intent extras; it is searched by findPrivilegeById and
     * forwarded as JSON when routing to the code screen.
     */
    private List<SubscriptionPrivilegeData> privilegeList = new ArrayList<>();
    /**
     * The entry in privilegeList that matches myPrivilege's privilege id, or an empty object when
     * none matches; the store response later writes brand availability and store count into it.
     */
    private SubscriptionPrivilegeData privilegeData;
    /**
     * The user's own privilege record; it supplies the privilege id, the redeem date range, the
     * remaining-use counts and the id passed to the code screen.
     */
    private SubscriptionMyPrivilegeBean myPrivilege;
    /**
     * Decides the action button's label, whether it is enabled, and whether a click listener is
     * attached at all.
     */
    private SubscriptionMyPrivilegeBottomStatus bottomStatus;
    /**
     * Used only to be forwarded as JSON to the code screen when self-redemption does not handle
     * the click.
     */
    private SubscriptionMyProgramPack programPack;
    /**
     * Privilege id used for the store request and for each retry from the error view.
     */
    private int privilegeId;
    /**
     * Class names of providers whose requests are still running; onAllRequestsDone waits until
     * this list is empty before hiding progress and binding.
     */
    private List<String> pendingRequests = new ArrayList<>();

    private void bindViews() {
        privilegeImage = findViewById(R.id.privilege_image);
        navigationLayout = findViewById(R.id.navigation_layout);
        backButton = findViewById(R.id.back_button);
        maskableLayout = findViewById(R.id.brand_image_mask);
        brandImage = findViewById(R.id.brand_image);
        headerLayout = findViewById(R.id.header_layout);
        scrollView = findViewById(R.id.scroll_view);
        contentView = findViewById(R.id.content_view);
        actionButton = findViewById(R.id.action_button);
    }

    /**
     * Builds one cell of the restriction row, with a caption on top and a value plus suffix below.
     * A width of 0 with weight 1 makes the cells share the row's width equally.
     */
    private InformationItem createInfoItem(String title) {
        InformationItem item = new InformationItem(mContext);
        item.setTopTitleText(title);
        item.setTopTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_second_text")));
        item.setTopTitleTextSize(R.dimen.info_text_size);
        item.setBottomTitleTextSize(R.dimen.info_text_size);
        item.setBottomSuffixTextSize(R.dimen.info_text_size);
        item.setBottomTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_emphasize_text")));
        item.setBottomSuffixTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_second_text")));

        // With three cells of weight 1 and two separators of weight 0.01, each cell gets 1/3.02 of
        // the row and each separator 0.01/3.02.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.info_item_padding);
        item.getRootLayout().setPadding(0, padding, 0, padding);
        item.getRootLayout().setLayoutParams(params);
        return item;
    }

    /**
     * Builds a thin vertical divider between restriction cells, inset at top and bottom by the
     * separator_margin dimension.
     */
    private DiscountHeaderItem createSeparator() {
        int separatorWeight = mContext.getResources().getDimensionPixelSize(R.dimen.separator_margin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.01f);
        params.setMargins(0, separatorWeight, 0, separatorWeight);

        DiscountHeaderItem separatorItem = new DiscountHeaderItem(mContext);
        separatorItem.setLineColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_separate_line")));
        separatorItem.getView().setLayoutParams(params);
        return separatorItem;
    }

    /**
     * Parses the four JSON extras into fields. With no intent or no extras it returns early and
     * leaves them as they were.
     */
    private void readIntentExtras() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        myPrivilege = new Gson().fromJson(getIntent().getExtras().getString("subscription_privilege_detail_myprivilege_bean"), SubscriptionMyPrivilegeBean.class);
        privilegeList = AppUtils.parseJsonList(getIntent().getExtras().getString("subscription_privilege_detail_privilege_data"), SubscriptionPrivilegeData.class);
        // This lookup needs privilegeList, so it must run after the list is parsed on the line
        // above.
        privilegeData = findPrivilegeById(myPrivilege.getPrivilege_id());
        bottomStatus = new Gson().fromJson(getIntent().getExtras().getString("subscription_privilege_detail_myprivilege_bottom_status"), SubscriptionMyPrivilegeBottomStatus.class);
        programPack = new Gson().fromJson(getIntent().getExtras().getString("subscription_privilege_detail_myprivilege_myprogrampack"), SubscriptionMyProgramPack.class);
        privilegeId = myPrivilege.getPrivilege_id();
    }

    /**
     * Applies theme colours, drawables and fonts and wires the header fade. It also inflates the
     * title, store and web sections without attaching them, and sets the action button from
     * bottomStatus. It needs bindViews and readIntentExtras to have run first, because it reads
     * both the bound views and bottomStatus.
     */
    private void initViews() {
        setTransparentNavigationAndStatusTextColor(navigationLayout, headerLayout);
        setOnErrorViewClickListener(this::onErrorRetry);

        ImagesHelper imagesHelper = AppSettings.getInstance().getImagesHelper();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) privilegeImage.getLayoutParams();
        // The configured aspect ratio replaces the layout's ratio only when it is non-empty;
        // otherwise the ratio from the layout file stays.
        if (!TextUtils.isEmpty(imagesHelper.getMyPrivilegeDetail().getSize_ratio().getDimenRatio())) {
            params.dimensionRatio = imagesHelper.getMyPrivilegeDetail().getSize_ratio().getDimenRatio();
        }

        brandImage.setBackgroundColor(AppSettings.getInstance().getColor("image_placeholder"));
        backButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_transparent_n"));
        FontApplier.apply(actionButton);
        actionButton.setText(AppSettings.getInstance().getStringResId("subscriptionactivitylist_b_mysubscription"));

        privilegeImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so headerHeight holds the image
                // height from the first layout and is not updated on later layouts.
                privilegeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = privilegeImage.getHeight();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // headerHeight stays 0 until the first layout, and dividing by it would give NaN
                // or infinity. Past the header the ratio is capped at 1, so the header stays
                // fully opaque.
                if (headerHeight == 0) {
                    return;
                }
                // Example: with headerHeight 600, scrollY 150 gives an alpha of 0.25, and scrollY
                // 900 gives min(1, 1.5) = 1.
                float ratio = Math.min(1f, (float) scrollY / (float) headerHeight);
                headerLayout.setAlpha(ratio);
                // The status bar is tinted with the same fade ratio only when parallax status-bar
                // padding is disabled and the device runs Android M or later.
                if (!AppSettings.getInstance().getUiSettings().isParallaxImageDetailStatusBarPaddingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int color = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));
                    getWindow().setStatusBarColor(Utility.adjustAlpha(color, ratio));
                }
            }
        });

        // Inflating with contentView as the parent but attachToRoot false gives the section the
        // right layout params without adding it; buildContentViews adds it later.
        titleSection = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_privilege_title, contentView, false);
        contentTitle = titleSection.findViewById(R.id.content_title);
        detailForm = titleSection.findViewById(R.id.detail_form);
        contentTitle.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main_text"));

        storeSection = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_privilege_store, contentView, false);
        restrictionForm = storeSection.findViewById(R.id.restriction_form);
        storeRow = storeSection.findViewById(R.id.store_row);
        storeInfoText = storeSection.findViewById(R.id.store_info_text);
        storeInfoText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_second_text"));
        storeInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance().getDrawableResId("btn_listcore_indicatorright_std_n"), 0);
        storeSection.findViewById(R.id.store_separator)
                .setBackgroundColor(AppSettings.getInstance().getColor("common_detail_content_background_separate_line"));

        webContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_privilege_web, contentView, false);
        webView = webContainer.findViewById(R.id.web_view);
        webContainer.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));

        // The switch sets the final label, replacing the text set earlier. "dailyused" and
        // "monthused" disable the button with their own labels, and any other status leaves it
        // enabled with the use label.
        switch (bottomStatus.getStatus()) {
            case "dailyused":
                actionButton.setText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionmyprivilege_b_dailyused")));
                actionButton.setEnabled(false);
                break;
            case "monthused":
                actionButton.setText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionmyprivilege_b_monthused")));
                actionButton.setEnabled(false);
                break;
            default:
                actionButton.setText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionmyprivilege_b_use")));
                actionButton.setEnabled(true);
                break;
        }

        // Without this flag no listener is set, so even an enabled button does nothing when
        // tapped.
        if (bottomStatus.isClicked()) {
            actionButton.setOnClickListener(this::onUseClicked);
        }
    }

    /**
     * Retrying from the error view repeats the store request for the same privilege id.
     */
    private void onErrorRetry(View view) {
        loadAvailableStores(privilegeId);
    }

    /**
     * Self-redemption gets the first chance. Only when the helper returns false does the screen
     * open the code page with the program pack, the full privilege list and the id of the user's
     * privilege record.
     */
    private void onUseClicked(View view) {
        boolean selfRedeemHandled = trySelfRedeem();
        if (selfRedeemHandled) {
            return;
        }

        ARouter.getInstance().build(getString(R.string.route_subscription_code))
                .withString("subscription_code_subscription_myprogrampack", new Gson().toJson(programPack))
                .withString("subscription_code_subscription_privilegelist", new Gson().toJson(privilegeList))
                .withInt("subscription_code_subscription_select_my_privilege_id", myPrivilege.getId())
                .navigation();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_subscription_privilege_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Views must be bound and extras read before initViews, and initViews
        // must inflate the sections before the bind methods fill them. This first bind shows the
        // data from the extras while the store request runs.
        bindViews();
        readIntentExtras();
        initViews();
        loadAvailableStores(privilegeId);
        bindPrivilegeData();
        bindDetailForm();
        bindRestrictionForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.ga_my_privilege_detail));
    }

    /**
     * On error the header is forced fully opaque and the status bar takes the navigation colour,
     * so the navigation bar stays readable over the error view. Clearing the error makes the
     * header transparent again and restores the default status bar colour.
     */
    @Override
    public void setErrorStatus(boolean isError) {
        super.setErrorStatus(isError);
        if (isError) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int color = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));
                getWindow().setStatusBarColor(color);
            }
            headerLayout.setAlpha(1f);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int color = ContextCompat.getColor(mContext, R.color.status_bar_default);
                getWindow().setStatusBarColor(color);
            }
            headerLayout.setAlpha(0f);
        }
    }

    /**
     * Requests the stores where the privilege can be used. It does nothing when no store provider
     * is available, and in that case onAllRequestsDone is never triggered from here.
     */
    private void loadAvailableStores(int id) {
        if (getStoreProvider() == null) {
            return;
        }

        showProgressDialog();
        // The provider's class name is recorded before the call so that onAllRequestsDone can tell
        // whether anything is still pending.
        pendingRequests.add(getStoreProvider().getClass().getName());
        getStoreProvider().searchPrivilegeAvailableStoreWithoutDataCache(id, new ApiCallback<SearchPrivilegeAvailableStoreResponse>() {
            @Override
            public void onRequestSuccess(SearchPrivilegeAvailableStoreResponse response) {
                setErrorStatus(false);
                // The response is copied into privilegeData instead of being bound right away; the
                // views pick it up when onAllRequestsDone binds again.
                privilegeData.setAll_brands_avaliable(response.getData().isAll_brands_available());
                // The usable store amount is stored as the count of returned store ids as text,
                // e.g. three ids give "3".
                privilegeData.setUsableStoreAmount(String.valueOf(response.getData().getStore_ids().size()));
            }

            @Override
            public void onRequestDone(String reqType) {
                // remove drops one matching entry, so a retry that added the same class name again
                // still needs its own completion before the list empties.
                pendingRequests.remove(getStoreProvider().getClass().getName());
                onAllRequestsDone();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
                setErrorStatus(true);
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            }
        });
    }

    /**
     * Runs after each completed request, but acts only once nothing is pending. It hides the
     * progress dialog, then binds again and builds the content sections unless there is no
     * privilege data or an error is showing.
     */
    private void onAllRequestsDone() {
        if (!pendingRequests.isEmpty()) {
            return;
        }
        dismissProgressDialog();
        if (privilegeData == null || isErrorStatus()) {
            return;
        }
        bindPrivilegeData();
        bindDetailForm();
        bindRestrictionForm();
        buildContentViews();
    }

    /**
     * Hands the privilege to the self-redeem helper and returns its result. True means the helper
     * took over the click, and the progress dialog is shown and hidden around its request through
     * onStart and onFinish.
     */
    private boolean trySelfRedeem() {
        return SubscriptionSelfRedeemHelper.handleSelfRedeem(mContext, privilegeData, myPrivilege, new SubscriptionSelfRedeemHelper.SelfRedeemCallback() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(EmptyResultResponse response) {
                // After the success message is dismissed, the done screen opens with CLEAR_TOP and
                // SINGLE_TOP, so an existing instance in the back stack is reused and the
                // activities above it are closed.
                Utility.showCommonDialog(mContext, response.getRm(), view ->
                        ARouter.getInstance().build(getString(R.string.route_self_redeem_done)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext)
                );
            }

            @Override
            public void onFailure(boolean isNetworkError, String rc, String rm) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            }
        });
    }

    /**
     * Assembles the content in a fixed order: the title section, then the store section, then the
     * web section. Each section is paired with the number passed to ContentViewBean.
     */
    private void buildContentViews() {
        List<ContentViewBean> beanList = new ArrayList<>();
        beanList.add(new ContentViewBean(titleSection, 102));
        beanList.add(new ContentViewBean(storeSection, 101));
        beanList.add(new ContentViewBean(webContainer, 102));
        contentView.setContentViewList(beanList);
        contentView.build();
    }

    /**
     * Builds the key-value block under the title with three rows: the redeem date range, the brand
     * name and the subscription periods.
     */
    private void bindDetailForm() {
        List<KeyValueBean> dataList = new ArrayList<>();
        // The date pattern comes from a configurable string resource, and both redeem datetimes
        // are formatted with it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringResId("g_subscription_datetimeformat")));

        String startDate = Utility.getDisplayDateFromResponse(mContext, myPrivilege.getRedeem_start_datetime(), dateFormat);
        String endDate = Utility.getDisplayDateFromResponse(mContext, myPrivilege.getRedeem_end_datetime(), dateFormat);

        KeyValueBean duration = new KeyValueBean();
        duration.setKey(getString(AppSettings.getInstance().getStringResId("subscriptionmyprivilegedetail_durationkey")));
        // The duration value is a formatted resource string that takes the start date and the end
        // date as its two arguments.
        duration.setValue(mContext.getString(AppSettings.getInstance().getStringResId("subscriptionmyprivilegedetail_durationvalue"), startDate, endDate));
        dataList.add(duration);

        KeyValueBean brand = new KeyValueBean();
        brand.setKey(getString(AppSettings.getInstance().getStringResId("subscriptionmyprivilegedetail_brand")));
        brand.setValue(privilegeData.getBrandName());
        dataList.add(brand);

        KeyValueBean period = new KeyValueBean();
        period.setKey(getString(AppSettings.getInstance().getStringResId("subscriptionmyprivilegedetail_periodkey")));
        period.setValue(privilegeData.getSubscriptionTimePeriods(this));
        dataList.add(period);

        KeyValueView keyValueView = new KeyValueView(mContext);
        keyValueView.setKeyValueTextSize(R.dimen.info_text_size);
        keyValueView.setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_foreground_second_text")));
        keyValueView.setSeparator(AppSettings.getInstance().getStringResId("g_colon"));
        keyValueView.addKeyValueDataList(dataList).setKeyTextWidthByTextLength(0).build();

        FormAdapter adapter = new FormAdapter();
        adapter.addItem(keyValueView);
        detailForm.setAdapter(adapter);
    }

    /**
     * Fills the restriction row with daily, monthly and minimum-amount cells, with a divider
     * between each pair. An empty limit shows the unrestricted label. Otherwise the cell shows the
     * remaining value with a suffix; for a daily limit of "3" the suffix is " /3 " followed by the
     * times-unit text.
     */
    private void bindRestrictionForm() {
        InformationItem dailyItem = createInfoItem(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionmyprivilege_daily")));
        // Both the emptiness check and the suffix read the raw string limit, while the remaining
        // count is computed from its integer form.
        if (TextUtils.isEmpty(privilegeData.getDaily_redeem_restricted())) {
            dailyItem.setBottomTitleText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_unrestricted")));
        } else {
            dailyItem.setBottomTitleText(myPrivilege.getRemainingDailyRedeemAmount(privilegeData.getIntDaily_redeem_restricted()));
            dailyItem.setBottomSuffixText(String.format(" /%s %s", privilegeData.getDaily_redeem_restricted(), mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_timesunit"))));
        }

        InformationItem monthlyItem = createInfoItem(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionmyprivilege_month")));
        if (TextUtils.isEmpty(privilegeData.getMonthly_redeem_restricted())) {
            monthlyItem.setBottomTitleText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_unrestricted")));
        } else {
            monthlyItem.setBottomTitleText(myPrivilege.getRemainingMonthlyRedeemAmount(privilegeData.getIntMonthly_redeem_restricted()));
            monthlyItem.setBottomSuffixText(String.format(" /%s %s", privilegeData.getMonthly_redeem_restricted(), mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_timesunit"))));
        }

        InformationItem amountItem = createInfoItem(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionmyprivilege_consumption")));
        if (TextUtils.isEmpty(privilegeData.getRestricted_min_amount())) {
            amountItem.setBottomTitleText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_unrestricted")));
        } else {
            amountItem.setBottomTitleText(privilegeData.getRestricted_min_amount());
            amountItem.setBottomSuffixText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_timesunit")));
        }

        FormAdapter restrictionAdapter = new FormAdapter();
        restrictionAdapter.addItem(dailyItem);
        restrictionAdapter.addItem(createSeparator());
        restrictionAdapter.addItem(monthlyItem);
        restrictionAdapter.addItem(createSeparator());
        restrictionAdapter.addItem(amountItem);
        restrictionForm.setAdapter(restrictionAdapter);
    }

    /**
     * Shows the title in both the navigation bar and the content section, and loads the HTML body
     * or hides its container when it is empty. It also sets the store summary, the store-row click
     * and both images. It runs once from onCreate and again after the store request, so the store
     * summary reflects the response only on the second pass.
     */
    private void bindPrivilegeData() {
        setNavTitleText(privilegeData.getTitle());
        contentTitle.setText(privilegeData.getTitle());

        if (!TextUtils.isEmpty(privilegeData.getContent())) {
            AppUtils.loadHtml(mContext, webView, privilegeData.getContent());
        } else {
            webContainer.setVisibility(View.GONE);
        }

        if (privilegeData.isAll_brands_avaliable()) {
            storeInfoText.setText(getString(AppSettings.getInstance().getStringResId("subscriptionmyprivilegedetail_infostoreallbrands")));
        } else {
            // When not every brand is accepted, the store count is highlighted inside the
            // formatted store sentence, which takes that count as its argument.
            CharSequence colored = AppUtils.getHighlightText(
                    ContextCompat.getColor(this, AppSettings.getInstance().getColorResId("common_detail_content_background_emphasize_text")),
                    privilegeData.getUsableStoreAmount(),
                    getString(AppSettings.getInstance().getStringResId("subscriptionmyprivilegedetail_infostore"), privilegeData.getUsableStoreAmount())
                    , false);

            storeInfoText.setText(colored);
        }

        // A new listener replaces the previous one on each bind, so repeated binding leaves only
        // one click handler on the row.
        storeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privilegeData != null) {
                    ARouter.getInstance().build(getString(R.string.route_privilege_available_store))
                            .withInt("subscription_privilege_available_store_coupon_id", privilegeData.getPrivilegeId())
                            .navigation(mContext);
                }
            }
        });

        ImageHelper.loadImage(mContext, privilegeImage, privilegeData.getPrivilegeImageUrl());

        // The brand logo is loaded as a rounded image into the maskable frame; the placeholder
        // background set in initViews shows until it loads.
        ImageHelper.loadRoundImage(mContext, brandImage, privilegeData.getBrandImageUrl(), true);
    }

    /**
     * Returns the first entry whose privilege id equals the given id. If nothing matches it
     * returns a fresh empty SubscriptionPrivilegeData, so callers get a non-null object even when
     * the list is empty.
     */
    public SubscriptionPrivilegeData findPrivilegeById(final Integer id) {
        return ListStream.of(privilegeList)
                .filter(item -> item.getPrivilegeId() == id)
                .findFirst()
                .orElse(new SubscriptionPrivilegeData());
    }
}
