/*
 * Shows one coupon activity: it fetches the activity by the id passed in the launching intent,
 * then fans out to brand, coupon, voucher, store and point lookups, and renders the result once
 * every lookup has reported back. The shared pendingRequests list works as a counter: each request
 * adds an entry before it starts and removes one when it finishes, and dismissWhenAllLoaded binds
 * every section only when the list is empty and activityData is set. Loaded data is gathered into
 * the id-keyed maps first and read only during that final bind. The redeem button runs a login
 * check and hands activityData to CouponActivityRedeemHelper, retrying once in onResume after the
 * login screen.
 */
package com.ixvovo.mmrmcouponactivity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.formitem.TicketView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmbase.helper.VoucherReflectHelper;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationResponse;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmbase.model.local.ContentViewBean;
import com.ixvovo.mmrmbase.widget.ContentView;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityRedeemHelper;
import com.ixvovo.mmrmcouponactivity.model.backend.CouponActivityInformationBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityDetailCouponBean;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityDetailVoucherBean;
import com.ixvovo.mmrmcouponactivity.network.CouponActivityAPI;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.voucher.VoucherInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import font.FontApplier;
import app.view.pairedtext.PairedTextView;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import stream.StreamCollectors;
import utils.AppUtils;
import utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen reached through ARouter at this path; it expects the activity id as the int extra
 * "coupon_activity_detail_activity_id".
 */
@Route(path = "/couponactivity/CouponActivityDetailActivity")
public class CouponActivityDetailActivity extends BaseActivity {

    private TextView redeemButton;
    private ImageView activityImage;
    private RelativeLayout navLayout;
    private MaskableFrameLayout brandMaskLayout;
    private ImageView brandImage;
    private ConstraintLayout headerLayout;
    private RelativeLayout infoLayout;
    private TextView titleText;
    private FormView metaForm;
    private RelativeLayout pointLayout;
    private FormView pointForm;
    private RelativeLayout ticketLayout;
    private FormView ticketForm;
    private FrameLayout htmlLayout;
    private WebView htmlWebView;
    private ContentView contentView;
    private ImageScrollView scrollView;
    private ImageView backButton;

    /**
     * Pixel height of the activity image, used as the scroll distance over which the header fades
     * in; 0 until measureHeaderHeight runs.
     */
    private int headerHeight;
    /**
     * Set when redeem was tapped while logged out, so onResume can run the login check once more
     * and redeem if the user has since logged in.
     */
    private boolean pendingLoginRedeem;
    /**
     * Stays 0 when the intent has no extras, and the information request is then sent for id 0.
     */
    private int activityId;

    /**
     * Null until the information response holds a matching activity; the bind step and the redeem
     * button both do nothing while it is null.
     */
    private CouponActivityData activityData;
    /**
     * Filled by onMyCouponInfoLoaded and keyed by coupon id; onCouponStoresLoaded later updates
     * entries in place with store data.
     */
    private Map<Integer, CouponActivityDetailCouponBean> couponBeans = new HashMap<>();
    /**
     * Filled by onVoucherInfoLoaded and keyed by voucher id.
     */
    private Map<Integer, CouponActivityDetailVoucherBean> voucherBeans = new HashMap<>();
    /**
     * Point details for the activity's point conditions, keyed by point id; also handed to the
     * redeem helper in bindPointList.
     */
    private Map<Integer, PointInformationResponseBean> pointInfoMap = new HashMap<>();
    /**
     * Same as pointInfoMap, but for the external point conditions.
     */
    private Map<Integer, PointInformationResponseBean> externalPointInfoMap = new HashMap<>();
    /**
     * Brand details merged from every requestBrandInfo call: the activity's own brand plus the
     * first brand of each coupon and voucher.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    // Each running request is tracked by the class name of its provider or callback
    private List<String> pendingRequests = new ArrayList<>();

    /**
     * Created in initRedeemHelper, before any click listener can reach it.
     */
    private CouponActivityRedeemHelper redeemHelper;

    @Override
    protected int getContentView() {
        return CouponLayouts.activity_coupon_activity_detail;
    }

    /**
     * Handles the activity information request; on success it queues the follow-up lookups, and
     * each of those adds its own pending entry.
     */
    private ApiCallback informationCallback = new ApiCallback<CouponActivityInformationResponse>() {
        @Override
        public void onRequestSuccess(CouponActivityInformationResponse response) {
            // The response can hold several activities; only the first whose id equals activityId
            // is used, and no match puts the screen in the error state.
            ListStream.of(response.getData())
                    //filter data
                    .filter(couponActivityInformationBean -> {
                        return couponActivityInformationBean.getCoupon_activity_id() == activityId;
                    })
                    .findFirst()
                    .ifPresentOrElse((activityInformationBean) -> {
                        // Clears an error state left by an earlier failed attempt, for example
                        // after a retry.
                        setErrorStatus(false);
                        activityData = new CouponActivityData(activityId, activityInformationBean);
                        activityData.setActivityContent(activityInformationBean.getContent());
                        activityData.setActivityCouponIdList(activityInformationBean.getCoupon_ids());
                        activityData.setActivityVoucherIdList(activityInformationBean.getVoucher_ids());

                        // The activity's own brand goes in a one-item list; coupon and voucher
                        // brands are requested later, once their information arrives.
                        List<Integer> brandIds = new ArrayList<>();
                        brandIds.add(activityInformationBean.getBrand_id());
                        requestBrandInfo(brandIds);

                        // The follow-up requests are queued here, inside the success handler, so
                        // if onRequestDone runs after this, pendingRequests still holds their
                        // entries and binding waits for them.
                        requestMyCouponInfo(activityInformationBean.getCoupon_ids());
                        requestVoucherInfo(activityInformationBean.getVoucher_ids());

                        // Point details are fetched only for point-redeemed activities, and only
                        // when a point provider exists, because both request methods call the
                        // provider without a null check.
                        if(TextUtils.equals(activityInformationBean.getRedeem_type(), "point") && getPointInfoProvider() != null) {
                            requestPointInfo(ListStream.of(activityInformationBean.getPoint_condition())
                                    .map(PointConditionBean::getPoint_id).collect(StreamCollectors.toSet()));
                            requestExternalPointInfo(ListStream.of(activityInformationBean.getExternal_point_condition())
                                    .map(PointConditionBean::getPoint_id).collect(StreamCollectors.toSet()));
                        }
                    }, () -> {
                        // No activity in the response matched activityId.
                        setErrorStatus(true);
                    });
        }

        @Override
        public void onRequestDone(String apiTag) {
            // Removes the entry added in requestActivityInformation; the apiTag must equal the
            // callback's class name for the progress dialog to close.
            pendingRequests.remove(apiTag);
            dismissWhenAllLoaded();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rawData, String message) {
            // After a failure activityData keeps whatever it held before, so the error view and
            // its retry button are the way back.
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            setErrorStatus(true);
        }
    };

    /**
     * Starts the load chain; also called again by the error view's retry button, and the maps are
     * not cleared, so later results merge over earlier ones with putAll.
     */
    private void requestActivityInformation() {
        List<Integer> coupon_activity_ids = new ArrayList<>();
        coupon_activity_ids.add(activityId);

        CouponActivityInformationBody.Params params = new CouponActivityInformationBody.Params();
        params.setCoupon_activity_ids(coupon_activity_ids);
        params.setFull_info(true);

        CouponActivityInformationBody body = new CouponActivityInformationBody(params);
        // The pending entry is added before the call so the list cannot be seen empty while this
        // request is still running.
        showProgressDialog();
        pendingRequests.add(informationCallback.getClass().getName());
        CouponActivityAPI.getInstance().couponActivityInformation(
                body,
                new ApiRequest<>(mContext, informationCallback));
    }

    /**
     * Fills the header and the info section from activityData, using the brand map to set the
     * brand title and small image when the brand was found.
     */
    private void bindActivityInfo() {
        BrandInformationBean brandInformationBean = brandInfoMap.get(activityData.getBrandId());
        // A missing brand leaves the brand title and image as activityData already holds them.
        if (brandInformationBean != null) {
            activityData.setBrandTitle(brandInformationBean.getTitle());
            activityData.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
        }

        ImageHelper.loadImage(mContext, activityImage, activityData.getActivityImageUrl());
        ImageHelper.loadRoundImage(mContext, brandImage, activityData.getBrandImageUrl(), true);
        setNavTitleText(activityData.getActivityTitle());
        titleText.setText(activityData.getActivityTitle());

        List<KeyValueBean> activityMeta = activityData.getMeta();
        // The date format comes from a configurable string resource, so start and end dates follow
        // the app's settings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("couponactivity_datetimeformat")));
        String startDate = Utility.getDisplayDateFromResponse(mContext, activityData.getActivityStartDatetime(), simpleDateFormat);
        String endDate = Utility.getDisplayDateFromResponse(mContext, activityData.getActivityEndDatetime(), simpleDateFormat);

        KeyValueBean redeemDurationInfo = new KeyValueBean();
        redeemDurationInfo.setKey(getString(AppSettings.getInstance().getStringId("couponactivitydetail_redeemdurationkey")));
        redeemDurationInfo.setValue(getString(AppSettings.getInstance().getStringId("couponactivitydetail_redeemdurationvalue"), startDate, endDate));
        // The redeem period is inserted at index 0 of the list from getMeta, so it is shown before
        // the other meta rows.
        activityMeta.add(0, redeemDurationInfo);

        // All meta rows are shown through a single KeyValueView, which is the only item of the
        // meta form's adapter.
        KeyValueView keyValueView = new KeyValueView(mContext)
                .setKeyValueTextSize(R.dimen.coupon_activity_detail_keyvalue_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_detail_content_background_second_text")))
                .setSeparator(AppSettings.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(activityMeta)
                .build();
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(keyValueView);
        metaForm.setAdapter(formAdapter);

        // Only an "opening" activity keeps the button enabled; a redeem type other than "free",
        // "point" or "redeem_code" leaves its text unchanged.
        if (TextUtils.equals(activityData.getActivityStatus(), "opening")) {
            switch (activityData.getActivityRedeemType()) {
                case "free": {
                    redeemButton.setText(getString(AppSettings.getInstance().getStringId("couponactivitydetail_b_free")));
                    break;
                }
                case "point": {
                    redeemButton.setText(getString(AppSettings.getInstance().getStringId("couponactivitydetail_b_point")));
                    break;
                }
                case "redeem_code": {
                    redeemButton.setText(getString(AppSettings.getInstance().getStringId("couponactivitydetail_b_redeemcode")));
                    break;
                }
            }
        } else {
            // Any status other than "opening" disables redeem; statuses other than "closed" and
            // "unopened" get no button text.
            redeemButton.setEnabled(false);

            switch (activityData.getActivityStatus()) {
                case "closed":
                    redeemButton.setText(getString(AppSettings.getInstance().getStringId("couponactivitydetail_b_closed")));
                    break;
                case "unopened":
                    redeemButton.setText(getString(AppSettings.getInstance().getStringId("couponactivitydetail_b_unopened")));
                    break;
            }
        }

        // The HTML section is hidden when the activity has no content, so an empty WebView is
        // never shown.
        if (!TextUtils.isEmpty(activityData.getActivityContent())) {
            AppUtils.loadHtml(mContext, htmlWebView, activityData.getActivityContent());
        } else {
            htmlLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Builds the single description row of a voucher ticket; the whole text sits in the key and no
     * value is set.
     */
    protected List<KeyValueBean> buildVoucherKeyValues(CouponActivityDetailVoucherBean data) {
        List<KeyValueBean> keyValueBeans = new ArrayList<>();

        // Joins the duration label, the colon string and the duration; for strings "A", ":" and
        // "B" the key becomes "A:B".
        String formatDuration = String.format("%s%s%s",
                getString(AppSettings.getInstance().getStringId("couponactivitydetail_redeemcouponduration")),
                getString(AppSettings.getInstance().getStringId("g_colon")),
                data.getVoucherDuration());
        KeyValueBean durationBean = new KeyValueBean();
        durationBean.setKey(formatDuration);
        keyValueBeans.add(durationBean);

        return keyValueBeans;
    }

    /**
     * Builds one coupon ticket and adds it to the adapter; the image is loaded afterwards and
     * applied to the ticket when the bitmap arrives.
     */
    private void addCouponTicket(FormAdapter formAdapter, int position, CouponActivityDetailCouponBean data) {
        BrandInformationBean brandInfo = brandInfoMap.get(data.getBrandId());
        // With no brand data an empty bean is used, so the ticket still builds without a brand
        // label value.
        if (brandInfo == null) {
            brandInfo = new BrandInformationBean();
        }

        List<KeyValueBean> keyValueBeans = new ArrayList<>();
        String formatDuration = String.format("%s%s%s",
                getString(AppSettings.getInstance().getStringId("couponactivitydetail_redeemcouponduration")),
                getString(AppSettings.getInstance().getStringId("g_colon")),
                data.getCouponDuration());
        KeyValueBean durationBean = new KeyValueBean();
        durationBean.setKey(formatDuration);
        keyValueBeans.add(durationBean);

        // Only type 1 coupons, which toCouponBean gives to coupons that are not fun tickets, get
        // the availability line.
        if (data.getCouponType() == 1) {
            KeyValueBean limitBean = new KeyValueBean();
            // Coupons valid at all brands show only the total; others show the available store
            // count, set by onCouponStoresLoaded, and the total.
            limitBean.setKey(data.isAll_brands_avaliable() ?
                    getString(AppSettings.getInstance().getStringId("couponactivitydetail_redeemcouponinfoallbrands"), data.getCouponTotal()) :
                    getString(AppSettings.getInstance().getStringId("couponactivitydetail_redeemcouponinfo"), data.getCouponAvailableStore(), data.getCouponTotal()));
            keyValueBeans.add(limitBean);
        }

        // The coupon type is passed on so that type 2 coupons get no brand icon or label.
        TicketView ticket = createTicketView(brandInfo, data.getCouponType())
                .setTitleText(data.getCouponName())
                .setKeyValueData(keyValueBeans);
        ticket.setItemClickListener(view -> onCouponTicketClicked(data, view));

        // The bitmap arrives later, so the ticket is added to the adapter first and updated when
        // the image is ready.
        ImageHelper.loadImageBitmap(mContext, data.getCouponImageUrl(), (loadedBitmap) -> setCouponMask(ticket, loadedBitmap));

        formAdapter.addItem(ticket);
    }

    /**
     * Opens the coupon detail screen for the tapped ticket's coupon id.
     */
    private void onCouponTicketClicked(CouponActivityDetailCouponBean data, View view) {
        ARouter.getInstance().build(getString(CouponStrings.route_coupon_detail))
                .withInt("coupon_detail_coupon_id", data.getCouponId())
                .navigation(mContext);
    }

    /**
     * Builds a voucher ticket; type 0 is passed, so the brand icon and label are shown unless the
     * app is set to a single brand.
     */
    private void addVoucherTicket(FormAdapter formAdapter, int position, CouponActivityDetailVoucherBean data) {
        BrandInformationBean brandInfo = brandInfoMap.get(data.getBrandId());
        if (brandInfo == null) {
            brandInfo = new BrandInformationBean();
        }

        // The description comes from buildVoucherKeyValues, which is protected so a subclass can
        // change the rows.
        TicketView ticket = createTicketView(brandInfo, 0)
                .setTitleText(data.getVoucherName())
                .setKeyValueData(buildVoucherKeyValues(data));
        ticket.setItemClickListener(view -> onVoucherTicketClicked(data, view));

        ImageHelper.loadImageBitmap(mContext, data.getVoucherImageUrl(), (loadedBitmap) -> setVoucherMask(ticket, loadedBitmap));

        formAdapter.addItem(ticket);
    }

    /**
     * Opens the voucher detail page through VoucherReflectHelper with the voucher id.
     */
    private void onVoucherTicketClicked(CouponActivityDetailVoucherBean data, View view) {
        VoucherReflectHelper.getInstance().openVoucherDetailPage(mContext, data.getVoucherId());
    }

    /**
     * Adds one row for a point condition: the point's title, the app's point unit and the required
     * amount.
     */
    private void addPointCondition(FormAdapter formAdapter, PointConditionBean data) {
        PointInformationResponseBean pointBean = pointInfoMap.get(data.getPoint_id());
        // A point id missing from pointInfoMap gets an empty bean, so the row is still added.
        if (pointBean == null) {
            pointBean = new PointInformationResponseBean();
        }

        PairedTextView pairedText = new PairedTextView(mContext)
                .setTitleTextColor(ContextCompat.getColor(mContext ,AppSettings.getInstance().getColorId("common_detail_content_foreground_second_text")))
                .setSubTextColor(ContextCompat.getColor(mContext ,AppSettings.getInstance().getColorId("common_detail_content_foreground_second_text")))
                .setDetailTextColor(ContextCompat.getColor(mContext ,AppSettings.getInstance().getColorId("common_detail_content_foreground_emphasize_text")))
                .setTitleText(pointBean.getTitle())
                .setDetailText(data.getAmount());
        // The unit is shown only when a point provider exists; without one the row has title and
        // amount only.
        if (getPointInfoProvider() != null) {
            pairedText.setSubText(getPointInfoProvider().getPointUnit());
        }

        formAdapter.addItem(pairedText);
    }

    /**
     * Same row as addPointCondition, with the title looked up in externalPointInfoMap.
     */
    private void addExternalPointCondition(FormAdapter formAdapter, PointConditionBean data) {
        PointInformationResponseBean pointBean = externalPointInfoMap.get(data.getPoint_id());
        if (pointBean == null) {
            pointBean = new PointInformationResponseBean();
        }
        PairedTextView pairedText = new PairedTextView(mContext)
                .setTitleTextColor(ContextCompat.getColor(mContext ,AppSettings.getInstance().getColorId("common_detail_content_foreground_second_text")))
                .setSubTextColor(ContextCompat.getColor(mContext ,AppSettings.getInstance().getColorId("common_detail_content_foreground_second_text")))
                .setDetailTextColor(ContextCompat.getColor(mContext ,AppSettings.getInstance().getColorId("common_detail_content_foreground_emphasize_text")))
                .setTitleText(pointBean.getTitle())
                .setDetailText(data.getAmount());
        if (getPointInfoProvider() != null) {
            pairedText.setSubText(getPointInfoProvider().getPointUnit());
        }

        formAdapter.addItem(pairedText);
    }

    /**
     * Fills the point section for point-redeemed activities and hides the section for any other
     * redeem type.
     */
    private void bindPointList() {
        // TextUtils.equals also handles a null redeem type, which hides the section too.
        if(!TextUtils.equals(activityData.getActivityRedeemType(), "point")) {
            pointLayout.setVisibility(android.view.View.GONE);
            return;
        }
        // The redeem helper gets the same maps the rows are built from, so it works with the
        // loaded point details.
        redeemHelper.setPointInfoMap(pointInfoMap);
        redeemHelper.setExternalPointInfoMap(externalPointInfoMap);

        FormAdapter formAdapter = new FormAdapter();

        // Normal point conditions come first, then external ones, all in one adapter.
        ListStream.of(activityData.getPointCondition())
                .forEach(pointConditionBean -> addPointCondition(formAdapter, pointConditionBean));

        ListStream.of(activityData.getExternalPointCondition())
                .forEach(pointConditionBean -> addExternalPointCondition(formAdapter, pointConditionBean));

        pointForm.setAdapter(formAdapter);
    }

    /**
     * Puts the loaded bitmap on the voucher ticket with the left mask drawable.
     */
    private static void setVoucherMask(TicketView ticket, Bitmap loadedBitmap) {
        ticket.setImageBitmap(loadedBitmap, AppSettings.getInstance().getDrawableId("img_common_coupon_mask_left"));
    }

    /**
     * Puts the loaded bitmap on the coupon ticket with the same left mask drawable.
     */
    private static void setCouponMask(TicketView ticket, Bitmap loadedBitmap) {
        ticket.setImageBitmap(loadedBitmap, AppSettings.getInstance().getDrawableId("img_common_coupon_mask_left"));
    }

    /**
     * Fills the ticket section, coupons first and then vouchers, each in the order of the id lists
     * held by activityData.
     */
    private void bindTicketList() {
        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.coupon_activity_detail_ticket_divider_height);
        FormAdapter formAdapter = new FormAdapter();

        // Ids whose details were not loaded still get a ticket, built from a bean that holds only
        // the id.
        ListStream.of(activityData.getActivityCouponIdList())
                .map(itemId -> getCouponBeanOrNew(itemId))
                .forEachIndexed((position, data) -> addCouponTicket(formAdapter, position, data));

        ListStream.of(activityData.getActivityVoucherIdList())
                .map(itemId -> getVoucherBeanOrNew(itemId))
                .forEachIndexed((position, data) -> addVoucherTicket(formAdapter, position, data));

        // The divider is built with the ticket divider dimension and placed on the ticket form.
        ticketForm.setDividerDrawable(Utility.generateDividerDrawable(mContext, 0, dividerWidth));
        ticketForm.setShowDividers(2);
        ticketForm.setAdapter(formAdapter);
    }

    /**
     * Hands the four sections to ContentView in this order: info, point, ticket, HTML; every
     * section is listed even when hidden.
     */
    private void buildContentViews() {
        List<ContentViewBean> contentViewBeans = new ArrayList<>();
        contentViewBeans.add(new ContentViewBean(infoLayout, 101));
        contentViewBeans.add(new ContentViewBean(pointLayout, 102));
        contentViewBeans.add(new ContentViewBean(ticketLayout, 101));
        contentViewBeans.add(new ContentViewBean(htmlLayout, 102));

        contentView.setContentViewList(contentViewBeans);
        contentView.build();
    }

    /**
     * Called after each request finishes; binding happens only once nothing is pending.
     */
    private void dismissWhenAllLoaded() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            // When the activity lookup failed or had no match, activityData is null and only the
            // dialog is dismissed, leaving the error view in place.
            if (activityData != null) {
                bindActivityInfo();
                bindPointList();
                bindTicketList();
                buildContentViews();
            }
        }
    }

    /**
     * Returns the loaded coupon bean, or a new bean with only the id; the new bean is not stored
     * in couponBeans.
     */
    private CouponActivityDetailCouponBean getCouponBeanOrNew(Integer itemId) {
        CouponActivityDetailCouponBean couponBean = couponBeans.get(itemId);
        if (couponBean == null) {
            couponBean = new CouponActivityDetailCouponBean(itemId);
        }
        return couponBean;
    }

    /**
     * Returns the loaded voucher bean, or a new bean with only the id, which is not stored in
     * voucherBeans.
     */
    private CouponActivityDetailVoucherBean getVoucherBeanOrNew(Integer itemId) {
        CouponActivityDetailVoucherBean couponBean = voucherBeans.get(itemId);
        if (couponBean == null) {
            couponBean = new CouponActivityDetailVoucherBean(itemId);
        }
        return couponBean;
    }

    /**
     * Builds a ticket with the shared size and masks and single-line description rows.
     */
    private TicketView createTicketView(BrandInformationBean brandInfo, int type) {
        TicketView ticketView = new TicketView(mContext)
                .setLeftLayoutSize(getResources().getDimensionPixelSize(
                        R.dimen.common_ticket_left_ratio_width),
                        getResources().getDimensionPixelSize(R.dimen.common_ticket_left_layout_height))
                .setLeftLayoutMask(AppSettings.getInstance().getDrawableId("img_common_coupon_mask_left"))
                .setContentViewMask(AppSettings.getInstance().getDrawableId("img_common_coupon_mask_right"));
        // Each description row stays on one line.
        ticketView.getDescriptionView().getKeyValueView().setIsItemSingleLine(true);

        // The brand icon and label are hidden for type 2 coupons and in single-brand apps;
        // otherwise they show the brand's small image and title.
        if (type == 2 || AppSettings.getInstance().getConfig().isSingleBrand()) {
            ticketView.getDescriptionView().getIconLabelContainer().setVisibility(android.view.View.GONE);
        } else {
            ticketView.setIconImageUrl(brandInfo.getFeature_image_small().getUrl())
                    .setLabelText(brandInfo.getTitle());
        }

        return ticketView;
    }

    /**
     * Queues a brand lookup; with no brand provider the lookup is skipped and the brand map gets
     * nothing.
     */
    private void requestBrandInfo(List<Integer> brandIds) {
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            // Each call adds one entry under the provider's class name, so up to three brand calls
            // can be pending at once and each completion removes one.
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds,
                    brandInfoMap ->
                            this.onBrandInfoLoaded(brandInfoMap));
        }
    }

    /**
     * Merges the result into brandInfoMap, then removes one entry for the brand provider.
     */
    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> brandInfoMap) {
        this.brandInfoMap.putAll(brandInfoMap);

        // List.remove takes out the first matching entry, so with several brand calls pending the
        // others keep theirs.
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Requests full coupon details for the activity's coupon ids; a failure goes to
     * onMyCouponInfoFailed.
     */
    private void requestMyCouponInfo(List<Integer> couponIds) {
        if (getMyCouponInfoProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getMyCouponInfoProvider().getClass().getName());
            getMyCouponInfoProvider().getCouponInformation(couponIds, true,
                    couponInfoMap ->
                            this.onMyCouponInfoLoaded(couponInfoMap),
                    (isNetworkError, rawData, message) ->
                            this.onMyCouponInfoFailed(isNetworkError, rawData, message));
        }
    }

    /**
     * Shows the failure dialog and the error state, then still removes the pending entry so the
     * progress dialog can close.
     */
    private void onMyCouponInfoFailed(boolean isNetworkError, String rawData, String message) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        setErrorStatus(true);

        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Stores every coupon bean, then starts a store lookup per distinct coupon id and a brand
     * lookup for their first brands.
     */
    private void onMyCouponInfoLoaded(Map<Integer, CouponInformationBean> couponInfoMap) {
        setErrorStatus(false);
        // Coupon beans are stored before the store lookups start, so onCouponStoresLoaded can find
        // them by id.
        ListStream.ofMap(couponInfoMap).map(entry -> toCouponBean(entry)).forEach(this::putCouponBean);
        // One store lookup runs per distinct coupon id, and each adds its own pending entry.
        ListStream.ofMap(couponInfoMap).map(entry -> getCouponId(entry)).distinct().forEach(couponId -> requestCouponStores(couponId));

        // Coupons with no brand are skipped; for brand lists [7, 9] and [7], the lookup asks for
        // [7] only.
        List<Integer> couponBrandIds = ListStream.ofMap(couponInfoMap)
                .filterNot(entry -> isCouponWithoutBrand(entry))
                .map(entry -> getCouponBrandId(entry))
                .distinct()
                .toList();
        requestBrandInfo(couponBrandIds);

        // This entry is removed only after the store and brand lookups have added theirs, so the
        // list cannot empty before they finish.
        pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Keys the bean by its coupon id, so a later bean for the same id replaces the earlier one.
     */
    private void putCouponBean(CouponActivityDetailCouponBean couponBean) {
        couponBeans.put(couponBean.getCouponId(), couponBean);
    }

    /**
     * Maps coupon information to the screen's coupon bean; only the first brand id is kept, so
     * brand_ids [7, 9] gives brand 7.
     */
    private static CouponActivityDetailCouponBean toCouponBean(Map.Entry<Integer, CouponInformationBean> entry) {
        CouponInformationBean couponInformationBean = entry.getValue();
        CouponActivityDetailCouponBean couponBean = new CouponActivityDetailCouponBean(couponInformationBean.getCoupon_id());
        // An empty brand list leaves the bean's brand id at whatever the bean's constructor set.
        if (!couponInformationBean.getBrand_ids().isEmpty()) {
            couponBean.setBrandId(couponInformationBean.getBrand_ids().get(0));
        }
        couponBean.setCouponName(couponInformationBean.getTitle());
        couponBean.setCouponImageUrl(couponInformationBean.getFeature_image().getUrl());
        couponBean.setCouponTotal(couponInformationBean.getTotal());
        couponBean.setCouponDuration(couponInformationBean.getDuration());
        // Fun tickets become type 2, which hides the brand label; all other coupons become type 1,
        // which shows the availability line.
        couponBean.setCouponType(couponInformationBean.isFunTicket() ?
                2 :
                1);
        return couponBean;
    }

    /**
     * Used to leave brandless coupons out of the brand lookup.
     */
    private static boolean isCouponWithoutBrand(Map.Entry<Integer, CouponInformationBean> entry) {
        return entry.getValue().getBrand_ids().isEmpty();
    }

    /**
     * Reads index 0, so it must be used only after isCouponWithoutBrand has filtered out empty
     * brand lists.
     */
    private static Integer getCouponBrandId(Map.Entry<Integer, CouponInformationBean> entry) {
        return entry.getValue().getBrand_ids().get(0);
    }

    /**
     * Reads the coupon id from the value, not from the map key.
     */
    private static Integer getCouponId(Map.Entry<Integer, CouponInformationBean> entry1) {
        return entry1.getValue().getCoupon_id();
    }

    /**
     * Asks which stores accept this coupon; skipped when there is no store provider, and the
     * ticket then shows no store count.
     */
    private void requestCouponStores(int couponId) {
        if (getStoreProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getStoreProvider().getClass().getName());
            getStoreProvider().searchCouponAvailableStore(couponId,
                    couponAvailableResponse ->
                            this.onCouponStoresLoaded(couponId, couponAvailableResponse),
                    (isNetworkError, rawData, message) ->
                            this.onCouponStoresFailed(isNetworkError, rawData, message));
        }
    }

    /**
     * Shows the failure dialog and the error state, and still removes one store entry so loading
     * can finish.
     */
    private void onCouponStoresFailed(boolean isNetworkError, String rawData, String message) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        setErrorStatus(true);

        pendingRequests.remove(getStoreProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Saves the store data onto the coupon's bean, which bindTicketList later reads for the
     * availability line.
     */
    private void onCouponStoresLoaded(int couponId, SearchCouponAvailableStoreResponse.Results couponAvailableResponse) {
        CouponActivityDetailCouponBean relatedBean = couponBeans.get(couponId);
        // A result for a coupon id with no stored bean changes nothing, but its pending entry is
        // still removed.
        if (relatedBean != null) {
            relatedBean.setAll_brands_avaliable(couponAvailableResponse.isAll_brands_avaliable());
            // Stores the count as text, so three store ids give "3".
            relatedBean.setCouponAvailableStore(String.valueOf(couponAvailableResponse.getStore_ids().size()));
        }
        pendingRequests.remove(getStoreProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Requests voucher details without the full flag used for coupons.
     */
    private void requestVoucherInfo(List<Integer> voucherIds) {
        // An empty id list sends no request, so no pending entry waits on it.
        if (getVoucherInfoProvider() != null && !voucherIds.isEmpty()) {
            showProgressDialog();
            pendingRequests.add(getVoucherInfoProvider().getClass().getName());
            getVoucherInfoProvider().getVoucherInformation(voucherIds, false,
                    voucherInfoMap ->
                            this.onVoucherInfoLoaded(voucherInfoMap),
                    (isNetworkError, rawData, message) ->
                            this.onVoucherInfoFailed(isNetworkError, rawData, message));
        }
    }

    /**
     * Stores every voucher bean, then requests the first brand of each voucher that has one.
     */
    private void onVoucherInfoLoaded(Map<Integer, VoucherInformationBean> voucherInfoMap) {
        setErrorStatus(false);
        ListStream.ofMap(voucherInfoMap).map(entry -> toVoucherBean(entry)).forEach(this::putVoucherBean);

        List<Integer> voucherBrandIds = ListStream.ofMap(voucherInfoMap)
                .filterNot(entry -> isVoucherWithoutBrand(entry))
                .map(entry -> getVoucherBrandId(entry))
                .distinct()
                .toList();
        requestBrandInfo(voucherBrandIds);

        // Removed after the brand lookup has added its entry, so binding waits for the voucher
        // brands too.
        pendingRequests.remove(getVoucherInfoProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Keys the bean by its voucher id, so a repeated id keeps the last bean.
     */
    private void putVoucherBean(CouponActivityDetailVoucherBean voucherBean) {
        voucherBeans.put(voucherBean.getVoucherId(), voucherBean);
    }

    /**
     * Shows the failure dialog and the error state, then removes the voucher entry so loading can
     * finish.
     */
    private void onVoucherInfoFailed(boolean isNetworkError, String rawData, String message) {
        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        setErrorStatus(true);

        pendingRequests.remove(getVoucherInfoProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Maps voucher information to the screen's voucher bean, keeping only the first brand id.
     */
    private static CouponActivityDetailVoucherBean toVoucherBean(Map.Entry<Integer, VoucherInformationBean> entry) {
        VoucherInformationBean voucherInformationBean = entry.getValue();
        CouponActivityDetailVoucherBean voucherBean = new CouponActivityDetailVoucherBean(voucherInformationBean.getVoucher_id());
        if (!voucherInformationBean.getBrand_ids().isEmpty()) {
            voucherBean.setBrandId(voucherInformationBean.getBrand_ids().get(0));
        }
        voucherBean.setVoucherName(voucherInformationBean.getTitle());
        voucherBean.setVoucherImageUrl(voucherInformationBean.getFeature_image().getUrl());
        voucherBean.setVoucherTotal(voucherInformationBean.getTotal());
        voucherBean.setVoucherDuration(voucherInformationBean.getDuration());
        return voucherBean;
    }

    /**
     * Used to leave brandless vouchers out of the brand lookup.
     */
    private static boolean isVoucherWithoutBrand(Map.Entry<Integer, VoucherInformationBean> entry) {
        return entry.getValue().getBrand_ids().isEmpty();
    }

    /**
     * Reads index 0, so only entries that passed isVoucherWithoutBrand may reach it.
     */
    private static Integer getVoucherBrandId(Map.Entry<Integer, VoucherInformationBean> entry) {
        return entry.getValue().getBrand_ids().get(0);
    }

    /**
     * Calls the provider without a null check; the only caller first checks that
     * getPointInfoProvider is not null.
     */
    private void requestExternalPointInfo(Set<Integer> externalPointIds) {
        // Both point requests add the same class name, so the list holds it twice and each
        // completion removes one.
        pendingRequests.add(getPointInfoProvider().getClass().getName());
        getPointInfoProvider().getExternalPointInformation(externalPointIds,
                pointInfoMap -> this.onExternalPointInfoLoaded(pointInfoMap));
    }

    /**
     * Fetches the normal point details; the ids are a set, so repeated point ids in the conditions
     * are asked for once.
     */
    private void requestPointInfo(Set<Integer> pointIds) {
        pendingRequests.add(getPointInfoProvider().getClass().getName());
        getPointInfoProvider().getPointInformation(pointIds,
                pointInfoMap ->
                        this.onPointInfoLoaded(pointInfoMap));
    }

    /**
     * Merges the external point details and removes one point provider entry.
     */
    private void onExternalPointInfoLoaded(Map<Integer, PointInformationResponseBean> pointInfoMap) {
        this.externalPointInfoMap.putAll(pointInfoMap);

        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Merges the normal point details and removes one point provider entry.
     */
    private void onPointInfoLoaded(Map<Integer, PointInformationResponseBean> pointInfoMap) {
        this.pointInfoMap.putAll(pointInfoMap);

        pendingRequests.remove(getPointInfoProvider().getClass().getName());
        dismissWhenAllLoaded();
    }

    /**
     * Finds the views in the activity's own layout; the section views are inflated later in
     * setupViews.
     */
    private void bindViews() {
        redeemButton = (TextView) findViewById(CouponViewIds.redeem_button);
        activityImage = (ImageView) findViewById(CouponViewIds.activity_image);
        navLayout = (RelativeLayout) findViewById(CouponViewIds.nav_layout);
        brandMaskLayout = (MaskableFrameLayout) findViewById(CouponViewIds.brand_mask_layout);
        brandImage = (ImageView) findViewById(CouponViewIds.brand_image);
        headerLayout = (ConstraintLayout) findViewById(CouponViewIds.header_layout);
        contentView = (ContentView) findViewById(CouponViewIds.content_view);
        scrollView = (ImageScrollView) findViewById(CouponViewIds.scroll_view);
        backButton = (ImageView) findViewById(CouponViewIds.back_button);
    }

    /**
     * Reads the activity id and sets up the redeem helper, whose success opens the redeem result
     * screen.
     */
    private void initRedeemHelper() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is missing.
            activityId = getIntent().getExtras().getInt("coupon_activity_detail_activity_id");
        }

        redeemHelper = new CouponActivityRedeemHelper(mContext);
        redeemHelper.setRedeemListener(new CouponActivityRedeemHelper.CouponActivityRedeemListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onRedeemSuccess(RedeemCouponActivityResponse redeemCouponActivityResponse) {
                // The response data goes to the result screen as a JSON string under
                // "coupon_activity_redeem_result_json".
                String jsonString = new Gson().toJson(redeemCouponActivityResponse.getData());
                ARouter.getInstance().build(getString(CouponStrings.route_coupon_activity_redeem_result))
                        .withString("coupon_activity_redeem_result_json", jsonString)
                        .navigation(mContext);
            }
        });
    }

    /**
     * Sets up the header, scroll fade, click handlers and the four section views; it needs the
     * views found by bindViews.
     */
    private void setupViews() {
        setTransparentNavigationAndStatusTextColor(navLayout, headerLayout);
        setOnErrorViewClickListener(view -> onErrorRetryClicked(view));

        ImagesHelper imagesHelper = AppSettings.getInstance().getImagesHelper();
        // The image's aspect ratio is changed only when the settings give a non-empty ratio;
        // otherwise the layout's ratio stays.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activityImage.getLayoutParams();
        if (!TextUtils.isEmpty(imagesHelper.getCouponActivityDetail().getSize_ratio().getDimenRatio())) {
            params.dimensionRatio = imagesHelper.getCouponActivityDetail().getSize_ratio().getDimenRatio();
        }

        backButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_nav_back_transparent_n"));
        backButton.setOnClickListener(view -> onBackClicked(view));

        brandImage.setBackgroundColor(AppSettings.getInstance().getColor("image_placeholder"));
        FontApplier.apply(redeemButton);
        redeemButton.setOnClickListener(view -> onRedeemClicked(view));
        // Posted so the height is read after layout; read earlier it would be 0.
        activityImage.post(() -> measureHeaderHeight());
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // headerHeight stays 0 until measureHeaderHeight runs after layout, so early
                // scroll events are ignored. Past the header, scrollY is clamped to it, so alpha
                // ends at 1 instead of going above it.
                if (headerHeight == 0) {
                    return;
                }
                if (scrollY > headerHeight) {
                    scrollY = headerHeight;
                }

                // With headerHeight 600, scrollY 150 gives alpha 0.25; scrollY 900 is clamped to
                // 600 and gives 1.0.
                float ratio = (float) scrollY / (float) headerHeight;
                headerLayout.setAlpha(ratio);

                // The status bar colour fades with the header only when parallax status bar
                // padding is off and the API level is 23 or higher.
                if (!AppSettings.getInstance().getConfig().isParallaxImageDetailStatusBarPaddingEnabled() &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int statusBarResId = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_navigation_bar_background"));
                    getWindow().setStatusBarColor(Utility.adjustAlpha(statusBarResId, ratio));
                }
            }
        });

        // The sections are inflated with contentView as parent only for layout params, not
        // attached; buildContentViews adds them later.
        infoLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(CouponLayouts.layout_coupon_activity_detail_info, contentView, false);
        titleText = (TextView) infoLayout.findViewById(CouponViewIds.title_text);
        metaForm = (FormView) infoLayout.findViewById(CouponViewIds.meta_form);
        titleText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_background_main_text"));

        pointLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(CouponLayouts.layout_coupon_activity_detail_point, contentView, false);
        pointForm = (FormView) pointLayout.findViewById(CouponViewIds.point_form);
        TextView pointTitleText = pointLayout.findViewById(CouponViewIds.point_title_text);
        pointTitleText.setText(AppSettings.getInstance().getStringId("couponactivitydetail_usepointtitle"));
        pointTitleText.setTextColor(AppSettings.getInstance().getColor("common_detail_content_foreground_main_text"));

        ticketLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(CouponLayouts.layout_coupon_activity_detail_ticket, contentView, false);
        ticketForm = (FormView) ticketLayout.findViewById(CouponViewIds.ticket_form);

        htmlLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(CouponLayouts.layout_coupon_activity_detail_html, contentView, false);
        htmlLayout.setBackgroundColor(AppSettings.getInstance().getColor("html_background"));
        htmlWebView = htmlLayout.findViewById(CouponViewIds.html_web_view);

        // Single-brand apps hide the brand image; otherwise the title width leaves room beside it.
        if (AppSettings.getInstance().getConfig().isSingleBrand()) {
            brandMaskLayout.setVisibility(android.view.View.GONE);
        } else {
            // The title width is screen width minus the value max width and the brand mask's right
            // margin, for example 1080 − 300 − 40 = 740 pixels.
            titleText.getLayoutParams().width = ScreenUtils.getScreenWidth((Activity) mContext) -
                    mContext.getResources().getDimensionPixelSize(R.dimen.common_keyvalue_value_max_width) -
                    ((ViewGroup.MarginLayoutParams) brandMaskLayout.getLayoutParams()).rightMargin;
        }

        // The setting "hide" hides both shadow images; any other value shows both.
        if (TextUtils.equals(AppSettings.getInstance().getConfig().getFeatureImageShadowSettings(), "hide")) {
            setShadowImageVisibility(false, false);
        } else {
            setShadowImageVisibility(true, true);
        }
    }

    /**
     * Runs after layout through the post in setupViews; until then the scroll listener ignores
     * events.
     */
    private void measureHeaderHeight() {
        headerHeight = activityImage.getHeight();
    }

    private void onBackClicked(android.view.View v) {
        goBack();
    }

    /**
     * Protected so a subclass can change what the back button does; by default it acts as the
     * system back press.
     */
    protected void goBack() {
        onBackPressed();
    }

    private void onRedeemClicked(android.view.View view) {
        checkLoginAndRedeem();
    }

    /**
     * Redeems only when activity data is loaded; a logged-out user is sent to login and the redeem
     * is retried in onResume.
     */
    protected void checkLoginAndRedeem() {
        // Does nothing before the activity information has loaded.
        if (activityData != null) {
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onStateLogin() {
                    redeemHelper.redeemCouponActivity(activityData);
                }

                @Override
                public void onStateNonLogin() {
                    // The flag must be set before the login screen opens, so that the next
                    // onResume sees it.
                    pendingLoginRedeem = true;
                    LoginChecker.loginCheck(mContext, "");
                }
            });
        }
    }

    /**
     * Reloads from the activity request; the follow-up lookups are queued again when it succeeds.
     */
    private void onErrorRetryClicked(android.view.View view) {
        requestActivityInformation();
    }

    /**
     * The order matters: views must be found before setupViews uses them, and activityId must be
     * read before the request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        initRedeemHelper();
        setupViews();
        requestActivityInformation();
    }

    /**
     * Reports the screen name and, after a login attempt, checks the login state once more.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(CouponStrings.ga_coupon_activity_detail));

        // The retry runs once: the flag is cleared whatever the result, and a user still logged
        // out must tap redeem again.
        if (pendingLoginRedeem) {
            LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onStateLogin() {
                    redeemHelper.redeemCouponActivity(activityData);
                }

                @Override
                public void onStateNonLogin() {

                }
            });
            // Cleared right after the check starts, so a later resume does not redeem a second
            // time.
            pendingLoginRedeem = false;
        }
    }

    /**
     * Besides the base class's error view, sets the header and status bar look for each state.
     */
    @Override
    public void setErrorStatus(boolean isError) {
        super.setErrorStatus(isError);

        // In the error state the header is fully opaque with the navigation bar colour, since the
        // image the fade depends on is not shown.
        if (isError) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int statusBarResId = ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_navigation_bar_background"));
                getWindow().setStatusBarColor(statusBarResId);
            }
            headerLayout.setAlpha(1.0f);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int statusBarResId = ContextCompat.getColor(mContext, CouponColors.detail_status_bar);
                getWindow().setStatusBarColor(statusBarResId);
            }
            // On success the header starts transparent, and the scroll listener raises its alpha
            // as the image scrolls away.
            headerLayout.setAlpha(0.0f);
        }
    }
}
