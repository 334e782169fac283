/*
 * Shows the details of one of the user's rewards and lets the user redeem it. onCreate reads the
 * reward id from the intent and fetches the reward detail. A successful detail fetch starts coupon
 * and point lookups. The coupon results then start one store search per coupon and one brand
 * lookup. Each outstanding request is recorded by name in pendingRequests, and every callback
 * removes its entry and calls refreshIfReady. refreshIfReady rebuilds the header, coupon list,
 * point list, remark and action button only once no request is left. Redeeming posts the loaded
 * reward id and shows the result in a dialog whose button routes to another page with clear-top
 * flags.
 */
package com.ixvovo.mmrmreward;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.formitem.TicketView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBean;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailBody;
import com.ixvovo.mmrmreward.model.backend.MyRewardDetailResponse;
import com.ixvovo.mmrmreward.model.backend.ObtainPointsBean;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemBody;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResponse;
import com.ixvovo.mmrmreward.model.backend.RewardRedeemResultBean;
import com.ixvovo.mmrmreward.model.local.MyRewardDetailCouponBean;
import com.ixvovo.mmrmreward.network.RewardAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import stream.ListStream;
import settings.AppSettings;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import font.FontApplier;
import pb.PointTicketView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import ob.ColorResourceIds;
import ob.DimensionResourceIds;
import ob.IdResourceIds;
import ob.LayoutResourceIds;
import ob.StringResourceIds;

/**
 * Registered with ARouter under this path; callers pass the reward id as the int extra
 * "my_reward_detail_reward_id".
 */
@Route(path = "/reward/MyRewardDetailActivity")
public class MyRewardDetailActivity extends BaseActivity {

    private TextView titleView;
    private TextView subtitleView;
    private FormView metaView;
    private FormView couponListView;
    private FormView pointListView;
    private FormView remarkView;
    private TextView actionButton;

    /**
     * Stays 0 when the intent has no extras, and becomes -1 when extras exist without the key.
     */
    private int rewardId;
    private MyRewardDetailBean rewardDetail;

    /**
     * Keyed by coupon id. It is filled from the coupon lookup and then updated in place by store
     * results; buildCouponList reads it in the order of the reward's coupon id list.
     */
    private Map<Integer, MyRewardDetailCouponBean> couponMap = new HashMap<>();
    /**
     * Keyed by point id and replaced whole by onPointInfoLoaded; a point with no entry here is
     * left out of the point list.
     */
    private Map<Integer, PointInformationResponseBean> pointMap = new HashMap<>();
    /**
     * Merged from brand lookups; a coupon whose brand id is missing falls back to an empty
     * BrandInformationBean in addCouponItem.
     */
    private Map<Integer, BrandInformationBean> brandMap = new HashMap<>();
    // Names of the requests still running; the page is drawn once this is empty.
    private List<String> pendingRequests = new ArrayList<>();

    @Override
    protected int getContentView() {
        return LayoutResourceIds.activity_my_reward_detail;
    }

    private void bindViews() {
        this.titleView = (TextView) findViewById(IdResourceIds.title_text);
        this.subtitleView = (TextView) findViewById(IdResourceIds.subtitle_text);
        this.metaView = (FormView) findViewById(IdResourceIds.meta_form);
        this.couponListView = (FormView) findViewById(IdResourceIds.coupon_form);
        this.pointListView = (FormView) findViewById(IdResourceIds.point_form);
        this.remarkView = (FormView) findViewById(IdResourceIds.remark_form);
        this.actionButton = (TextView) findViewById(IdResourceIds.action_button);
    }

    /**
     * Does nothing without a brand provider, so nothing is added to pendingRequests and the page
     * draws with empty brands. The provider's class name is added before the request starts, so a
     * callback that runs at once still finds its entry to remove.
     */
    private void loadBrandInfo(List brandIds) {
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            MyRewardDetailActivity activity = this;
            getBrandInfoProvider().getBrandInformation(brandIds, brandMap -> activity.onBrandInfoLoaded(brandMap));
        }
    }

    /**
     * Runs before requestMyRewardDetail in onCreate, because that request sends rewardId.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.rewardId = getIntent().getExtras().getInt("my_reward_detail_reward_id", -1);
        }
    }

    /**
     * The error-view listener reruns the whole detail request, which also restarts the coupon and
     * point lookups that hang off it.
     */
    private void initViews() {
        setNavTitleText(AppSettings.getInstance().getStringRes("myrewarddetail_title"));
        MyRewardDetailActivity activity = this;
        setOnErrorViewClickListener(v -> activity.onErrorRetry(v));
        this.titleView.setTextColor(AppSettings.getInstance().getColor("background_text_main").intValue());
        this.subtitleView.setTextColor(AppSettings.getInstance().getColor("background_text_main").intValue());
        FontApplier.apply(this.actionButton);
        MyRewardDetailActivity activity2 = this;
        this.actionButton.setOnClickListener(v -> activity2.onRedeemClick(v));
    }

    /**
     * Uses putAll, so brands from an earlier load stay and entries with the same id are
     * overwritten.
     */
    private void onBrandInfoLoaded(Map map) {
        this.brandMap.putAll(map);
        this.pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        refreshIfReady();
    }

    private void onErrorRetry(View view) {
        requestMyRewardDetail();
    }

    /**
     * Sends my_reward_id from the loaded detail, not the intent's rewardId, so it needs
     * detailCallback to have stored rewardDetail first.
     */
    private void onRedeemClick(View view) {
        redeemReward(this.rewardDetail.getMy_reward_id());
    }

    /**
     * Only the first of a coupon's brand ids is kept; a coupon with none keeps the bean's default
     * brand id. The type code is 2 for a fun ticket and 1 otherwise, and addCouponItem chooses its
     * layout from it.
     */
    private static MyRewardDetailCouponBean toCouponBean(Map.Entry entry) {
        CouponInformationBean info = (CouponInformationBean) entry.getValue();
        MyRewardDetailCouponBean bean = new MyRewardDetailCouponBean(info.getCoupon_id());
        if (!info.getBrand_ids().isEmpty()) {
            bean.setBrandId(info.getBrand_ids().get(0));
        }
        bean.setCouponName(info.getTitle());
        bean.setCouponImageUrl(info.getFeature_image().getUrl());
        bean.setCouponTotal(info.getTotal());
        bean.setCouponDuration(info.getDuration());
        bean.setCouponType(info.isFunTicket() ? 2 : 1);
        return bean;
    }

    private void putCouponBean(MyRewardDetailCouponBean bean) {
        couponMap.put(bean.getCouponId(), bean);
    }

    /**
     * Stream helper that pulls the coupon id out of a coupon lookup entry.
     */
    private static Integer extractCouponId(Map.Entry entry) {
        return ((CouponInformationBean) entry.getValue()).getCoupon_id();
    }

    private void onCouponStoreClick(Integer couponId) {
        requestCouponStores(couponId);
    }

    /**
     * Filter for coupons that have no brand ids, so extractFirstBrandId is never asked for element
     * 0 of an empty list.
     */
    private static boolean isCouponWithoutBrand(Map.Entry entry) {
        return ((CouponInformationBean) entry.getValue()).getBrand_ids().isEmpty();
    }

    private static Integer extractFirstBrandId(Map.Entry entry) {
        return ((CouponInformationBean) entry.getValue()).getBrand_ids().get(0);
    }

    /**
     * Store and brand requests add their names to pendingRequests before this method removes the
     * coupon provider's name. That order keeps the closing refreshIfReady from drawing before
     * those results arrive.
     */
    private void onCouponInfoLoaded(Map<Integer, CouponInformationBean> couponMap) {
        setErrorStatus(false);
        MyRewardDetailActivity activity = this;
        ListStream.ofMap(couponMap)
                .map(MyRewardDetailActivity::toCouponBean)
                .forEach(bean -> {
                    activity.putCouponBean(bean);
                });
        // distinct makes sure each coupon id is searched for stores only once.
        ListStream.ofMap(couponMap)
                .map(MyRewardDetailActivity::extractCouponId)
                .distinct()
                .forEach(couponId -> {
                    activity.onCouponStoreClick(couponId);
                });
        // Example: coupons with brand ids [5], [5, 7] and [] first give 5 and 5, because the empty
        // one is dropped. distinct then reduces that to the single request list [5].
        loadBrandInfo(ListStream.ofMap(couponMap)
                .filterNot(MyRewardDetailActivity::isCouponWithoutBrand)
                .map(MyRewardDetailActivity::extractFirstBrandId)
                .distinct()
                .toList());
        this.pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        refreshIfReady();
    }

    /**
     * The provider's entry is still removed on failure, so the other requests can finish and the
     * page is drawn with whatever data has arrived.
     */
    private void onCouponInfoFailed(boolean isNetworkError, String errorCode, String errorMessage) {
        Utility.showRequestFailureDialog(this.mContext, isNetworkError, errorMessage);
        setErrorStatus(true);
        this.pendingRequests.remove(getMyCouponInfoProvider().getClass().getName());
        refreshIfReady();
    }

    /**
     * Replaces the map instead of merging it, so when several loads come back the last one decides
     * what the point list shows.
     */
    private void onPointInfoLoaded(Map map) {
        this.pointMap = map;
        this.pendingRequests.remove(getPointInfoProvider().getClass().getName());
        refreshIfReady();
    }

    /**
     * Adds one pendingRequests entry per call, and each onPointInfoLoaded call removes one.
     * Because List.remove drops a single matching entry, the page waits until every call has
     * answered. Example: ids [3, 8] give two entries and two lookups of the set {3, 8}.
     */
    private void requestPointInfo(List pointIds, Integer pointId) {
        this.pendingRequests.add(getPointInfoProvider().getClass().getName());
        new PointDueToExpireBody.Params().setPoint_id(pointId);
        MyRewardDetailActivity activity = this;
        // Copying into a HashSet drops any repeated point ids before the lookup.
        getPointInfoProvider().getPointInformation(new HashSet(pointIds), map -> activity.onPointInfoLoaded(map));
    }

    /**
     * The available-store text is the number of returned store ids as a string, for example "4"
     * for four ids. If the coupon is not in couponMap, no bean is updated but the pending entry is
     * still cleared.
     */
    private void onStoreInfoLoaded(int couponId, SearchCouponAvailableStoreResponse.Results result) {
        MyRewardDetailCouponBean bean = couponMap.get(couponId);
        if (bean != null) {
            bean.setAll_brands_avaliable(result.isAll_brands_avaliable());
            bean.setCouponAvailableStore(String.valueOf(result.getStore_ids().size()));
        }
        this.pendingRequests.remove(getStoreProvider().getClass().getName());
        refreshIfReady();
    }

    /**
     * Like onCouponInfoFailed, this clears the store entry so a failed search does not block
     * drawing.
     */
    private void onStoreInfoFailed(boolean isNetworkError, String errorCode, String errorMessage) {
        Utility.showRequestFailureDialog(this.mContext, isNetworkError, errorMessage);
        setErrorStatus(true);
        this.pendingRequests.remove(getStoreProvider().getClass().getName());
        refreshIfReady();
    }

    /**
     * A coupon missing from couponMap still gets a bare bean holding only its id, so every id in
     * the reward's list produces a ticket.
     */
    private MyRewardDetailCouponBean getCouponBean(Integer couponId) {
        MyRewardDetailCouponBean bean = this.couponMap.get(couponId);
        return bean == null ? new MyRewardDetailCouponBean(couponId.intValue()) : bean;
    }

    /**
     * Opens the coupon detail route with the coupon id as the int extra "coupon_detail_coupon_id".
     */
    private void navigateToCouponDetail(MyRewardDetailCouponBean bean, View view) {
        ARouter.getInstance().build(getString(StringResourceIds.coupon_detail_route))
                .withInt("coupon_detail_coupon_id", bean.getCouponId())
                .navigation(this.mContext);
    }

    private static void setTicketBitmap(TicketView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    /**
     * The ticket always has a duration line made of label, colon and duration. A type-1 coupon
     * also gets an availability line. When all brands are available that line uses one string
     * filled with the total. Otherwise it uses a second string filled with the store count and the
     * total.
     */
    private void addCouponItem(FormAdapter adapter, int spaceHeight, int index, MyRewardDetailCouponBean bean) {
        BrandInformationBean brand = this.brandMap.get(bean.getBrandId());
        if (brand == null) {
            brand = new BrandInformationBean();
        }
        List keyValues = new ArrayList();
        String durationText = String.format("%s%s%s",
                getString(AppSettings.getInstance().getStringRes("myrewarddetail_obtaincouponduration")),
                getString(AppSettings.getInstance().getStringRes("g_colon")),
                bean.getCouponDuration());
        KeyValueBean durationBean = new KeyValueBean();
        durationBean.setKey(durationText);
        keyValues.add(durationBean);
        if (bean.getCouponType() == 1) {
            KeyValueBean availableStoreBean = new KeyValueBean();
            String availableText = bean.isAll_brands_avaliable()
                    ? getString(AppSettings.getInstance().getStringRes("myrewarddetail_obtaincouponinfo"), bean.getCouponTotal())
                    : getString(AppSettings.getInstance().getStringRes("myrewarddetail_obtaincouponinfoallbrands"), bean.getCouponAvailableStore(), bean.getCouponTotal());
            availableStoreBean.setKey(availableText);
            keyValues.add(availableStoreBean);
        }
        TicketView ticketView = new TicketView(this.mContext)
                .setLeftLayoutSize(getResources().getDimensionPixelSize(DimensionResourceIds.coupon_left_width),
                        getResources().getDimensionPixelSize(DimensionResourceIds.coupon_left_height))
                .setLeftLayoutMask(AppSettings.getInstance().getDrawableRes("img_common_coupon_mask_left"))
                .setContentViewMask(AppSettings.getInstance().getDrawableRes("img_common_coupon_mask_right"))
                .setTitleText(bean.getCouponName())
                .setKeyValueData(keyValues);
        // Keeps each key-value line on a single line.
        ticketView.getDescriptionView().getKeyValueView().setIsItemSingleLine(true);
        // Every ticket of a redeemed reward gets the redeemed mask.
        if (TextUtils.equals(this.rewardDetail.getStatus(), "redeemed")) {
            markRedeemedTicket(ticketView.getTicketImageView());
        }
        MyRewardDetailActivity activity = this;
        ticketView.setItemClickListener(v -> activity.navigateToCouponDetail(bean, v));
        // Type 2 hides the icon and label row. Type 1 shows the brand icon and title unless the
        // app is set up as single-brand, in which case that row is hidden too. Any other type
        // leaves the row as the TicketView sets it.
        int couponType = bean.getCouponType();
        if (couponType != 1) {
            if (couponType == 2) {
                ticketView.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
            }
        } else {
            if (!AppSettings.getInstance().getAppConfig().isSingleBrand()) {
                ticketView.setIconImageUrl(brand.getFeature_image_small().getUrl())
                        .setLabelText(brand.getTitle());
            } else {
                ticketView.getDescriptionView().getIconLabelContainer().setVisibility(View.GONE);
            }
        }
        // The image loads asynchronously and is set on the ticket whenever the bitmap arrives,
        // which may be after the ticket has been added.
        ImageHelper.loadImageBitmap(this.mContext, bean.getCouponImageUrl(),
                ticketBitmap -> setTicketBitmap(ticketView, ticketBitmap));
        adapter.addItem(ticketView);
        // A spacer follows every ticket except the last. Example: with three coupon ids, spacers
        // go after index 0 and 1.
        if (index != this.rewardDetail.getObtainCouponIdList().size() - 1) {
            adapter.addItem(new DiscountHeaderItem(this.mContext).setHeight(spaceHeight));
        }
    }

    private void navigateToPointDetail(PointInformationResponseBean pointInfo, View view) {
        ARouter.getInstance().build(getString(StringResourceIds.point_detail_route)).withInt("my_point_detail_point_id", pointInfo.getPoint_id()).navigation(this.mContext);
    }

    /**
     * Skipped entirely when the point was not found in pointMap. The description shows the point's
     * circulation end date, formatted with a pattern taken from a string resource.
     */
    private void addPointItem(FormAdapter adapter, int spaceHeight, int index, ObtainPointsBean obtainPoint) {
        PointInformationResponseBean pointInfo = pointMap.get(obtainPoint.getPoint_id());
        if (pointInfo != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringRes("myrewarddetail_obtainpointdurationdatetimeformat")));
            PointTicketView pointTicket = new PointTicketView(this.mContext)
                    .setImageUrl(pointInfo.getFeature_image().getUrl())
                    .setTitle(getString(AppSettings.getInstance().getStringRes("myrewarddetail_pointamount"), pointInfo.getTitle(), obtainPoint.getAmount()))
                    .setDescription(getString(AppSettings.getInstance().getStringRes("myrewarddetail_obtainpointduration"),
                            Utility.getDisplayDateFromResponse(this.mContext, pointInfo.getPoint_circulate_end_datetime(), dateFormat)));
            if (TextUtils.equals(this.rewardDetail.getStatus(), "redeemed")) {
                markRedeemedTicket(pointTicket.getTicketImageView());
            }
            // Points marked to hide their duration have the date text replaced with the
            // plain-point text.
            if (pointInfo.isHide_duration()) {
                pointTicket.setDescription(getString(AppSettings.getInstance().getStringRes("myrewarddetail_normalpoint")));
            }
            MyRewardDetailActivity activity = this;
            pointTicket.setItemClickListener(v -> activity.navigateToPointDetail(pointInfo, v));
            adapter.addItem(pointTicket);
            // The spacer check uses the position in obtain_points, matching the index that
            // buildPointList passes in.
            if (index != this.rewardDetail.getObtain_points().size() - 1) {
                adapter.addItem(new DiscountHeaderItem(this.mContext).setHeight(spaceHeight));
            }
        }
    }

    /**
     * Shows the progress dialog and records the coupon provider, so drawing waits for
     * onCouponInfoLoaded or onCouponInfoFailed.
     */
    private void requestCouponInfo(List couponIds) {
        showProgressDialog();
        this.pendingRequests.add(getMyCouponInfoProvider().getClass().getName());
        MyRewardDetailActivity activity = this;
        getMyCouponInfoProvider().getCouponInformation(couponIds, true,
                couponMap -> activity.onCouponInfoLoaded(couponMap),
                (isNetworkError, errorCode, errorMessage) -> activity.onCouponInfoFailed(isNetworkError, errorCode, errorMessage));
    }

    /**
     * The entry added here is removed in detailCallback.onRequestDone, using the tag that method
     * receives.
     */
    private void requestMyRewardDetail() {
        showProgressDialog();
        this.pendingRequests.add(this.detailCallback.getClass().getName());
        MyRewardDetailBody.Params params = new MyRewardDetailBody.Params();
        params.setMy_reward_id(this.rewardId);
        RewardAPI.getInstance().myRewardDetail(new MyRewardDetailBody(params),
                new ApiRequest<>(this.mContext, this.detailCallback));
    }

    /**
     * With an empty id list nothing is added to pendingRequests, so drawing does not wait on
     * points.
     */
    private void requestPointInfos(List<Integer> pointIds) {
        showProgressDialog();
        MyRewardDetailActivity activity = this;
        ListStream.ofIterable(pointIds)
                .forEach(pointId -> activity.requestPointInfo(pointIds, pointId));
    }

    /**
     * Not tracked in pendingRequests and does not redraw the page; the progress dialog is closed
     * by redeemCallback.onRequestDone.
     */
    private void redeemReward(int myRewardId) {
        showProgressDialog();
        RewardRedeemBody.Params params = new RewardRedeemBody.Params();
        params.setMy_reward_id(myRewardId);
        RewardAPI.getInstance().rewardRedeem(new RewardRedeemBody(params),
                new ApiRequest<>(this.mContext, this.redeemCallback));
    }

    /**
     * Skipped without a store provider; the coupon then keeps the bean's default availability
     * fields.
     */
    private void requestCouponStores(int couponId) {
        if (getStoreProvider() != null) {
            showProgressDialog();
            this.pendingRequests.add(getStoreProvider().getClass().getName());
            MyRewardDetailActivity activity = this;
            getStoreProvider().searchCouponAvailableStore(couponId,
                    result -> activity.onStoreInfoLoaded(couponId, result),
                    (isNetworkError, errorCode, errorMessage) -> activity.onStoreInfoFailed(isNetworkError, errorCode, errorMessage));
        }
    }

    /**
     * Rebuilds a fresh adapter each time, so repeated refreshes replace the list instead of adding
     * to it.
     */
    private void buildCouponList() {
        if (this.rewardDetail != null) {
            int spaceHeight = getResources().getDimensionPixelSize(DimensionResourceIds.coupon_space);
            FormAdapter adapter = new FormAdapter();
            MyRewardDetailActivity activity = this;
            // Iterates the reward's coupon id list, so tickets follow the reward's order rather
            // than the hash-map order.
            ListStream.ofIterable(this.rewardDetail.getObtainCouponIdList())
                    .map(couponId -> activity.getCouponBean(couponId))
                    .forEachIndexed((index, bean) -> activity.addCouponItem(adapter, spaceHeight, index, bean));
            this.couponListView.setAdapter(adapter);
        }
    }

    /**
     * Same pattern as buildCouponList, driven by the reward's obtain_points entries.
     */
    private void buildPointList() {
        if (this.rewardDetail != null) {
            int spaceHeight = getResources().getDimensionPixelSize(DimensionResourceIds.point_space);
            FormAdapter adapter = new FormAdapter();
            MyRewardDetailActivity activity = this;
            ListStream.ofIterable(this.rewardDetail.getObtain_points())
                    .forEachIndexed((index, obtainPoint) -> activity.addPointItem(adapter, spaceHeight, index, obtainPoint));
            this.pointListView.setAdapter(adapter);
        }
    }

    /**
     * Switching on a String throws a NullPointerException when the status is null. A status other
     * than the three listed leaves the button visible, with whatever text and enabled state it
     * already had.
     */
    private void updateActionButton() {
        if (this.rewardDetail != null) {
            this.actionButton.setVisibility(View.VISIBLE);
            String status = this.rewardDetail.getStatus();
            switch (status) {
                case "refund":
                    this.actionButton.setVisibility(View.GONE);
                    return;
                case "redeemed":
                    this.actionButton.setVisibility(View.VISIBLE);
                    this.actionButton.setEnabled(false);
                    this.actionButton.setText(AppSettings.getInstance().getStringRes("myrewarddetail_b_redeemed"));
                    return;
                case "available":
                    this.actionButton.setVisibility(View.VISIBLE);
                    this.actionButton.setEnabled(true);
                    this.actionButton.setText(AppSettings.getInstance().getStringRes("myrewarddetail_b_redeem"));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A refunded reward gets the refund title in the navigation bar; every other status gets the
     * normal title.
     */
    private void updateHeader() {
        if (this.rewardDetail != null) {
            String status = this.rewardDetail.getStatus();
            String titleId = status.equals("refund") ? "myrewarddetail_refundtitle" : "myrewarddetail_title";
            setNavTitleText(AppSettings.getInstance().getStringRes(titleId));
            this.titleView.setText(this.rewardDetail.getTitle());
            this.subtitleView.setText(this.rewardDetail.getSubtitle());
            // The meta rows are key-value pairs from the detail, joined with the colon separator
            // in the secondary text colour.
            FormAdapter adapter = new FormAdapter();
            adapter.addItem(new KeyValueView(this.mContext)
                    .setKeyValueTextSize(DimensionResourceIds.key_value_text_size)
                    .setKeyValueTextColor(ContextCompat.getColor(this.mContext,
                            AppSettings.getInstance().getColorRes("background_text_second")))
                    .setSeparator(AppSettings.getInstance().getStringRes("g_colon"))
                    .addKeyValueDataList(this.rewardDetail.getMeta())
                    .setKeyTextWidthByTextLength(0)
                    .build());
            this.metaView.setAdapter(adapter);
        }
    }

    /**
     * Shows a single row pairing the remark label with the detail's remark text, styled like the
     * meta rows.
     */
    private void updateRemark() {
        if (this.rewardDetail != null) {
            KeyValueBean remarkBean = new KeyValueBean();
            remarkBean.setKey(getString(AppSettings.getInstance().getStringRes("myrewarddetail_remark")));
            remarkBean.setValue(this.rewardDetail.getRemark());
            List list = Collections.singletonList(remarkBean);
            FormAdapter adapter = new FormAdapter();
            adapter.addItem(new KeyValueView(this.mContext)
                    .setKeyValueTextSize(DimensionResourceIds.key_value_text_size)
                    .setKeyValueTextColor(ContextCompat.getColor(this.mContext,
                            AppSettings.getInstance().getColorRes("background_text_second")))
                    .setSeparator(AppSettings.getInstance().getStringRes("g_colon"))
                    .addKeyValueDataList(list)
                    .setKeyTextWidthByTextLength(0)
                    .build());
            this.remarkView.setAdapter(adapter);
        }
    }

    /**
     * Shared by coupon and point tickets to tint the image and overlay the obtained badge.
     */
    private void markRedeemedTicket(TicketImageView imageView) {
        imageView.setMaskColor(ContextCompat.getColor(this.mContext, ColorResourceIds.redeemed_mask));
        imageView.setMaskTextColor(ContextCompat.getColor(this.mContext, ColorResourceIds.redeemed_mask_text));
        imageView.setMaskImage(AppSettings.getInstance().getDrawableRes("img_reward_list_obtained_n"));
    }

    /**
     * Does nothing while any request is pending. The last callback to finish triggers the full
     * redraw and closes the progress dialog.
     */
    private void refreshIfReady() {
        if (this.pendingRequests.isEmpty()) {
            dismissProgressDialog();
            updateHeader();
            buildCouponList();
            buildPointList();
            updateRemark();
            updateActionButton();
        }
    }

    /**
     * On success, the coupon and point requests add their own entries to pendingRequests here, so
     * drawing also waits for them and not just for this call.
     */
    private ApiCallback detailCallback = new ApiCallback<MyRewardDetailResponse>() {
        @Override
        public void onRequestSuccess(MyRewardDetailResponse response) {
            if (response.getData() != null) {
                MyRewardDetailActivity.this.setErrorStatus(false);
                MyRewardDetailActivity.this.rewardDetail = response.getData();
                MyRewardDetailActivity.this.requestCouponInfo(MyRewardDetailActivity.this.rewardDetail.getObtainCouponIdList());
                MyRewardDetailActivity.this.requestPointInfos(MyRewardDetailActivity.this.rewardDetail.getObtainPointsIdList());
            } else {
                MyRewardDetailActivity.this.setErrorStatus(true);
            }
        }

        @Override
        public void onRequestDone(String apiTag) {
            MyRewardDetailActivity.this.pendingRequests.remove(apiTag);
            MyRewardDetailActivity.this.refreshIfReady();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            MyRewardDetailActivity.this.setErrorStatus(true);
            Utility.showRequestFailureDialog(MyRewardDetailActivity.this.mContext, isNetworkError, errorMessage);
        }
    };

    /**
     * Handles the redeem call, which does not refresh this page itself.
     */
    private ApiCallback redeemCallback = new ApiCallback<RewardRedeemResponse>() {
        private void navigateToRewardList(View view) {
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity to the
            // front, closes the activities above it, and reuses that instance.
            ARouter.getInstance().build(MyRewardDetailActivity.this.getString(StringResourceIds.redeem_done_route))
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(MyRewardDetailActivity.this.mContext);
        }

        @Override
        public void onRequestSuccess(RewardRedeemResponse response) {
            // The message shown comes from the result bean and depends on the context; closing the
            // dialog goes to the redeem-done route.
            RewardRedeemResultBean result = response.getData();
            String message = result.getRedeemResultMessage(MyRewardDetailActivity.this.mContext);
            Utility.showCommonDialog(MyRewardDetailActivity.this.mContext, message, v -> this.navigateToRewardList(v));
        }

        @Override
        public void onRequestDone(String apiTag) {
            MyRewardDetailActivity.this.dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(MyRewardDetailActivity.this.mContext, isNetworkError, errorMessage);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readIntentExtras();
        initViews();
        requestMyRewardDetail();
    }
}
