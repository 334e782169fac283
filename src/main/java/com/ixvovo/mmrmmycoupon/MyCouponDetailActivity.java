/*
 * Shows one of the member's coupons in detail: it fetches the coupon record, then its general
 * information, usable stores and brand, and renders them once every reply is in. onCreate binds
 * views, reads the coupon id, configures the views and sends the detail request. The detail
 * callback fills the coupon object held through getCoupon and starts the coupon-info and store
 * requests, and the coupon-info reply may start a brand request. Each of these loading requests
 * adds a key to pendingRequests and removes it when it ends, and onRequestsFinished binds the page
 * only when that list is empty and no error was flagged. Scrolling fades the navigation background
 * in over the coupon image, and the use button leads to redemption by store codes, by a code page
 * or by a web page.
 */
package com.ixvovo.mmrmmycoupon;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.model.local.InformationElement;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmmycoupon.helper.MyCouponModuleEventHelper;
import com.ixvovo.mmrmmycouponapi.model.backend.CouponRedeemBody;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.MyCouponDetailResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import utils.AppUtils;
import util.ScreenHelper;

import settings.AppSettings;

import form.FormAdapter;

import font.FontApplier;

import com.alibaba.android.arouter.launcher.ARouter;

import api.MyCouponApi;

import provider.CouponInfoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/**
 * 頁面:我的優惠券－優惠券詳細頁面
 */
@Route(path = "/mycoupon/MyCouponDetailActivity")
public class MyCouponDetailActivity extends AbstractMyCouponDetailActivity {

    /**
     * Returns the layout resource for this screen; bindViews looks views up in it by id, so every
     * id used there must exist in this layout.
     */
    @Override
    protected int getContentView() {
        return LayoutRes.mmrmmycoupon_activity_detail;
    }

    // region 變數

    private RelativeLayout headerLayout;
    /**
     * Found inside the separately inflated header layout, not the activity layout, so it is only
     * set once setupViews has run.
     */
    private FormView keyValueForm;
    /**
     * Inflated on its own in setupViews and handed to contentView later; hidden for coupons whose
     * type is not 1.
     */
    private FormView informationForm;
    /**
     * Wraps contentWebView; the whole container is hidden when the coupon has no content text.
     */
    private FrameLayout htmlContainer;
    private WebView contentWebView;

    private RelativeLayout navLayout;
    private ImageView backButton;

    private ImageScrollView scrollView;

    private ImageView couponImage;
    private MaskableFrameLayout maskableFrame;
    private ImageView brandImage;
    private TextView titleText;
    private LinearLayout buttonLayout;
    private TextView useButton;
    private TextView transferButton;
    private View separatorLine;

    private ContentView contentView;

    /**
     * Its alpha serves as the navigation background opacity: 0 in the normal state, 1 in the error
     * state, and the scroll ratio in between.
     */
    private ConstraintLayout rootLayout;

    // 尚未完成的請求，全部完成後才顯示資料
    private List<String> pendingRequests = new ArrayList<>();

    /**
     * Comes from the intent extras; stays 0 when the extra is absent and is sent as is in every
     * detail request, including retries.
     */
    private int myCouponId;
    /**
     * Height in pixels of the coupon image, read after layout; 0 means not measured yet, and the
     * scroll listener ignores scrolling until it changes.
     */
    private int headerHeight;

    // endregion

    // region 覆寫 Activity 生命循環方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be bound before setupViews configures them, and the coupon
        // id must be read before loadCouponDetail puts it in the request body.
        bindViews();
        readIntentExtras();
        setupViews();
        loadCouponDetail();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so coming back to this page from another one reports the screen
        // name again.
        super.onResume();
        setGACurrentScreen(getString(StringRes.gacenter_mmrmmycoupondetail_activity));
    }

    // endregion

    // region Override Default NavigationBar

    /**
     * 請求失敗時顯示頁面
     */
    @Override
    public void setErrorStatus(boolean isError) {
        // The error state gives the status bar the navigation color and makes the navigation
        // background fully opaque; the normal state gives the status bar the common status bar
        // color and makes the background fully transparent, so scrolling can fade it back in.
        super.setErrorStatus(isError);
        if (isError) {
            // The status bar color is changed only on API 23 and above; on older devices only the
            // alpha of rootLayout changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int navColor = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId(
                        "common_navigation_bar_background"));
                getWindow().setStatusBarColor(navColor);
            }

            rootLayout.setAlpha(1);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int statusBarColor = ContextCompat.getColor(mContext, ColorRes.mmrmcommon_colorStatusBar);
                getWindow().setStatusBarColor(statusBarColor);
            }
            rootLayout.setAlpha(0);
        }
    }

    // endregion

    // region Init

    private void setupViews() {
        // Hands the navigation layout and its background view to the base class; after this only
        // rootLayout's alpha is changed to show or hide the bar background.
        setTransparentNavigationAndStatusTextColor(navLayout, rootLayout);

        // 設定錯誤頁面按下重試的監聽器
        setOnErrorViewClickListener(this::onErrorRetry);

        ImagesHelper imagesHelper = AppSettings.getInstance().getImagesHelper();

        // 優惠券圖像
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) couponImage.getLayoutParams();
        // The layout's own ratio is kept unless the configured detail ratio string is non-empty;
        // then it replaces ConstraintLayout's dimensionRatio, a string in width:height form such
        // as "16:9".
        if (!TextUtils.isEmpty(imagesHelper.geyMyCouponDetail().getSize_ratio().getDimenRatio())) {
            layoutParams.dimensionRatio = imagesHelper.geyMyCouponDetail().getSize_ratio().getDimenRatio();
        }

        backButton.setImageResource(AppSettings.getInstance().getDrawableResId("btn_nav_back_transparent_n"));
        backButton.setOnClickListener(this::onBackClick);

        // 品牌
        brandImage.setBackgroundColor(AppSettings.getInstance().getColorValue("image_placeholder"));

        // 設定轉增按鈕
        transferButton.setText(AppSettings.getInstance().getStringResId("mycoupondetail_b_transfer"));
        transferButton.setOnClickListener(this::onTransferClick);

        separatorLine.setBackgroundColor(AppSettings.getInstance().getColorValue(
                "common_btn_background_bottom_main_separate_line"));

        // 設定使用按鈕
        useButton.setText(AppSettings.getInstance().getStringResId("mycoupondetail_b_use"));
        useButton.setOnClickListener(this::onUseClick);

        FontApplier.applyFont(buttonLayout);
        FontApplier.applyFont(transferButton);
        FontApplier.applyFont(useButton);

        // 取得圖片高度，滑動時用來判斷狀態列要不要透明
        couponImage.post(this::captureHeaderHeight);

        // 設定滑動監聽
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Called for every scroll step; the fade depends on headerHeight, which
            // captureHeaderHeight fills only after the image has been laid out.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // headerHeight stays 0 until captureHeaderHeight runs after layout, and the zero
                // check prevents dividing by zero. For example, a header of 600 px scrolled by 150
                // px gives a ratio of 0.25, so the bar is 25% opaque. Past the header, scrollY is
                // clamped to it, so the bar ends fully opaque.
                if (headerHeight != 0) {
                    float ratio = (float) Math.min(scrollY, headerHeight) / (float) headerHeight;
                    rootLayout.setAlpha(ratio);

                    // With the status bar padding setting off, the status bar is faded by the same
                    // ratio as the navigation background; for a ratio of 0.25 the navigation color
                    // goes through Utility.adjustAlpha with 0.25.
                    if (!AppSettings.getInstance().getConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int navColor = ContextCompat.getColor(mContext, AppSettings.getInstance()
                                    .getColorResId("common_navigation_bar_background"));
                            int statusColor = Utility.adjustAlpha(navColor, ratio);
                            getWindow().setStatusBarColor(statusColor);
                        }
                    }
                }
            }
        });

        // 設定優惠券內層資訊畫面
        // 優惠券資訊畫面
        headerLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.mmrmmycoupon_detail_header, contentView, false);
        // Inflated with attachToRoot false, so these views stay detached until buildContentViews
        // passes them to contentView; their children are therefore looked up on headerLayout.
        titleText = headerLayout.findViewById(IdRes.titleText);
        keyValueForm = headerLayout.findViewById(IdRes.keyValueForm);

        // 優惠券其他資訊
        informationForm = (FormView) LayoutInflater.from(mContext).inflate(LayoutRes.mmrmmycoupon_detail_information, contentView, false);
        // 設定優惠券說明
        htmlContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(LayoutRes.mmrmmycoupon_detail_html, contentView, false);
        contentWebView = htmlContainer.findViewById(IdRes.contentWebView);

        // 設定 settings
        titleText.setTextColor(AppSettings.getInstance().getColorValue("common_detail_content_foreground_main_text"));
        htmlContainer.setBackgroundColor(AppSettings.getInstance().getColorValue("html_background"));
        // In single-brand mode the brand frame is hidden and the title keeps its layout width;
        // otherwise the title is narrowed so it leaves room for the frame.
        if (AppSettings.getInstance().getConfig().isSingleBrand()) {
            maskableFrame.setVisibility(View.GONE);
        } else {
            // Title width is the screen width minus the regular spacing and the frame's right
            // margin; for example 1080 - 48 - 160 = 872 pixels.
            titleText.getLayoutParams().width = ScreenHelper.getScreenWidth((Activity) mContext) - mContext
                    .getResources().getDimensionPixelSize(DimenRes.mmrmcommon_spaceRegular) - ((ViewGroup.MarginLayoutParams) maskableFrame
                    .getLayoutParams()).rightMargin;
        }

        // Only the exact value "hide" turns both shadows off; any other value, null included,
        // shows both.
        if (TextUtils.equals(AppSettings.getInstance().getConfig().getFeatureImageShadowSettings(), "hide")) {
            setShadowImageVisibility(false, false);
        } else {
            setShadowImageVisibility(true, true);
        }

    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a missing extra or a missing bundle both leave
     * myCouponId at 0.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            myCouponId = getIntent().getExtras().getInt("my_coupon_detail_coupon_id");
        }

        // A new, empty coupon is installed on each call; the detail, coupon-info, brand and store
        // callbacks then fill it field by field before anything is bound.
        setCoupon(new MyCouponData());
    }

    /**
     * Looks up only views of the activity layout; the header, information and HTML views come from
     * separate layouts inflated in setupViews.
     */
    private void bindViews() {
        couponImage = (ImageView) findViewById(IdRes.couponImage);
        rootLayout = (ConstraintLayout) findViewById(IdRes.rootLayout);
        navLayout = (RelativeLayout) findViewById(IdRes.nav_layout);
        backButton = (ImageView) findViewById(IdRes.backButton);

        maskableFrame = findViewById(IdRes.maskableFrame);
        brandImage = (ImageView) findViewById(IdRes.brandImage);

        buttonLayout = (LinearLayout) findViewById(IdRes.buttonLayout);
        useButton = (TextView) findViewById(IdRes.useButton);
        transferButton = (TextView) findViewById(IdRes.transferButton);
        separatorLine = findViewById(IdRes.separatorLine);

        scrollView = (ImageScrollView) findViewById(IdRes.scrollView);

        contentView = (ContentView) findViewById(IdRes.contentView);
    }

    // endregion

    // region Bind & UI Update

    /**
     * 合併資料並顯示
     */
    private void onRequestsFinished() {
        // Called after each request ends and does nothing while any key is still pending. When the
        // list empties, the coupon is bound only if there is no error status.
        if (pendingRequests.isEmpty()) {
            if (getCoupon() != null && !isErrorStatus()) {
                // 顯示優惠券詳細資訊
                bindCouponInfo();
                // 顯示優惠券關鍵資訊
                bindKeyValueInfo();
                // 顯示優惠券資訊
                bindInfoBar();
                // 設定Content View集合
                buildContentViews();
                // GA 紀錄進入優惠券詳細頁面
                MyCouponModuleEventHelper.getInstance().openMyCouponDetail(getCoupon());
                // 調整遮罩模式
                updateMaskVisibility();
            }

            // Runs once the list is empty whether or not the coupon was bound, closing the dialog
            // that each loader opened when it started.
            dismissProgressDialog();
        }
    }

    // 設定Content View集合
    private void buildContentViews() {
        // The three views inflated in setupViews are handed over together, each paired with a
        // fixed integer, and build() is called only after the list is set.
        List<ContentViewBean> beans = new ArrayList<>();
        beans.add(new ContentViewBean(headerLayout, 102));
        beans.add(new ContentViewBean(informationForm, 101));
        beans.add(new ContentViewBean(htmlContainer, 102));
        contentView.setContentViewList(beans);
        contentView.build();
    }

    // 顯示優惠券詳細資訊
    private void bindCouponInfo() {
        // The coupon title goes both to the navigation bar and to the header text.
        setNavTitleText(getCoupon().getTitle());

        // 設定按鈕(可轉增不可用的顯示轉增按鈕，其他顯示狀態)
        buttonLayout.setVisibility(View.VISIBLE);

        titleText.setText(getCoupon().getTitle());

        // Both are reset to hidden first and only the branches below show them again.
        separatorLine.setVisibility(View.GONE);
        transferButton.setVisibility(View.GONE);

        // Button outcomes: available and transferable shows use and transfer with a separator;
        // available and not transferable shows use only; any other status and transferable shows
        // only transfer, without separator; otherwise the use button is disabled and relabelled by
        // status.
        if (TextUtils.equals(getCoupon().getCouponStatus(), "available")) {
            if (isTransferable()) {
                // 顯示轉贈按鈕
                separatorLine.setVisibility(View.VISIBLE);
                transferButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (isTransferable()) {
                useButton.setVisibility(View.GONE);
                transferButton.setVisibility(View.VISIBLE);
            } else {
                useButton.setEnabled(false);
                buttonLayout.setEnabled(false);
                // Statuses other than these four keep the use label set in setupViews, but the
                // button stays disabled.
                switch (getCoupon().getCouponStatus()) {
                    case "notyet":
                        useButton.setText(AppSettings.getInstance().getStringResId("mycoupondetail_b_unopened"));
                        break;
                    case "expired":
                        useButton.setText(AppSettings.getInstance().getStringResId("mycoupondetail_b_expired"));
                        break;
                    case "obsolete":
                        useButton.setText(AppSettings.getInstance().getStringResId("mycoupondetail_b_invalid"));
                        break;
                    case "redeemed":
                        useButton.setText(AppSettings.getInstance().getStringResId("mycoupondetail_b_used"));
                        break;
                }
            }
        }
        // 設定優惠券說明格式

        if (!TextUtils.isEmpty(getCoupon().getCouponContent())) {
            AppUtils.loadHtml(mContext, contentWebView, getCoupon().getCouponContent());
        } else {
            htmlContainer.setVisibility(View.GONE);
        }
        ImageHelper.loadImage(mContext, couponImage, getCoupon().getCouponImageUrl());
        // The brand logo is loaded only outside single-brand mode, matching the brand frame hidden
        // in setupViews.
        if (!AppSettings.getInstance().getConfig().isSingleBrand()) {
            ImageHelper.loadRoundImage(mContext, brandImage, getCoupon().getBrandImageUrl(), true);
        }
    }

    /**
     * 顯示優惠券資訊，包含可用門市數及優惠券金額
     */
    private void bindInfoBar() {
        // 僅優惠券型態為門市優惠券顯示
        if (getCoupon().getCouponType() != 1) {
            // Only type 1, which the detail callback sets for coupons that aren't fun tickets,
            // shows this bar; type 2 hides the whole information form.
            informationForm.setVisibility(View.GONE);
            return;
        }
        // 建立Information Model
        // 可用門市數
        InformationElement storeTotalElement = new InformationElement();
        storeTotalElement.setTitle(getString(AppSettings.getInstance().getStringResId("mycoupondetail_infostore")));
        // The store element carries an indicator, and onInfoItemClick recognises this item by
        // comparing against this same title string.
        storeTotalElement.setIndicator_visible(true);

        // 共用門市數
        InformationElement storeAmountElement = new InformationElement();
        // 全品牌可用時，顯示全品牌文字
        if (getCoupon().isAll_brands_avaliable()) {
            // When all brands accept the coupon, a fixed text replaces the count; otherwise the
            // bottom shows the store count with a unit suffix, such as "3" followed by the unit
            // text.
            storeAmountElement
                    .setTitle(getString(AppSettings.getInstance().getStringResId(
                            "mycoupondetail_infostoreallbrands")));
        } else {
            // 顯示可用門市數量
            storeAmountElement.setTitle(getCoupon().getUsableStoreAmount());
            storeAmountElement.setSuffix(getString(AppSettings.getInstance().getStringResId(
                    "mycoupondetail_infostoreunit")));
        }

        InformationModel storeCountInformModel = new InformationModel();
        storeCountInformModel.setTop(storeTotalElement);
        storeCountInformModel.setBottom(storeAmountElement);

        // 優惠券金額
        InformationElement couponAmountTotalElement = new InformationElement();
        couponAmountTotalElement.setTitle(getString(AppSettings.getInstance().getStringResId(
                "mycoupondetail_infoamount")));
        InformationElement couponAmountElement = new InformationElement();
        couponAmountElement.setTitle(getCoupon().getCouponAmount());
        // The amount suffix is a format string filled with the coupon total, so the bottom reads
        // the coupon amount followed by the formatted total.
        couponAmountElement.setSuffix(getString(AppSettings.getInstance().getStringResId(
                "mycoupondetail_amountunit"), getCoupon().getCouponTotal()));
        InformationModel couponAmountInformModel = new InformationModel();
        couponAmountInformModel.setTop(couponAmountTotalElement);
        couponAmountInformModel.setBottom(couponAmountElement);

        // The store-count model is added first and the amount model second.
        List<InformationModel> informationModels = new ArrayList<>();
        informationModels.add(storeCountInformModel);
        informationModels.add(couponAmountInformModel);

        // 門市顯示資訊集合
        InformationBar sectionInformationBar = new InformationBar(mContext)
                .setItemClickListener(this::onInfoItemClick)
                .setItemTopTitleColor(ContextCompat.getColor(mContext, AppSettings.getInstance()
                        .getColorResId("common_detail_content_background_second_text")))
                .setItemBottomTitleColor(ContextCompat.getColor(mContext, AppSettings.getInstance()
                        .getColorResId("common_detail_content_background_emphasize_text")))
                .setItemBottomSuffixColor(ContextCompat.getColor(mContext, AppSettings.getInstance()
                        .getColorResId("common_detail_content_background_second_text"))).setData(informationModels);

        sectionInformationBar.build();

        FormAdapter formAdapter = new FormAdapter();
        formAdapter.add(sectionInformationBar);
        // The built information bar becomes the single item of a new adapter, replacing any
        // adapter set earlier.
        informationForm.setAdapter(formAdapter);

    }

    // 顯示優惠券關鍵資訊
    private void bindKeyValueInfo() {

        // Rows are added in a fixed order: coupon number, usable period, brand name and transfer
        // status; the usable period is always present, the other three depend on the checks below.
        List<KeyValueBean> keyValueDataList = new ArrayList<>();

        // 依settings是否顯示，顯示優惠券編號
        if (AppSettings.getInstance().getConfig().getMyCouponNumber()) {
            KeyValueBean couponNumberBean = new KeyValueBean();
            couponNumberBean.setKey(getString(AppSettings.getInstance().getStringResId("mycoupondetail_couponno")));
            couponNumberBean.setValue(getCoupon().getCouponNo());
            keyValueDataList.add(couponNumberBean);
        }

        // 設定優惠券使用期間
        KeyValueBean durationBean = new KeyValueBean();
        durationBean.setKey(getString(AppSettings.getInstance().getStringResId("mycoupondetail_usableduration")));
        durationBean.setValue(getCoupon().getDuration());
        keyValueDataList.add(durationBean);

        // 依優惠券型態顯示品牌名稱，品牌模式中隱藏
        if (getCoupon().getCouponType() != 2
                && !AppSettings.getInstance().getConfig().isSingleBrand()) {
            KeyValueBean brandNameBean = new KeyValueBean();
            brandNameBean.setKey(getString(AppSettings.getInstance().getStringResId("mycoupondetail_brands")));
            brandNameBean.setValue(getCoupon().getBrandName());
            keyValueDataList.add(brandNameBean);
        }

        // 依settings控制是否顯示優惠券轉贈狀態
        if (!AppSettings.getInstance().getConfig().getMyCouponTransferHidden()) {
            KeyValueBean transferBean = new KeyValueBean();
            transferBean.setKey(getString(AppSettings.getInstance().getStringResId("mycoupondetail_transfer")));
            // The row shows one of two fixed texts depending on the transfer flag set by the
            // coupon-info reply.
            transferBean.setValue(getCoupon().isCanTransfer() ? getString(AppSettings.getInstance().getStringResId(
                    "mycoupondetail_transferable")) : getString(AppSettings.getInstance().getStringResId(
                    "mycoupondetail_nontransferable")));

            keyValueDataList.add(transferBean);
        }

        // All rows share one text size and color, and each key is joined to its value with the
        // colon string resource.
        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(DimenRes.mmrmmycoupon_keyValueTextSize).setKeyValueTextColor(
                        ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId(
                                "common_detail_content_foreground_second_text"))).setSeparator(AppSettings
                        .getInstance().getStringResId("g_colon")).addKeyValueDataList
                        (keyValueDataList).build();

        FormAdapter formAdapter = new FormAdapter();
        formAdapter.add(keyValueView);
        keyValueForm.setAdapter(formAdapter);
    }
    // endregion

    // region 遮罩相關方法

    /**
     * 檢查與調整優惠券遮罩 <br>
     * 全票券不使用遮罩
     */
    private void updateMaskVisibility() {
        // Fun tickets (type 2) get no mask, and every other type shows it outside single-brand mode.
        if (getCoupon().getCouponType() != 2 && !AppSettings.getInstance().getConfig().isSingleBrand()) {
            maskableFrame.setVisibility(View.VISIBLE);
        } else {
            maskableFrame.setVisibility(View.GONE);
        }
    }

    // endregion

    // region Request

    // 取得我的優惠券詳細資料
    private void loadCouponDetail() {
        MyCouponDetailBody.Params params = new MyCouponDetailBody.Params();
        params.setMy_coupon_id(myCouponId);

        // The body carries the coupon id and the member's access token.
        MyCouponDetailBody body = new MyCouponDetailBody(params, MemberHelper.getMemberAccessToken(mContext));

        showProgressDialog();

        // The key is added before the request is sent, so pendingRequests can't be empty while
        // this request is still running.
        pendingRequests.add(detailCallback.getClass().getName());
        MyCouponApi.getInstance().getMyCouponDetail(body, new ApiRequest<>(mContext, detailCallback));
    }

    /**
     * Looks up a single brand. With no brand provider nothing is added or sent, so the brand name
     * and image stay unset and only the other requests gate binding.
     */
    private void requestBrandInfo(int brandId) {
        final List<Integer> brandIds = new ArrayList<>();
        brandIds.add(brandId);
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            // The brand id is passed along so onBrandInfoLoaded can pick its entry out of the
            // returned map.
            getBrandInfoProvider().getBrandInformation(brandIds, brandInformationBeans -> onBrandInfoLoaded(brandId, brandInformationBeans));
        }

    }

    /**
     * Reached after a correct check code: brand and store codes are read again from the coupon's
     * external meta, and redemption happens only when both are non-empty; otherwise a failure
     * dialog is shown.
     */
    protected void redeemByExternalMeta() {
        String brandCode = getCoupon()
                .getCouponExternalMetaValue("coupon_redeem_brand_code");
        String storeCode = getCoupon()
                .getCouponExternalMetaValue("coupon_redeem_store_code");

        if (!TextUtils.isEmpty(brandCode) && !TextUtils.isEmpty(storeCode)) {
            redeemCoupon(brandCode, storeCode);
        } else {
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId(
                    "mycoupondetail_e_redeemfailure")), null);
        }
    }

    /**
     * Asks the user to type the check code and compares it on confirm; cancelling just closes the
     * dialog.
     */
    protected void showRedeemCheckCodeDialog(String checkCode) {
        Utility.showEditTextCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId
                ("mycoupondetail_a_redeemcheckcode_title")), getString(AppSettings.getInstance().getStringResId
                ("mycoupondetail_a_redeemcheckcode_msg")), 1,
                new Utility.EditTextCommonDialogClickListener() {
                    @Override
                    public void onNegativeCLick() {

                    }

                    @Override
                    public void onPositiveClick(String text) {
                        // The comparison is exact and case-sensitive; a mismatch opens the failure
                        // dialog, whose retype button returns here with the same code.
                        if (TextUtils.equals(checkCode, text)) {
                            redeemByExternalMeta();
                        } else {
                            showRedeemCheckCodeFailDialog(checkCode);
                        }
                    }
                });
    }

    protected void showRedeemCheckCodeFailDialog(String checkCode) {
        // Offers retype, which reopens the check code dialog, or close, which ends the flow
        // without redeeming.
        Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId
                        ("mycoupondetail_a_redeemcheckcodefail_msg")),
                getString(AppSettings.getInstance().getStringResId(
                        "mycoupondetail_a_redeemcheckcodefail_retype")), view -> onRetypeClick(checkCode, view), getString
                        (AppSettings.getInstance().getStringResId(
                        "mycoupondetail_a_redeemcheckcodefail_close")));
    }

    protected void onRedeemClick() {
        // The click is logged before any branch, so it is recorded even when redemption later
        // fails or is cancelled.
        MyCouponModuleEventHelper.getInstance().myCouponClickRedeem(getCoupon());

        // Type 2 coupons open their redeem URL in a web page. Other coupons branch on the redeem
        // source meta: "App" redeems in the app with store codes, while "POS" and any other value
        // open the coupon code page.
        if (getCoupon().getCouponType() != 2) {

            switch (getCoupon()
                    .getCouponExternalMetaValue("coupon_redeem_source")) {
                case "App":
                    redeemWithStoreCodes();
                    break;
                case "POS":
                default:
                    openCouponCodePage();
            }
        } else {
            // 套票開啟wap換領頁
            openWebPage(getCoupon().getFunticketUrl());
        }
    }

    /**
     * Brand and store codes are checked first, so a coupon missing either fails before any dialog.
     * With a check code the user must type it first; without one a confirm dialog appears where OK
     * redeems and cancel does nothing.
     */
    protected void redeemWithStoreCodes() {
        final String checkCode = getCoupon()
                .getCouponExternalMetaValue("coupon_redeem_check_code");

        final String brandCode = getCoupon()
                .getCouponExternalMetaValue("coupon_redeem_brand_code");
        final String storeCode = getCoupon()
                .getCouponExternalMetaValue("coupon_redeem_store_code");

        if (TextUtils.isEmpty(brandCode) || TextUtils.isEmpty(storeCode)) {
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId
                    ("mycoupondetail_e_redeemfailure")), null);
            return;
        }

        if (!TextUtils.isEmpty(checkCode)) {
            showRedeemCheckCodeDialog(checkCode);
        } else {
            Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId
                            ("mycoupondetail_a_redeemtitle")),
                    getString(AppSettings.getInstance().getStringResId(
                            "mycoupondetail_a_redeemmsg")), getString(AppSettings.getInstance().getStringResId
                            ("g_ok")), view -> onRedeemConfirmClick(brandCode, storeCode, view), getString(AppSettings.getInstance()
                            .getStringResId("g_cancel")), null);
        }
    }

    // endregion

    // region API

    // 兌換優惠券結果
    private ApiCallback redeemCallback = new ApiCallback<EmptyResultResponse>() {

        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            // Shows the server's message; confirming it opens the coupon list on its invalid tab.
            Utility.showCommonDialog(mContext, response.getRm(), this::onInvalidConfirm);
        }

        @Override
        public void onRequestDone(String requestUuid) {
            // Redemption is not tracked in pendingRequests; this only closes the dialog that
            // redeemCoupon opened.
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }

        private void onInvalidConfirm(View view) {
            // 進入已過期或兌換頁面
            openCouponList("invalid");
        }
    };

    // 我的優惠券詳細資料
    private ApiCallback detailCallback = new ApiCallback<MyCouponDetailResponse>() {

        @Override
        public void onRequestSuccess(MyCouponDetailResponse response) {
            // Copies the detail fields into the coupon object that the later callbacks keep
            // filling.
            MyCouponDetailBean detailBean = response.getData();

            // 填入優惠券細項資料
            getCoupon().setCouponStatus(detailBean.getStatus());
            getCoupon().setCouponAmount(detailBean.getAmount());
            getCoupon().setCouponId(detailBean.getCoupon_id());
            getCoupon().setCouponNo(detailBean.getCoupon_no());
            getCoupon().setMyCouponId(detailBean.getMy_coupon_id());
            getCoupon().setDuration(detailBean.getDuration());
            // Both the coupon code and the coupon number take the same coupon_no value.
            getCoupon().setCouponCode(detailBean.getCoupon_no());

            // Fun tickets become type 2 and keep their redeem URL for onRedeemClick; everything
            // else is type 1.
            if (detailBean.isFunticket()) {
                getCoupon().setCouponType(2);
                getCoupon().setFunticketUrl(detailBean.getRedeem_url());
            } else {
                getCoupon().setCouponType(1);
            }

            // A successful detail response switches the page back to its normal, transparent-bar appearance.
            setErrorStatus(false);
            // Each follow-up request adds its own key to pendingRequests, so binding waits until
            // those keys are removed as well.
            loadCouponInfo(getCoupon().getCouponId());
            searchAvailableStores(getCoupon().getCouponId());
        }

        @Override
        public void onRequestDone(String requestUuid) {
            // Removes the value passed in as requestUuid, then re-checks whether anything is still
            // pending.
            pendingRequests.remove(requestUuid);
            onRequestsFinished();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String message) {
            // The error flag makes onRequestsFinished skip binding while still closing the
            // progress dialog.
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }

    };

    // endregion

    // region Listener

    private void onErrorRetry(View view) {
        // Retrying reruns the whole chain from the detail request; the error state is cleared only
        // when that request succeeds.
        loadCouponDetail();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onTransferClick(View view) {
        onTransferButtonClick();
    }

    private void onUseClick(View view) {
        onRedeemClick();
    }

    private void captureHeaderHeight() {
        // Runs through couponImage.post, after layout, so getHeight returns the measured height
        // instead of 0.
        headerHeight = couponImage.getHeight();
    }

    private void onCouponInfoFailure(boolean isNetworkError, String errorCode, String message) {
        // Flags the error so binding is skipped, then removes the key in the same simple-name form
        // that loadCouponInfo added.
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        pendingRequests.remove(CouponInfoProvider.getInstance().getClass().getSimpleName());
        onRequestsFinished();
    }

    private void onCouponInfoSuccess(CouponInformationBean information) {
        // 與品牌資訊串接，以補得品牌名稱
        if (!information.getBrand_ids().isEmpty()) {
            requestBrandInfo(information.getBrand_ids().get(0));
        }

        getCoupon().setCanTransfer(information.isCan_transfer());
        getCoupon().setCouponTotal(information.getTotal());
        getCoupon().setTitle(information.getTitle());
        getCoupon().setCouponContent(information.getContent());
        getCoupon().setCouponImageUrl(information.getFeature_image().getUrl());
        getCoupon().setCouponExternalMeta(information.getExternal_meta());
        // Removed with the simple class name, the same form loadCouponInfo used when adding it.
        pendingRequests.remove(CouponInfoProvider.getInstance().getClass().getSimpleName());

        onRequestsFinished();
    }

    private void onBrandInfoLoaded(int brandId, Map<Integer, BrandInformationBean> brandInformationMap) {
        // A missing map entry leaves the brand name and image unset, but the key is still removed
        // so binding isn't blocked.
        BrandInformationBean brandInformationBean = brandInformationMap.get(brandId);
        if (brandInformationBean != null) {
            getCoupon().setBrandName(brandInformationBean.getTitle());
            getCoupon().setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
        }
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestsFinished();
    }

    private void onStoreSearchSuccess(SearchCouponAvailableStoreResponse.Results results) {
        getCoupon().setAll_brands_avaliable(results.isAll_brands_avaliable());
        // The usable store amount is the number of returned store ids as text: three ids give "3",
        // an empty list gives "0".
        getCoupon().setUsableStoreAmount(String.valueOf(results.getStore_ids().size()));
        pendingRequests.remove(getStoreProvider().getClass().getName());
        onRequestsFinished();
    }

    private void onStoreSearchFailure(boolean isNetworkError, String errorCode, String message) {
        // Flags the error so binding is skipped, and still removes the store key so the progress
        // dialog can close.
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        pendingRequests.remove(getStoreProvider().getClass().getName());
        onRequestsFinished();
    }

    private void onInfoItemClick(InformationModel informationModel) {
        // The item is identified by its top title, so only the store-count item opens the store
        // list; taps on the amount item do nothing.
        if (TextUtils.equals(informationModel.getTop().getTitle(mContext),
                getString(AppSettings.getInstance().getStringResId("mycoupondetail_infostore")))
                && getCoupon() != null) {
            // GA 紀錄點擊「可用門市」
            MyCouponModuleEventHelper.getInstance().myCouponClickAvailableStore(getCoupon());

            // Opens the applicable-store page for this coupon id.
            ARouter
                    .getInstance()
                    .build(getString(StringRes.route_coupon_applicable_store))
                    .withInt("coupon_applicable_store_coupon_id",
                            getCoupon().getCouponId()).navigation(mContext);
        }
    }

    protected void openCouponCodePage() {
        // The whole coupon object is serialised with Gson and passed as a JSON string to the code
        // page.
        ARouter
                .getInstance()
                .build(getString(StringRes.route_coupon_code))
                .withString("coupon_code_coupon_info", new Gson().toJson(getCoupon()))
                .navigation(mContext);
    }

    // 確認兌換
    private void onRedeemConfirmClick(String brandCode, String storeCode, View view) {
        // Runs from the confirm dialog's OK button with the codes read in redeemWithStoreCodes.
        redeemCoupon(brandCode, storeCode);
    }

    private void onRetypeClick(String checkCode, View view) {
        // Reopens the check code dialog with the same expected code.
        showRedeemCheckCodeDialog(checkCode);
    }

    private void loadCouponInfo(int couponId) {
        showProgressDialog();
        // The key is the provider's simple class name; both callbacks of this request remove that
        // same form.
        pendingRequests.add(CouponInfoProvider.getInstance().getClass().getSimpleName());
        CouponInfoProvider.getInstance().getCacheInformation(mContext, couponId, true, this::onCouponInfoSuccess,
                this::onCouponInfoFailure);
    }

    private void redeemCoupon(String brandCode, String storeCode) {
        // The dialog opened here is closed by redeemCallback's onRequestDone.
        showProgressDialog();

        CouponRedeemBody.Params param = new CouponRedeemBody.Params();
        // The redeem request always asks for one unit of this coupon number, from source "app", as
        // a "normal" transaction, at the given brand and store codes.
        param.setCoupon_no(getCoupon().getCouponNo());
        param.setBrand_code(brandCode);
        param.setStore_code(storeCode);
        param.setSource_uuid("app");
        param.setTransaction_type("normal");
        param.setQuantity(1);

        CouponRedeemBody body = new CouponRedeemBody(param, MemberHelper.getMemberAccessToken(mContext));

        MyCouponApi.getInstance().redeem(body, new ApiRequest<>(mContext, redeemCallback));
    }

    private void searchAvailableStores(int couponId) {
        // Without a store provider no request is made, so the all-brands flag and the store count
        // stay at their defaults.
        if (getStoreProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId, this::onStoreSearchSuccess, this::onStoreSearchFailure);
        }
    }

    // endregion
}
