/*
 * Shows the detail screen for one of the member's subscriptions: the program image, title, price,
 * start and end dates, a card for each of the member's privileges, and a renew button. The flow
 * runs in one chain. onCreate asks for the program detail, its success callback asks for each
 * privilege's detail, and each privilege success may ask the brand provider for brand name and
 * image. Every outstanding call holds an entry in pendingRequests, and renderIfLoaded draws the
 * screen and the renew button only once that list is empty. The privilege and renew buttons then
 * route to other screens through ARouter, passing the loaded data as JSON or ids.
 */
package com.ixvovo.mmrmsubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscription.helper.SubscriptionSelfRedeemHelper;
import com.ixvovo.mmrmsubscription.model.local.SubscriptionPrivilegeData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMyProgramDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyPrivilegeBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionMyProgramPack;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramTierBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import api.SubscriptionApi;
import config.AppConfig;
import font.FontApplier;
import form.FormAdapter;
import formitem.ActionItemBuilder;
import formitem.DiscountHeaderItem;
import privilege.MyPrivilegeItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import stream.ListStream;
import utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Other screens open this activity by its ARouter path, passing the subscription id in the intent
 * extras under the key read in loadIntentExtras.
 */
@Route(path = "/subscription/MySubscriptionProgramDetailActivity")
public class MySubscriptionProgramDetailActivity extends BaseActivity {
    /**
     * Id of the member's subscription sent in the detail request. It stays 0 when the intent has
     * no extras, and Bundle.getInt also gives 0 when the key is missing.
     */
    private int subscriptionId;
    private ConstraintLayout rootLayout;
    private RelativeLayout backgroundLayout;
    private ImageView featureImageView;
    private TextView titleTextView;
    private TextView subtitleTextView;
    private TextView renewButton;
    private FormView formView;
    private FormAdapter adapter;
    // Names of the requests still running; content is rendered once this is empty.
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Server time from the detail response. updateRenewButton counts the days left from this
     * value, not from the device clock.
     */
    private String systemDateTime;
    /**
     * Program, subscription and my-privilege records from the detail response. It is null until
     * that response arrives, and renderContent, usePrivilege and the renew flow all read it.
     */
    private SubscriptionMyProgramPack myProgramPack;
    /**
     * Privilege details gathered from the per-privilege requests, one added per successful
     * response. Lookups scan it by privilege id, and the whole set is passed as JSON to the code
     * and privilege detail screens.
     */
    private Set<SubscriptionPrivilegeData> privilegeDataSet = new HashSet<>();
    /**
     * Handles the first request; its success starts the per-privilege requests that rendering then
     * waits for.
     */
    private ApiCallback programDetailCallback = new ApiCallback<SubscriptionGetMyProgramDetailResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetMyProgramDetailResponse subscriptionGetMyProgramDetailResponse) {
            MySubscriptionProgramDetailActivity.this.setErrorStatus(false);
            MySubscriptionProgramDetailActivity.this.systemDateTime = subscriptionGetMyProgramDetailResponse.results.getSystem_datetime();
            MySubscriptionProgramDetailActivity.this.myProgramPack = subscriptionGetMyProgramDetailResponse.results.getSubscription_program_info();
            // Each privilege request adds its own entry to pendingRequests here, before this
            // callback's done step removes the program entry. The list therefore stays non-empty
            // until the privilege (and brand) calls finish too.
            for (Integer privilegeId : MySubscriptionProgramDetailActivity.this.myProgramPack.getProgram().getPrivilege_id()) {
                MySubscriptionProgramDetailActivity.this.requestPrivilegeDetail(privilegeId.intValue());
            }
        }

        @Override
        public void onRequestDone(String tag) {
            // List.remove drops only the first matching entry, so several requests sharing the
            // same name each need their own remove.
            MySubscriptionProgramDetailActivity.this.pendingRequests.remove(tag);
            MySubscriptionProgramDetailActivity.this.renderIfLoaded();
        }

        // The pending entry is not removed here; clearing the list is left to onRequestDone.
        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            Utility.showRequestFailureDialog(MySubscriptionProgramDetailActivity.this.mContext, isNetworkError, message);
            MySubscriptionProgramDetailActivity.this.setErrorStatus(true);
        }
    };
    /**
     * Shared by every per-privilege request, so all of their pendingRequests entries carry the
     * same class name.
     */
    private ApiCallback privilegeDetailCallback = new ApiCallback<SubscriptionGetProgramPrivilegeDetailResponse>() {
        // Called from the brand provider with a map keyed by brand id. It fills in brand name and
        // image on the same object already placed in privilegeDataSet, then clears one provider
        // entry and tries to render.
        private void onBrandInformationLoaded(SubscriptionGetProgramPrivilegeDetailResponse subscriptionGetProgramPrivilegeDetailResponse, SubscriptionPrivilegeData subscriptionPrivilegeData, Map map) {
            BrandInformationBean brandInformationBean = (BrandInformationBean) map.get(subscriptionGetProgramPrivilegeDetailResponse.getData().getBrand_id());
            // A brand missing from the map falls back to an empty bean, so its title and image
            // come from a default-constructed bean instead of a null lookup.
            if (brandInformationBean == null) {
                brandInformationBean = new BrandInformationBean();
            }
            subscriptionPrivilegeData.setBrandName(brandInformationBean.getTitle());
            subscriptionPrivilegeData.setBrandImageUrl(brandInformationBean.getFeature_image_small().getUrl());
            MySubscriptionProgramDetailActivity mySubscriptionProgramDetailActivity = MySubscriptionProgramDetailActivity.this;
            // Removes the entry added in onRequestSuccess under the provider's class name. One
            // entry is added per brand request, so each callback clears exactly one.
            mySubscriptionProgramDetailActivity.pendingRequests.remove(mySubscriptionProgramDetailActivity.getBrandInfoProvider().getClass().getName());
            MySubscriptionProgramDetailActivity.this.renderIfLoaded();
        }

        @Override
        public void onRequestSuccess(SubscriptionGetProgramPrivilegeDetailResponse subscriptionGetProgramPrivilegeDetailResponse) {
            MySubscriptionProgramDetailActivity.this.setErrorStatus(false);
            // Wraps the raw privilege detail. Its brand fields are filled in later by
            // onBrandInformationLoaded when a provider exists.
            SubscriptionPrivilegeData subscriptionPrivilegeData = new SubscriptionPrivilegeData(subscriptionGetProgramPrivilegeDetailResponse.getData());
            ArrayList arrayList = new ArrayList();
            arrayList.add(Integer.valueOf(subscriptionPrivilegeData.getBrandId()));
            // With no brand provider, no entry is added and the privilege keeps no brand name or
            // image.
            if (MySubscriptionProgramDetailActivity.this.getBrandInfoProvider() != null) {
                pendingRequests.add(getBrandInfoProvider().getClass().getName());
                getBrandInfoProvider().getBrandInformation(arrayList, (map) -> onBrandInformationLoaded(subscriptionGetProgramPrivilegeDetailResponse, subscriptionPrivilegeData, map));
            }
            // Added right away, even while the brand call is outstanding. Rendering still waits,
            // because the provider entry keeps pendingRequests non-empty.
            privilegeDataSet.add(subscriptionPrivilegeData);
        }

        @Override
        public void onRequestDone(String tag) {
            MySubscriptionProgramDetailActivity.this.pendingRequests.remove(tag);
            MySubscriptionProgramDetailActivity.this.renderIfLoaded();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String code, String message) {
            MySubscriptionProgramDetailActivity.this.setErrorStatus(true);
            Utility.showRequestFailureDialog(MySubscriptionProgramDetailActivity.this.mContext, isNetworkError, message);
        }
    };

    /**
     * Matches privilege data by privilege id. The Integer is unboxed, so a null id would throw
     * here.
     */
    private static boolean isPrivilegeIdMatch(Integer privilegeId, SubscriptionPrivilegeData privilegeData) {
        return privilegeData.getPrivilegeId() == privilegeId.intValue();
    }

    /**
     * Matches a member privilege record by its own record id, the id passed to usePrivilege.
     */
    private static boolean isMyPrivilegeIdMatch(int myPrivilegeId, SubscriptionMyPrivilegeBean myPrivilege) {
        return myPrivilege.getId() == myPrivilegeId;
    }

    /**
     * Links a member privilege record to its privilege data through the record's privilege_id.
     */
    private static boolean isPrivilegeMatchBean(SubscriptionMyPrivilegeBean myPrivilege, SubscriptionPrivilegeData privilegeData) {
        return privilegeData.getPrivilegeId() == myPrivilege.getPrivilege_id();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_myprogramdetail;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bindViews();
        loadIntentExtras();
        applyStyles();
        // Must run after loadIntentExtras, since the request body uses subscriptionId.
        requestProgramDetail();
    }

    private void bindViews() {
        this.rootLayout = findViewById(ViewIds.rootLayout);
        this.backgroundLayout = findViewById(ViewIds.backgroundLayout);
        this.featureImageView = findViewById(ViewIds.featureImage);
        this.titleTextView = findViewById(ViewIds.title);
        this.formView = findViewById(ViewIds.formView);
        this.subtitleTextView = findViewById(ViewIds.subtitle);
        this.renewButton = findViewById(ViewIds.renewButton);
    }

    /**
     * Reads the subscription id only when an intent and extras exist; otherwise the field keeps
     * its default of 0.
     */
    private void loadIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.subscriptionId = getIntent().getExtras().getInt("subscription_myprogram_detail_subscription_id");
        }
    }

    /**
     * Sets the nav title, an order history button in the bar text color, the app background, and
     * the text colors for title and subtitle.
     */
    private void applyStyles() {
        setNavTitleText(getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_title")));
        addNavRightButton(getString(AppSettings.getInstance().getStringId("g_subscription_b_orderhistory")), ContextCompat.getColor(this, AppSettings.getInstance().getColorId("bar_text_main").intValue()), view -> openOrderHistory(view));
        this.backgroundLayout.setBackground(AppConfig.getInstance().getBackgroundDrawable());
        this.titleTextView.setTextColor(AppSettings.getInstance().getColor("common_list_main_text").intValue());
        this.subtitleTextView.setTextColor(AppSettings.getInstance().getColor("common_list_emphasize_text").intValue());
        FontApplier.apply(this.renewButton);
    }

    /**
     * Opens order history through its ARouter path; the clicked view is not used.
     */
    private void openOrderHistory(View view) {
        ARouter.getInstance().build(getString(RoutePaths.orderHistory)).navigation();
    }

    /**
     * Entry point for a privilege card's use button.
     */
    private void usePrivilege(int myPrivilegeId) {
        // Here myPrivilegeId is the id of the member's own privilege record (getId), not the
        // privilege id. The privilege data is then found through that record's privilege_id.
        SubscriptionMyPrivilegeBean myPrivilege = ListStream.of(this.myProgramPack.getMy_privilege()).filter((data) -> isMyPrivilegeIdMatch(myPrivilegeId, data)).findFirst().orElse(null);
        if (myPrivilege != null) {
            SubscriptionPrivilegeData privilegeData = ListStream.of(this.privilegeDataSet).filter((data) -> isPrivilegeMatchBean(myPrivilege, data)).findFirst().orElse(null);
            // If the privilege data is found and the self-redeem helper reports it handled the
            // use, the method stops here. Otherwise, including when either lookup failed, it falls
            // through to the code screen.
            if (privilegeData != null && handleSelfRedeem(privilegeData, myPrivilege)) {
                return;
            }
        }
        // The code screen gets the whole program pack and privilege set as JSON, plus the selected
        // record id so it can pick the right privilege.
        ARouter.getInstance().build(getString(RoutePaths.subscriptionCode)).withString("subscription_code_subscription_myprogrampack", new Gson().toJson(this.myProgramPack)).withString("subscription_code_subscription_privilegelist", new Gson().toJson(this.privilegeDataSet)).withInt("subscription_code_subscription_select_my_privilege_id", myPrivilegeId).navigation();
    }

    /**
     * Opens the privilege detail screen with the member record, all privilege data, the card's
     * computed bottom status and the program pack, each serialized with Gson.
     */
    private void openPrivilegeDetail(SubscriptionMyPrivilegeBean subscriptionMyPrivilegeBean, MyPrivilegeItem privilegeItem) {
        ARouter.getInstance().build(this.mContext.getString(RoutePaths.privilegeDetail)).withString("subscription_privilege_detail_myprivilege_bean", new Gson().toJson(subscriptionMyPrivilegeBean)).withString("subscription_privilege_detail_privilege_data", new Gson().toJson(this.privilegeDataSet)).withString("subscription_privilege_detail_myprivilege_bottom_status", new Gson().toJson(privilegeItem.getBottomStatus())).withString("subscription_privilege_detail_myprivilege_myprogrampack", new Gson().toJson(this.myProgramPack)).navigation();
    }

    /**
     * Asks for confirmation with a message that includes the program title. Only the OK button
     * leads to checkout.
     */
    private void confirmRenew(View view) {
        Utility.showTwoButtonCommonDialog(this, getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_a_renew_msg"), this.myProgramPack.getProgram().getTitle()), getString(AppSettings.getInstance().getStringId("g_ok")), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout gets program, tier and subscription ids with type "renew", so it renews
                // this subscription rather than starting a new one.
                ARouter.getInstance().build(MySubscriptionProgramDetailActivity.this.getString(RoutePaths.checkout)).withInt("subscription_checkout_program_id", MySubscriptionProgramDetailActivity.this.myProgramPack.getProgram().getId()).withInt("subscription_checkout_tier_id", MySubscriptionProgramDetailActivity.this.myProgramPack.getProgram().getTier().getId()).withInt("subscription_checkout_subscription_id", MySubscriptionProgramDetailActivity.this.myProgramPack.getSubscription().getId()).withString("subscription_checkout_type", "renew").navigation();
            }
        });
    }

    /**
     * Shows the progress dialog and registers the pending entry before sending, so renderIfLoaded
     * cannot fire early. The request carries the member access token and the subscription id.
     */
    private void requestProgramDetail() {
        showProgressDialog();
        this.pendingRequests.add(this.programDetailCallback.getClass().getName());
        SubscriptionApi.getInstance().getMyProgramDetail(new SubscriptionGetMyProgramDetailBody(new SubscriptionGetMyProgramDetailBody.Params(this.subscriptionId), MemberHelper.getMemberAccessToken(this)), new ApiRequest<>(this, this.programDetailCallback));
    }

    private void requestPrivilegeDetail(int privilegeId) {
        showProgressDialog();
        // Each call adds another entry with the same name, so N privileges add N entries that N
        // done callbacks remove.
        this.pendingRequests.add(this.privilegeDetailCallback.getClass().getName());
        SubscriptionApi.getInstance().getProgramPrivilegeDetail(new SubscriptionGetProgramPrivilegeDetailBody(new SubscriptionGetProgramPrivilegeDetailBody.Params(privilegeId)), new ApiRequest<>(this, this.privilegeDetailCallback));
    }

    /**
     * Returns the helper's result, which usePrivilege reads as whether the use was handled here.
     * The callback shows a progress dialog from start to finish and reports success or failure in
     * a dialog.
     */
    private boolean handleSelfRedeem(SubscriptionPrivilegeData subscriptionPrivilegeData, SubscriptionMyPrivilegeBean subscriptionMyPrivilegeBean) {
        return SubscriptionSelfRedeemHelper.handleSelfRedeem(this.mContext, subscriptionPrivilegeData, subscriptionMyPrivilegeBean, new SubscriptionSelfRedeemHelper.SelfRedeemCallback() {
            private void openRedeemComplete(View view) {
                // CLEAR_TOP with SINGLE_TOP reuses an existing redeem complete screen in the back
                // stack and clears the activities above it, rather than stacking a new copy.
                ARouter.getInstance().build(MySubscriptionProgramDetailActivity.this.getString(RoutePaths.redeemComplete)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(MySubscriptionProgramDetailActivity.this.mContext);
            }

            @Override
            public void onSuccess(EmptyResultResponse emptyResultResponse) {
                // Shows the server's message; dismissing it opens the redeem complete screen.
                Utility.showCommonDialog(MySubscriptionProgramDetailActivity.this.mContext, emptyResultResponse.getRm(), view -> openRedeemComplete(view));
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String message) {
                Utility.showRequestFailureDialog(MySubscriptionProgramDetailActivity.this.mContext, isNetworkError, message);
            }

            @Override
            public void onStart() {
                MySubscriptionProgramDetailActivity.this.showProgressDialog();
            }

            @Override
            public void onFinish() {
                MySubscriptionProgramDetailActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the screen from myProgramPack and privilegeDataSet, so it must only run after every
     * request has finished. Each call creates a new adapter, so a second call replaces the list
     * rather than adding to it.
     */
    private void renderContent() {
        ImageHelper.loadImageWithCorner(this, this.featureImageView, this.myProgramPack.getProgram().getFeature_image().getUrl(), RoundedCornersTransformation.CornerType.TOP);
        this.titleTextView.setText(this.myProgramPack.getProgram().getTitle());
        // A local config flag decides whether the program image is shown at all.
        setImageHidden(SubscriptionLocalConfigHelper.getInstance().isSubscriptionProgramImageHidden());
        showTierPrice(this.myProgramPack.getProgram().getTier());
        this.adapter = new FormAdapter();
        int dimensionPixelSize = getResources().getDimensionPixelSize(DimenIds.contentPadding);
        int dimensionPixelSize2 = getResources().getDimensionPixelSize(DimenIds.titleBottomPadding);
        // The same pattern formats the start and end dates for display and, in updateRenewButton,
        // parses the dates for the day count.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("g_subscription_datetimeformat")));
        String displayDateFromResponse = Utility.getDisplayDateFromResponse(this.mContext, this.myProgramPack.getSubscription().getSubscribe_start_datetime(), simpleDateFormat);
        String displayDateFromResponse2 = Utility.getDisplayDateFromResponse(this.mContext, this.myProgramPack.getSubscription().getSubscribe_end_datetime(), simpleDateFormat);
        List<KeyValueBean> arrayList = new ArrayList<>();
        KeyValueBean keyValueBean = new KeyValueBean();
        keyValueBean.setKey(getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_startkey")));
        keyValueBean.setValue(displayDateFromResponse);
        KeyValueBean keyValueBean2 = new KeyValueBean();
        keyValueBean2.setKey(getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_endkey")));
        keyValueBean2.setValue(displayDateFromResponse2);
        arrayList.add(keyValueBean);
        arrayList.add(keyValueBean2);
        // A single key-value block holding the start and end date rows, with a colon separator and
        // the content padding on every side.
        KeyValueView build = new KeyValueView(this.mContext).setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize).setKeyValueTextSize(DimenIds.keyValueTextSize).setKeyValueTextColor(ContextCompat.getColor(this.mContext, AppSettings.getInstance().getColorId("background_text_second"))).setSeparator(AppSettings.getInstance().getStringId("g_colon")).setValueTextGravity(3).setKeyTextWidthByTextLength(0).addKeyValueDataList(arrayList).build();
        this.adapter.addItem(build);
        this.adapter.addItem(new DiscountHeaderItem(this).setLineColor(ContextCompat.getColor(this, AppSettings.getInstance().getColorId("background_separate_line"))).setLineVisible(true).setHorizontalMargin(dimensionPixelSize, dimensionPixelSize));
        ActionItemBuilder titleItem = new ActionItemBuilder(this).setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize2).setTextColor(ContextCompat.getColor(this, AppSettings.getInstance().getColorId("background_text_second"))).setTextSize(DimenIds.titleTextSize);
        titleItem.setText(getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_privilegetitle")));
        this.adapter.addItem(titleItem);
        // Adds one privilege card and one spacer per member privilege record, in the order the
        // server listed them.
        for (SubscriptionMyPrivilegeBean subscriptionMyPrivilegeBean : this.myProgramPack.getMy_privilege()) {
            // findPrivilegeData never returns null, so a record with no loaded details still
            // builds a card, just with empty privilege data.
            MyPrivilegeItem privilegeItem = new MyPrivilegeItem.Builder(this.mContext).setMyPrivilege(subscriptionMyPrivilegeBean).setPrivilegeData(findPrivilegeData(subscriptionMyPrivilegeBean.getPrivilege_id())).setProgramPack(this.myProgramPack).setShowStatus(true).setShowButton(true).build();
            // "monthused" and "dailyused" disable the button with matching text. Any other status
            // leaves it enabled and wired to usePrivilege with the record id.
            String status = privilegeItem.getBottomStatus().getStatus();
            if (status.equals("monthused")) {
                privilegeItem.setButtonText(this.mContext.getString(AppSettings.getInstance().getStringId("g_subscriptionmyprivilege_b_monthused")));
                privilegeItem.setButtonEnabled(false);
            } else if (status.equals("dailyused")) {
                privilegeItem.setButtonText(this.mContext.getString(AppSettings.getInstance().getStringId("g_subscriptionmyprivilege_b_dailyused")));
                privilegeItem.setButtonEnabled(false);
            } else {
                privilegeItem.setButtonText(this.mContext.getString(AppSettings.getInstance().getStringId("g_subscriptionmyprivilege_b_use")));
                privilegeItem.setButtonEnabled(true);
                privilegeItem.setOnUseClickListener(i -> usePrivilege(i));
            }
            privilegeItem.setImageHidden(SubscriptionLocalConfigHelper.getInstance().isSubscriptionPrivilegeImageHidden());
            // The detail listener captures this record and this card, so each card opens its own
            // detail with its own bottom status.
            privilegeItem.setOnDetailClickListener(() -> openPrivilegeDetail(subscriptionMyPrivilegeBean, privilegeItem));
            this.adapter.addItem(privilegeItem);
            // Spacer, 10dp tall, in the main background color, between privilege cards.
            this.adapter.addItem(new DiscountHeaderItem(this).setHeight(AppUtils.dpToPx(this, 10)).setBackgroundColor(ContextCompat.getColor(this, AppSettings.getInstance().getColorId("background_main"))).setHorizontalMargin(dimensionPixelSize, dimensionPixelSize));
        }
        // Setting the adapter last shows the list only once every item has been added.
        this.formView.setAdapter(this.adapter);
    }

    /**
     * Renew is offered only when fewer whole days remain than the configured renew window.
     */
    private void updateRenewButton() {
        int mySubscriptionProgramDetailRenewDay = SubscriptionLocalConfigHelper.getInstance().getMySubscriptionProgramDetailRenewDay();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("g_subscription_datetimeformat")));
        long j = 0;
        try {
            // Days left = (end time − server time) / 86,400,000 ms, and long division cuts off the
            // fraction. For example, 10 days 12 hours left gives 10, and 12 hours past the end
            // gives 0.
            j = (simpleDateFormat.parse(this.myProgramPack.getSubscription().getSubscribe_end_datetime()).getTime() - simpleDateFormat.parse(this.systemDateTime).getTime()) / 86400000;
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // Example: with a renew window of 14, 10 days left enables "renew" showing 10, and 20 days
        // left shows the unrenewable text with 14.
        if (j < ((long) mySubscriptionProgramDetailRenewDay)) {
            // Fewer than one whole day left, or a past end date, uses the renew-today text instead
            // of a day count.
            String string = j < 1 ? getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_b_renewtoday")) : getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_b_renew"), String.valueOf(j));
            this.renewButton.setText(string);
            this.renewButton.setEnabled(true);
            this.renewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySubscriptionProgramDetailActivity.this.confirmRenew(view);
                }
            });
            return;
        }
        // Outside the window the button is disabled, and its text names the window size rather
        // than the days left.
        this.renewButton.setText(getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_b_unrenewable"), String.valueOf(mySubscriptionProgramDetailRenewDay)));
        this.renewButton.setEnabled(false);
    }

    /**
     * The subtitle format takes the tier price first and the month period second.
     */
    private void showTierPrice(SubscriptionProgramTierBean subscriptionProgramTierBean) {
        this.subtitleTextView.setText(String.format(getString(AppSettings.getInstance().getStringId("subscriptionmyprogramdetail_subtitle")), subscriptionProgramTierBean.getPrice(), subscriptionProgramTierBean.getMonth_period()));
    }

    /**
     * Called after each request or brand callback finishes. It renders, sets up the renew button
     * and dismisses the progress dialog only once no entries remain.
     */
    private void renderIfLoaded() {
        if (this.pendingRequests.isEmpty()) {
            renderContent();
            updateRenewButton();
            dismissProgressDialog();
        }
    }

    /**
     * Returns the first privilege data with this id, or a new empty one when none has loaded, so
     * callers never get null.
     */
    public SubscriptionPrivilegeData findPrivilegeData(Integer privilegeId) {
        return ListStream.of(this.privilegeDataSet).filter((data) -> isPrivilegeIdMatch(privilegeId, data)).findFirst().orElse(new SubscriptionPrivilegeData());
    }

    public void setImageHidden(boolean hidden) {
        // View.GONE removes the image from layout.
        this.featureImageView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports the screen name on every resume, not just on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(RoutePaths.gaScreenName));
    }
}
