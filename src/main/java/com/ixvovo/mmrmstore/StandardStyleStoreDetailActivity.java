/*
 * Shows a store's detail page: an image pager header, a brand logo, a title, contact details and
 * an HTML body, with a configurable bottom button bar. onCreate runs initLoader, bindViews,
 * setupBottomButtons and loadStoreData in that order. initLoader must come first because it sets
 * storeId, buttonHelper and storeInfoGetter, which the later steps use. The loader callback and
 * the brand lookup share pendingLoads, and onLoadComplete binds everything through bindStoreDetail
 * and buildContentViews only when that list is empty. Scrolling fades the navigation bar in
 * according to the measured pager height. Most binding steps are protected methods, so a subclass
 * can replace them one at a time.
 */
package com.ixvovo.mmrmstore;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.GeneralPagerAdapter;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmstore.helper.StoreInfoGetter;
import com.ixvovo.mmrmstore.helper.StoreModuleEventHelper;

import utils.AppUtils;
import utils.ScreenUtils;
import com.annimon.stream.Stream;
import app.store.action.StoreButtonActionHandler;
import app.store.action.StoreButtonIds;
import ic.ActivityStandardStyleStoreDetailBinding;
import ic.ItemStoreDetailContactInfoBinding;
import ic.ItemStoreDetailHtmlBinding;
import ic.ItemStoreDetailTitleBinding;
import store.BrandStoreProvider;
import config.AppConfigManager;
import formadapter.CompositeAdapter;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/store/StandardStyleStoreDetailActivity")
public class StandardStyleStoreDetailActivity extends BaseActivity {
    private int storeId;
    /**
     * Null until a matching store arrives; onButtonClick and onLoadComplete both check for that.
     */
    protected StoreInformationBean storeInfo;
    /**
     * Looked up from brandInfoMap in onLoadComplete and may be null when no brand entry exists.
     */
    protected BrandInformationBean brandInfo;
    /**
     * Class names of loads in flight. Because this is a list, remove drops a single occurrence, so
     * each add needs exactly one matching remove before onLoadComplete will bind.
     */
    protected List<String> pendingLoads = new ArrayList<>();
    /**
     * Brand details keyed by brand id, merged in after each brand lookup and never cleared in this
     * class.
     */
    protected final Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    private ButtonHelper buttonHelper;
    /**
     * Created in getContentViewWithViewBinding and used by every later step to reach the layout's
     * views.
     */
    protected ActivityStandardStyleStoreDetailBinding binding;
    protected ItemStoreDetailTitleBinding titleBinding;
    protected ItemStoreDetailContactInfoBinding infoBinding;
    protected ItemStoreDetailHtmlBinding htmlBinding;

    //====== Target parallaxDetailPage ======//
    private int scrollHeight;
    //====== Target parallaxDetailPage ======//

    //====== Target loadStoreData ======//
    private StoreInfoGetter storeInfoGetter;
    //====== Target loadStoreData ======//

    @Override
    protected int getContentView() {
        //====== Phase inflate ======//
        return 0;
    }

    /**
     * Inflates the layout through view binding and keeps the binding in the field, since
     * getContentView above returns 0.
     */
    @Override
    protected View getContentViewWithViewBinding() {
        //====== Phase inflate ======//
        binding = ActivityStandardStyleStoreDetailBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //====== Phase initStoreLoader ======//
        initLoader();
        //====== Phase initStoreLoader ======//

        //====== Phase bindViews ======//
        bindViews();
        //====== Phase bindViews ======//

        //====== Phase setupBottomButtons ======//
        setupBottomButtons();
        //====== Phase setupBottomButtons ======//

        //====== Phase loadStoreData ======//
        loadStoreData();
        //====== Phase loadStoreData ======//
    }

    //====== Target parallaxDetailPage ======//
    private void captureScrollHeight() {
        // Runs from a post on the pager, after layout, so getHeight reports the measured height;
        // until then scrollHeight is 0.
        scrollHeight = binding.imageViewPager.getHeight();
    }

    private void onScrollChanged(
            final NestedScrollView v,
            final int scrollX,
            final int scrollY,
            final int oldScrollX,
            final int oldScrollY) {
        // Guards the division below. Once scrolled past the pager height, the bar stays at full
        // alpha.
        if (scrollHeight == 0) {
            return;
        }

        // Fraction of the pager height scrolled, capped at 1. Example: with a 600 px pager,
        // scrollY 150 gives 0.25 and scrollY 900 gives 1.
        float alpha = Math.min(1f, (float) scrollY / (float) scrollHeight);
        binding.navigationBar.getRoot().setAlpha(alpha);
        // The status bar tint follows the same alpha only when status bar padding is off in the
        // app settings and the API level is 23 or higher.
        if (!AppConfigManager.getInstance().getAppSettings().isParallaxImageDetailStatusBarPaddingEnabled() &&
                Build.VERSION.SDK_INT >= 23) {
            int color = ContextCompat.getColor(mContext,
                    AppConfigManager.getInstance().getColorRes("common_navigation_bar_background"));
            getWindow().setStatusBarColor(Utility.adjustAlpha(color, alpha));
        }
    }
    //====== Target parallaxDetailPage ======//

    //====== Phase setupBottomButtons ======//
    private static boolean isValidButton(ButtonBean b) {
        return StoreButtonIds.getButtonIdList()
                .contains(b.getButton_id());
    }

    private void onButtonClick(ButtonBean clickedButton) {
        // Clicks before the first successful load, or after a load that found no match, do
        // nothing.
        if (storeInfo == null) {
            return;
        }
        // When no brand is loaded for this brand id, an empty BrandInformationBean is passed
        // instead of null.
        BrandInformationBean brandInfo = brandInfoMap.get(storeInfo.getBrand_id());
        if (brandInfo == null) {
            brandInfo = new BrandInformationBean();
        }
        StoreButtonActionHandler.handleStoreButton(mContext,
                clickedButton,
                storeInfo,
                brandInfo,
                new StoreButtonActionHandler.StoreDetailCallback() {
                    @Override
                    public void onStartLoad() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFinishLoad() {
                        dismissProgressDialog();
                    }
                });
    }

    private void setupBottomButtons() {
        CompositeAdapter adapter = new CompositeAdapter();
        // Only configured buttons whose ids appear in StoreButtonIds reach the bar, so it can show
        // fewer buttons than the configuration lists.
        List<ButtonBean> bottomButtonList =
                Stream.of(buttonHelper.getStoreDetail().getMain_button())
                        .filter(p -> isValidButton(p))
                        .toList();
        adapter.addItem(new BottomButtonsBar.Builder(mContext).
                setDataList(bottomButtonList).
                setBackgroundColor(ContextCompat.getColor(mContext,
                        AppConfigManager.getInstance().getColorRes("common_btn_background_tabbar_background"))).
                setItemTitleTextColor(ContextCompat.getColor(mContext,
                        AppConfigManager.getInstance().getColorRes("common_btn_background_tabbar_text"))).
                setClickListener(p -> onButtonClick(p)).
                build());
        binding.bottomFormView.setAdapter(adapter);
    }
    //====== Phase setupBottomButtons ======//

    //====== Phase bindImages ======//
    private ImageView createImageView(FeatureImage image) {
        // One view is created per feature image and cropped to fill the page; the black background
        // is set only in the success callback, so a failed load leaves the background unchanged.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageHelper.loadImage(mContext,
                imageView,
                image.getUrl(),
                0,
                0,
                new ImageHelper.ImageLoadListener() {
                    @Override
                    public void onSuccess() {
                        imageView.setBackgroundColor(ContextCompat.getColor(mContext,
                                AppConfigManager.getInstance().getColorRes("fixed_black")));
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        return imageView;
    }

    private void bindImages(final StoreInformationBean storeInfo) {
        if (storeInfo != null) {
            // Each store image becomes one pager page, in the order the store lists them.
            List<ImageView> imageViewList = Stream.of(storeInfo.getImages())
                    .map(p -> createImageView(p))
                    .toList();

            // With no images, a single centered placeholder page is added so the pager is never
            // empty.
            if (imageViewList.isEmpty()) {
                ImageView placeholderImageView = new ImageView(mContext);
                placeholderImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                placeholderImageView.setBackgroundColor(ContextCompat.getColor(mContext,
                        AppConfigManager.getInstance().getColorRes("image_placeholder")));
                placeholderImageView.setImageResource(AppConfigManager.getInstance().getDrawableRes("img_common_placeholder_pic_n"));
                imageViewList.add(placeholderImageView);
            }

            GeneralPagerAdapter adapter = new GeneralPagerAdapter(imageViewList);
            binding.imageViewPager.setAdapter(adapter);
            binding.pageIndicator.setViewPager(binding.imageViewPager);

            // The indicator shows only with two or more pages, so a single image or the
            // placeholder hides it.
            if (imageViewList.size() < 2) {
                //    indicator should be hidden.
                binding.pageIndicator.setVisibility(View.GONE);
            }
        }
    }
    //====== Phase bindImages ======//

    //====== Phase initStoreLoader ======//
    private void initLoader() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent, which leaves storeId at 0.
            storeId = getIntent().getExtras().getInt("std_style_store_detail_store_id");
        }

        buttonHelper = AppConfigManager.getInstance().getButtonHelper();

        storeInfoGetter = new StoreInfoGetter(mContext);
        storeInfoGetter.setStoreInfoGetterCallback(new StoreInfoGetterCallback() {
            @Override
            public void onStartLoad() {
                showProgressDialog();

                // Paired with the remove in onFinishLoad; the progress dialog stays up until
                // pendingLoads is empty.
                pendingLoads.add(storeInfoGetter.getClass().getName());
            }

            @Override
            public void onRequestSuccess(List<StoreInformationBean> storeInformations) {
                // Keeps the first entry whose store id equals storeId, and an empty list or no
                // match goes to handleEmptyStoreInfo. Example: results for stores 3 and 7 with
                // storeId 7 select the second.
                Stream.of(storeInformations)
                        .filter(element -> element.getStore_id() == storeId)
                        .findFirst()
                        .ifPresentOrElse(
                                p -> handleStoreInfo(p),
                                () -> handleEmptyStoreInfo()
                        );
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String message) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                // Only turns on the error view; the loader's pendingLoads entry is removed in
                // onFinishLoad.
                setErrorStatus(true);
            }

            @Override
            public void onFinishLoad() {
                BrandStoreProvider.getInstance().setLoadState(true, true);
                // If the brand lookup was queued in handleStoreInfo, the list is not empty yet, so
                // onLoadComplete waits for handleBrandInfo.
                pendingLoads.remove(storeInfoGetter.getClass().getName());
                onLoadComplete();
            }

            // The parameter shadows the activity field, so the event call below reaches the field
            // through the outer this and sees whatever setStoreInfo stored.
            private void handleStoreInfo(StoreInformationBean storeInfo) {
                setErrorStatus(false);
                setStoreInfo(storeInfo);
                StoreModuleEventHelper.getInstance().openStoreDetail(StandardStyleStoreDetailActivity.this.storeInfo);

                List<Integer> brandIds = new ArrayList<>();
                brandIds.add(storeInfo.getBrand_id());
                // With no brand provider, nothing extra is queued and onFinishLoad alone completes
                // the page, leaving brandInfo null.
                if (getBrandInfoProvider() != null) {
                    pendingLoads.add(getBrandInfoProvider().getClass().getName());
                    getBrandInfoProvider().getBrandInformation(
                            brandIds,

                            p -> handleBrandInfo(p));
                }
            }

            private void handleBrandInfo(Map<Integer, BrandInformationBean> p) {
                brandInfoMap.putAll(p);
                // Removes the provider entry added in handleStoreInfo, then rechecks whether all
                // loads are done.
                pendingLoads.remove(getBrandInfoProvider().getClass().getName());
                onLoadComplete();
            }

            private void handleEmptyStoreInfo() {
                // A result list without this store is treated like a failure and shows the error
                // view.
                setErrorStatus(true);
            }
        });
    }
    //====== Phase initStoreLoader ======//

    //====== Phase bindViews ======//
    private void bindViews() {
        // Makes the navigation area transparent over the header; onScrollChanged later raises the
        // bar's alpha as the page scrolls.
        setTransparentNavigationAndStatusTextColor(binding.navigationContainer, binding.navigationBar.getRoot());

        //====== Target initContentViews ======//
        setOnErrorViewClickListener(view -> onErrorRetryClick(view));
        //====== Target initContentViews ======//

        // 1. setup detailImage aspect ratio
        ImagesHelper imageHelper = AppConfigManager.getInstance().getImagesHelper();
        // The pager takes the configured dimension ratio only when one is set; otherwise the ratio
        // from the layout stays.
        ConstraintLayout.LayoutParams constraintParams =
                (ConstraintLayout.LayoutParams) binding.imageViewPager.getLayoutParams();
        if (!TextUtils.isEmpty(imageHelper.getStoreDetail().getSize_ratio().getDimenRatio())) {
            constraintParams.dimensionRatio =
                    imageHelper.getStoreDetail().getSize_ratio().getDimenRatio();
        }

        //====== Target bindBrandImage ======//
        binding.brandImage.setBackgroundColor(AppConfigManager.getInstance()
                .getColorValue("image_placeholder"));
        binding.backButton.setImageResource(AppConfigManager.getInstance().getDrawableRes("btn_nav_back_transparent_n"));
        //====== Target bindBrandImage ======//

        //====== Target parallaxDetailPage ======//
        binding.imageViewPager.post(() -> captureScrollHeight());
        // Each scroll change recomputes the navigation bar alpha from the new scrollY.
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(v,
                        scrollX,
                        scrollY,
                        oldScrollX,
                        oldScrollY));
        //====== Target parallaxDetailPage ======//

        titleBinding = ItemStoreDetailTitleBinding.inflate(getLayoutInflater(), binding.contentView, false);
        // The title, contact and HTML bindings are inflated against contentView for its layout
        // params but not attached; buildContentViews adds them later.
        titleBinding.titleText.setTextColor(AppConfigManager.getInstance()
                .getColorValue("common_detail_content_foreground_main_text"));

        infoBinding = ItemStoreDetailContactInfoBinding.inflate(getLayoutInflater(), binding.contentView, false);
        infoBinding.telText.setTextColor(AppConfigManager.getInstance()
                .getColorValue("common_detail_content_background_second_text"));
        infoBinding.addressText.setTextColor(AppConfigManager.getInstance()
                .getColorValue("common_detail_content_background_second_text"));
        infoBinding.emailText.setTextColor(AppConfigManager.getInstance()
                .getColorValue("common_detail_content_background_second_text"));

        htmlBinding = ItemStoreDetailHtmlBinding.inflate(getLayoutInflater(), binding.contentView, false);
        htmlBinding.webView.setBackgroundColor(AppConfigManager.getInstance().getColorValue("html_background"));

        // In single-brand apps the brand logo container is hidden. Otherwise the title is narrowed
        // to leave room for it: screen width minus the reserved dimension minus the container's
        // right margin, e.g. 1080 − 240 − 32 = 808 px.
        if (AppConfigManager.getInstance().getAppSettings().isSingleBrand()) {
            binding.brandImageContainer.setVisibility(View.GONE);
        } else {
            titleBinding.titleText.getLayoutParams().width = ScreenUtils.getScreenWidth((Activity) mContext)
                    - mContext.getResources().getDimensionPixelSize(R.dimen.store_detail_title_reserved_width)
                    - ((ViewGroup.MarginLayoutParams) binding.brandImageContainer.getLayoutParams()).rightMargin;
        }

        // Feature image shadows are turned off only when the setting is exactly "hide"; any other
        // value turns both on.
        if (TextUtils.equals(AppConfigManager.getInstance().getAppSettings().getFeatureImageShadowSettings(),
                "hide")) {
            setShadowImageVisibility(false, false);
        } else {
            setShadowImageVisibility(true, true);
        }
    }
    //====== Phase bindViews ======//

    //====== Target initContentViews ======//
    private void onErrorRetryClick(final View v) {
        //====== Target loadStoreData ======//
        loadStoreData();
        //====== Target loadStoreData ======//
    }
    //====== Target initContentViews ======//

    //====== Target loadStoreData ======//
    protected void loadStoreData() {
        // Requests only this store id with the "all" argument; the load state set to (false, true)
        // here is set back to (true, true) in onFinishLoad.
        List<Integer> storeIds = new ArrayList<>();
        storeIds.add(storeId);
        BrandStoreProvider.getInstance().setLoadState(false, true);
        storeInfoGetter.getStoreInformation(storeIds, "all");
    }
    //====== Target loadStoreData ======//

    //====== Target buildContentViews ======//
    protected void buildContentViews() {
        // Sets the order of the blocks: title, contact, then HTML, each paired with a numeric code
        // that ContentView receives.
        List<ContentViewBean> contentViewList = new ArrayList<>();
        contentViewList.add(new ContentViewBean(titleBinding.getRoot(), 102));
        contentViewList.add(new ContentViewBean(infoBinding.getRoot(), 101));
        contentViewList.add(new ContentViewBean(htmlBinding.getRoot(), 102));
        binding.contentView.setContentViewList(contentViewList);
        binding.contentView.build();
    }
    //====== Target buildContentViews ======//

    //====== Target bindBrandImage ======//
    protected void bindBrandImage(final BrandInformationBean brandInformation) {
        // Skipped when no brand was loaded or the store brand image is set to hidden, leaving the
        // placeholder background set in bindViews.
        if (brandInformation != null && !AppConfigManager.getInstance().getAppSettings().getStoreBrandImageHidden()) {
            Timber.d(brandInformation.getFeature_image_small()
                    .getUrl());
            ImageHelper.loadRoundImage(mContext,
                    binding.brandImage,
                    brandInformation.getFeature_image_small()
                            .getUrl(),
                    true);
        }
    }
    //====== Target bindBrandImage ======//

    //====== Target bindContactInfo ======//
    protected void bindContactInfo(final StoreInformationBean storeInfo) {
        // Visibility is set explicitly in both branches, so a reload with contact data brings back
        // a block that an earlier load hid.
        if (storeInfo != null) {
            if (TextUtils.isEmpty(storeInfo.getTel()) &&
                    TextUtils.isEmpty(storeInfo.getAddress()) &&
                    TextUtils.isEmpty(storeInfo.getEmail())) {
                infoBinding.getRoot()
                        .setVisibility(View.GONE);
            } else {
                infoBinding.getRoot()
                        .setVisibility(View.VISIBLE);
                infoBinding.telText.setText(storeInfo.getTel());
                infoBinding.addressText.setText(storeInfo.getAddress());
                infoBinding.emailText.setText(storeInfo.getEmail());
            }
        }
    }
    //====== Target bindContactInfo ======//

    //====== Target bindContent ======//
    protected void bindContent(final StoreInformationBean storeInfo) {
        // Like bindContactInfo, this sets both visibility states, so the HTML block can reappear
        // on a later load.
        if (storeInfo != null) {
            if (!TextUtils.isEmpty(storeInfo.getContent())) {
                htmlBinding.getRoot()
                        .setVisibility(View.VISIBLE);
                AppUtils.loadHtml(mContext, htmlBinding.webView, storeInfo.getContent());
            } else {
                htmlBinding.getRoot()
                        .setVisibility(View.GONE);
            }
        }
    }
    //====== Target bindContent ======//

    protected void setStoreInfo(final StoreInformationBean storeInfo) {
        // Stores the loaded store in the field; handleStoreInfo goes through this method rather
        // than assigning the field directly.
        this.storeInfo = storeInfo;
    }

    /**
     * Binds the brand logo, the image pager, the title, the contact block and the HTML body in
     * that order; every step except the brand logo returns early when storeInfo is null.
     */
    protected void bindStoreDetail(final BrandInformationBean brandInformation,
                                   final StoreInformationBean storeInfo) {
        //====== Target bindBrandImage ======//
        bindBrandImage(brandInformation);
        //====== Target bindBrandImage ======//

        //====== Phase bindImages ======//
        bindImages(storeInfo);
        //====== Phase bindImages ======//

        //====== Target bindTitle ======//
        bindTitle(storeInfo);
        //====== Target bindTitle ======//

        //====== Target bindContactInfo ======//
        bindContactInfo(storeInfo);
        //====== Target bindContactInfo ======//

        //====== Target bindContent ======//
        bindContent(storeInfo);
        //====== Target bindContent ======//
    }

    //====== Target bindTitle ======//
    protected void bindTitle(final StoreInformationBean storeInfo) {
        // The same title text goes to both the navigation bar and the title item in the content
        // list.
        if (storeInfo != null) {
            setNavTitleText(storeInfo.getTitle());
            titleBinding.titleText
                    .setText(storeInfo.getTitle());
        }
    }
    //====== Target bindTitle ======//

    protected void onLoadComplete() {
        // Runs after each load completes and acts only when none are pending. brandInfo can be
        // null when there is no brand provider, in which case bindBrandImage does nothing, and the
        // progress dialog is dismissed even when no store was found.
        if (pendingLoads.isEmpty()) {
            if (storeInfo != null) {
                brandInfo = brandInfoMap.get(storeInfo.getBrand_id());
                bindStoreDetail(brandInfo, storeInfo);

                buildContentViews();
            }

            dismissProgressDialog();
        }
    }
}
