/*
 * Shows the detail screen for one subscription privilege, with the privilege id read from the
 * launch intent. onCreate starts the privilege-detail request and, when a store provider exists,
 * the available-store search. Each outstanding request, plus the brand lookup begun after the
 * detail succeeds, is kept as a string key in pendingRequestKeys. checkLoadComplete runs as each
 * one finishes and binds views only once the list is empty and no error is set. It then merges
 * store results into privilegeData and fills the title, HTML content, key-value rows, restriction
 * items and content list, while the header fades in as the user scrolls past the measured image
 * height.
 */
package com.ixvovo.mmrmsubscription;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationItem;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import utils.AppUtils;
import utils.ScreenUtils;

import settings.AppSettings;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import api.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * Description: 權益明細頁
 * </pre>
 */
@Route(path = "/subscription/SubscriptionPrivilegeDetailActivity")
public class SubscriptionPrivilegeDetailActivity extends BaseActivity {

    /**
     * Toolbar background whose alpha runs from 0 (transparent over the image) to 1 (opaque),
     * driven by the scroll listener and reset by setErrorStatus.
     */
    private ConstraintLayout headerLayout;
    private ImageScrollView scrollView;
    private ImageView privilegeImage;
    private RelativeLayout toolbarLayout;
    private ContentView contentView;
    private RelativeLayout storeItemLayout;
    private TextView storeInfoText;
    private FrameLayout contentContainer;
    private WebView contentWebView;
    private TextView titleText;
    private RelativeLayout titleItemLayout;
    private FormView keyValueForm;
    private ImageView backButton;
    private FormView restrictionForm;
    private MaskableFrameLayout maskFrame;
    private ImageView brandImage;
    private RelativeLayout storeRow;

    /**
     * Stays 0 when the intent carries no extras, and Bundle.getInt also returns 0 for a missing
     * key, so the requests are then sent with id 0.
     */
    private int privilegeId;
    /**
     * Countdown of unfinished loads: a key is added before each request or lookup and removed when
     * it finishes; List.remove drops only one matching entry, so a key added twice needs two
     * removals before the list can empty.
     */
    private List<String> pendingRequestKeys = new ArrayList<>();
    /**
     * Measured once after the first layout; 0 until then, which the scroll listener treats as not
     * ready.
     */
    private int headerHeight;
    /**
     * Starts as an empty object in readIntentExtras and is replaced by each successful detail
     * response, so binding never sees null after onCreate.
     */
    private SubscriptionPrivilegeData privilegeData;
    /**
     * Stays null when there is no store provider or the search fails, in which case
     * applyStoreResults leaves privilegeData untouched.
     */
    private SearchPrivilegeAvailableStoreResponse.Results storeResults;

    /**
     * Shared by every detail request, including retries, so its class name is the same key each
     * time loadPrivilegeDetail adds it.
     */
    private ApiCallback<SubscriptionGetProgramPrivilegeDetailResponse> detailCallback = new ApiCallback<SubscriptionGetProgramPrivilegeDetailResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetProgramPrivilegeDetailResponse response) {
            // Clears any error left by an earlier failed attempt, which also turns the header
            // transparent again and restores the accent status bar color.
            setErrorStatus(false);
            privilegeData = new SubscriptionPrivilegeData(response.getData());
            // Without a brand provider no brand key is added, so binding can happen as soon as the
            // other keys are removed, with brand name and logo left unset.
            if (getBrandInfoProvider() != null) {
                // The brand key is added while handling success, so checkLoadComplete keeps seeing
                // a pending entry until loadBrandInfo removes it.
                pendingRequestKeys.add(getBrandInfoProvider().getClass().getName());
                List<Integer> brandIdList = new ArrayList<>();
                brandIdList.add(response.getData().getBrand_id());
                // The lookup is given a one-element list holding only this privilege's brand id;
                // the resulting map is read back by that same id.
                getBrandInfoProvider().getBrandInformation(brandIdList, brandBeanMap -> {
                    loadBrandInfo(response, brandBeanMap);
                });
            }
        }

        @Override
        public void onRequestDone(String requestTag) {
            // Removes the tag reported by the request layer, then rechecks so the last finishing
            // load triggers binding.
            pendingRequestKeys.remove(requestTag);
            checkLoadComplete();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String failureRdm, String message) {
            // Marks the screen as failed so checkLoadComplete skips binding; the retry listener
            // set in setupViews can then reload the detail.
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    /**
     * Copies brand title and small logo URL into privilegeData, then releases the brand key and
     * rechecks completion.
     */
    private void loadBrandInfo(SubscriptionGetProgramPrivilegeDetailResponse response, Map<Integer, BrandInformationBean> brandBeanMap) {
        BrandInformationBean brandBean = brandBeanMap.get(response.getData().getBrand_id());
        // A brand id missing from the map falls back to an empty bean rather than leaving
        // brandBean null.
        if (brandBean == null) {
            brandBean = new BrandInformationBean();
        }
        privilegeData.setBrandName(brandBean.getTitle());
        privilegeData.setBrandImageUrl(brandBean.getFeature_image_small().getUrl());
        pendingRequestKeys.remove(getBrandInfoProvider().getClass().getName());
        checkLoadComplete();
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activitySubscriptionPrivilegeDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the id must be read before the requests use it, and views must be bound
        // and inflated before any callback tries to fill them.
        readIntentExtras();
        bindViews();
        setupViews();
        loadPrivilegeDetail(privilegeId);
        loadAvailableStores(privilegeId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen name for analytics on every resume, not just the first show.
        setGACurrentScreen(getString(StringRes.gaScreenSubscriptionPrivilegeDetail));
    }

    @Override
    public void setErrorStatus(boolean errorStatus) {
        super.setErrorStatus(errorStatus);
        if (errorStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background")));
            }
            headerLayout.setAlpha(1.0f);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(mContext, SubscriptionColorIds.subscriptionAccentColor));
            }
            headerLayout.setAlpha(0.0f);
        }
    }

    private void bindViews() {
        privilegeImage = findViewById(ViewIds.privilegeImage);
        toolbarLayout = findViewById(ViewIds.toolbarLayout);
        backButton = findViewById(ViewIds.backButton);
        maskFrame = findViewById(ViewIds.maskFrame);
        brandImage = findViewById(ViewIds.brandImage);
        headerLayout = findViewById(ViewIds.headerLayout);
        scrollView = findViewById(ViewIds.scrollView);
        contentView = findViewById(ViewIds.contentView);
    }

    private void setupViews() {
        // Gives the base class the toolbar and header to handle transparent navigation and status
        // text color.
        setTransparentNavigationAndStatusTextColor(toolbarLayout, headerLayout);

        // Retry reloads only the privilege detail; the store search is not re-run.
        setOnErrorViewClickListener(this::onRetryClicked);
        // App 配色並依設定裁切上半部圖片比例
        ImagesHelper imagesHelper = AppSettings.getInstance().getImagesHelper();
        ConstraintLayout.LayoutParams privLayoutParams = (ConstraintLayout.LayoutParams) privilegeImage.getLayoutParams();
        // An empty configured ratio keeps the layout's own dimension ratio for the top image.
        if (!TextUtils.isEmpty(imagesHelper.getPrivilegeDetail().getSize_ratio().getDimenRatio())) {
            privLayoutParams.dimensionRatio = imagesHelper.getPrivilegeDetail().getSize_ratio().getDimenRatio();
        }
        brandImage.setBackgroundColor(AppSettings.getInstance().getColor("image_placeholder"));
        backButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_transparent_n"));

        // Waits for the first layout so the image has a real height before it is stored.
        privilegeImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so later layout passes do not overwrite headerHeight.
                privilegeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerHeight = privilegeImage.getHeight();
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Nothing happens until the first layout has measured the header height, which
                // also avoids a divide by zero. Once past the header the alpha is left at full.
                if (headerHeight != 0 && (scrollY <= headerHeight || oldScrollY <= headerHeight)) {
                    // Fade progress is scroll offset over header height, capped at 1: with
                    // headerHeight 600, scrollY 300 gives 0.5; a jump from oldScrollY 500 to
                    // scrollY 900 gives 1.5 capped to 1, so a fast fling still ends fully opaque.
                    float progress = Math.min(1f, (float) scrollY / headerHeight);
                    headerLayout.setAlpha(progress);
                    // When status bar padding is enabled the status bar is left alone; otherwise
                    // its navigation color fades in with the same progress as the header.
                    if (!AppSettings.getInstance().getAppConfig().isParallaxImageDetailStatusBarPaddingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int statusBarColor = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));
                        getWindow().setStatusBarColor(Utility.adjustAlpha(statusBarColor, progress));
                    }
                }
            }
        });

        // init content views
        titleItemLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.itemPrivilegeTitle, contentView, false);
        // The title, brand/period form, store row and HTML content are inflated unattached here
        // and only handed to contentView in setupContentList.
        titleText = titleItemLayout.findViewById(ViewIds.titleText);
        keyValueForm = titleItemLayout.findViewById(ViewIds.keyValueForm);
        titleText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main_text"));

        // 可用分店資訊
        storeItemLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.itemPrivilegeStore, contentView, false);
        restrictionForm = storeItemLayout.findViewById(ViewIds.restrictionForm);
        storeRow = storeItemLayout.findViewById(ViewIds.storeRow);
        storeInfoText = storeItemLayout.findViewById(ViewIds.storeInfoText);
        storeInfoText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_second_text"));
        storeInfoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance().getDrawableResId("btn_listcore_indicatorright_std_n"), 0);
        View lineView = storeItemLayout.findViewById(ViewIds.separatorLine);
        lineView.setBackgroundColor(AppSettings.getInstance().getColor("common_detail_content_background_separate_line"));

        // 回傳資訊
        contentContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(LayoutRes.itemPrivilegeContent, contentView, false);
        contentWebView = contentContainer.findViewById(ViewIds.contentWebView);
        contentContainer.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));

        // 不顯示可用分店數與跳轉Layout
        if (SubscriptionLocalConfigHelper.getInstance().isSubscriptionPrivilegeDetailAvailableStoreHidden()) {
            lineView.setVisibility(View.GONE);
            storeRow.setVisibility(View.GONE);
        }

        // 單一品牌不顯示品牌logo，否則限縮標題寬度
        if (AppSettings.getInstance().getAppConfig().isSingleBrand()) {
            brandImage.setVisibility(View.GONE);
        } else {
            int shinyOvalWidth = mContext.getResources().getDimensionPixelSize(DimenRes.brandLogoWidth);
            int shinyOvalMarginRight = ((ViewGroup.MarginLayoutParams) maskFrame.getLayoutParams()).rightMargin;
            // Leaves room for the logo on the right: on a 1080 px screen with a 150 px logo and 30
            // px right margin, the title gets 900 px.
            titleText.getLayoutParams().width = ScreenUtils.getScreenWidth((Activity) mContext) - shinyOvalWidth - shinyOvalMarginRight;
        }
    }

    private void onRetryClicked(View view) {
        // Shows the progress dialog again and re-adds the detail key before sending.
        loadPrivilegeDetail(privilegeId);
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // 接收權益ID
            privilegeId = getIntent().getExtras().getInt("subscription_privilege_detail_privilege_id");
        }
        privilegeData = new SubscriptionPrivilegeData();
    }

    private void loadPrivilegeDetail(int privilegeId) {
        showProgressDialog();
        // The key is added before sending so the list is already non-empty if a callback finishes
        // quickly.
        pendingRequestKeys.add(detailCallback.getClass().getName());
        SubscriptionGetProgramPrivilegeDetailBody.Params params = new SubscriptionGetProgramPrivilegeDetailBody.Params(privilegeId);
        SubscriptionGetProgramPrivilegeDetailBody parameter = new SubscriptionGetProgramPrivilegeDetailBody(params);
        ApiClient.getInstance().getProgramPrivilegeDetail(parameter, new ApiRequest<>(this, detailCallback));
    }

    private void loadAvailableStores(int id) {
        // No store provider means no store key and no search, so completion depends only on the
        // detail and brand loads.
        if (getStoreProvider() != null) {
            showProgressDialog();
            pendingRequestKeys.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchPrivilegeAvailableStoreWithoutDataCache(id, new ApiCallback<SearchPrivilegeAvailableStoreResponse>() {
                @Override
                public void onRequestSuccess(SearchPrivilegeAvailableStoreResponse response) {
                    // Reapplies the normal status only when not already in error, so a store
                    // success cannot clear a failure reported by the detail request.
                    if (!isErrorStatus()) {
                        setErrorStatus(false);
                    }
                    storeResults = response.getData();
                }

                @Override
                public void onRequestDone(String requestTag) {
                    // Removes the provider's own key rather than the reported tag, matching the
                    // key added before the search.
                    pendingRequestKeys.remove(getStoreProvider().getClass().getName());
                    checkLoadComplete();
                }

                @Override
                public void onRequestFailure(boolean isNetworkError, String failureRdm, String message) {
                    setErrorStatus(true);
                    Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                }
            });
        }
    }

    private void checkLoadComplete() {
        // Runs after every finished load and does nothing while any key remains.
        if (pendingRequestKeys.isEmpty()) {
            dismissProgressDialog();
            // Binding is skipped on error, so a failed load leaves the error view rather than
            // half-filled content.
            if (privilegeData != null && !isErrorStatus()) {
                applyStoreResults();
                bindPrivilegeData();
                bindKeyValueInfo();
                bindRestrictionItems();
                setupContentList();
            }
        }
    }

    // 設定是否所有店家可用提供BinData判斷所需資料
    private void applyStoreResults() {
        if (storeResults != null) {
            // The available store count is the size of the returned id list, e.g. three ids give
            // "3".
            privilegeData.setAll_brands_avaliable(storeResults.isAll_brands_available());
            privilegeData.setUsableStoreAmount(String.valueOf(storeResults.getStore_ids().size()));
        }
    }

    //region Bind View
    private void bindPrivilegeData() {
        // The same title fills the navigation bar and the in-page title row.
        setNavTitleText(privilegeData.getTitle());
        titleText.setText(privilegeData.getTitle());
        // Empty content hides the whole HTML container instead of loading a blank page.
        if (!TextUtils.isEmpty(privilegeData.getContent())) {
            AppUtils.loadHtmlContent(mContext, contentWebView, privilegeData.getContent());
        } else {
            contentContainer.setVisibility(View.GONE);
        }

        // When all brands are available a fixed message replaces the store count.
        if (privilegeData.isAll_brands_avaliable()) {
            storeInfoText.setText(getString(AppSettings.getInstance().getStringResId("subscriptionprivilegedetail_infostoreallbrands")));
        } else {
            int colorValue = ContextCompat.getColor(SubscriptionPrivilegeDetailActivity.this, AppSettings.getInstance().getColorResId("common_detail_content_background_emphasize_text"));
            String usableStoreAmountStr = privilegeData.getUsableStoreAmount();
            String infoStoreText = getString(AppSettings.getInstance().getStringResId("subscriptionprivilegedetail_infostore"), usableStoreAmountStr);
            // The count string is highlighted inside the formatted sentence in the emphasize
            // color, so a count of "3" is colored where it appears in the text.
            CharSequence afterSetColorString = AppUtils.highlightText(colorValue, usableStoreAmountStr, infoStoreText, false);
            storeInfoText.setText(afterSetColorString);
        }

        storeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the available-store screen, passing this privilege's id under the coupon
                // id extra.
                if (privilegeData != null) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build(getString(StringRes.routePrivilegeAvailableStore))
                        .withInt("subscription_privilege_available_store_coupon_id", privilegeData.getPrivilegeId())
                        .navigation(mContext);
                }
            }
        });

        ImageHelper.loadImage(mContext, privilegeImage, privilegeData.getPrivilegeImageUrl());
        // Loaded as a rounded image; without brand info the URL is whatever privilegeData held
        // before.
        ImageHelper.loadRoundImage(mContext, brandImage, privilegeData.getBrandImageUrl(), true);
    }

    /**
     * Builds a two-row form, brand then subscription period, with colon-separated keys.
     */
    private void bindKeyValueInfo() {
        List<KeyValueBean> configList = new ArrayList<>();

        KeyValueBean keyBrand = new KeyValueBean();
        keyBrand.setKey(getString(AppSettings.getInstance().getStringResId("subscriptionprivilegedetail_brand")));
        keyBrand.setValue(privilegeData.getBrandName());

        configList.add(keyBrand);

        KeyValueBean keyPeriod = new KeyValueBean();
        keyPeriod.setKey(getString(AppSettings.getInstance().getStringResId("subscriptionprivilegedetail_periodkey")));
        // The period text is built by privilegeData using this activity as context.
        keyPeriod.setValue(privilegeData.getSubscriptionTimePeriods(this));

        configList.add(keyPeriod);

        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(DimenRes.detailTextSize)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_foreground_second_text")))
                .setSeparator(AppSettings.getInstance().getStringResId("g_colon"))
                .addKeyValueDataList(configList)
                .setKeyTextWidthByTextLength(0)
                .build();

        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(keyValueView);
        keyValueForm.setAdapter(formAdapter);
    }

    /**
     * Builds the daily limit, monthly limit and minimum consumption items, with a separator
     * between each pair.
     */
    private void bindRestrictionItems() {
        int restrictionItemMargin = getResources().getDimensionPixelSize(DimenRes.restrictionItemMargin);
        InformationItem officeItem = createInformationItem(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionprivilege_daily")))
                .setTopBottomMargin(restrictionItemMargin);
        // An empty value shows the unrestricted text with no suffix; otherwise the value is shown
        // followed by the times-unit suffix.
        if (TextUtils.isEmpty(privilegeData.getDaily_redeem_restricted())) {
            officeItem.setBottomTitleText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_unrestricted")));
        } else {
            officeItem.setBottomTitleText(privilegeData.getDaily_redeem_restricted());
            officeItem.setBottomSuffixText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_timesunit")));
        }

        InformationItem revenueItem = createInformationItem(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionprivilege_month")))
                .setTopBottomMargin(restrictionItemMargin);
        if (TextUtils.isEmpty(privilegeData.getMonthly_redeem_restricted())) {
            revenueItem.setBottomTitleText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_unrestricted")));
        } else {
            revenueItem.setBottomTitleText(privilegeData.getMonthly_redeem_restricted());
            revenueItem.setBottomSuffixText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_timesunit")));
        }

        InformationItem numberItem = createInformationItem(mContext.getString(AppSettings.getInstance().getStringResId("g_subscriptionprivilege_consumption")))
                .setTopBottomMargin(restrictionItemMargin);
        if (TextUtils.isEmpty(privilegeData.getRestricted_min_amount())) {
            numberItem.setBottomTitleText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_unrestricted")));
        } else {
            numberItem.setBottomTitleText(privilegeData.getRestricted_min_amount());
            numberItem.setBottomSuffixText(mContext.getString(AppSettings.getInstance().getStringResId("g_subscription_timesunit")));
        }

        // Order in the adapter is the display order: item, separator, item, separator, item.
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(officeItem);
        formAdapter.addItem(createSeparatorItem());
        formAdapter.addItem(revenueItem);
        formAdapter.addItem(createSeparatorItem());
        formAdapter.addItem(numberItem);

        restrictionForm.setAdapter(formAdapter);
    }

    /**
     * Shared styling for the three restriction items: second-text title, emphasized value and
     * second-text suffix, all at the detail text size.
     */
    private InformationItem createInformationItem(String title) {
        int textColor = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_second_text"));
        int itemMarginVertical = mContext.getResources().getDimensionPixelSize(DimenRes.informationItemVerticalPadding);
        InformationItem informationItem = new InformationItem(mContext)
                .setTopTitleText(title)
                .setTopTitleTextColor(textColor)
                .setTopTitleTextSize(DimenRes.detailTextSize)
                .setBottomTitleTextSize(DimenRes.detailTextSize)
                .setBottomSuffixTextSize(DimenRes.detailTextSize)
                .setBottomTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_emphasize_text")))
                .setBottomSuffixTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_second_text")));
        // Zero width with weight 1 makes each item take an equal share of a horizontal
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        informationItem.getRootLayout().setPadding(0, itemMarginVertical, 0, itemMarginVertical);
        informationItem.getRootLayout().setLayoutParams(layoutParams);
        return informationItem;
    }

    /**
     * Thin vertical line between restriction items, inset top and bottom by the separator margin.
     */
    private DiscountHeaderItem createSeparatorItem() {
        int separatorMarginVertical = mContext.getResources().getDimensionPixelSize(DimenRes.separatorVerticalMargin);
        int lineColor = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_detail_content_background_separate_line"));
        // A weight of 0.01 next to three items of weight 1 gives each line about 0.3% of the width
        // (0.01 / 3.02) and each item about 33.1%.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.01f);
        layoutParams.setMargins(0, separatorMarginVertical, 0, separatorMarginVertical);
        DiscountHeaderItem discountHeaderItem = new DiscountHeaderItem(mContext).setColor(lineColor);
        discountHeaderItem.getView().setLayoutParams(layoutParams);
        return discountHeaderItem;
    }

    /**
     * Hands the three inflated sections to contentView in display order: title block, store block,
     * then HTML content.
     */
    private void setupContentList() {
        List<ContentViewBean> contentViewBeans = new ArrayList<>();
        contentViewBeans.add(new ContentViewBean(titleItemLayout, 102));
        contentViewBeans.add(new ContentViewBean(storeItemLayout, 101));
        contentViewBeans.add(new ContentViewBean(contentContainer, 102));
        contentView.setContentViewList(contentViewBeans);
        contentView.build();
    }
    //endregion
}
