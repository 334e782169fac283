/*
 * Shows one shop order's detail screen and lets the member pay or re-pay, cancel, call the store,
 * reorder, open refund info and leave a rating. onCreate reads the order number and requests the
 * order detail. A successful response is wrapped in MyPrivaRenData and starts store and brand
 * lookups. Each load adds a tag to pendingRequests and removes it when it finishes, and
 * onDataLoaded builds the form only once that list is empty. Rendering appends form items in a
 * fixed order and resets the bottom action bar and payment countdown. Static flags on
 * ShopCheckoutSuccessRefreshController make this screen reload after a payment or the out-of-stock
 * flow, and reloadOrder clears the form and runs the whole load again.
 */
package com.ixvovo.mmrmshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.RequestKeys;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.PaymentMetaParser;
import com.ixvovo.mmrmshop.helper.ShopCheckoutSuccessRefreshController;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.helper.ShopGetExternalPointReflectHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderDetailBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderDetailResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopCancelOrderBody;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderPackagingFeeBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import app.ui.popup.PriceInfoPopup;
import app.util.text.FormatUtils;
import androidx.core.content.ContextCompat;
import resource.ShopStringIds;
import com.alibaba.android.arouter.launcher.ARouter;
import shopapi.ShopApiClient;
import utils.AppUtils;
import stream.ListStream;
import store.BrandStoreProvider;
import pickerlistener.PaymentPickerListener;
import settings.AppSettings;
import pickerview.PaymentPickerView;
import config.AppConfig;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import formitem.FormItem;
import formitem.HeaderFooterItem;
import font.FontApplier;
import shopitem.CheckoutSummaryItem;
import shopitem.KeyValueItem2;
import shopitem.OrderHeaderItem;
import shopitem.RatingItem;
import shopitem.ShopInfoItem;
import app.shop.drawable.BackgroundFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path so other modules open it by route string; callers are
 * expected to pass the order number under the extra key read in initData.
 */
@Route(path = "/shop/MyShopOrderRecordActivity")
public class MyShopOrderRecordActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private TextView storeButton;
    private TextView countdownText;
    private TextView reorderButton;
    /**
     * Scrolling form that holds every section; all content is added through formAdapter, never to
     * this view directly.
     */
    private FormView formView;
    /**
     * Accumulates form items across the add*Section calls; reloadOrder must clear it first or a
     * reload would append a second copy of every section.
     */
    private FormAdapter formAdapter;
    private TextView payButton;
    private TextView cancelButton;
    /**
     * Bottom bar holding the countdown text, pay button and arrow; the whole bar is the click
     * target for payment, not only the pay button.
     */
    private RelativeLayout payLayout;
    /**
     * Only its getHeaderOrFooter is used, to build section headers and footer notes, so its
     * overridden form callbacks are left empty.
     */
    private BaseFormKitHelper formKitHelper;

    /**
     * Order number from the launching intent; sent with both the detail request and the cancel
     * request.
     */
    private String orderNo;
    private ImageView arrowImage;
    /**
     * Payment-deadline timer; kept so a later render or onDestroy can cancel it before a new one
     * starts.
     */
    private CountDownTimer countDownTimer;
    /**
     * Brand details keyed by brand id; merged with putAll, so entries from earlier loads remain.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Store details keyed by store id; replaced as a whole when the store lookup returns, and a
     * non-empty map makes loadStoreInfo skip the lookup on reloads.
     */
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();
    /**
     * Null until the first detail response arrives; the rendering methods that check it do nothing
     * before then.
     */
    private MyPrivaRenData orderData;
    /**
     * Tags of loads still running; onDataLoaded renders only when it is empty, so every add must
     * be matched by a remove on both success and failure paths.
     */
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Handles the cancel request; it does not use pendingRequests, because a successful cancel
     * leads to a full reload instead of a render.
     */
    private ApiCallback cancelOrderCallback = new ApiCallback<EmptyResultResponse>() {
        @Override
        public void onRequestSuccess(EmptyResultResponse response) {
            setErrorStatus(false);
            // The reload is run from the dialog's button, so the refreshed order appears only
            // after the member acknowledges the cancellation.
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId("shoporderrecord_a_cancelsucc_msg")), view -> reloadOrder());
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            // Marks the screen as failed; onDataLoaded checks this flag and skips building the
            // form while it is set.
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String tag) {
            // Runs after either outcome, so the progress dialog opened by cancelOrder is always
            // closed.
            dismissProgressDialog();
        }
    };
    /**
     * Handles the order-detail request, which is the first of up to three loads that must finish
     * before the form is built.
     */
    private ApiCallback orderDetailCallback = new ApiCallback<GetShopOrderDetailResponse>() {
        @Override
        public void onRequestSuccess(GetShopOrderDetailResponse response) {
            setErrorStatus(false);
            // The raw response data is wrapped once here; every later section reads order,
            // payment, refund and rating values through this object.
            orderData = new MyPrivaRenData(mContext, response.getData());
            // load store info
            loadStoreInfo(Collections.singletonList(orderData.getStoreId()));
            // load brand info
            loadBrandInfo(Collections.singletonList(orderData.getBrandId()));
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String tag) {
            // Removes the tag this request was given and then calls onDataLoaded; rendering waits
            // for this removal as well as for the store and brand loads started in
            // onRequestSuccess.
            pendingRequests.remove(tag);
            onDataLoaded();
        }

    };


    @Override
    protected int getContentView() {
        return R.layout.activity_my_shop_order_record;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initData reads the order number, bindViews must run before initViews
        // styles the views, and loadOrderDetail comes last because its callbacks write into the
        // formAdapter that initViews creates.
        initData();
        bindViews();
        initViews();
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops countdown ticks so they do not update views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that returning here several times refreshes only
        // once per set.
        if (ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH) {
            ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = false;
            reloadOrder();
        }
    }

    private void initData() {
        // Without this extra orderNo stays null and the detail request is sent with no order
        // number.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderNo = getIntent().getExtras().getString("my_shop_order_record_order_no");
        }

        // Anonymous subclass with no-op form callbacks, because this screen only reads data and
        // needs no item editing or click handling from the helper.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList()) {
            @Override
            public void checkItemEditType(FormItem formItem, FormSettingDataItem formSettingDataItem) {
            }

            @Override
            public void itemClick(FormItem formItem, FormSettingDataItem formSettingDataItem, boolean b) {
            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object o) {
            }
        };

        // Clears a refresh request left over from an earlier screen; otherwise the first onResume
        // after onCreate would start a second load on top of the one onCreate already starts.
        if (ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH) {
            ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = false;
        }

    }

    private void initViews() {
        setNavTitleText(AppSettings.getInstance().getStringResId("shoporderrecord_title"));
        rootLayout.setBackgroundColor(AppSettings.getInstance().getColor("background_main"));

        FontApplier.applyButtonFont(storeButton);
        FontApplier.applyButtonFont(reorderButton);
        FontApplier.applyHighlightFont(payLayout);
        FontApplier.applyHighlightFont(countdownText);
        FontApplier.applyHighlightFont(payButton);

        storeButton.setText(AppSettings.getInstance().getStringResId("shoporderrecord_b_store"));
        reorderButton.setText(AppSettings.getInstance().getStringResId("shoporderrecord_b_reorder"));
        countdownText.setText(AppSettings.getInstance().getStringResId("shoporderrecord_countdown"));
        payButton.setText(AppSettings.getInstance().getStringResId("shoporderrecord_b_pay"));
        cancelButton.setText(AppSettings.getInstance().getStringResId("shoporderrecord_b_cancel"));
        cancelButton.setTextColor(AppSettings.getInstance().getColor("background_text_emphasize"));
        arrowImage.setImageResource(AppSettings.getInstance().getDrawableResId("btn_listcore_indicatorright_white_n"));
        // Tapping anywhere on the bottom bar goes through onPayButtonClicked, which chooses
        // between the out-of-stock route and the payment picker.
        payLayout.setOnClickListener(this::onPayClick);

        // The adapter exists before any request is sent, so the callbacks can always add items to
        // it.
        formAdapter = new FormAdapter();
        formView.setAdapter(formAdapter);
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.layout_root);
        countdownText = findViewById(R.id.tv_countdown);
        payLayout = findViewById(R.id.layout_pay);
        payButton = findViewById(R.id.btn_pay);
        formView = findViewById(R.id.form_view);
        cancelButton = findViewById(R.id.btn_cancel);
        storeButton = findViewById(R.id.btn_store);
        reorderButton = findViewById(R.id.btn_reorder);
        arrowImage = findViewById(R.id.iv_arrow);
    }

    /**
     * Opens the progress dialog and registers the callback's class name as the pending tag before
     * sending the request, so onDataLoaded cannot render in between.
     */
    private void loadOrderDetail() {
        showProgressDialog();
        pendingRequests.add(orderDetailCallback.getClass().getName());
        GetShopMyOrderDetailBody.Params params = new GetShopMyOrderDetailBody.Params();
        params.setOrder_no(orderNo);
        GetShopMyOrderDetailBody bodyData = new GetShopMyOrderDetailBody(params, MemberHelper.getMemberAccessToken(mContext));
        ShopApiClient.getInstance().getMyOrderDetail(bodyData, new ApiRequest<>(mContext, orderDetailCallback));
    }

    private void loadStoreInfo(List<Integer> storeIds) {
        // The store list is fetched only when nothing is cached; on a reload after the first
        // render the cached map is reused and onDataLoaded is called directly.
        if (storeInfoMap.isEmpty()) {
            pendingRequests.add(BrandStoreProvider.getInstance().getClass().getName());
            // Duplicate ids are removed before the request; the "summary" argument is passed
            // through to the provider unchanged.
            BrandStoreProvider.getInstance().getStoreInformation(
                    mContext,
                    ListStream.of(storeIds).distinct().toList(),
                    "summary",
                    this::onStoreLoaded,
                    this::onStoreLoadFailed);
        } else {
            // No request is sent here, so no tag is added; this call only checks whether the other
            // loads have already finished.
            onDataLoaded();
        }
    }


    private void onStoreLoaded(Map<Integer, StoreInformationBean> storeInfoMap) {
        // The provider's map replaces the field entirely instead of being merged, unlike
        // brandInfoMap.
        this.storeInfoMap = storeInfoMap;
        pendingRequests.remove(BrandStoreProvider.getInstance().getClass().getName());
        onDataLoaded();
    }


    /**
     * A failed store lookup still removes its tag so the page renders; addOrderHeader and
     * setupCallStoreAction then fall back to an empty StoreInformationBean.
     */
    private void onStoreLoadFailed(boolean isOffline, String errorCode, String errorMessage) {
        pendingRequests.remove(BrandStoreProvider.getInstance().getClass().getName());
        onDataLoaded();
    }

    private void onPayClick(View view) {
        onPayButtonClicked();
    }

    private void onCancelClick(View view) {
        // Asks for confirmation first; only the confirm button leads to cancelOrder, and the
        // second button just closes the dialog.
        Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId("shoporderrecord_a_cancel_msg")), getString(AppSettings.getInstance().getStringResId("g_ok")), this::onCancelConfirmed, getString(AppSettings.getInstance().getStringResId("g_cancel")));
    }

    private void onCancelConfirmed(View view) {
        cancelOrder();
    }


    public void onPayButtonClicked() {
        // An out-of-stock order is not paid from here; the detail-refresh flag is set before
        // navigating so this screen reloads when the member comes back.
        if (TextUtils.equals(orderData.getOrderStatus(), "exception_out_of_stock")) {
            ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = true;
            // This route receives only the ShopOrderInfoBean as JSON. Reorder and refund info get
            // the whole MyPrivaRenData under the same key.
            ARouter.getInstance().build(getString(R.string.route_shop_out_of_stock))
                    .withString("shop_order_detail", new Gson().toJson(orderData.getShopOrderInfoBean()))
                    .navigation();
        } else {
            // Any other status opens the payment-method picker, which leads to startPayment3.
            showPaymentMethodPicker();
        }
    }

    private void showPaymentMethodPicker() {
        // Methods come from the payment manager at the moment of the tap, so the list reflects
        // whatever payment modules are available then.
        List<PaymentMethodBean> paymentMethodList = PaymentManagerReflectHelper.getInstance().getPaymentMethod(mContext);
        final List<String> methodNameList = new ArrayList<>();
        final List<String> methodIdList = new ArrayList<>();
        // When no method is available nothing is shown, so the tap has no visible effect.
        if (!paymentMethodList.isEmpty()) {
            ListStream.of(paymentMethodList).forEach(paymentMethodBean -> {
                methodNameList.add(paymentMethodBean.getDisplayName());
                methodIdList.add(paymentMethodBean.getId());
            });
            // Names and ids were added in the same order, so the picked index options1 selects the
            // matching pair; for example picking the second name sends index 1 from both lists.
            PaymentPickerListener pickerListener = (options1, option2, options3, v) -> {
                startPayment3(methodNameList.get(options1), methodIdList.get(options1));
            };

            PaymentPickerView<String> pickerView=Utility.getBasePickerView(mContext,getString(AppSettings.getInstance().getStringResId("shoporderrecord_paymethodpickertitle")), pickerListener);
            pickerView.setPicker(methodNameList);
            pickerView.show();
        }
    }

    /**
     * Only the order number and the member token are sent; the result is handled by
     * cancelOrderCallback.
     */
    private void cancelOrder() {
        showProgressDialog();
        ShopCancelOrderBody.Params params = new ShopCancelOrderBody.Params(orderNo);
        ShopCancelOrderBody bodyData = new ShopCancelOrderBody(params, MemberHelper.getMemberAccessToken(mContext));
        ShopApiClient.getInstance().cancelOrder(bodyData, new ApiRequest<>(mContext, cancelOrderCallback));
    }


    /**
     * Builds the payment request from the loaded order and hands it to the payment manager,
     * choosing between a new payment and changing an existing one.
     */
    private void startPayment3(String payMethodName, String payMethodId) {
        showProgressDialog();
        String paymentNumber = orderData.getPaymentNumber();
        // Brand and store may be missing if their lookups failed or were skipped; empty titles are
        // sent in that case.
        BrandInformationBean brandInformationBean = brandInfoMap.get(orderData.getBrandId());
        StoreInformationBean storeInformationBean = storeInfoMap.get(orderData.getStoreId());
        PaymentMetaParser metaParser = new PaymentMetaParser(mContext,
                brandInformationBean != null ? brandInformationBean.getTitle() : "",
                orderData.getSettingType(),
                storeInformationBean != null ? storeInformationBean.getTitle() : "",
                orderData.getDeliveryAddress(),
                orderData.getShopOrderInfoBean().getOrder().getEstimated_datetime(),
                orderData.getShopOrderInfoBean().getOrder().getCreated_time(),
                orderData.getShopOrderInfoBean().getOrder().getOrder_no(),
                orderData.getShopOrderInfoBean().getOrder().getPayment_amount(),
                payMethodName,
                "");
        // Point details are added to the meta only when the order used a point redemption.
        if (orderData.getShopOrderInfoBean().getOrder().getPoint_redemption() != null) {
            metaParser.setPointAmount(orderData.getShopOrderInfoBean().getOrder().getPoint_redemption().getPoint_amount());
            metaParser.setDiscountAmount(orderData.getShopOrderInfoBean().getOrder().getPoint_redemption().getDiscount_amount());
        }

        // Wraps the shop meta together with the localized card-number and payment-tool labels for
        // the payment manager.
        PaymentManagerMetaParser paymentManagerMetaParser = new PaymentManagerMetaParser();
        paymentManagerMetaParser.setMeta(metaParser.getMeta(mContext), getString(AppSettings.getInstance().getStringResId("shopcheckoutresult_cardno")), getString(AppSettings.getInstance().getStringResId("shopcheckoutresult_paymenttool")));
        paymentManagerMetaParser.setExternalMeta(metaParser.getExternalMeta());

        // Item titles of every order entry, in order, are sent as the merchandise list.
        List<String> merchandiseList = ListStream.of(orderData.getShopOrderInfoBean().getOrder().getEntries()).map(MyShopOrderRecordActivity::getMerchandiseTitle).toList();

        PaymentData data = new PaymentData();
        data.setOrderNo(orderData.getOrderNo());
        data.setBrandId(orderData.getBrandId());
        data.setStoreId(orderData.getStoreId());
        data.setMetaParser(paymentManagerMetaParser);
        // The payment amount is stored as a string on the order and converted to a number here.
        data.setPaymentAmount(FormatUtils.parseNumber(orderData.getShopOrderInfoBean().getOrder().getPayment_amount()));
        data.setPaymentItem("shop");
        data.setMerchandise(merchandiseList);
        data.setBrandName(brandInformationBean != null ? brandInformationBean.getTitle() : "");
        data.setStoreName(storeInformationBean != null ? storeInformationBean.getTitle() : "");
        data.setPaymentMethodId(payMethodId);
        data.setPaymentMethodName(payMethodName);
        // Every outcome closes the progress dialog; only success goes on to the checkout result
        // screen.
        RequestKeys paymentCallback = new RequestKeys() {
            @Override
            public void onSuccess(List<KeyValueBean> list) {
                handleCheckoutResult(list);
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                dismissProgressDialog();
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            }
        };


        // A non-empty payment number means a payment already exists for this order, so it is
        // modified instead of starting a new one.
        boolean isRePayment = !TextUtils.isEmpty(paymentNumber);
        showProgressDialog();
        if (!isRePayment) {
            PaymentManagerReflectHelper.getInstance().startPayment(mContext, data, paymentCallback);
        } else {
            PaymentManagerReflectHelper.getInstance().modifyPayment(mContext, paymentNumber, data, paymentCallback);
        }

    }

    /**
     * Moves to the checkout result screen with the payment's external meta as JSON, naming the
     * bottom-stack route that screen should use.
     */
    private void handleCheckoutResult(List<KeyValueBean> externalMeta) {
        dismissProgressDialog();
        ARouter.getInstance().build(getString(R.string.route_shop_checkout_result)).withString("shop_checkout_result_meta", new Gson().toJson(externalMeta)).withString("shop_bottom_stack_route", getString(R.string.route_shop_bottom_stack)).navigation(mContext);
        // Both flags are set so the order list and this screen reload when they are shown again.
        ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
        ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = true;
    }

    private void loadBrandInfo(List<Integer> brandIds) {
        // When no brand provider is available no request is made and no tag is added, so rendering
        // goes ahead with brand fields left empty.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, this::onBrandLoaded);
        }
    }

    private void onBrandLoaded(Map<Integer, BrandInformationBean> map) {
        // Merged into the existing map, so brand entries from earlier loads are kept.
        brandInfoMap.putAll(map);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onDataLoaded();
    }


    private void onDataLoaded() {
        // Every finished load calls this, but only the last one to finish, the call that sees an
        // empty list, builds the form.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            // After a failed load the list still drains, but nothing is built and the failure
            // dialog is what the member sees.
            if (!isErrorStatus()) {
                // Items are appended in this order: order header, merchandise, checkout, remarks,
                // then any cancel or call-store note added by updateActionButtons, and finally the
                // rating; changing the call order changes the on-screen order.
                addOrderHeader();
                addMerchandiseSection();
                addCheckoutSection();
                addRemarkSection();
                updateActionButtons();
                addRatingSection();
                formAdapter.refresh();
            }
        }
    }


    /**
     * Protected so a subclass can supply a different header item for the order-info section.
     */
    protected FormItem createOrderInfoHeader() {
        return formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shoporderrecord_orderinfo")));
    }


    private void addOrderHeader() {
        // Builds the top card with times, brand, store, price, order number, rating stars, status
        // colours and, for delivery orders, the address.
        if (orderData != null) {
            formAdapter.addItem(createSpacer());
            formAdapter.addItem(createOrderInfoHeader());
            // Missing brand or store entries are replaced by empty beans so the title getters
            // below can still be called.
            BrandInformationBean brandInformationBean = brandInfoMap.get(orderData.getBrandId());
            if (brandInformationBean == null) {
                brandInformationBean = new BrandInformationBean();
            }
            StoreInformationBean storeInformationBean = storeInfoMap.get(orderData.getStoreId());
            if (storeInformationBean == null) {
                storeInformationBean = new StoreInformationBean();
            }
            String shopOrderSettingType = "";
            String paymentName = "";
            // Only "takeaway" gets the takeaway labels; every other setting type gets the delivery
            // labels.
            if (TextUtils.equals(orderData.getSettingType(), "takeaway")) {
                shopOrderSettingType = getString(AppSettings.getInstance().getStringResId("g_shoporder_takeaway"));
                paymentName = getString(AppSettings.getInstance().getStringResId("g_shoporder_store"));
            } else {
                shopOrderSettingType = getString(AppSettings.getInstance().getStringResId("g_shoporder_delivery"));
                paymentName = getString(AppSettings.getInstance().getStringResId("g_shoporder_deliverystore"));
            }
            String formatTime = getString(AppSettings.getInstance().getStringResId("g_shop_createtimeformat"));
            String formatEstimatedTimeFormat = getString(AppSettings.getInstance().getStringResId("g_shop_estimatedtimeformat"));

            // Display formats come from localized strings, separate from the parse format supplied
            // by FormatUtils.createDateFormat.
            SimpleDateFormat sdf = new SimpleDateFormat(formatTime);
            SimpleDateFormat estimatedSdf = new SimpleDateFormat(formatEstimatedTimeFormat);
            Calendar createCalendar = Calendar.getInstance();
            // If parsing fails the calendar keeps its current time, so the header shows the moment
            // of rendering instead of the order time.
            try {
                createCalendar.setTime(FormatUtils.createDateFormat(mContext).parse(orderData.getTxnDatetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar deliveryCalendar = Calendar.getInstance();
            try {
                deliveryCalendar.setTime(FormatUtils.createDateFormat(mContext).parse(orderData.getShopOrderInfoBean().getOrder().getEstimated_datetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            OrderHeaderItem orderHeaderItem = new OrderHeaderItem(mContext)
                    .estimatedTime(estimatedSdf.format(deliveryCalendar.getTime()))
                    .createTime(getString(AppSettings.getInstance().getStringResId("shoporderrecord_createtime"), sdf.format(createCalendar.getTime())))
                    .brandName(brandInformationBean.getTitle())
                    .brandNameColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_brand_small_text")))
                    .brandImageUrl(brandInformationBean.getFeature_image_small().getUrl())
                    .settingType(shopOrderSettingType)
                    .storeLabel(paymentName)
                    .storeName(storeInformationBean.getTitle())
                    .price(getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(orderData.getIntAmount())))
                    .orderNumber(getString(AppSettings.getInstance().getStringResId("shoporderrecord_ordernumber"), orderData.getOrderNo()));

            // Stars are shown only for a positive rank; zero or a negative rank hides them.
            if (orderData.getRatingData().getRank() > 0) {
                orderHeaderItem.rank(orderData.getRatingData().getRank()).rankVisible(true);
            } else {
                orderHeaderItem.rankVisible(false);
            }
            // The order data picks the text and colour for each status view of the header item.
            orderData.setOrderStatusNameColor(this, orderHeaderItem.getOrderStatusView());
            orderData.setPaymentStatusNameColor(this, orderHeaderItem.getPaymentStatusView());
            orderData.setDeliveryStatusNameColor(this, orderHeaderItem.getDeliveryStatusView());

            // Takeaway orders show only the estimated-time label; delivery orders also show the
            // address and can be marked as pending delivery.
            if (TextUtils.equals(orderData.getSettingType(), "takeaway")) {
                orderHeaderItem.estimatedTimeLabel(getString(AppSettings.getInstance().getStringResId("g_shoporder_estimatedtime")));
            } else {
                //Delivery 額外呈現
                orderHeaderItem.estimatedTimeLabel(getString(AppSettings.getInstance().getStringResId("g_shoporder_deliverytime")));
                orderHeaderItem.deliveryAddressLabel(getString(AppSettings.getInstance().getStringResId("g_shoporder_deliveryaddr")));
                orderHeaderItem.deliveryAddress(orderData.getDeliveryAddress());

                orderHeaderItem.deliveryAddressVisible(true);
                // The pending marker is set only when the logistic status is exactly "pending"; it
                // is never turned off here, because each render creates a new header item.
                if(TextUtils.equals(orderData.getLogisticStatus(),"pending")){
                    orderHeaderItem.deliveryPending(true);
                }

            }
            formAdapter.addItem(orderHeaderItem);
        }
    }

    private void updateActionButtons() {
        // Every control is first reset to its hidden or empty state because this runs on every
        // render, including reloads where a different status may apply.
        payLayout.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        // A timer from the previous render is cancelled so two timers never write to the countdown
        // text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(null);
        countdownText.setText("");
        // Only orders of type "invalid" offer reorder, and reorder always goes through a
        // confirmation dialog.
        if (TextUtils.equals(orderData.getOrderType(), "invalid")) {
            reorderButton.setVisibility(View.VISIBLE);
            reorderButton.setOnClickListener(this::showReorderDialog);
        } else {
            reorderButton.setVisibility(View.GONE);
        }

        // The timer counts down to the payment deadline in one-second steps and hides the pay bar
        // when it ends; when getCountdownMillis returns zero or less, Android's CountDownTimer
        // calls onFinish as soon as it is started, so the bar is hidden at once.
        if (isPayButtonShown()) {
            payLayout.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(getCountdownMillis(), 1000L) {
                @Override
                public void onTick(long l) {
                    // Milliseconds are truncated to whole seconds; for example a tick at 125400 ms
                    // gives 125 seconds, shown as 02:05.
                    int remainingSeconds = (int) (l / 1000);
                    countdownText.setText(formatCountdown(remainingSeconds));
                }

                @Override
                public void onFinish() {
                    // After the deadline the bar stays hidden until the next render.
                    payLayout.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
        }

        // Runs after the pay-bar setup, so the status cases below can override its visibility;
        // statuses not listed keep whatever the pay check decided.
        switch (orderData.getOrderStatus()) {
            case "received": {
                setupCallStoreAction();
                setupStoreButton();
                break;
            }
            case "redeemed":
            case "no_show":
                setupStoreButton();
                break;

            // Paid but not yet accepted: cancel is offered when the local config allows customer
            // cancelling, otherwise the member is pointed to call the store.
            case "paid_but_no_receive": {
                setupCancelAction();
                setupStoreButton();
                break;
            }

            // The bar is shown as a notice only: the pay button is hidden and the text gives the
            // time by which the out-of-stock order is handled.
            case "exception_out_of_stock":
                payLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                countdownText.setText(getOutOfStockText(mContext));
                break;
            // Rejected, cancelled and returned orders, including the failed variants, never show
            // the pay bar, even when the pay check above showed it.
            case "rejected":
            case "reject_failed":
            case "canceled":
            case "cancel_failed":
            case "returned":
            case "return_failed":
                payLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void setupCancelAction() {
        // Adds a separator and a cancel note to the form, then turns the cancel button into an
        // underlined link to the confirmation dialog.
        if(ShopLocalConfigHelper.getInstance().getShopOrderCustomerCancelEnabled()){
            HeaderFooterItem headerFooterItem = formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shoporderrecord_cancelnote")));
            formAdapter.addItem(createSeparator());
            formAdapter.addItem(headerFooterItem);
            cancelButton.setVisibility(View.VISIBLE);
            // The underline flag is OR-ed into the existing paint flags so other text flags are
            // kept.
            cancelButton.getPaint().setFlags(cancelButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            cancelButton.setOnClickListener(this::onCancelClick);
        }else{
            setupCallStoreAction();
        }
    }

    private void setupCallStoreAction() {
        // Without store info an empty bean is used, so the dialog may show no number; the number
        // is read once here and captured by the click listener.
        StoreInformationBean storeInfo = storeInfoMap.get(orderData.getStoreId());
        if (storeInfo == null) {
            storeInfo = new StoreInformationBean();
        }
        final String tel = storeInfo.getTel();
        HeaderFooterItem headerFooterItem = formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shoporderrecord_cancelcall")));
        formAdapter.addItem(createSeparator());
        formAdapter.addItem(headerFooterItem);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.getPaint().setFlags(cancelButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cancelButton.setOnClickListener(view -> {
            showCallStoreDialog(tel, view);
        });
    }

    private void setupStoreButton() {
        // Delivery orders can hide the store button through local config; every other case shows
        // it and opens the store detail screen.
        if (TextUtils.equals(orderData.getSettingType(), "delivery") && ShopLocalConfigHelper.getInstance().getShopSettingDeliveryStoreHidden()) {
            storeButton.setVisibility(View.GONE);
        } else {
            storeButton.setVisibility(View.VISIBLE);
            storeButton.setOnClickListener(this::openStoreDetail);
        }
    }

    /**
     * Side, inner and top gaps give the tax-ID and remark rows the look of one card: the first row
     * has a top gap, rows inside it have inner gaps and the last row has a bottom gap.
     */
    private void addRemarkSection() {
        int topGap =getResources().getDimensionPixelSize(R.dimen.form_item_vertical_margin);
        int innerGap =getResources().getDimensionPixelSize(R.dimen.form_item_inner_margin);
        int sideGap =getResources().getDimensionPixelSize(R.dimen.form_item_side_margin);

        if (orderData != null) {
            String taxId = orderData.getShopOrderInfoBean().getOrder().getPurchaser().getPurchaser_tax_id_number();

            // The section is added only when there is at least one remark or a tax ID.
            if (!orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().isEmpty() || !TextUtils.isEmpty(taxId)) {

                formAdapter.addItem(createSpacer());
                formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shoporderrecord_remarkinfo"))));

                // The tax-ID row always comes first; with remarks after it its bottom margin is
                // zero so the rows join, and on its own it gets gaps on both sides.
                if (!TextUtils.isEmpty(taxId)) {
                    KeyValueItem2 taxItem = new KeyValueItem2(mContext).key(getString(AppSettings.getInstance().getStringResId("shoporderrecord_taxid"))).
                            value(taxId).
                            background(AppConfig.getInstance().getFirstItemBackground());
                    if (!orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().isEmpty()) {
                        taxItem.margin(sideGap, topGap, sideGap, 0);
                    } else {
                        taxItem.margin(sideGap, topGap, sideGap, topGap);
                    }
                    formAdapter.addItem(taxItem);
                }

                if (!orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().isEmpty()) {
                    ListStream.of(orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark()).forEachIndexed((index, keyValueBean) -> {
                        KeyValueItem2 keyValueItem2 =
                                new KeyValueItem2(mContext)
                                        .key(keyValueBean.getKey()).value(keyValueBean.getValue());
                        // With several remarks, the first one is the card's first row only when
                        // there is no tax ID; for example, a tax ID with two remarks gives first,
                        // middle, last backgrounds, and three remarks with no tax ID also give
                        // first, middle, last.
                        if (orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().size() > 1) {
                            if (index == 0) {
                                if (TextUtils.isEmpty(taxId)) {
                                    keyValueItem2.background(AppConfig.getInstance().getFirstItemBackground());
                                    keyValueItem2.margin(sideGap, topGap, sideGap, 0);
                                } else {
                                    keyValueItem2.background(AppConfig.getInstance().getMiddleItemBackground());
                                    keyValueItem2.margin(sideGap, innerGap, sideGap, 0);
                                }
                            } else {
                                // The remark at the last index closes the card with the last-item
                                // background and a bottom gap.
                                if (index + 1 >= orderData.getShopOrderInfoBean().getOrder().getPurchaser().getRemark().size()) {
                                    keyValueItem2.background(AppConfig.getInstance().getLastItemBackground());
                                    keyValueItem2.margin(sideGap, innerGap, sideGap, topGap);
                                } else {
                                    keyValueItem2.background(AppConfig.getInstance().getMiddleItemBackground());
                                    keyValueItem2.margin(sideGap, innerGap, sideGap, 0);
                                }
                            }
                        } else {
                            // A single remark is styled as a complete card when it is alone, or as
                            // the closing row under the tax ID.
                            if (TextUtils.isEmpty(taxId)) {
                                keyValueItem2.background(AppConfig.getInstance().getFirstItemBackground());
                                keyValueItem2.margin(sideGap, topGap, sideGap, topGap);
                            } else {
                                keyValueItem2.background(AppConfig.getInstance().getLastItemBackground());
                                keyValueItem2.margin(sideGap, innerGap, sideGap, topGap);
                            }
                        }
                        formAdapter.addItem(keyValueItem2);
                    });
                }

            }
        }
    }

    private void addMerchandiseSection() {
        int sideGap =getResources().getDimensionPixelSize(R.dimen.form_item_side_margin);
        if (orderData != null) {
            formAdapter.addItem(createSpacer());
            boolean isRefunding = false;
            List<ShopOrderMerchandisePackBean> showPackList = new ArrayList<>();
            // When no entry is in normal status, only entries whose refund succeeded are listed;
            // otherwise only normal entries are listed and the refund check below is run.
            if (ListStream.of(orderData.getShopOrderInfoBean().getOrder().getEntries()).allMatch(MyShopOrderRecordActivity::isNotNormal)) {
                showPackList.addAll(ListStream.of(orderData.getShopOrderInfoBean().getOrder().getEntries()).filter(MyShopOrderRecordActivity::isRefundSuccess).toList());
            } else {
                showPackList.addAll(ListStream.of(orderData.getShopOrderInfoBean().getOrder().getEntries()).filter(MyShopOrderRecordActivity::isNormal).toList());
                // Set only in the mixed case; when every entry is non-normal the flag stays false
                // and no refund-info action appears.
                isRefunding = ListStream.of(orderData.getShopOrderInfoBean().getOrder().getEntries()).anyMatch(MyShopOrderRecordActivity::isRefunding);
            }
            HeaderFooterItem merchandiseHeaderItem = formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shoporderrecord_shopinfo")));
            // The header's action opens the refund info screen, which receives the whole order
            // data.
            if (isRefunding) {

                merchandiseHeaderItem.setActionText(getString(AppSettings.getInstance().getStringResId("shoporderrecord_b_returninfo")));
                merchandiseHeaderItem.setActionVisible(true);
                merchandiseHeaderItem.setOnActionClickListener(() -> openOrderDetail());
            }
            formAdapter.addItem(merchandiseHeaderItem);

            ListStream.of(showPackList).forEachIndexed((index, shopOrderMerchandisePackBean) -> {
                ShopInfoItem shopInfoItem = new ShopInfoItem(this)
                        .background(BackgroundFactory.getInstance().getItemBackground())
                        .buttonBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("shop_order_record_shopinfo_button_background")))
                        .buttonTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("shop_order_record_shopinfo_button_text")));


                shopInfoItem.amount(shopOrderMerchandisePackBean.getAmount())
                        .sellingTotal(ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotal(mContext, shopOrderMerchandisePackBean))
                        .merchandise(shopOrderMerchandisePackBean)
                        .buttonText(getString(AppSettings.getInstance().getStringResId("shoporderrecord_b_priceinfo")))
                        .onButtonClick(this::showPriceInfoDialog)
                        .build();
                formAdapter.addItem(shopInfoItem);

                DiscountHeaderItem discountHeaderItem = new DiscountHeaderItem(mContext)
                        .backgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("shop_order_record_shopinfo_background_color")))
                        .lineColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_separate_line")))
                        .showLine(true)
                        .margin(sideGap, 0, sideGap, 0);
                //最後一項不須顯示分隔線
                if (index != showPackList.size() - 1) {
                    formAdapter.addItem(discountHeaderItem);
                }
            });


        }

    }

    /**
     * Used when every entry is non-normal, to keep only the fully refunded items in the list.
     */
    private static boolean isRefundSuccess(ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
        return TextUtils.equals(shopOrderMerchandisePackBean.getStatus(), "refund_success");
    }

    private static boolean isNotNormal(ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
        return !TextUtils.equals(shopOrderMerchandisePackBean.getStatus(), "normal");
    }

    private static boolean isNormal(ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
        return TextUtils.equals(shopOrderMerchandisePackBean.getStatus(), "normal");
    }

    /**
     * Covers pending, successful and failed refunds alike, so any entry in a refund process shows
     * the refund-info action.
     */
    private static boolean isRefunding(ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
        return TextUtils.equals(shopOrderMerchandisePackBean.getStatus(), "refund_pending") ||
                TextUtils.equals(shopOrderMerchandisePackBean.getStatus(), "refund_success") ||
                TextUtils.equals(shopOrderMerchandisePackBean.getStatus(), "refund_fail");
    }

    private void addRatingSection() {

        // The comment button is added to the navigation bar when either the rating or the comment
        // can still be updated.
        if (orderData.getRatingData().isUpdateVisibility() || orderData.getCommentData().isUpdateVisibility()) {
            addNavRightButton(getString(ShopStringIds.getInstance().getCommentButtonText()), this::navigateToComment);
        }
        // The rating card appears only when there is a non-zero rank or a non-empty comment, and
        // the comment row only when the comment is non-empty.
        if (orderData.getRatingData().getRank() != 0 || !TextUtils.isEmpty(orderData.getCommentData().getComment())) {
            RatingItem ratingItem = new RatingItem(mContext)
                    .title(getString(ShopStringIds.getInstance().getRatingTitle()))
                    .commentLabel(getString(ShopStringIds.getInstance().getCommentTitle()))
                    .rank(orderData.getRatingData().getRank())
                    .comment(orderData.getCommentData().getComment())
                    .commentVisible(!TextUtils.isEmpty(orderData.getCommentData().getComment()));

            formAdapter.addItem(createSeparator());
            formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(ShopStringIds.getInstance().getRatingHeader())));
            formAdapter.addItem(createSpacer());
            formAdapter.addItem(ratingItem);
        }
    }


    public void addCheckoutSection() {
        if (orderData != null) {
            formAdapter.addItem(createSpacer());
            HeaderFooterItem headerFooterItem = formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shoporderrecord_checkoutinfo")));
            formAdapter.addItem(headerFooterItem);
            ShopOrderBean order = orderData.getShopOrderInfoBean().getOrder();
            // Card number and payment tool are read from the payment's external meta by key; the
            // first match is used, and when none matches the value of a new KeyValueBean is taken.
            String cardNo = ListStream.of(orderData.getShopOrderInfoBean().getPayment().getExternal_meta()).filter(MyShopOrderRecordActivity::isCreditCard).findFirst().orElse(new KeyValueBean()).getValue();
            String paymentTool = ListStream.of(orderData.getShopOrderInfoBean().getPayment().getExternal_meta()).filter(MyShopOrderRecordActivity::isPaymentTool).findFirst().orElse(new KeyValueBean()).getValue();
            CheckoutSummaryItem checkoutItem = new CheckoutSummaryItem(mContext).
                    subtotalLabel(AppSettings.getInstance().getStringResId("shoporderrecord_subtotal")).
                    subtotal(getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(order.getIntSubTotal()))).
                    totalLabel(AppSettings.getInstance().getStringResId("shoporderrecord_total")).
                    total(getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(order.getIntPaymentAmount()))).
                    paymentToolLabel(AppSettings.getInstance().getStringResId("shoporderrecord_paymenttool")).
                    cardNoLabel(AppSettings.getInstance().getStringResId("shoporderrecord_cardno")).
                    refundLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refund"))).
                    refundAmount(getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(orderData.getRefundAmount())));

            // The discount amount is parsed with Integer.valueOf, so the field is expected to hold
            // a whole-number string whenever it is non-empty.
            if (!TextUtils.isEmpty(order.getOrder_discount().getAmount())) {

                checkoutItem.orderDiscount(getString(AppSettings.getInstance().getStringResId("shoporderrecord_discountminus"), getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(Integer.valueOf(order.getOrder_discount().getAmount())))))
                        .orderDiscountVisible(true);
            } else {
                checkoutItem.orderDiscountVisible(false);
            }

            // The credit-card discount follows the same rule: whole-number text, shown with a
            // minus format only when present.
            if (!TextUtils.isEmpty(order.getCredit_card_discount_amount())) {
                checkoutItem.creditCardDiscount(getString(AppSettings.getInstance().getStringResId("shoporderrecord_discountminus"), getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(Integer.valueOf(order.getCredit_card_discount_amount())))))
                        .creditCardDiscountVisible(true);
            } else {
                checkoutItem.creditCardDiscountVisible(false);
            }

            // A missing packaging fee hides the fee row; a fee without a rule name shows the fee
            // but leaves the rule row unset.
            ShopOrderPackagingFeeBean packagingFeeBean = order.getPackaging_fee();
            if (packagingFeeBean != null) {
                checkoutItem
                        .packagingFeeVisible(true)
                        .packagingFee(getString(ShopStringIds.getInstance().getPackagingFeeFormat(), Utility.getThousandFormat(packagingFeeBean.getFee())));
                if (!TextUtils.isEmpty(packagingFeeBean.getRule_name())) {
                    checkoutItem
                            .packagingRuleVisible(true)
                            .packagingRule(getString(ShopStringIds.getInstance().getPackagingRuleFormat(), packagingFeeBean.getRule_name()));
                }
            } else {
                checkoutItem.packagingFeeVisible(false);
            }

            // Point rows need both a registered external-point handler and a point redemption on
            // the order.
            if (ShopGetExternalPointReflectHelper.getInstance().getBaseShopGetExternalPointReflectHandler() != null && orderData.getPointRedemption() != null) {
                checkoutItem.pointVisible(true);
                checkoutItem.point(getString(AppSettings.getInstance().getStringResId("shoporderrecord_usepoint"), orderData.getPointRedemption().getPoint_amount()));
                checkoutItem.pointDiscount(getString(AppSettings.getInstance().getStringResId("shoporderrecord_discountminus"), getString(AppSettings.getInstance().getStringResId("g_shop_price"), orderData.getPointRedemption().getDiscount_amount())));
            } else {
                checkoutItem.pointVisible(false);
            }
            // The refund block is hidden only when the refund amount is 0, the point redemption is
            // absent or refunded zero points and zero discount, and no privileges were refunded;
            // for example a point refund of 10 with no money refund still shows it.
            if (orderData.getRefundAmount() == 0 &&
                    (orderData.getPointRedemption() == null || (orderData.getPointRedemption().getPoint_refund_amount() == 0 && orderData.getPointRedemption().getRefund_discount_amount() == 0)) &&
                    orderData.getRefundPrivilegeList().isEmpty()) {
                checkoutItem.refundVisible(false);
            } else {
                checkoutItem.refundVisible(true);
            }

            // Point refund rows appear for every order with a point redemption, even when both
            // refund values are zero.
            if (orderData.getPointRedemption() != null) {
                checkoutItem.refundPointVisible(true);
                checkoutItem.refundDiscountLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refunddiscount")));
                checkoutItem.refundPoint(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refundpoint"), orderData.getPointRedemption().getPoint_refund_amount()));
                checkoutItem.refundDiscount(getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(orderData.getPointRedemption().getRefund_discount_amount())));
            } else {
                checkoutItem.refundPointVisible(false);
            }

            if (orderData.getRefundCouponList().isEmpty()) {
                checkoutItem.refundCouponVisible(false);
            } else {
                checkoutItem.refundCouponVisible(true).refundCouponLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refundcoupon")));
                StringBuilder refundCouponTextBuilder = new StringBuilder();

                // Entries are joined with line breaks between them but not after the last; two
                // coupons A and B give "A\nB".
                ListStream.of(orderData.getRefundCouponList()).forEachIndexed((index, refundCouponBean) -> {
                    refundCouponTextBuilder.append(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refundcouponformat"), refundCouponBean.getTitle(), refundCouponBean.getAmount()));
                    if (index < orderData.getRefundCouponList().size() - 1) {
                        refundCouponTextBuilder.append("\n");
                    }
                });
                checkoutItem.refundCoupon(refundCouponTextBuilder.toString());
            }

            if (orderData.getRefundPrivilegeList().isEmpty()) {
                checkoutItem.refundPrivilegeVisible(false);
            } else {
                checkoutItem.refundPrivilegeVisible(true).refundPrivilegeLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refundprivilege")));
                StringBuilder refundPrivilegeTextBuilder = new StringBuilder();

                ListStream.of(orderData.getRefundPrivilegeList()).forEachIndexed((index, refundPrivilegeInfoBean) -> {
                    refundPrivilegeTextBuilder.append(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refundprivilegeformat"), refundPrivilegeInfoBean.getTitle(), String.valueOf(refundPrivilegeInfoBean.getAmount())));
                    if (index < orderData.getRefundPrivilegeList().size() - 1) {
                        refundPrivilegeTextBuilder.append("\n");
                    }
                });
                checkoutItem.refundPrivilege(refundPrivilegeTextBuilder.toString());
            }

            // The shipping fee row is set visible only for delivery orders.
            if (TextUtils.equals(orderData.getSettingType(), "delivery")) {
                checkoutItem.shippingFee(getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(orderData.getShopOrderInfoBean().getOrder().getIntShippingFee())));
                checkoutItem.shippingFeeVisible(true);
            }
            if (!TextUtils.isEmpty(cardNo)) {
                checkoutItem.cardNoVisible(true).cardNo(cardNo);
            }
            // With no payment-tool entry in the payment meta, the unpaid label is shown instead.
            if (TextUtils.isEmpty(paymentTool)) {
                checkoutItem.paymentTool(getString(AppSettings.getInstance().getStringResId("shoporderrecord_paymenttoolunpaid")));

            } else {
                checkoutItem.paymentTool(paymentTool);
            }

            if (order.getIntPaymentAmount() == 0) {
                //付款金額為 0 時不呈現卡號、支付工具
                checkoutItem.cardNoVisible(false);
                checkoutItem.paymentToolVisible(false);
            }
            // Runs after the card and tool rows are set, so for a zero amount those rows are
            // hidden; the whole payment block goes only when the amount is zero and there is no
            // e-invoice carrier.
            if (order.getIntPaymentAmount() == 0 && TextUtils.isEmpty(order.getEinvoice_carrier_no())) {
                checkoutItem.getPaymentInfoView().setVisibility(View.GONE);
            } else {
                checkoutItem.getPaymentInfoView().setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(order.getEinvoice_carrier_no())) {
                checkoutItem.einvoiceVisible(true);
                checkoutItem.einvoiceLabel(AppSettings.getInstance().getStringResId("shoporderrecord_einvoicecarrier"));
                checkoutItem.einvoice(order.getEinvoice_carrier_no());
            } else {
                checkoutItem.einvoiceVisible(false);
            }

            formAdapter.addItem(checkoutItem);
        }

    }

    private static boolean isPaymentTool(KeyValueBean externalMetaBean) {
        return TextUtils.equals(externalMetaBean.getKey(), "payment_tool");
    }

    private static boolean isCreditCard(KeyValueBean externalMetaBean) {
        return TextUtils.equals(externalMetaBean.getKey(), "credit_card");
    }


    /**
     * Deadline is the payment creation time plus the configured expiry minutes, minus now; for
     * example created 12:00 with 15 minutes allowed, checked at 12:10, gives 300000 ms.
     */
    public long getCountdownMillis() {
        String orderCreateTime = orderData.getPaymentCreateDatetime();
        long countdownMillis = 0;
        try {
            Calendar currentTime = Calendar.getInstance();
            Calendar expiredTime = Calendar.getInstance();
            expiredTime.setTime(FormatUtils.createDateFormat(mContext).parse(orderCreateTime));
            expiredTime.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderExpiredTime());
            countdownMillis = expiredTime.getTimeInMillis() - currentTime.getTimeInMillis();
        } catch (Exception e) {
            return 0;
        }
        return countdownMillis;
    }

    /**
     * Splits seconds into zero-padded minutes and seconds, for example 65 gives 01:05; minutes
     * above 99 print with more digits.
     */
    public String formatCountdown(int remainingSeconds) {
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        String formattedTime = String.format("%02d:%02d", minutes, seconds);
        return getString(AppSettings.getInstance().getStringResId("shoporderrecord_countdown"), formattedTime);
    }

    /**
     * Gives the clock time by which an out-of-stock order is handled, or an empty string when the
     * update time is empty or cannot be parsed.
     */
    public String getOutOfStockText(Context context) {
        String text = "";
        if (!TextUtils.isEmpty(orderData.getShopOrderInfoBean().getOrder().getUpdated_time())) {
            try {
                Calendar updateTime = Calendar.getInstance();
                updateTime.setTime(FormatUtils.createDateFormat(context).parse(orderData.getShopOrderInfoBean().getOrder().getUpdated_time()));
                // Adds the configured cancel minutes to the last update time and prints hour and
                // minute of day; for example 14:50 plus 30 minutes prints 15:20.
                updateTime.add(Calendar.MINUTE, ShopLocalConfigHelper.getInstance().getShopOrderOutOfStockCancelTime());
                String formattedTime = String.format("%02d:%02d", updateTime.get(Calendar.HOUR_OF_DAY), updateTime.get(Calendar.MINUTE));
                text = context.getString(AppSettings.getInstance().getStringResId("shoporderrecord_outofstockcheck"), formattedTime);
            } catch (Exception e) {
                return text;
            }
        }
        return text;
    }

    /**
     * Returns false until the order data has loaded; after that the order data decides.
     */
    public boolean isPayButtonShown() {
        if (orderData != null) {
            return orderData.isShowPayButton(mContext);
        }
        return false;
    }


    private void openReorder(View view) {
        // The whole MyPrivaRenData is sent as JSON under "shop_order_detail".
        ARouter.getInstance().build(getString(R.string.route_shop_reorder)).withString("shop_order_detail", new Gson().toJson(orderData)).navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the payment manager, since payment flows started in
        // startPayment3 may report back through it.
        PaymentManagerReflectHelper.getInstance().activityResult(mContext, requestCode, resultCode, data);

    }

    private void navigateToComment(View view) {
        // The comment screen receives only the order number under the same key this screen reads
        // in initData.
        ARouter.getInstance().build(getString(R.string.route_shop_order_comment)).withString("my_shop_order_record_order_no", orderData.getOrderNo()).navigation(mContext);
    }

    private void openOrderDetail() {
        // The refund info screen receives the whole order data as JSON under "shop_order_detail",
        // like the reorder route.
        ARouter.getInstance().build(getString(R.string.route_shop_order_refund_info)).withString("shop_order_detail", new Gson().toJson(orderData)).navigation();
    }

    private void showPriceInfoDialog(ShopOrderMerchandisePackBean shopOrderMerchandisePackBean) {
        MerchandisePriceInfoData infoData = new MerchandisePriceInfoData(mContext, shopOrderMerchandisePackBean);
        PriceInfoPopup popup = new PriceInfoPopup(mContext);
        popup.setPriceInfo(infoData);
        popup.show();
    }

    private void showCallStoreDialog(String tel, View view) {
        // The store's phone number is inserted into the message, and only the confirm button
        // places the call.
        Utility.showTwoButtonCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId("shoporderrecord_a_call_msg"), tel), getString(AppSettings.getInstance().getStringResId("g_ok")), view1 -> callStore(tel, view1), getString(AppSettings.getInstance().getStringResId("g_cancel")));
    }

    private void callStore(String tel, View view) {
        AppUtils.callPhone(this, tel);
    }

    private void openStoreDetail(View view) {
        // The app setting picks the standard or simple store detail screen, each with its own id
        // key; any other value opens nothing.
        if (TextUtils.equals(AppSettings.getInstance().getAppSetting().getStoreDetailType(), "standard")) {
            ARouter.getInstance().build(getString(R.string.route_std_store_detail))
                    .withInt("std_style_store_detail_store_id", orderData.getStoreId())
                    .navigation(mContext);
        }
        if (TextUtils.equals(AppSettings.getInstance().getAppSetting().getStoreDetailType(), "simple")) {
            ARouter.getInstance().build(getString(R.string.route_simple_store_detail))
                    .withInt("simple_style_store_detail_store_id", orderData.getStoreId())
                    .navigation(mContext);
        }
    }

    private void showReorderDialog(View view) {
        Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringResId("shoporderrecord_a_reorder_msg")), this::openReorder);
    }

    private void reloadOrder() {
        ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
        // The list-refresh flag is set so the order list reloads too, and the form is emptied
        // before loadOrderDetail because rendering only appends; cached store info is kept.
        formAdapter.clearItems();
        loadOrderDetail();
    }

    /**
     * Used to build the merchandise list sent with a payment.
     */
    private static String getMerchandiseTitle(ShopOrderMerchandisePackBean entriesBean) {
        return entriesBean.getMerchandise().getTitle();
    }

    /**
     * A DiscountHeaderItem in the page background colour, with the spacer size as margin on all
     * sides, acts as an empty gap between sections.
     */
    private DiscountHeaderItem createSpacer() {
        int space =mContext.getResources().getDimensionPixelSize(R.dimen.form_spacer_size);
        return new DiscountHeaderItem(mContext)
                .backgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_main")))
                .margin(space, space, space, space);
    }

    /**
     * Same item type with a fixed height, used as a thin gap before note footers and the rating
     * section.
     */
    private DiscountHeaderItem createSeparator() {
        int lineHeight =mContext.getResources().getDimensionPixelSize(R.dimen.form_separator_height);
        return new DiscountHeaderItem(mContext)
                .backgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_main")))
                .height(lineHeight);
    }
}
