/*
 * Shows the details of one coupon. It reads the coupon id from the launch extras, then starts a
 * coupon-information request and an available-store search. When the coupon names a brand, the
 * coupon result also starts a brand-information lookup. Each request adds a key to multiRequest
 * and removes it when it finishes, and tryRenderIfReady fills the title, key-value rows, store and
 * amount bar, HTML body and images only once that list is empty and no error is set.
 * setErrorStatus sets the header and status bar look, a scroll listener fades the header in as the
 * feature image scrolls away, and the error view retries the coupon request.
 */
package com.ixvovo.mmrmcouponactivity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.InformationBar;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.model.local.InformationElement;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityModuleEventHelper;
import com.ixvovo.mmrmcouponactivity.model.local.CouponDetailData;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import settings.AppSettings;
import com.alibaba.android.arouter.launcher.ARouter;
import form.FormAdapter;
import com.annimon.stream.Stream;
import utils.AppUtils;
import utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 優惠券明細
 */
@Route(path = "/couponactivity/CouponDetailActivity")
public class CouponDetailActivity extends BaseActivity {

    /**
     * Read from the launch extras in initArguments. Both requests send it, and the coupon response
     * is filtered against it, so it must be set before onCreate starts the requests.
     */
    private int couponId;
    /**
     * Collects data from the coupon, brand and store callbacks. It is created in initArguments,
     * before any request, and read only when tryRenderIfReady renders.
     */
    private CouponDetailData couponData;
    /**
     * Measured height of the feature image in pixels. It stays 0 until the first layout pass, and
     * the scroll listener treats 0 as not yet measured.
     */
    private int imageHeight;

    //進行中的請求,全部完成才渲染畫面
    private List<String> multiRequest = new ArrayList<>();

    //--------------------------------------------------
    // Api Callback

    private ApiCallback<CouponInformationResponse> couponInformationApiCallback = new ApiCallback<CouponInformationResponse>() {
        // A non-empty response picks one coupon from the data and binds it; an empty response only
        // sets the error status.
        @Override
        public void onRequestSuccess(CouponInformationResponse response) {
            // Clears any earlier error first, so a retry from the error view can render. The empty
            // check below sets the error again when there is nothing to show.
            setErrorStatus(false);
            if (response.isEmpty()) {
                setErrorStatus(true);
                return;
            }
            // Only the first entry whose coupon_id equals couponId is used. If none matches, the
            // error status is set and nothing is bound, so tryRenderIfReady later only dismisses
            // the progress dialog.
            Stream.of(response.getData())
                    .filter(this::isTargetCoupon)
                    .findFirst()
                    .ifPresentOrElse(this::bindCouponInfo
                            , this::onCouponInfoError);
        }

        private boolean isTargetCoupon(CouponInformationBean couponInformationBean) {
            return couponInformationBean.getCoupon_id() == couponId;
        }

        // Copies the coupon fields into couponData. When the coupon lists brands, it also starts a
        // lookup for the first brand id only: brand_ids [7, 12] asks for brand 7 alone.
        private void bindCouponInfo(CouponInformationBean data) {
            if (!data.getBrand_ids().isEmpty()) {
                int brandID = data.getBrand_ids().get(0);
                List<Integer> brandIds = new ArrayList<>();
                brandIds.add(brandID);
                if (getBrandInfoProvider() != null) {
                    // The brand provider's class name is the pending key. It is added before the
                    // lookup starts, so tryRenderIfReady keeps waiting until the brand callback
                    // below removes it.
                    multiRequest.add(getBrandInfoProvider().getClass().getName());
                    getBrandInfoProvider().getBrandInformation(brandIds, data1 -> {
                        // The result is a map keyed by brand id. When the map has no entry for the
                        // id, an empty bean takes its place, so the title and image URL are read
                        // from its defaults.
                        BrandInformationBean brandInformationData = data1.get(brandID);
                        if (brandInformationData == null) {
                            brandInformationData = new BrandInformationBean();
                        }
                        couponData.setBrandName(brandInformationData.getTitle());
                        couponData.setBrandImageUrl(brandInformationData.getFeature_image_small().getUrl());
                        multiRequest.remove(getBrandInfoProvider().getClass().getName());
                        tryRenderIfReady();
                    });
                }
            }
            couponData.setDuration(data.getDuration());
            couponData.setCanTransfer(data.isCan_transfer());
            couponData.setCouponTotal(data.getTotal());
            couponData.setTitle(data.getTitle());
            couponData.setCouponContent(data.getContent());
            couponData.setCouponImageUrl(data.getFeature_image().getUrl());
            couponData.setMeta(data.getMeta());
            couponData.setOriginalData(data);
        }

        // Reached when no entry in the response has the requested coupon id.
        private void onCouponInfoError() {
            setErrorStatus(true);
        }

        // Removes the given tag from the pending list. tryRenderIfReady then renders only if this
        // was the last open request.
        @Override
        public void onRequestDone(String tag) {
            multiRequest.remove(tag);
            tryRenderIfReady();
        }

        // Sets the error status and shows the failure dialog. Any later tryRenderIfReady then only
        // dismisses the progress dialog.
        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }
    };

    //--------------------------------------------------
    // View

    private ImageView couponImage;
    private RelativeLayout toolbarLayout;
    private ImageView backButton;
    /**
     * Holds the brand logo. It is hidden when the app is single-brand or the coupon is a
     * FunTicket.
     */
    private MaskableFrameLayout brandMaskLayout;
    private ImageView brandImage;
    /**
     * The alpha of this header is the fade state. setErrorStatus sets it to 0 or 1, and scrolling
     * moves it in between.
     */
    private ConstraintLayout headerLayout;
    private ImageScrollView scrollView;
    private ContentView contentView;
    /**
     * titleLayout, infoBarForm and webContainer are inflated in initViews but not attached.
     * buildContentViews hands them to contentView.
     */
    private RelativeLayout titleLayout;
    private TextView titleView;
    private FormView keyValueForm;
    private FormView infoBarForm;
    private FrameLayout webContainer;
    private WebView contentWebView;

    //--------------------------------------------------
    // Life cycle

    @Override
    protected int getContentView() {
        return CouponLayouts.activityCouponDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be found before setErrorStatus or initViews touch them,
        // and couponId must be read before either request is sent.
        super.onCreate(savedInstanceState);
        findViews();
        initArguments();
        initViews();
        requestCouponInfo(couponId);
        requestAvailableStores(couponId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only on the first open.
        setGACurrentScreen(getString(StringIds.couponDetailScreenName));
    }

    @Override
    public void setErrorStatus(boolean errorStatus) {
        super.setErrorStatus(errorStatus);
        // With an error, the header is fully opaque and the status bar takes the navigation-bar
        // background color. Otherwise the header is transparent and the status bar uses
        // statusBarBackground, and the scroll listener fades the header in. The status bar color
        // is only changed on API 23 and above.
        if (errorStatus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int color = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_navigation_bar_background"));
                getWindow().setStatusBarColor(color);
            }
            headerLayout.setAlpha(1.0f);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int color = ContextCompat.getColor(mContext, ColorIds.statusBarBackground);
                getWindow().setStatusBarColor(color);
            }
            headerLayout.setAlpha(0.0f);
        }
    }

    //--------------------------------------------------
    // Initialize

    private void findViews() {
        couponImage = findViewById(CouponViewIds.couponImage);
        toolbarLayout = findViewById(CouponViewIds.toolbarLayout);
        backButton = findViewById(CouponViewIds.backButton);
        brandMaskLayout = findViewById(CouponViewIds.brandMaskLayout);
        brandImage = findViewById(CouponViewIds.brandImage);

        headerLayout = findViewById(CouponViewIds.headerLayout);

        scrollView = findViewById(CouponViewIds.scrollView);
        contentView = findViewById(CouponViewIds.contentView);
    }

    private void initArguments() {
        // Bundle.getInt returns 0 when the key is absent, and couponId also stays 0 when there are
        // no extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            couponId = getIntent().getExtras().getInt("coupon_detail_coupon_id");
        }
        couponData = new CouponDetailData();
    }

    private void initViews() {
        // Makes the toolbar and header overlay the status bar. A click on the error view goes to
        // onErrorViewClick.
        setTransparentNavigationAndStatusTextColor(toolbarLayout, headerLayout);
        setOnErrorViewClickListener(this::onErrorViewClick);

        ImagesHelper imagesHelper = AppSettings.getInstance().getImagesHelper();
        //布局百分比
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) couponImage.getLayoutParams();
        // The image's dimensionRatio is replaced only when the configured ratio string is
        // non-empty; otherwise the ratio from the layout stays.
        if (!TextUtils.isEmpty(imagesHelper.getCouponDetail().getSize_ratio().getDimenRatio())) {
            layoutParams.dimensionRatio = imagesHelper.getCouponDetail().getSize_ratio().getDimenRatio();
        }
        backButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_nav_back_transparent_n"));
        brandImage.setBackgroundColor(AppSettings.getInstance().getColor("image_placeholder"));
        couponImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so imageHeight is taken once,
                // from the first layout pass.
                couponImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                imageHeight = couponImage.getHeight();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (imageHeight == 0) {   //沒圖, TAT,才剛進來還沒測量圖片高度
                    return;
                }
                // Offsets past the image bottom are clamped to it, so alpha stays within 0..1.
                if (scrollY > imageHeight) {
                    scrollY = imageHeight;
                }
                // Example: imageHeight 600 and scrollY 150 give alpha 0.25; scrollY 900 is clamped
                // to 600 and gives 1.0.
                float alpha = (float) scrollY / (float) imageHeight;
                headerLayout.setAlpha(alpha);
                // When the parallax status-bar padding option is off, the status bar also fades.
                // It takes the navigation-bar background color with the same alpha, on API 23 and
                // above only.
                if (!AppSettings.getInstance().getAppConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int statusColor = Utility.adjustAlpha(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_navigation_bar_background")), alpha);
                        getWindow().setStatusBarColor(statusColor);
                    }
                }
            }
        });
        // Inflated with contentView as parent only for layout params (attach is false). The views
        // are added later through buildContentViews.
        titleLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(CouponLayouts.couponDetailTitle, contentView, false);
        titleView = titleLayout.findViewById(CouponViewIds.titleView);
        keyValueForm = titleLayout.findViewById(CouponViewIds.keyValueForm);
        titleView.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main_text"));
        infoBarForm = (FormView) LayoutInflater.from(mContext).inflate(CouponLayouts.couponDetailInfoBar, contentView, false);
        webContainer = (FrameLayout) LayoutInflater.from(mContext).inflate(CouponLayouts.couponDetailWebContent, contentView, false);
        webContainer.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));
        contentWebView = webContainer.findViewById(CouponViewIds.contentWebView);
        // In single-brand apps the brand logo is hidden and the title keeps its layout width.
        // Otherwise the title width is recalculated once after its first layout.
        if (AppSettings.getInstance().getAppConfig().isSingleBrand()) {
            //單一品牌把品牌遮罩移除
            brandMaskLayout.setVisibility(View.GONE);
        } else {
            titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The title width is screen width minus the titleWidthOffset dimension minus
                    // the title's own padding. Example: 1080 px screen, 200 px offset and 32 px
                    // padding on each side give 816 px.
                    titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //計算標題寬度,扣除品牌區域與內距
                    titleView.getLayoutParams().width = (ScreenUtils.getScreenWidth((Activity) mContext)
                            - mContext.getResources().getDimensionPixelSize(DimenIds.titleWidthOffset)
                            - titleView.getPaddingLeft() - titleView.getPaddingRight());
                }
            });
        }

        // Only the exact value "hide" hides the shadow image. Any other value, including null,
        // shows it.
        if (TextUtils.equals(AppSettings.getInstance().getAppConfig().getFeatureImageShadowSettings()
                , "hide")) {
            //設定為隱藏時不顯示陰影圖片
            setShadowImageVisibility(false, false);
        } else {
            setShadowImageVisibility(true, true);
        }
    }

    /**
     * Retries only the coupon-information request. The store search is not sent again, and the
     * store data already in couponData is kept.
     */
    private void onErrorViewClick(View view) {
        requestCouponInfo(couponId);
    }

    //--------------------------------------------------
    // Logic

    private void onStoreSearchSuccess(SearchCouponAvailableStoreResponse.Results result) {
        // The store count is kept as text; for example, three store ids give "3".
        couponData.setAll_brands_avaliable(result.isAll_brands_avaliable());
        couponData.setUsableStoreAmount(String.valueOf(result.getStore_ids().size()));
        multiRequest.remove(getStoreProvider().getClass().getName());
        tryRenderIfReady();
    }

    /**
     * The pending key is still removed, so the list can empty. With the error set,
     * tryRenderIfReady then only dismisses the progress dialog.
     */
    private void onStoreSearchFailure(boolean isNetworkError, String code, String message) {
        setErrorStatus(true);
        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        multiRequest.remove(getStoreProvider().getClass().getName());
        tryRenderIfReady();
    }

    /**
     * Items are told apart by their top title text. Only the store item, whose title equals the
     * coupondetail_infostore string, logs the click event and opens the applicable-store route
     * with couponId; a click on the amount item does nothing.
     */
    private void onStoreInfoClick(InformationModel informationModel) {
        String title = informationModel.getTop().getTitle(mContext);
        if (TextUtils.equals(title, getString(AppSettings.getInstance().getStringId("coupondetail_infostore")))) {
            CouponActivityModuleEventHelper.getInstance().couponClickAvailableStore(couponData.getOriginalData());
            ARouter.getInstance().build(getString(StringIds.applicableStoreRoutePath))
                    .withInt("coupon_applicable_store_coupon_id", couponId)
                    .navigation(mContext);
        }
    }

    //--------------------------------------------------
    // Request API

    private void requestCouponInfo(int couponId) {
        List<Integer> couponIds = new ArrayList<>();
        couponIds.add(couponId);
        // Without a provider, nothing is added to multiRequest and no request is sent. The
        // progress dialog is shown only when the request really goes out.
        if (getMyCouponInfoProvider() != null) {
            showProgressDialog();
            // Keyed by the callback's class name. The key is removed only through onRequestDone.
            multiRequest.add(couponInformationApiCallback.getClass().getName());
            getMyCouponInfoProvider().getCouponInformationWithoutDataCache(couponIds, true, couponInformationApiCallback);
        }
    }

    private void requestAvailableStores(int couponId) {
        if (getStoreProvider() != null) {
            showProgressDialog();
            // The store provider's class name is the key, and both onStoreSearchSuccess and
            // onStoreSearchFailure remove it.
            multiRequest.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId
                    , this::onStoreSearchSuccess
                    , this::onStoreSearchFailure);
        }
    }

    //--------------------------------------------------
    // Render

    private void updateFunTicketVisibility() {
        // GONE for a FunTicket coupon, VISIBLE for any other.
        brandMaskLayout.setVisibility(couponData.getOriginalData().isFunTicket()
                ? View.GONE : View.VISIBLE);
    }

    private void buildContentViews() {
        List<ContentViewBean> list = new ArrayList<>();
        // The list order is the display order: the title block with key-value rows, then the info
        // bar, then the HTML body.
        list.add(new ContentViewBean(titleLayout, 102));
        list.add(new ContentViewBean(infoBarForm, 101));
        list.add(new ContentViewBean(webContainer, 102));
        contentView.setContentViewList(list);
        contentView.build();
    }

    private void bindCouponData() {
        setNavTitleText(couponData.getTitle());
        titleView.setText(couponData.getTitle());
        // Empty content hides the WebView instead of loading an empty page.
        if (!TextUtils.isEmpty(couponData.getCouponContent())) {
            AppUtils.loadHtml(
                    mContext
                    , contentWebView
                    , couponData.getCouponContent()
            );
        } else {
            contentWebView.setVisibility(View.GONE);
        }
        ImageHelper.loadImage(mContext, couponImage, couponData.getCouponImageUrl());
        // The brand logo is loaded rounded. Its placeholder background color is set in initViews.
        ImageHelper.loadRoundImage(mContext, brandImage, couponData.getBrandImageUrl(), true);
    }

    private void buildStoreInfoBar() {
        // FunTicket coupons get no info bar, so the whole form is hidden.
        if (!couponData.getOriginalData().isFunTicket()) {
            InformationElement top = new InformationElement();
            top.setTitle(getString(AppSettings.getInstance().getStringId("coupondetail_infostore")));
            top.setIndicator_visible(true);
            InformationElement bottom = new InformationElement();
            // When all brands accept the coupon, the bottom line shows a fixed string with no
            // unit. Otherwise it shows the store count followed by the store unit string.
            if (couponData.isAll_brands_avaliable()) {
                bottom.setTitle(getString(AppSettings.getInstance().getStringId("coupondetail_infostoreallbrands")));
            } else {
                bottom.setTitle(couponData.getUsableStoreAmount());
                bottom.setSuffix(getString(AppSettings.getInstance().getStringId("coupondetail_infostoreunit")));
            }
            InformationModel storeModel = new InformationModel();
            storeModel.setTop(top);
            storeModel.setBottom(bottom);

            InformationElement topTitle = new InformationElement();
            topTitle.setTitle(getString(AppSettings.getInstance().getStringId("coupondetail_infoamount")));
            InformationElement bottomTitle = new InformationElement();
            // The second item shows the coupon total, followed by the amount unit string.
            bottomTitle.setTitle(couponData.getCouponTotal());
            bottomTitle.setSuffix(getString(AppSettings.getInstance().getStringId("coupondetail_amountunit")));
            InformationModel amountModel = new InformationModel();
            amountModel.setTop(topTitle);
            amountModel.setBottom(bottomTitle);

            List<InformationModel> infoList = new ArrayList<>();
            infoList.add(storeModel);
            infoList.add(amountModel);

            // The bar gets one item per InformationModel in the list (store first, then amount).
            // Clicks go to onStoreInfoClick.
            InformationBar informationBar = new InformationBar(mContext)
                    .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_detail_content_background_background")))
                    .setItemClickListener(this::onStoreInfoClick)
                    .setItemTopTitleColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_detail_content_background_second_text")))
                    .setItemBottomTitleColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_detail_content_background_emphasize_text")))
                    .setItemBottomSuffixColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_detail_content_background_second_text")))
                    .setData(infoList);
            informationBar.build();
            FormAdapter adapter = new FormAdapter();
            adapter.addItem(informationBar);
            infoBarForm.setAdapter(adapter);
        } else {
            infoBarForm.setVisibility(View.GONE);
        }
    }

    private void buildKeyValueForm() {
        // Rows appear in the order they are added: duration first, then brand and transfer when
        // shown, then every meta entry from the coupon.
        List<KeyValueBean> keyValueDatas = new ArrayList<>();
        KeyValueBean periodBean = new KeyValueBean();
        periodBean.setKey(getString(AppSettings.getInstance().getStringId("coupondetail_duration")));
        periodBean.setValue(couponData.getDuration());
        keyValueDatas.add(periodBean);
        // The brand row is shown only when the coupon is not a FunTicket and the app is not
        // single-brand.
        if (!couponData.getOriginalData().isFunTicket() && !AppSettings.getInstance().getAppConfig().isSingleBrand()) {
            //單一品牌不顯示品牌資訊
            //不是FunTicket才顯示品牌
            KeyValueBean brandBean = new KeyValueBean();
            brandBean.setKey(getString(AppSettings.getInstance().getStringId("coupondetail_brands")));
            brandBean.setValue(couponData.getBrandName());
            keyValueDatas.add(brandBean);
        }
        // The transfer row is shown unless the app config hides it. Its value is the transferable
        // or non-transferable string.
        if (!AppSettings.getInstance().getAppConfig().getMyCouponTransferHidden()) {
            KeyValueBean transferBean = new KeyValueBean();
            transferBean.setKey(getString(AppSettings.getInstance().getStringId("coupondetail_transfer")));
            transferBean.setValue(couponData.isCanTransfer()
                    ? getString(AppSettings.getInstance().getStringId("coupondetail_transferable"))
                    : getString(AppSettings.getInstance().getStringId("coupondetail_nontransferable"))
            );
            keyValueDatas.add(transferBean);
        }
        // Meta entries come straight from the coupon response and always follow the fixed rows.
        keyValueDatas.addAll(couponData.getMeta());

        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(DimenIds.keyValueTextSize)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_detail_content_foreground_second_text")))
                .setSeparator(AppSettings.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(keyValueDatas)
                .build();

        FormAdapter keyValueAdapter = new FormAdapter();
        keyValueAdapter.addItem(keyValueView);
        keyValueForm.setAdapter(keyValueAdapter);
    }

    //--------------------------------------------------
    // Inner Function

    private void tryRenderIfReady() {
        // Called after every request completes. Nothing happens while any key is still pending.
        if (multiRequest.isEmpty()) {
            // Renders only when no error is set, and logs the open-detail event on each render.
            // The progress dialog is dismissed once the list is empty, whether or not rendering
            // happened.
            if (couponData != null && !isErrorStatus()) {
                CouponActivityModuleEventHelper.getInstance().openCouponDetail(couponData.getOriginalData());
                bindCouponData();
                buildKeyValueForm();
                buildStoreInfoBar();
                buildContentViews();
                updateFunTicketVisibility();
            }
            dismissProgressDialog();
        }
    }

}
