/*
 * Brand home screen that first loads the list of brands and then shows one brand's details.
 * onCreate sets up helpers, toolbar, feature image and scroll listener, then starts a location
 * check; every outcome of that check calls switchPageMode(MODE_BRAND_LIST), which loads brands.
 * When brands arrive, refreshContent either opens the first brand (single-brand config) or builds
 * the slide menu and popup menu so the user can pick one. showBrand switches to MODE_BRAND_DETAIL,
 * which starts the store, news, coupon-activity and point-activity loads. Each load adds a key to
 * pendingRequests and removes it when done, and refreshContent rebuilds the page only once that
 * list is empty. The section lists are cleared on every mode switch, while brandMap and the two
 * point-info maps keep their entries.
 */
package com.ixvovo.mmrmbrand;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BottomButtonsBar;
import com.ixvovo.mmrmbase.helper.ButtonHelper;
import com.ixvovo.mmrmbase.helper.FloatingButtonHelper;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.helper.LocationPermissionHelper;
import com.ixvovo.mmrmbase.model.CouponActivityInfoDataCallback;
import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmbase.model.backend.PointActivityInfoDataCallback;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBean;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemBody;
import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmbase.model.backend.pointactivity.PointActivityInformationBean;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.model.local.RedeemPointConditionData;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.FormDialog;
import com.ixvovo.mmrmbrand.buttonid.BrandHomeButtonIdManager;
import com.ixvovo.mmrmbrand.buttonid.BrandHomeMainButtonIdEnum;
import com.ixvovo.mmrmbrand.helper.BrandModuleEventHelper;
import com.ixvovo.mmrmbrand.widget.BrandMoreInformation;
import com.ixvovo.mmrmbrand.widget.BrandPopupMenu;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaformview.FormView;

import app.binding.BrandHomeBinding;
import app.binding.DetailRowBinding;
import app.binding.TextRowBinding;
import app.binding.TitleRowBinding;
import app.binding.WebViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.AppUtils;
import utils.DisplayUtils;
import utils.WebLinkHandler;
import stream.IntRangeStream;
import stream.ListStream;
import settings.AppSettings;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import timber.log.Timber;
import res.ColorResources;
import res.DimensionResources;
import res.DrawableResources;
import w8.StringResources;
import z8.BrandInformationRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity reached through the router path below; all loading and rebuilding runs on the fields
 * declared here, so the order in which the callbacks finish decides only when, not what,
 * refreshContent builds.
 */
@Route(path = "/brand/BrandHomeActivity")
public class BrandHomeActivity extends BaseActivity {

    // Page modes: loading the brand list vs. showing one brand's details
    private static final int MODE_BRAND_LIST = 11;
    private static final int MODE_BRAND_DETAIL = 12;
    /**
     * Root binding, assigned in getContentViewWithViewBinding; every other method reaches its
     * views (content view, image, slide menu, bottom form view) through it.
     */
    protected BrandHomeBinding binding;
    /**
     * The four row bindings below are inflated again on each detail rebuild, and setupContentViews
     * reads all their roots, so each must be inflated before that call in refreshContent.
     */
    protected TitleRowBinding headerBinding;
    protected DetailRowBinding nearestStoreBinding;
    protected WebViewBinding htmlBinding;
    protected TextRowBinding contactBinding;
    /**
     * Replaced with a new adapter on every detail rebuild, so sections from an earlier brand do
     * not pile up in it.
     */
    private FormAdapter contentAdapter = new FormAdapter();
    /**
     * Created fresh by createContentFormView on each detail rebuild and handed to the content view
     * through setupContentViews.
     */
    private FormView contentFormView;
    private BrandPopupMenu brandPopupMenu;
    private ButtonHelper buttonHelper;
    private FloatingButtonHelper floatingButtonHelper;
    /**
     * Kept for the life of the activity and cleared by setupBottomButtons before each new bar is
     * added.
     */
    private final FormAdapter bottomButtonsAdapter = new FormAdapter();
    // Keys of requests still running; content is rebuilt once this is empty
    private final List<String> pendingRequests = new ArrayList<>();
    /**
     * Brand ids in response order with duplicates removed; an index here is also a slide-menu
     * index and, after collectBrands, an index into brandList.
     */
    private List<Integer> brandIds = new ArrayList<>();
    /**
     * Point info from the normal and external lookups, keyed by point id; passed to
     * getRedeemTypeName when coupon sections are built and not cleared by switchPageMode.
     */
    private final Map<Integer, PointInformationResponseBean> pointInfoMap = new HashMap<>();
    private final Map<Integer, PointInformationResponseBean> externalPointInfoMap = new HashMap<>();
    /**
     * Every loaded brand keyed by brand_id; filled by cacheBrandAndGetId and read wherever the
     * current brand's bean is needed.
     */
    private final Map<Integer, BrandInformationBean> brandMap = new HashMap<>();
    /**
     * Section data for the brand being shown; switchPageMode clears all four lists before starting
     * new loads, so the callbacks only ever append to empty lists.
     */
    private final List<CMSSearchListItemBean> newsItems = new ArrayList<>();
    private final List<CouponActivityInformationBean> couponActivities = new ArrayList<>();
    private final List<PointActivityInformationBean> pointActivities = new ArrayList<>();
    private final List<ContentViewBean> contentViewBeans = new ArrayList<>();
    private final List<StoreListData> storeList = new ArrayList<>();
    /**
     * Brand beans in the same order as brandIds, built by collectBrands; popup positions and slide
     * positions index into it.
     */
    private List<BrandInformationBean> brandList = new ArrayList<>();
    /**
     * Set only when the location request succeeds; while null, no nearest store is computed and
     * the store row asks for permission instead.
     */
    private Location userLocation;
    /**
     * Brand whose details are shown; every detail load filters by this single id.
     */
    private int brandId;
    private int pageMode;
    /**
     * Kept so onDestroy can remove the same listener instance that setupScrollListener registered.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * News request callback; loadNews adds this callback's class name to pendingRequests before
     * the request, and onRequestDone removes the key it is handed and rebuilds.
     */
    private ApiCallback<CMSSearchListItemResponse> newsCallback = new ApiCallback<CMSSearchListItemResponse>() {
        @Override
        public void onRequestSuccess(CMSSearchListItemResponse response) {
            setErrorStatus(false);
            // Appends only; the list was cleared by switchPageMode before loadNews, so it holds
            // this brand's news only.
            newsItems.addAll(response.getData());
        }

        @Override
        public void onRequestDone(String requestType) {
            pendingRequests.remove(requestType);
            refreshContent();
        }

        // Only flags the error here; the key removal and rebuild are left to onRequestDone.
        @Override
        public void onRequestFailure(boolean token_error, String requestType, String message) {
            setErrorStatus(true);
            Timber.d(message);

        }
    };

    /**
     * Used as a map step with a side effect: the bean is stored under its id and the id is
     * returned. If an id occurs twice, the later bean overwrites the earlier one in brandMap,
     * while distinct keeps the id at its first position.
     */
    private Integer cacheBrandAndGetId(BrandInformationBean bean) {
        brandMap.put(bean.getBrand_id(), bean);
        return bean.getBrand_id();
    }

    /**
     * Brand list result. An empty list leaves brandIds as switchPageMode cleared it and does not
     * touch the error flag, so the rebuild then finds no brand to open or list.
     */
    private void onBrandsLoaded(String requestType, List<BrandInformationBean> brandList, Integer pageCount) {
        if (!brandList.isEmpty()) {
            setErrorStatus(false);
            this.brandIds = ListStream.of(brandList)
                    .map(this::cacheBrandAndGetId)
                    .distinct()
                    .toList();
        }
        // The key must go before refreshContent, which returns early while any key remains.
        pendingRequests.remove(requestType);
        refreshContent();
    }

    /**
     * Inflates a new title row detached from its parent (attachToParent false); it is placed later
     * when setupContentViews hands it to the content view. The subtitle view gets the brand title
     * and the title view gets the summary.
     */
    private void bindBrandTitle(BrandInformationBean brandInformationBean) {
        headerBinding = TitleRowBinding.inflate(getLayoutInflater(), binding.contentView, false);
        headerBinding.subtitleView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_foreground_main_text"));
        headerBinding.titleView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_foreground_second_text"));
        headerBinding.subtitleView.setText(brandInformationBean.getTitle());
        headerBinding.titleView.setText(brandInformationBean.getSummary());
    }

    /**
     * Shows the failure dialog and flags the error, so the rebuild that follows skips all building
     * and only closes the progress dialog.
     */
    private void onBrandLoadFailure(String requestType, boolean tokenError, String title, String message) {
        Utility.showRequestFailureDialog(mContext, tokenError, message);
        setErrorStatus(true);
        pendingRequests.remove(requestType);
        refreshContent();
    }

    /**
     * Inflates the HTML row even when it will be hidden, because setupContentViews always reads
     * htmlBinding's root; hiding is done with GONE rather than by leaving the binding unset.
     */
    private void bindBrandContent(BrandInformationBean brandInformationBean) {
        htmlBinding = WebViewBinding.inflate(getLayoutInflater(), binding.contentView, false);
        htmlBinding.webView.setBackgroundColor(AppSettings.getTheme().getColor("html_background"));
        if (AppSettings.getTheme().getConfig().getBrandHomeBrandContentHidden() || TextUtils.isEmpty(brandInformationBean.getContent())) {
            htmlBinding.getRoot().setVisibility(View.GONE);
            return;
        }
        // Both page-load hooks are empty, so no progress is shown while the HTML loads.
        AppUtils.loadHtml(mContext, htmlBinding.webView, brandInformationBean.getContent(), new WebLinkHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Passes the clicked button and the current brand's bean to the button manager, which may run
     * loads; the progress dialog is shown and dismissed around them.
     */
    private void onBottomButtonClick(ButtonBean button) {
        BrandHomeButtonIdManager.bottomButtonsItemClick(mContext, button, brandMap.get(brandId), new BrandHomeButtonIdManager.BrandButtonIdLoadListener() {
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

    /**
     * Falls back to an empty bean so brandList keeps the same length and order as brandIds even if
     * an id has no cached bean.
     */
    private static BrandInformationBean getBrandOrEmpty(Map<Integer, BrandInformationBean> brandMap, Integer brandId) {
        BrandInformationBean model = brandMap.get(brandId);
        return model == null ? new BrandInformationBean() : model;
    }

    /**
     * brandIds.get returns an Integer that is unboxed for == against the int, so this compares
     * values, not references.
     */
    private boolean isSameBrandAt(int brandId, int index) {
        return brandIds.get(index) == brandId;
    }

    /**
     * Handles a pick in the popup menu. It finds the first index of the picked brand in brandIds
     * to use as the scroll target, then works out which brand the slide menu currently shows. In
     * list mode, when the picked brand is already the current one, the brand is opened directly
     * instead of scrolling.
     */
    private void onBrandMenuItemSelected(List<BrandInformationBean> brandList, int position) {
        int brandId = brandList.get(position).getBrand_id();
        int scrollTarget = IntRangeStream.range(0, brandIds.size())
                .filter(index -> isSameBrandAt(brandId, index))
                .findFirst()
                .getAsInt();
        // The adapter position can exceed the brand count when the slide menu scrolls endlessly,
        // so it is wrapped; with 3 brands, position 7 gives 7 % 3 = 1, the second brand.
        int brandIndex = binding.slideMenu.getCurrentAdapterPosition() % brandList.size();
        BrandInformationBean currentBrand = brandList.get(brandIndex);

        if (pageMode == MODE_BRAND_LIST && brandId == currentBrand.getBrand_id()) {
            if (!brandIds.isEmpty()) {
                showBrand(brandId);
            }

            return;
        }

        // Scrolls the slide menu; the item change listener set in setupSlideMenu calls
        // onSlideMenuItemChange, which opens the brand at the new index.
        binding.slideMenu.setScrollToPosition(scrollTarget);
    }

    /**
     * Closing the popup while still in list mode opens the first brand, so the page leaves the
     * empty list state.
     */
    private void onBrandMenuCloseClick(View view) {
        if (pageMode == MODE_BRAND_LIST && !brandIds.isEmpty()) {
            showBrand(brandIds.get(0));
        }
    }

    /**
     * Single place where the page is rebuilt; every load callback calls it, and it only proceeds
     * when the last outstanding request has removed its key, so a detail page is built once with
     * all sections present.
     */
    private void refreshContent() {
        if (!pendingRequests.isEmpty()) {
            return;
        }
        // Both the bean list and the content view are cleared first so the rows built below
        // replace, not add to, the previous brand's rows.
        contentViewBeans.clear();
        binding.contentView.clear();

        // In error status nothing is built, but the progress dialog is still dismissed below.
        if (!isErrorStatus()) {
            switch (pageMode) {
                case MODE_BRAND_LIST:
                    // Changes the repository cache policy from the one set in initHelpers once the
                    // brand list has loaded.
                    BrandInformationRepository.getInstance().setCachePolicy(true, true);
                    // With one brand there is nothing to choose, so the first brand opens at once;
                    // otherwise brandList, the slide menu and the popup are built from brandIds
                    // and the popup is shown so the user picks a brand.
                    if (AppSettings.getTheme().getConfig().isSingleBrand()) {
                        if (!brandIds.isEmpty()) {
                            showBrand(brandIds.get(0));
                        }
                    } else {
                        collectBrands(brandMap, brandIds);
                        setupSlideMenu(getBrandSmallImageUrls(brandList));
                        setupBrandPopupMenu(brandList);
                        showBrandMenuIfAllowed(mContext);
                    }
                    break;
                case MODE_BRAND_DETAIL:
                    BrandInformationBean brandInfo = brandMap.get(brandId);
                    // A brand missing from the map leaves the page empty; the break still reaches
                    // the progress dismissal.
                    if (brandInfo == null) {
                        break;
                    }
                    ImageHelper.loadImage(mContext, binding.imageView, brandInfo.getFeature_image().getUrl());
                    bindBrandTitle(brandInfo);
                    // In "fill" summary mode the header row is stretched to the screen height left
                    // over, which needs measured heights, so it is deferred to a layout listener.
                    if (TextUtils.equals(AppSettings.getTheme().getConfig().getBrandHomeSummaryContentMode(), "fill")) {
                        adjustFeatureImageHeight();
                    }
                    StoreListData storeItemBean;
                    // Without a location an empty StoreListData is bound, so the store row is
                    // still inflated for setupContentViews.
                    if (userLocation != null) {
                        storeItemBean = findNearestStore(storeList);
                    } else {
                        storeItemBean = new StoreListData();
                    }

                    setupNearestStoreRow(storeItemBean.getDistanceText(mContext));
                    bindNearestStore(storeItemBean);


                    // Order matters: the section adapter, contact row and HTML row must all exist
                    // before setupContentViews reads them, and bottom buttons come last.
                    createContentFormView();
                    contentAdapter = new FormAdapter();
                    addNewsSection();
                    addCouponActivitySection();
                    addPointActivitySection();
                    // With no sections added, the form view is hidden rather than given an empty
                    // adapter.
                    if (contentAdapter.getFormItemCount() == 0) {
                        contentFormView.setVisibility(View.GONE);
                    } else {
                        contentFormView.setAdapter(contentAdapter);
                    }
                    bindContactInfo(brandInfo);
                    bindBrandContent(brandInfo);
                    setupContentViews();
                    setupBottomButtons(brandInfo);
                    break;
            }
        }
        dismissProgressDialog();
    }

    /**
     * Cancelling the popup in list mode dismisses its dialog and opens the first brand; the dialog
     * passed in is dismissed in every case.
     */
    private void onBrandMenuCancel(DialogInterface dialog) {
        if (pageMode == MODE_BRAND_LIST && !brandIds.isEmpty()) {
            brandPopupMenu.getDialog().dismiss();
            showBrand(brandIds.get(0));
        }
        dialog.dismiss();
    }

    /**
     * Called by the slide menu with an index into brandIds; selecting the brand already shown does
     * nothing, so no reload starts.
     */
    private void onSlideMenuItemChange(int index) {
        int brandId = brandIds.get(index);
        if (this.brandId == brandId) {
            return;
        }
        showBrand(brandId);
    }

    private void onContactInfoClick(BrandInformationBean brandInformationBean, View view) {
        showContactDialog(mContext, brandInformationBean);
    }

    /**
     * Picks the contact action from which of email, tel and location the brand has. Email and
     * location both missing goes straight to the call path, whatever the tel value; tel and
     * location missing goes to email; email and tel missing goes to navigation. Otherwise a dialog
     * lists one row per available channel. Example: tel and email set, location invalid, so no
     * shortcut applies and the dialog shows a call row and an email row.
     */
    public static void showContactDialog(Context c, BrandInformationBean model) {
        FormDialog contactDialog;
        if (TextUtils.isEmpty(model.getEmail()) && model.getLocation().isInvalidLocation()) {
            callBrandTel(c, model);
            return;
        }
        if (TextUtils.isEmpty(model.getTel()) && model.getLocation().isInvalidLocation()) {
            BrandModuleEventHelper.getInstance().brandClickContactUsEmail(model, model.getEmail());
            AppUtils.sendEmail(c, model.getEmail());
            return;
        }
        if (TextUtils.isEmpty(model.getEmail()) && TextUtils.isEmpty(model.getTel())) {
            AppUtils.navigateTo(c, model.getLocation().getLatitude(), model.getLocation().getLongitude());
            return;
        }
        BrandModuleEventHelper.getInstance().brandClickContactUs(model);
        contactDialog = new FormDialog(c);

        contactDialog.getBinding().cancelButton.setText(c.getString(AppSettings.getTheme().getStringResId("g_cancel")));
        contactDialog.getBinding().cancelButton.setOnClickListener((v) -> contactDialog.dismiss());
        contactDialog.getBinding().titleView.setText(c.getString(AppSettings.getTheme().getStringResId("brandhome_a_contacttitle")));
        // Not cancelable, so only the cancel button or a row click closes the dialog.
        contactDialog.setCancelable(false);


        FormAdapter adapter = new FormAdapter();

        // Each present channel adds a 1 dp divider line followed by its action row, and each row
        // closes the dialog before acting.
        if (!TextUtils.isEmpty(model.getTel())) {
            ActionItemBuilder contactTelItem = createContactItem(c).setTitle(AppSettings.getTheme().getStringResId("brandhome_a_call"));
            contactTelItem.getTextView().setOnClickListener(view -> {
                contactDialog.dismiss();
                callBrandTel(c, model);
            });
            adapter.addItem(new DiscountHeaderItem(c)
                    .setLineHeight(AppUtils.dpToPx(c, 1))
                    .setLineColor(ContextCompat.getColor(c, AppSettings.getTheme().getColorResId("fixed_light_gray"))));
            adapter.addItem(contactTelItem);
        }
        if (!TextUtils.isEmpty(model.getEmail())) {
            ActionItemBuilder contactEmailItem = createContactItem(c).setTitle(AppSettings.getTheme().getStringResId("brandhome_a_email"));
            contactEmailItem.getTextView().setOnClickListener(view -> {
                contactDialog.dismiss();
                BrandModuleEventHelper.getInstance().brandClickContactUsEmail(model, model.getEmail());
                AppUtils.sendEmail(c, model.getEmail());
            });
            adapter.addItem(new DiscountHeaderItem(c)
                    .setLineHeight(AppUtils.dpToPx(c, 1))
                    .setLineColor(ContextCompat.getColor(c, AppSettings.getTheme().getColorResId("fixed_light_gray"))));
            adapter.addItem(contactEmailItem);

        }
        if (!model.getLocation().isInvalidLocation()) {
            ActionItemBuilder navigateToItem = createContactItem(c).setTitle(AppSettings.getTheme().getStringResId("brandhome_a_nav"));
            navigateToItem.getTextView().setOnClickListener(view -> {
                contactDialog.dismiss();
                AppUtils.navigateTo(c, model.getLocation().getLatitude(), model.getLocation().getLongitude());
            });
            adapter.addItem(new DiscountHeaderItem(c)
                    .setLineHeight(AppUtils.dpToPx(c, 1))
                    .setLineColor(ContextCompat.getColor(c, AppSettings.getTheme().getColorResId("fixed_light_gray"))));
            adapter.addItem(navigateToItem);
        }

        contactDialog.getBinding().formView.setAdapter(adapter);
        // The cast requires an Activity context; the dialog is not shown when that activity is
        // finishing.
        if (!((Activity) c).isFinishing()) {
            contactDialog.show();
        }

    }

    /**
     * Registers the detail rows with the content view in this vertical order: title, nearest
     * store, HTML, sections, contact. Hidden rows stay in the list with visibility GONE, and the
     * second argument is passed through unchanged for each row.
     */
    private void setupContentViews() {
        ContentViewBean titleViewBean = new ContentViewBean(headerBinding.getRoot(), 102);
        contentViewBeans.add(titleViewBean);

        ContentViewBean storeViewBean = new ContentViewBean(nearestStoreBinding.getRoot(), 101);
        contentViewBeans.add(storeViewBean);
        if (AppSettings.getTheme().getConfig().getBrandHomeNearestStoreHidden()) {
            storeViewBean.getView().setVisibility(View.GONE);
        }

        ContentViewBean htmlViewBean = new ContentViewBean(htmlBinding.getRoot(), 102);
        contentViewBeans.add(htmlViewBean);

        ContentViewBean contentViewBean = new ContentViewBean(contentFormView, 101);
        contentViewBeans.add(contentViewBean);
        // The section block is hidden when the config hides all three section kinds or when none
        // of them produced an item.
        if ((AppSettings.getTheme().getConfig().getBrandHomeNewsHidden() && AppSettings.getTheme().getConfig().getBrandHomeCouponActivityHidden() && AppSettings.getTheme().getConfig().getBrandHomePointActivityHidden()) || contentAdapter.getFormItemCount() == 0) {
            contentViewBean.getView().setVisibility(View.GONE);
        }

        ContentViewBean contactViewBean = new ContentViewBean(contactBinding.getRoot(), 102);
        contentViewBeans.add(contactViewBean);
        if (AppSettings.getTheme().getConfig().getBrandHomeContactHidden()) {
            contactViewBean.getView().setVisibility(View.GONE);
        }


        // The list must be set before build, which lays out the rows just registered.
        binding.contentView.setContentViewList(contentViewBeans);
        binding.contentView.build();
    }


    /**
     * Keeps only buttons whose id is among the ids listed by BrandHomeMainButtonIdEnum.
     */
    private static boolean isMainButton(ButtonBean button) {
        return BrandHomeMainButtonIdEnum.getButtonIdList().contains(button.getButton_id());
    }

    /**
     * Stores the coupon activities and collects the point ids from their normal and external
     * conditions, so the point names needed by addCouponActivitySection can be looked up before
     * the page is built.
     */
    private void onCouponActivitiesLoaded(List<CouponActivityInformationBean> beans) {
        couponActivities.addAll(beans);
        Set<Integer> pointIds = new HashSet<>();
        Set<Integer> externalPointIds = new HashSet<>();
        // Sets remove duplicates, so a point id used by several activities is requested once.
        ListStream.of(beans)
                .map(CouponActivityInformationBean::getPoint_condition)
                .forEach(pointConditionBeans -> collectPointIds(pointIds, pointConditionBeans));
        ListStream.of(beans)
                .map(CouponActivityInformationBean::getExternal_point_condition)
                .forEach(externalPointConditionBeans -> collectExternalPointIds(externalPointIds, externalPointConditionBeans));
        // The same key is added once per point lookup. pendingRequests is a List, and each loaded
        // callback removes one occurrence, so refreshContent waits until both the normal and the
        // external lookups have finished. Example: with external ids, the key is in the list
        // twice; after onPointInfoLoaded one copy remains, and only onExternalPointInfoLoaded
        // empties it. Without the point module the activities show without point names.
        if (getPointInfoProvider() == null) return;
        pendingRequests.add(getPointInfoProvider().getClass().getName());
        getPointInfoProvider().getPointInformation(pointIds, this::onPointInfoLoaded);
        if (!externalPointIds.isEmpty()) {
            pendingRequests.add(getPointInfoProvider().getClass().getName());
            getPointInfoProvider().getExternalPointInformation(externalPointIds, this::onExternalPointInfoLoaded);
        }
    }

    /**
     * Small feature image of one brand; used to fill the slide menu in brandList order.
     */
    private static String getSmallFeatureImageUrl(BrandInformationBean bean) {
        return bean.getFeature_image_small().getUrl();
    }

    /**
     * position indexes couponActivities, the same list given to the section, so item order in the
     * section matches this list.
     */
    private void openCouponActivity(int position) {
        BrandModuleEventHelper.getInstance().brandClickCouponActivity(brandMap.get(brandId), couponActivities.get(position));
        ARouter.getInstance().build(getString(StringResources.route_coupon_activity_detail))
                .withInt("coupon_activity_detail_activity_id", couponActivities.get(position).getCoupon_activity_id())
                .navigation(mContext);
    }

    private void openCouponActivityList() {
        ARouter.getInstance().build(mContext.getString(StringResources.route_coupon_activity_list))
                .navigation();
    }

    /**
     * Opens the store bound to the nearest-store row in bindNearestStore.
     */
    private void openNearestStore(StoreListData storeListData, View view) {
        openStoreDetail(storeListData.getStoreInformationBean());
    }

    /**
     * Opens the system app-details settings page for this package, where the user can grant the
     * location permission the store row asks for.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Logs the click, then follows the news item's link block using the configured news style,
     * with the progress dialog shown while it loads.
     */
    private void openNewsItem(int position) {
        BrandModuleEventHelper.getInstance().brandClickNews(brandMap.get(brandId), newsItems.get(position));
        LinkBlockHelper.linkBlock(mContext, newsItems.get(position).getLink_block(), AppSettings.getTheme().getConfig().getNewsStyle(), new LinkBlockHelper.LinkBlockLoadListener() {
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

    private void openNewsList() {
        ARouter.getInstance().build(mContext.getString(StringResources.route_news_list))
                .navigation();
    }

    private void openPointActivity(int position) {
        ARouter.getInstance().build(getString(StringResources.route_point_activity_detail))
                .withInt("point_activity_detail_activity_id", pointActivities.get(position).getPoint_activity_id())
                .navigation(mContext);
    }

    private void openPointActivityList() {
        ARouter.getInstance().build(mContext.getString(StringResources.route_point_activity_list))
                .navigation();
    }

    /**
     * Shows the failure and flags the error; the key removal and rebuild come from onFinishLoad of
     * the coupon callback.
     */
    private void onCouponActivitiesError(boolean isNetworkError, String error) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, error);
        setErrorStatus(true);
    }

    /**
     * Logs the click and asks for confirmation showing the number; the phone is dialled only after
     * the OK button.
     */
    public static void callBrandTel(Context context, BrandInformationBean model) {
        BrandModuleEventHelper.getInstance().brandClickContactUsTel(model, model.getTel());
        Utility.showTwoButtonCommonDialog(context, context.getString(AppSettings.getTheme().getStringResId("brandhome_a_callmsg"), model.getTel()), context.getString(AppSettings.getTheme().getStringResId("g_ok")), view -> dialTelFromDialog(context, model, view));
    }

    private static void dialTelFromDialog(Context context, BrandInformationBean model, View view) {
        AppUtils.dialPhone(context, model.getTel());
    }

    /**
     * Builds one centered contact row with vertical padding and background from resources;
     * showContactDialog then sets its title and click action.
     */
    private static ActionItemBuilder createContactItem(Context context) {
        int pad = context.getResources().getDimensionPixelSize(DimensionResources.contact_item_padding_vertical);
        ActionItemBuilder actionItemBuilder = new ActionItemBuilder(context).setPadding(0, pad, 0, pad).setBackgroundColor(ContextCompat.getColor(context, ColorResources.contact_item_background)).setTextSize(DimensionResources.contact_item_text_size);
        actionItemBuilder.getTextView().setGravity(Gravity.CENTER);
        return actionItemBuilder;
    }

    /**
     * Runs on every detail rebuild, so the adapter is cleared and a new bar with the filtered main
     * buttons replaces the old one.
     */
    private void setupBottomButtons(BrandInformationBean brandInformationBean) {
        bottomButtonsAdapter.clearItems();
        BottomButtonsBar buttonsBar = new BottomButtonsBar.Builder(mContext)
                .setDataList(getMainButtons(brandInformationBean))
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_btn_background_tabbar_background")))
                .setItemTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_btn_background_tabbar_text")))
                .setClickListener(this::onBottomButtonClick)
                .build();
        bottomButtonsAdapter.addItem(buttonsBar);
        binding.formView.setAdapter(bottomButtonsAdapter);
        bottomButtonsAdapter.notifyItemsChanged();
    }

    /**
     * Shows the distance text unless the nearest-store row is hidden by config, then sets an
     * animation that alternates two images every 500 ms.
     */
    private void setupNearestStoreRow(String distance) {
        if (!AppSettings.getTheme().getConfig().getBrandHomeNearestStoreHidden()) {
            binding.expandView.setRightTextBackground(DrawableResources.distance_text_background);
            binding.expandView.setRightTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("individual_brand_distance_text")));
            binding.expandView.setRightTextSize(DimensionResources.distance_text_size);
            binding.expandView.setRightText(distance);
        }
        AnimationDrawable centerViewAnimation = new AnimationDrawable();
        centerViewAnimation.addFrame(ContextCompat.getDrawable(mContext, AppSettings.getTheme().getDrawableResId("img_brand_more_n_n")), 500);
        centerViewAnimation.addFrame(ContextCompat.getDrawable(mContext, AppSettings.getTheme().getDrawableResId("img_brand_more_n_h")), 500);
        binding.expandView.setCenterImageAnimation(centerViewAnimation);
        // Starting is posted to the view's message queue so it runs after the current setup pass.
        binding.expandView.post(centerViewAnimation::start);
    }

    /**
     * Linear scan that writes each store's distance from userLocation into the store and keeps the
     * closest. Example: distances 800, 300, 1200 give the second store. Ties keep the earlier
     * store because of the strict comparison, and an empty list returns a fresh StoreListData.
     */
    private StoreListData findNearestStore(List<StoreListData> storeMap) {
        StoreListData nearestStore = new StoreListData();
        float nearestStoreDistance = Float.MAX_VALUE;
        for (StoreListData store : storeMap) {
            float distance = StoreListData.getDistanceNumber(userLocation, store.getStoreLocation());
            store.setDistance(distance);
            if (distance < nearestStoreDistance) {
                nearestStoreDistance = distance;
                nearestStore = store;
            }
        }
        return nearestStore;
    }

    /**
     * Builds the brand popup; a menu position maps to the same index in the list passed in, which
     * is brandList when called from refreshContent.
     */
    private void setupBrandPopupMenu(List<BrandInformationBean> brandInformationBeanList) {
        brandPopupMenu = new BrandPopupMenu(mContext)
                .setBrandInformationList(brandInformationBeanList);
        brandPopupMenu
                .setOnPopMenuClickListener(position -> onBrandMenuItemSelected(brandInformationBeanList, position))
                .setOnCloseButtonClickListener(this::onBrandMenuCloseClick)
                .build();
        brandPopupMenu.getDialog().setOnCancelListener(dialog -> onBrandMenuCancel(dialog));
    }

    /**
     * Registers the scroll listener that toggles the expand indicator.
     */
    private void setupScrollListener() {
        binding.scrollView.setSmoothScrollingEnabled(true);
        scrollListener = this::onScrollChanged;
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    /**
     * Sets the feature image aspect ratio from the theme's brand-home image config, falling back
     * to "375:325" with several brands or "375:400" for a single brand. With several brands, the
     * select-brand toolbar button and the slide menu are shown.
     */
    private void setupFeatureImage() {
        ImagesHelper imagesHelper = AppSettings.getTheme().getImagesHelper();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.imageView.getLayoutParams();
        boolean isSingleBrand = AppSettings.getTheme().getConfig().isSingleBrand();
        params.dimensionRatio = !TextUtils.isEmpty(imagesHelper.getBrandHome().getSize_ratio().getDimenRatio()) ?
                imagesHelper.getBrandHome().getSize_ratio().getDimenRatio() :
                !isSingleBrand ? "375:325" : "375:400";
        boolean slideMenuVisible = !isSingleBrand;
        if (slideMenuVisible) {
            addNavRightButton(getString(AppSettings.getTheme().getStringResId("brandhome_b_selectbrand")), this::onBrandSwitchClick);
        }
        setSlideMenuVisible(slideMenuVisible);
        binding.imageView.setLayoutParams(params);
    }

    /**
     * Stretches the header row to fill the screen height left after the fixed parts. The listener
     * removes itself first so it runs once. Example: screen 2000 minus status bar 80, info row
     * 150, image 900 and bottom bar 170 leaves 700; a 400 px header grows to 700, while an 800 px
     * header stays as it is.
     */
    private void adjustFeatureImageHeight() {
        headerBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerBinding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int textHeight = headerBinding.getRoot().getHeight();
                int containerHeight = DisplayUtils.getScreenHeight((Activity) mContext)
                        - Utility.getStatusBarHeight(mContext)
                        - binding.infoBinding.getRoot().getHeight()
                        - binding.imageView.getHeight()
                        - binding.formView.getHeight();
                // The slide menu only takes space when several brands are shown.
                if (!AppSettings.getTheme().getConfig().isSingleBrand()) {
                    containerHeight -= binding.slideMenu.getHeight();
                }

                if (containerHeight >= textHeight) {
                    headerBinding.getRoot().getLayoutParams().height = containerHeight;
                    headerBinding.getRoot().requestLayout();
                }
            }
        });
    }

    /**
     * New vertical form view with 10 dp top and bottom padding for each detail rebuild.
     */
    private void createContentFormView() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        contentFormView = new FormView(mContext);
        contentFormView.setOrientation(LinearLayout.VERTICAL);
        contentFormView.setPadding(0, AppUtils.dpToPx(mContext, 10), 0, AppUtils.dpToPx(mContext, 10));
        contentFormView.setLayoutParams(layoutParams);
    }

    /**
     * Toolbar button handler, added by setupFeatureImage only when several brands exist.
     */
    private void onBrandSwitchClick(View view) {
        showBrandMenu(mContext, brandList);
    }

    /**
     * Builds the contact row; when tel, email and address are all empty it is hidden and gets no
     * click listener, otherwise a click opens showContactDialog.
     */
    private void bindContactInfo(BrandInformationBean brandInformationBean) {
        contactBinding = TextRowBinding.inflate(getLayoutInflater(), binding.contentView, false);
        contactBinding.titleView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_foreground_main_text"));
        contactBinding.titleView.setText(AppSettings.getTheme().getStringResId("brandhome_contactinfotitle"));
        contactBinding.valueView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_foreground_second_text"));
        contactBinding.subtitleView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_foreground_second_text"));
        contactBinding.captionView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_foreground_second_text"));
        contactBinding.iconView.setImageResource(AppSettings.getTheme().getDrawableResId("btn_listcore_indicatorright_std_n"));
        if (TextUtils.isEmpty(brandInformationBean.getTel()) && TextUtils.isEmpty(brandInformationBean.getEmail()) && TextUtils.isEmpty(brandInformationBean.getAddress())) {
            contactBinding.getRoot().setVisibility(View.GONE);
        } else {
            contactBinding.valueView.setText(brandInformationBean.getTel());
            contactBinding.subtitleView.setText(brandInformationBean.getEmail());
            contactBinding.captionView.setText(brandInformationBean.getAddress());
            contactBinding.getRoot().setOnClickListener(view -> onContactInfoClick(brandInformationBean, view));
        }
    }

    /**
     * Sets the title and makes the error view retry through onErrorRetryClick.
     */
    private void setupToolbar() {
        setNavTitleText(getString(AppSettings.getTheme().getStringResId("brandhome_title")));
        setOnErrorViewClickListener(this::onErrorRetryClick);
    }

    /**
     * Adds the news section unless it is hidden by config or there are no items.
     */
    private void addNewsSection() {
        if (AppSettings.getTheme().getConfig().getBrandHomeNewsHidden() || newsItems.isEmpty()) {
            return;
        }
        BrandMoreInformation brandMoreInformation = new BrandMoreInformation(mContext)
                .setTitleText(getString(AppSettings.getTheme().getStringResId("brandhome_newstitle")))
                .setTitleTextSize(DimensionResources.section_title_text_size)
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_detail_content_background_main_text")))
                .setReadMoreTextSize(DimensionResources.section_read_more_text_size)
                .setReadMoreTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_detail_content_background_second_text")))
                .setNewsItemBeanList(newsItems)
                .setOnItemClickListener(this::openNewsItem)
                .setOnReadMoreClickListener(this::openNewsList)
                .build();
        contentAdapter.addItem(brandMoreInformation);
    }

    /**
     * Retry returns to brand loading if either the ids or the bean map is empty; otherwise it
     * reloads the details of the current brandId.
     */
    private void onErrorRetryClick(View view) {
        switchPageMode((brandIds.isEmpty() || brandMap.isEmpty()) ? MODE_BRAND_LIST : MODE_BRAND_DETAIL);
    }

    /**
     * Before the section is built, each activity gets a redeem type name built from its normal and
     * external point conditions and the two point-info maps; without a coupon provider the names
     * are left as they are.
     */
    private void addCouponActivitySection() {
        if (AppSettings.getTheme().getConfig().getBrandHomeCouponActivityHidden() || couponActivities.isEmpty()) {
            return;
        }
        for (CouponActivityInformationBean couponActivityInfo : couponActivities) {
            List<RedeemPointConditionData> redeemPointConditionData = new ArrayList<>();
            redeemPointConditionData.addAll(ListStream.of(couponActivityInfo.getPoint_condition())
                    .map(BrandHomeActivity::toNormalRedeemCondition)
                    .toList());
            redeemPointConditionData.addAll(ListStream.of(couponActivityInfo.getExternal_point_condition())
                    .map(BrandHomeActivity::toExternalRedeemCondition)
                    .toList());
            if (getCouponActivityInfoProvider() != null) {
                couponActivityInfo.setRedeemTypeName(getCouponActivityInfoProvider().getRedeemTypeName(couponActivityInfo.getRedeem_type(), redeemPointConditionData, pointInfoMap, externalPointInfoMap));
            }
        }
        BrandMoreInformation brandMoreInformation = new BrandMoreInformation(mContext)
                .setTitleText(getString(AppSettings.getTheme().getStringResId("brandhome_couponactivitytitle")))
                .setTitleTextSize(DimensionResources.section_title_text_size)
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_detail_content_background_main_text")))
                .setReadMoreText(AppSettings.getTheme().getStringResId("brandhome_b_moreactivity"))
                .setReadMoreTextSize(DimensionResources.section_read_more_text_size)
                .setReadMoreTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_detail_content_background_second_text")))
                .setCouponActivityItemBeanList(couponActivities)
                .setOnItemClickListener(this::openCouponActivity)
                .setOnReadMoreClickListener(this::openCouponActivityList)
                .build();
        contentAdapter.addItem(brandMoreInformation);
    }

    /**
     * The expand indicator and its animation run only while the scroll view sits at the top; any
     * scroll hides it.
     */
    private void onScrollChanged() {
        if (binding.scrollView.getScrollY() == 0) {
            binding.expandView.startCenterImageAnimation();
            binding.expandView.setVisibility(View.VISIBLE);
        } else {
            binding.expandView.stopCenterImageAnimation();
            binding.expandView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the nearest-store row. The permission message is shown when fine location is denied
     * and either coarse is also denied or no location was received; for example, coarse granted
     * with a location shows the store even though fine is denied.
     */
    private void bindNearestStore(StoreListData storeItemBean) {
        nearestStoreBinding = DetailRowBinding.inflate(getLayoutInflater(), binding.contentView, false);
        nearestStoreBinding.captionView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_background_second_text"));
        nearestStoreBinding.captionView.setText(AppSettings.getTheme().getStringResId("brandhome_neareststoretitle"));
        nearestStoreBinding.titleView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_background_second_text"));
        nearestStoreBinding.valueView.setTextColor(AppSettings.getTheme().getColor("common_detail_content_background_second_text"));
        nearestStoreBinding.iconView.setImageResource(AppSettings.getTheme().getDrawableResId("btn_listcore_indicatorright_std_n"));

        if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                (ContextCompat.checkSelfPermission(
                        mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        ||
                        userLocation == null)) {

            nearestStoreBinding.titleView.setText(getString(AppSettings.getTheme().getStringResId("brandhome_locationpermissionmsg")));
            nearestStoreBinding.getRoot().setOnClickListener((v) -> {
                openAppSettings(v);
            });
        } else {

            nearestStoreBinding.titleView.setText(storeItemBean.getStoreAddress());
            nearestStoreBinding.valueView.setText(storeItemBean.getStoreTel());
            nearestStoreBinding.getRoot().setOnClickListener((v) -> {
                openNearestStore(storeItemBean, v);
            });
        }
    }

    /**
     * Adds the point ids of one activity's external conditions to the shared set.
     */
    private static void collectExternalPointIds(Set<Integer> externalIds, List<PointConditionBean> redeemConditionList) {
        externalIds.addAll(ListStream.of(redeemConditionList)
                .map(PointConditionBean::getPoint_id)
                .toList());
    }

    /**
     * Stores the normal point info and removes one copy of the point provider's key; see
     * onCouponActivitiesLoaded for why that key may be present twice.
     */
    private void onPointInfoLoaded(Map<Integer, PointInformationResponseBean> pointInfoMap) {
        this.pointInfoMap.putAll(pointInfoMap);
        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        refreshContent();
    }

    /**
     * Same as onPointInfoLoaded but for external points; each of the two callbacks removes one
     * copy of the same key.
     */
    private void onExternalPointInfoLoaded(Map<Integer, PointInformationResponseBean> pointInfoMap) {
        externalPointInfoMap.putAll(pointInfoMap);
        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        refreshContent();
    }

    /**
     * Adds the point ids of one activity's normal conditions to the shared set.
     */
    private static void collectPointIds(Set<Integer> pointIds, List<PointConditionBean> pointConditionList) {
        pointIds.addAll(ListStream.of(pointConditionList)
                .map(PointConditionBean::getPoint_id)
                .toList());
    }

    /**
     * Wraps a normal condition with the tag 0, while toExternalRedeemCondition uses 1;
     * addCouponActivitySection merges both kinds into one list.
     */
    private static RedeemPointConditionData toNormalRedeemCondition(PointConditionBean pointCondition) {
        return new RedeemPointConditionData(pointCondition, 0);
    }

    private static RedeemPointConditionData toExternalRedeemCondition(PointConditionBean externalPointCondition) {
        return new RedeemPointConditionData(externalPointCondition, 1);
    }

    /**
     * Appends only; switchPageMode cleared the list before the load.
     */
    private void onPointActivitiesLoaded(List<PointActivityInformationBean> beans) {
        pointActivities.addAll(beans);
    }

    private void onPointActivitiesError(boolean isNetworkError, String error) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, error);
        setErrorStatus(true);
    }

    private void onStoreInfoError(boolean isNetworkError, String error) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, error);
        setErrorStatus(true);
    }

    /**
     * pointActivities is filled only through pointActivitiesCallback, which loadPointActivities
     * registers only when the point activity provider exists, so the provider is present whenever
     * this loop runs.
     */
    private void addPointActivitySection() {
        if (AppSettings.getTheme().getConfig().getBrandHomePointActivityHidden() || pointActivities.isEmpty()) {
            return;
        }
        for (PointActivityInformationBean pointActivityInfo : pointActivities) {
            pointActivityInfo.setRedeemTypeName(getPointActivityInfoProvider().getRedeemTypeName(pointActivityInfo.getRedeem_type()));
        }
        BrandMoreInformation brandMoreInformation = new BrandMoreInformation(mContext)
                .setTitleText(getString(AppSettings.getTheme().getStringResId("brandhome_pointactivitytitle")))
                .setTitleTextSize(DimensionResources.section_title_text_size)
                .setTitleTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_detail_content_background_main_text")))
                .setReadMoreText(AppSettings.getTheme().getStringResId("brandhome_b_moreactivity"))
                .setReadMoreTextSize(DimensionResources.section_read_more_text_size)
                .setReadMoreTextColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("common_detail_content_background_second_text")))
                .setPointActivityItemBeanList(pointActivities)
                .setOnItemClickListener(this::openPointActivity)
                .setOnReadMoreClickListener(this::openPointActivityList)
                .build();
        contentAdapter.addItem(brandMoreInformation);
    }

    /**
     * Coupon activity callback: onStartLoad adds the provider's key and onFinishLoad removes it
     * and rebuilds. An empty success leaves the error flag and the list untouched.
     */
    private CouponActivityInfoDataCallback couponActivitiesCallback = new CouponActivityInfoDataCallback() {
        @Override
        public void onStartLoad() {
            showProgressDialog();
            pendingRequests.add(getCouponActivityInfoProvider().getClass().getName());
        }

        @Override
        public void onRequestSuccess(List<CouponActivityInformationBean> couponActivityInfoList) {
            if (!couponActivityInfoList.isEmpty()) {
                setErrorStatus(false);
                onCouponActivitiesLoaded(couponActivityInfoList);
            }
        }

        @Override
        public void onFinishLoad() {
            pendingRequests.remove(getCouponActivityInfoProvider().getClass().getName());
            refreshContent();
        }

        @Override
        public void onRequestFailure(boolean isNetwork, String error) {
            onCouponActivitiesError(isNetwork, error);
        }

    };

    /**
     * Point activity callback with the same key handling as the coupon callback; a success clears
     * the error flag even for an empty list.
     */
    private PointActivityInfoDataCallback pointActivitiesCallback = new PointActivityInfoDataCallback() {
        @Override
        public void onStartLoad() {
            showProgressDialog();
            pendingRequests.add(getPointActivityInfoProvider().getClass().getName());
        }

        @Override
        public void onRequestSuccess(List<PointActivityInformationBean> pointActivityInfoList) {
            setErrorStatus(false);
            onPointActivitiesLoaded(pointActivityInfoList);
        }

        @Override
        public void onFinishLoad() {
            pendingRequests.remove(getPointActivityInfoProvider().getClass().getName());
            refreshContent();
        }

        @Override
        public void onRequestFailure(boolean isNetwork, String error) {
            onPointActivitiesError(isNetwork, error);
        }
    };

    /**
     * Store callback; each store is wrapped in StoreListData so findNearestStore can later record
     * distances on it.
     */
    private StoreInfoGetterCallback storeInfoCallback = new StoreInfoGetterCallback() {
        @Override
        public void onStartLoad() {
            showProgressDialog();
            pendingRequests.add(getStoreProvider().getClass().getName());
        }

        @Override
        public void onRequestSuccess(List<StoreInformationBean> storeInformationBeanList) {
            setErrorStatus(false);
            if (!storeInformationBeanList.isEmpty()) {
                storeList.addAll(ListStream.of(storeInformationBeanList)
                        .map(StoreListData::new)
                        .toList());
            }

        }

        @Override
        public void onFinishLoad() {
            // Progress is dismissed here as well, before the rebuild that may still wait on other
            // keys.
            dismissProgressDialog();
            pendingRequests.remove(getStoreProvider().getClass().getName());
            refreshContent();
        }

        @Override
        public void onRequestFailure(boolean isNetwork, String error) {
            onStoreInfoError(isNetwork, error);
        }
    };

    /**
     * Logs the click and opens the store detail page that matches the configured type; the two
     * checks are independent, and any other type opens nothing.
     */
    private void openStoreDetail(StoreInformationBean storeModel) {
        BrandModuleEventHelper.getInstance().brandClickNearbyStore(brandMap.get(brandId), storeModel);
        if (TextUtils.equals(AppSettings.getTheme().getConfig().getStoreDetailType(), "standard")) {
            ARouter.getInstance().build(getString(StringResources.route_standard_store_detail))
                    .withInt("std_style_store_detail_store_id", storeModel.getStore_id())
                    .navigation(mContext);
        }
        if (TextUtils.equals(AppSettings.getTheme().getConfig().getStoreDetailType(), "simple")) {
            ARouter.getInstance().build(getString(StringResources.route_simple_store_detail))
                    .withInt("simple_style_store_detail_store_id", storeModel.getStore_id())
                    .navigation(mContext);
        }
    }

    /**
     * Skipped when the section is hidden or no coupon provider exists; the callback then registers
     * its own key in onStartLoad.
     */
    private void loadCouponActivities() {
        if (AppSettings.getTheme().getConfig().getBrandHomeCouponActivityHidden() || getCouponActivityInfoProvider() == null) {
            return;
        }
        getCouponActivityInfoProvider().getCouponActivityInformation(Collections.singletonList(brandId), couponActivitiesCallback);
    }

    /**
     * The key is added before the request is made, so refreshContent cannot build the page before
     * the news result has been handled.
     */
    private void loadNews() {
        if (AppSettings.getTheme().getConfig().getBrandHomeNewsHidden()) {
            return;
        }

        showProgressDialog();
        pendingRequests.add(newsCallback.getClass().getName());

        CMSSearchListItemBody.Params paramBean = new CMSSearchListItemBody.Params();
        paramBean.setType("news");
        paramBean.setBrand_ids(Collections.singletonList(brandId));
        getCMSSearchProvider().getCMSSearchListItemInformation(paramBean, newsCallback);
    }

    private void loadPointActivities() {
        if (AppSettings.getTheme().getConfig().getBrandHomePointActivityHidden() || getPointActivityInfoProvider() == null) {
            return;
        }
        getPointActivityInfoProvider().getPointActivityInformation(Collections.singletonList(brandId), pointActivitiesCallback);
    }

    /**
     * Unlike the other loads there is no config or null check here; stores are always requested
     * for the current brand.
     */
    private void loadStores() {
        SearchStoreBody.Params searchParams = new SearchStoreBody.Params();
        searchParams.setBrand_ids(Collections.singletonList(brandId));
        getStoreProvider().getStoreInformation(searchParams, storeInfoCallback);

    }

    /**
     * The request key is captured once so the success and failure callbacks both remove the same
     * key; without a brand provider nothing is requested and no progress is shown.
     */
    private void loadBrands() {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            String requestType = getBrandInfoProvider().getClass().getName();
            pendingRequests.add(requestType);
            getBrandInfoProvider().searchBrandWithInformation(mContext, true, (brandInfoList, pageCount) -> onBrandsLoaded(requestType, brandInfoList, pageCount), (isNetwork, title, error) -> onBrandLoadFailure(requestType, isNetwork, title, error));
        }
    }

    /**
     * Every outcome of the permission check starts brand loading; only a successful location
     * request stores userLocation first, which enables the nearest-store lookup.
     */
    private void registerLocationPermission() {
        LocationPermissionHelper.registerHelper(this, new LocationPermissionHelper.LocationPermissionListener() {
            @Override
            public void onPermissionReject() {
                switchPageMode(MODE_BRAND_LIST);
            }

            @Override
            public void onRequestLocationSuccess(Location location) {
                Timber.d("location %f, %f", location.getLatitude(), location.getLongitude());
                userLocation = location;
                switchPageMode(MODE_BRAND_LIST);
            }

            @Override
            public void onRequestLocationFailure() {
                switchPageMode(MODE_BRAND_LIST);
            }
        }).startCheck();
    }

    /**
     * Returns 0; the layout comes from getContentViewWithViewBinding instead.
     */
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected View getContentViewWithViewBinding() {
        binding = BrandHomeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    protected void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    /**
     * The mode is recorded even while requests are pending, but loading starts only when none are,
     * so the next rebuild uses the new mode with the data already loaded. Otherwise the section
     * lists are cleared and the loads for the mode begin.
     */
    protected void switchPageMode(int mode) {
        this.pageMode = mode;
        if (!pendingRequests.isEmpty()) {
            return;
        }
        storeList.clear();
        newsItems.clear();
        couponActivities.clear();
        pointActivities.clear();
        switch (mode) {
            case MODE_BRAND_LIST:
                // brandIds is emptied so a failed or empty brand load does not leave stale ids
                // behind.
                brandIds.clear();
                loadBrands();
                break;
            case MODE_BRAND_DETAIL:
                loadStores();
                loadNews();
                loadCouponActivities();
                loadPointActivities();
                break;
        }
    }

    /**
     * The id must be set before the mode switch because every detail load reads brandId.
     */
    protected void showBrand(int brandId) {
        setBrandId(brandId);
        switchPageMode(MODE_BRAND_DETAIL);
    }

    /**
     * Shows the popup only if canShowDialog allows it.
     */
    protected void showBrandMenu(Context context, List<BrandInformationBean> brandInformationBeanList) {
        if (canShowDialog(context, brandPopupMenu)) {
            brandPopupMenu.show();
        }
    }

    /**
     * Returns false for a null dialog or for an activity that is finishing or, on API 17 and
     * above, destroyed; the context must be an Activity.
     */
    protected boolean canShowDialog(Context context, Object dialog) {
        if (dialog == null) {
            return false;
        }
        Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    protected void showBrandMenuIfAllowed(Context context) {
        if (canShowDialog(context, brandPopupMenu)) {
            brandPopupMenu.show();
        }
    }

    /**
     * Main buttons from the theme's brand-home button config, filtered to the known main button
     * ids.
     */
    protected List<ButtonBean> getMainButtons(BrandInformationBean brandInformationBean) {
        return ListStream.of(buttonHelper.getBrandHome().getMain_button())
                .filter(BrandHomeActivity::isMainButton)
                .toList();
    }

    protected List<String> getBrandSmallImageUrls(List<BrandInformationBean> brandList) {
        return ListStream.of(brandList)
                .map(BrandHomeActivity::getSmallFeatureImageUrl)
                .toList();
    }

    /**
     * Rebuilds brandList in brandIds order, using an empty bean for any id missing from the map.
     */
    protected void collectBrands(Map<Integer, BrandInformationBean> brandMap, List<Integer> brandIds) {
        brandList = ListStream.of(brandIds)
                .map(id -> getBrandOrEmpty(brandMap, id))
                .toList();
    }

    /**
     * Order matters: initHelpers creates floatingButtonHelper, which setErrorStatus needs in every
     * load callback, and the location check comes last because each of its outcomes starts
     * loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHelpers();
        setupToolbar();
        setupFeatureImage();
        setupScrollListener();
        registerLocationPermission();
    }

    /**
     * Removes the listener added in setupScrollListener before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        binding.getRoot().getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDestroy();
    }

    /**
     * Reports this screen's name again each time the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(StringResources.screen_brand_home));
    }

    /**
     * Fills the slide menu with the small brand images in brandIds order and routes its changes to
     * onSlideMenuItemChange; infinite scrolling is set from config.
     */
    protected void setupSlideMenu(List<String> brandSmallImageList) {
        boolean isScrollDisable = AppSettings.getTheme().getConfig().isBrandSlideMenuInfiniteScrollDisable();
        binding.slideMenu.setSlideMenuDataList(brandSmallImageList, isScrollDisable);
        binding.slideMenu.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getTheme().getColorResId("bar_background")));
        binding.slideMenu.setItemChangeListener(this::onSlideMenuItemChange);
    }

    protected void setSlideMenuVisible(boolean visible) {
        binding.slideMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the initial repository cache policy, which refreshContent changes once brands load, and
     * creates the helpers the page depends on.
     */
    protected void initHelpers() {
        BrandInformationRepository.getInstance().setCachePolicy(false, true);

        buttonHelper = AppSettings.getTheme().getButtonHelper();
        floatingButtonHelper = new FloatingButtonHelper(mContext);
    }

    /**
     * Also keeps the floating button in step with the error state: hidden while in error, shown
     * otherwise.
     */
    @Override
    public void setErrorStatus(boolean isErrorStatus) {
        super.setErrorStatus(isErrorStatus);
        if (isErrorStatus) {
            floatingButtonHelper.hide();
        } else {
            floatingButtonHelper.show();
        }
    }
}
