/*
 * Drives the shop checkout screen: it loads what a cart needs before purchase, builds a form from
 * it, recalculates the payable total as the user edits it, then creates the order and hands it to
 * a payment manager. Loading runs as numbered steps through loadStep. Each request adds a key to
 * pendingRequests and removes it in its done callback, and onRequestsFinished acts for the current
 * step only once that list is empty. Step 11 chains promotion pre-apply, packaging fee rules,
 * point rules and point calculation before buildCheckoutForm rebuilds every form row. Order,
 * packaging and discount state is shared through the CartHelper singleton, so screens opened from
 * here can change what the next reload sends. Step 12 creates the order, and startPayment2 either
 * starts payment or, for a zero amount, goes straight to the result screen.
 */
package com.ixvovo.mmrmshop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.RequestKeys;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.PaymentMetaParser;
import com.ixvovo.mmrmshop.helper.ShopGetExternalPointReflectHelper;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutInvoiceCarrierData;
import com.ixvovo.mmrmshop.model.local.ShopCheckoutOrderDiscountData;
import com.ixvovo.mmrmshop.model.local.ShopPackagingRuleData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderBody;
import com.ixvovo.mmrmshopapi.model.order.ShopCreateOrderResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRuleResponse;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRulesBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityBody;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartApplicableOrderPromotionalActivityCouponResponse;
import com.ixvovo.mmrmshopapi.model.promotion.ShopOrderPromotionalActivityBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandServiceSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopCalculatingPointRedemptionResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopPointRedemptionRulesResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.StatusBarHelper;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;

import shopapi.ShopApiClient;

import font.FontApplier;

import formitem.DiscountHeaderItem;
import formitem.EditTextFormItem;
import formitem.FormItem;
import formitem.HeaderFooterItem;
import formitem.PickerFormItem;

import app.util.text.FormatUtils;

import item.InvoiceCarrierItem;
import item.PackagingRuleItem;
import item.PointInputItem;
import item.PriceSummaryItem;
import item.PromotionItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;

import store.BrandStoreProvider;

import stream.IntSequence;
import stream.ListStream;
import stream.StreamCollectors;

import resource.ShopStringIds;

import config.AppConfig;

import takeaway.TakeawayStoreHelper;

import settings.AppSettings;

/**
 * Registered with ARouter under this path, which is how other screens open the checkout; no cart
 * is passed in, because initData reads the cart and brand setting from CartHelper.
 */
@Route(path = "/shop/ShopCheckoutActivity")
public class ShopCheckoutActivity extends BaseActivity {
    private PickerFormItem paymentMethodItem;
    private InvoiceCarrierItem invoiceCarrierItem;
    private FormView formView;
    private FormAdapter itemAdapter;
    private BaseFormKitHelper formKitHelper;
    private EditTextFormItem purchaserNameItem;
    private EditTextFormItem purchaserMobileItem;
    private EditTextFormItem taxIdItem;
    private PriceSummaryItem priceSummaryItem;
    private DiscountHeaderItem packagingFooterDivider;
    private PackagingRuleItem packagingRuleItem;
    private HeaderFooterItem packagingHeaderItem;
    private TextView totalText;
    private TextView purchaseButton;
    private ShopCartBean cartBean;
    private ShopBrandSettingBean brandSetting;
    private TextView estimatedTimeText;
    /**
     * Keys of in-flight requests, usually the class name of a handler or helper. It is a List, not
     * a Set, so a key added twice needs two removals. loadStep refuses to start a step, and
     * onRequestsFinished does nothing, while it is non-empty.
     */
    private List<String> pendingRequests = new ArrayList<>();
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Step number (11, 12 or 13) last accepted by loadStep; onRequestsFinished switches on it to
     * decide what to do once every request of that step is done.
     */
    private int currentRequest;
    private PromotionItem promotionItem;
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();
    private MemberProfileDataBean memberProfile;
    /**
     * Holds the carrier source plus the member and one-time carrier strings. Source 1 selects the
     * member carrier and source 2 the one-time carrier, and any other value selects no carrier.
     * The object lives for the whole activity, so the choice survives form rebuilds.
     */
    private ShopCheckoutInvoiceCarrierData invoiceCarrierData;
    /**
     * Set once the first successful member profile load has defaulted the carrier source to 1, so
     * later reloads keep whatever source the user picked since.
     */
    private boolean invoiceSourceSet;
    /**
     * True while the external payment flow is open; refreshExternalPoint checks it so that
     * returning to this screen from the payment UI does not reload and rebuild the form under an
     * order that already exists.
     */
    private boolean paymentInProgress;
    private ShopOrderInfoBean orderInfo;
    /**
     * Point discount entered by the user, in the same units as the subtotal: refreshTotal and
     * createOrder subtract it, updatePointDiscount checks it against highestPointDiscount, and
     * createOrder sends it as point_redemption_discount. Any rejected value is reset to 0.
     */
    private int pointsToUse;
    private PointInputItem pointInputItem;
    /**
     * Set in onRequestsFinished for step 11 only when pointPerRedemption, discountPerRedemption
     * and highestPointDiscount are all nonzero, and cleared at the start of each step 11. It
     * controls whether the point input row and the point discount line appear.
     */
    private boolean pointRedemptionEnabled;
    private int userPoint;
    /**
     * Copied from the redemption rule whose point code matches pointCode: this many points buy
     * discountPerRedemption of discount. Zero means no matching rule was found, which keeps
     * redemption off.
     */
    private int pointPerRedemption;
    private int discountPerRedemption;
    /**
     * Cap on the point discount for this cart, taken from the calculation request. It is 0 when
     * that request failed, returned an invalid response, or was skipped because pointCode was
     * empty.
     */
    private int highestPointDiscount;
    /**
     * Point code that selects the redemption rule and is sent in the calculation request; while it
     * is empty, loadCalculatingPoint returns without sending anything.
     */
    private String pointCode;
    private int pointRedemptionRuleId;

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_checkout;
    }

    /**
     * Handles the create-order reply. Four specific response codes carry an updated shop cart:
     * each stores that cart in CartHelper, shows a message, and on dismissal navigates to the cart
     * screen with CLEAR_TOP and SINGLE_TOP, so an existing cart instance lower in the stack is
     * reused and the screens above it close. Any other code is treated as a created order and
     * continues to payment.
     */
    private ApiCallback createOrderHandler = new ApiCallback<ShopCreateOrderResponse>() {
        @Override
        public void onRequestSuccess(ShopCreateOrderResponse response) {
            if (TextUtils.equals(response.getRc(), "0x0023003E")) {
                CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
                // Builds the message from the names in getRemove_merchandises, joined by a
                // localized separator that is skipped after the last entry; for names A, B and C
                // this gives A, separator, B, separator, C.
                StringBuilder message = new StringBuilder();
                ListStream.of(response.getData().getRemove_merchandises()).forEachIndexed((index, data) -> {
                    message.append(data.getName());
                    if (index != response.getData().getRemove_merchandises().size() - 1) {
                        message.append(getString(AppSettings.getInstance().getStringId("shopcart_a_missingmerchandise_separator")));
                    }
                });
                Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("shopcart_a_missingmerchandise_msg"), message.toString()), missingView -> {
                    ARouter.getInstance().build(getString(R.string.route_shop_cart)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
                });
            } else if (TextUtils.equals(response.getRc(), "0x00230052")) {
                // The order discount type is dropped before the cart is replaced, so the cart
                // screen and any later checkout start without a chosen order discount.
                CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType(null);
                CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
                Utility.showCommonDialog(mContext, response.getRm(), scheduledPromotionalView -> ARouter.getInstance().build(getString(R.string.route_shop_cart)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext));
            } else if (TextUtils.equals(response.getRc(), "0x00230055")) {
                // Clears both the discount type and the selected coupon. Unlike the other
                // branches, it also replaces this activity's cartBean with the returned cart.
                CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType(null);
                CartHelper.getInstance().getOrderDiscountData().setSelectedMyCouponData(null);
                CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
                cartBean = response.getData().getShop_cart();
                Utility.showCommonDialog(mContext, response.getRm(), scheduledPromotionalView -> ARouter.getInstance().build(getString(R.string.route_shop_cart)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext));
            } else if (TextUtils.equals(response.getRc(), "0x00230053")) {
                CartHelper.getInstance().setShopCartBean(response.getData().getShop_cart());
                Utility.showCommonDialog(mContext, response.getRm(), scheduledPromotionalView -> ARouter.getInstance().build(getString(R.string.route_shop_cart)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext));
            } else if (TextUtils.equals(response.getRc(), "0x00230059")) {
                // Each understocked entry becomes a localized line holding its name and remaining
                // inventory. The lines are joined with a localized separator and embedded in the
                // message shown before returning to the cart.
                String message = ListStream.of(response.getData().getUnderstock_merchandises()).map(data -> getString(AppSettings.getInstance().getStringId("shopcheckout_a_outofstock_entrtyinventory"), data.getName(), String.valueOf(data.getMerchandise_inventory()))).collect(StreamCollectors.joining(getString(AppSettings.getInstance().getStringId("shopcheckout_a_outofstock_separator"))));
                Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("shopcheckout_a_outofstock_msg"), message), missingView -> ARouter.getInstance().build(getString(R.string.route_shop_cart)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext));
            } else {
                // Success path: for takeaway carts, the store id of the created order is saved
                // through TakeawayStoreHelper before payment begins.
                if (TextUtils.equals(cartBean.getSetting().getType(), "takeaway")) {
                    TakeawayStoreHelper.saveStore(mContext, response.getData().getShop_order_info().getOrder().getSetting().getStore_id());
                }
                // startPayment2 adds its own pending key here, before this handler's onRequestDone
                // removes the order key. If done follows success, the list therefore never empties
                // between order creation and payment.
                startPayment2(response.getData().getShop_order_info(), response.getData().getShop_order_info().getOrder().getEntries());
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode, String responseMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
        }

        @Override
        public void onRequestDone(String requestId) {
            // Every handler ends the same way: it removes its own key, then lets
            // onRequestsFinished decide whether the whole step is done.
            pendingRequests.remove(requestId);
            onRequestsFinished();
        }
    };

    /**
     * Takes the first rule whose point code equals pointCode and copies its point amount, discount
     * amount and rule id. No match, an empty list or a failure leaves the zeros that step 11 set,
     * which keeps point redemption disabled.
     */
    private ApiCallback pointRulesHandler = new ApiCallback<GetShopPointRedemptionRulesResponse>() {
        @Override
        public void onRequestSuccess(GetShopPointRedemptionRulesResponse response) {
            if (!response.getData().isEmpty()) {
                ListStream.of(response.getData()).filter(data -> TextUtils.equals(data.getPoint_code(), pointCode)).findFirst().ifPresent(matchedPoint -> {
                    pointPerRedemption = matchedPoint.getPoint_amount();
                    discountPerRedemption = matchedPoint.getDiscount_amount();
                    pointRedemptionRuleId = matchedPoint.getPoint_redemption_rule_id();
                });
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkFailure, String responseCode, String responseMessage) {

        }

        @Override
        public void onRequestDone(String requestId) {
            pendingRequests.remove(requestId);
            onRequestsFinished();
        }
    };

    private ApiCallback calculatingPointHandler = new ApiCallback<GetShopCalculatingPointRedemptionResponse>() {
        @Override
        public void onRequestSuccess(GetShopCalculatingPointRedemptionResponse response) {
            // Only a valid response updates the cap; otherwise highestPointDiscount keeps the 0
            // set at the start of step 11.
            if (response.isValid()) {
                highestPointDiscount = response.getData().getHighest_point_redemption_discount();
            }
        }

        @Override
        public void onRequestFailure(boolean isNetworkFailure, String responseCode, String responseMessage) {

        }

        @Override
        public void onRequestDone(String requestId) {
            pendingRequests.remove(requestId);
            onRequestsFinished();
        }
    };

    /**
     * Stores the pre-applied scheduled promotion in CartHelper. If one exists and the discount
     * type is not already "coupon", "scheduled" becomes the order discount type, so a chosen
     * coupon takes priority over the scheduled promotion.
     */
    private ApiCallback<PreApplyCartAvailableOrderPromotionalActivityResponse> preApplyPromotionHandler = new ApiCallback<PreApplyCartAvailableOrderPromotionalActivityResponse>() {
        @Override
        public void onRequestSuccess(PreApplyCartAvailableOrderPromotionalActivityResponse response) {
            CartHelper.getInstance().getOrderDiscountData().setScheduledPromotionalActivityData(response.getData());
            if (CartHelper.getInstance().getOrderDiscountData().isScheduledPromotionalActivityExist()
                    && !TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "coupon")) {
                CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType("scheduled");
            }
            // Packaging rules are requested only after this result arrives, because
            // loadPackagingFeeRules sends the order promotion chosen just above.
            loadPackagingFeeRules();
        }

        @Override
        public void onRequestFailure(boolean isNetworkFailure, String responseCode, String responseMessage) {

        }

        @Override
        public void onRequestDone(String requestId) {
            pendingRequests.remove(requestId);
            onRequestsFinished();
        }
    };

    /**
     * Stores the coupons that apply to this cart in CartHelper, where isCouponPromotionExist later
     * decides whether the promotion row is added and whether a coupon can be selected. Failures
     * are ignored and leave whatever list CartHelper held.
     */
    private ApiCallback<SearchCartApplicableOrderPromotionalActivityCouponResponse> couponHandler = new ApiCallback<SearchCartApplicableOrderPromotionalActivityCouponResponse>() {
        @Override
        public void onRequestSuccess(SearchCartApplicableOrderPromotionalActivityCouponResponse response) {
            CartHelper.getInstance().getOrderDiscountData().setApplicableCouponList(response.getData());
        }

        @Override
        public void onRequestFailure(boolean isNetworkFailure, String responseCode, String responseMessage) {

        }

        @Override
        public void onRequestDone(String requestId) {
            pendingRequests.remove(requestId);
            onRequestsFinished();
        }
    };

    private ApiCallback<GetPackagingFeeRuleResponse> packagingFeeHandler = new ApiCallback<GetPackagingFeeRuleResponse>() {
        @Override
        public void onRequestSuccess(GetPackagingFeeRuleResponse response) {
            // Wraps each returned rule for display. When packaging fees are enabled but not
            // charged by default, a zero-fee option with a null id is inserted first, so it
            // becomes the fallback selection below.
            List<ShopPackagingRuleData> packagingDataList = ListStream.of(response.getData()).map(data -> new ShopPackagingRuleData(mContext, data)).toList();
            ShopBrandServiceSettingBean serviceSetting = CartHelper.getInstance().getShopBrandServiceSetting();
            if (serviceSetting.isIs_open_packaging_fee()
                    && !serviceSetting.isIs_packaging_fee_charged_by_default()) {
                packagingDataList.add(0, new ShopPackagingRuleData(null, getString(ShopStringIds.getInstance().getNoPackagingStringId().intValue()), 0, ""));
            }
            CartHelper.getInstance().getPackagingData().setRuleBeanList(packagingDataList);
            // Keeps the current rule if an equal rule is still offered, otherwise falls back to
            // the first entry. For example, if a reload no longer offers the chosen rule, the
            // first option, possibly the zero-fee one, is selected instead. An empty list clears
            // the selection.
            ShopPackagingRuleData selectedRule = CartHelper.getInstance().getPackagingData().getSelectedRule();
            if (!packagingDataList.isEmpty()) {
                if (selectedRule == null || ListStream.of(packagingDataList).noneMatch(data -> data.equals(selectedRule))) {
                    CartHelper.getInstance().getPackagingData().setSelectedRule(packagingDataList.get(0));
                }
            } else {
                CartHelper.getInstance().getPackagingData().setSelectedRule(null);
            }
            // Point rules and point calculation run last because the calculation sends the
            // packaging rule and promotion chosen above. They add their keys while this handler's
            // key is still pending, if done follows success, so step 11 does not finish early.
            loadPointRules();
            loadCalculatingPoint();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode, String responseMessage) {
            // A failure puts the activity in error status, so buildCheckoutForm clears the form
            // and adds nothing until a retry from the error view runs step 11 again.
            Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestId) {
            pendingRequests.remove(requestId);
            onRequestsFinished();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 5 is the one openMemberCarrierReader passes to navigation, so this
            // branch handles the member e-invoice carrier screen. A non-empty carrier is written
            // to the member profile and shown on the carrier item, with the button text switched
            // to shopcheckout_b_editmycarrier.
            case 5: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String memberCarrier = data.getStringExtra("member_einvoicecarrier");
                    if (!TextUtils.isEmpty(memberCarrier)) {
                        memberProfile.setEinvoiceCarrierNo(memberCarrier);
                        if (invoiceCarrierItem != null) {
                            invoiceCarrierItem.setMemberCarrierButtonText(getString(AppSettings.getInstance().getStringId("shopcheckout_b_editmycarrier")))
                                    .setMemberCarrierText(memberCarrier)
                                    .setMemberCarrierVisible(true);
                        }
                    }
                }
                break;
            }
            default: {
                // Any other request code is forwarded to PaymentManagerReflectHelper, which
                // handles results from the payment flow started in startPayment2.
                PaymentManagerReflectHelper.getInstance().activityResult(mContext, requestCode, resultCode, data);
                break;
            }
        }
    }

    //region BASE METHOD OVERRIDE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and non-secure displays while purchaser
        // and payment details are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The order matters: initView reads the cartBean set by initData and writes to the views
        // found by findViews, and it also creates itemAdapter, which every later form build needs.
        initData();
        findViews();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume can reload the checkout, either directly as step 11 or through the external
        // point lookup, unless a payment is running.
        refreshExternalPoint();
    }
    //endregion

    //region INIT VIEW METHOD
    protected void initInvoiceCarrier() {
        // Builds the carrier item from invoiceCarrierData and wires its listeners back to this
        // activity. With no member carrier, the item shows a setup button and hides the carrier
        // text; with one, it shows the carrier and hides the button.
        invoiceCarrierItem = new InvoiceCarrierItem(mContext)
                .setOnMemberCarrierClickListener(this::openMemberCarrierReader)
                .setOnOneTimeCarrierSubmitListener(this::verifyOneTimeCarrier)
                .setOnOneTimeCarrierClearListener(this::clearOneTimeCarrier)
                .setOnCarrierSourceChangedListener(this::onInvoiceCarrierSourceChanged);
        if (TextUtils.isEmpty(invoiceCarrierData.getMemberInvoiceCarrier())) {
            invoiceCarrierItem.setMemberCarrierButtonText(getString(AppSettings.getInstance().getStringId("shopcheckout_b_setupmycarrier")))
                    .setMemberCarrierVisible(false)
                    .setMemberCarrierButtonVisible(true);
        } else {
            invoiceCarrierItem.setMemberCarrierButtonText(getString(AppSettings.getInstance().getStringId("shopcheckout_b_editmycarrier")))
                    .setMemberCarrierText(invoiceCarrierData.getMemberInvoiceCarrier())
                    .setMemberCarrierEnabled(true)
                    .setMemberCarrierVisible(true)
                    .setMemberCarrierButtonVisible(false);
        }

        // Restores the saved source. Source 1 without a member carrier falls back to no carrier,
        // and the stored data is reset to source 0, so the stored state matches what the item
        // shows.
        switch (invoiceCarrierData.getInvoiceCarrierSource()) {
            default:
                invoiceCarrierItem.selectNoCarrier(true);
                break;
            case 1:
                if (!TextUtils.isEmpty(invoiceCarrierData.getMemberInvoiceCarrier())) {
                    invoiceCarrierItem.selectMemberCarrier(true);
                } else {
                    invoiceCarrierItem.selectNoCarrier(true);
                    invoiceCarrierData.setInvoiceCarrierSource(0);
                    invoiceCarrierData.setMemberInvoiceCarrier("");
                }
                break;
            case 2:
                invoiceCarrierItem.selectOneTimeCarrier(true);
                if (!TextUtils.isEmpty(invoiceCarrierData.getMemberInvoiceCarrier())) {
                    invoiceCarrierItem.setOneTimeCarrierInputVisible(false)
                            .setOneTimeCarrierResultVisible(true)
                            .setOneTimeCarrierText(invoiceCarrierData.getMemberInvoiceCarrier());
                } else {
                    invoiceCarrierItem.setOneTimeCarrierInputVisible(true)
                            .setOneTimeCarrierResultVisible(false);
                }
                break;
        }
    }

    /**
     * Adds a remark entry when the form row's title equals the brand remark key: the key comes
     * from the remark and the value from the user's input. A row titled X with input "no ice",
     * checked against remark keys X and Y, adds a single entry X = "no ice".
     */
    private static void addRemarkIfFilled(EditTextFormItem item, List<KeyValueBean> removeMerchandises, KeyValueBean item2) {
        if (TextUtils.equals(item.getTitleText(), item2.getKey())) {
            KeyValueBean local = new KeyValueBean();
            local.setKey(item2.getKey());
            local.setValue(item.getInputString());
            removeMerchandises.add(local);
        }
    }
    //endregion

    //region INIT VIEW METHOD
    private void initData() {
        // A form-kit helper with no-op callbacks and an empty settings list; this activity uses it
        // only as a factory for header, edit-text, picker, name and mobile rows.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public void itemClick(FormItem formItem, FormSettingDataItem formSettingDataItem, boolean required) {
            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object data) {
            }

            @Override
            public void checkItemEditType(FormItem item, FormSettingDataItem formSettingDataItem) {

            }
        };
        // Discount state in CartHelper is reset at the start of every checkout, so discount
        // choices from an earlier visit do not carry over. The brand setting and the cart are then
        // read from the same singleton.
        CartHelper.getInstance().resetOrderDiscountData();
        brandSetting = CartHelper.getInstance().getShopBrandSettingBean();
        cartBean = CartHelper.getInstance().getShopCartBean();
        pointsToUse = 0;
        invoiceCarrierData = new ShopCheckoutInvoiceCarrierData();
    }

    /**
     * Rebuilds every row from scratch and leaves the form empty in error status. Otherwise it
     * adds, in order: the packaging section; the discount section, only when points, a scheduled
     * promotion or a coupon exist; the summary with payment and carrier; the purchaser fields; and
     * the remarks. Because every row is recreated, the payment method goes back to the first entry
     * on each rebuild, while pointsToUse and invoiceCarrierData carry the user's input across.
     */
    private void buildCheckoutForm() {
        itemAdapter.clear();
        if (isErrorStatus()) {
            return;
        }
        initHeaders();
        boolean isScheduledPromotionExist = CartHelper.getInstance().getOrderDiscountData().isScheduledPromotionalActivityExist();
        boolean isCouponExist = CartHelper.getInstance().getOrderDiscountData().isCouponPromotionExist();
        if (pointRedemptionEnabled || isScheduledPromotionExist || isCouponExist) {
            itemAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("shopcheckout_discounttitle"))));
            if (isScheduledPromotionExist || isCouponExist) {
                addPromotionItem();
            }
            if (pointRedemptionEnabled) {
                initPointInput();
            }
        }
        initSummary();
        initPurchaserForm();
        addRemarkItems();
        updatePackagingVisibility();
        updatePackagingFee();
        updatePointDiscount();
        updatePointInfo();
        updatePromotionDiscount();
        refreshTotal();
        itemAdapter.refresh();
    }

    private void initView() {
        setNavTitleText(AppSettings.getInstance().getStringId("shopcheckout_title"));
        setOnErrorViewClickListener(this::onErrorRetry);
        // The estimated time is parsed with the app's date format. If parsing fails, the error is
        // logged and the calendar keeps the current time, so the label still shows a time.
        SimpleDateFormat estimatedTimeFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("g_shop_estimatedtimeformat")));
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(FormatUtils.createDateFormat(mContext).parse(cartBean.getEstimated_datetime()));
        } catch (ParseException e) {
            timber.log.Timber.d(e);
        }

        estimatedTimeText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        purchaseButton.setText(AppSettings.getInstance().getStringId("shopcheckout_b_purchase"));
        purchaseButton.setOnClickListener(this::onPurchaseClick);
        FontApplier.applyTotalFont(totalText);
        FontApplier.applyButtonFont(purchaseButton);

        // Takeaway carts use the estimated-time string and all other cart types use the
        // delivery-time string, both filled with the same formatted time.
        if (TextUtils.equals(cartBean.getSetting().getType(), "takeaway")) {
            estimatedTimeText.setText(getString(AppSettings.getInstance().getStringId("shopcheckout_estimatedtime"), estimatedTimeFormat.format(calendar.getTime())));
        } else {
            estimatedTimeText.setText(getString(AppSettings.getInstance().getStringId("shopcheckout_deliverytime"), estimatedTimeFormat.format(calendar.getTime())));
        }

        // The adapter is created here but stays empty until step 11 finishes and buildCheckoutForm
        // fills it.
        itemAdapter = new FormAdapter();
        formView.setAdapter(itemAdapter);
    }

    /**
     * Retrying from the error view re-runs the full step 11 load, because fees, points and totals
     * all depend on one another.
     */
    private void onErrorRetry(View view) {
        loadStep(11);
    }

    /**
     * Purchase first validates the form; only the OK button of the confirm dialog leads to
     * onConfirmClick and step 12.
     */
    private void onPurchaseClick(View view) {
        validateAndConfirm();
    }

    private void onConfirmClick(View view) {
        // loadStep ignores the call while any request is pending, so a second confirmation while
        // the order request is in flight does not create a second order.
        loadStep(12);
    }

    /**
     * Opens the web activity with the brand's delivery prompt message as its content; it is
     * reached from the shipping-fee info button that initSummary shows for delivery carts.
     */
    private void showDeliveryPrompt() {
        Bundle parameters = new Bundle();
        parameters.putString("web_activity_title", getString(AppSettings.getInstance().getStringId("shopdeliveryprompt_title")));
        parameters.putString("web_activity_content", brandSetting.getService().getDelivery().getPrompt_message());
        ARouter.getInstance().build(getString(R.string.route_web_activity)).with(parameters).navigation(mContext);
    }

    /**
     * Only joinResult is read: it is the picked index into paymentList, which has the same order
     * as the display names shown in the picker.
     */
    private void onPaymentMethodPicked(List<PaymentMethodBean> paymentList, int joinResult, int joinNegResult, int selectResult, View selectNegResult) {
        paymentMethodItem.setSelectedText(paymentList.get(joinResult).getDisplayName())
                .setSelectedId(paymentList.get(joinResult).getId());
    }

    /**
     * Hides the keyboard so it does not cover the picker. The picker lists the display names and
     * passes the chosen index back through onPaymentMethodPicked.
     */
    private void showPaymentMethodPicker(List<String> paymentList, List<PaymentMethodBean> paymentListBean, PickerFormItem paymentMethodItem) {
        StatusBarHelper.hideKeyboard((Activity) mContext);
        paymentMethodItem.showPicker(getString(AppSettings.getInstance().getStringId("shopcheckout_checkoutmethodpickertitle")),
                getString(AppSettings.getInstance().getStringId("g_ok")),
                getString(AppSettings.getInstance().getStringId("g_cancel")),
                paymentList,
                new ArrayList<>(),
                (joinResult, joinNegResult, selectResult, selectNegResult) -> onPaymentMethodPicked(paymentListBean, joinResult, joinNegResult, selectResult, selectNegResult)
        );
    }

    /**
     * Records the source the user picked. The setup button is shown whenever no member carrier
     * exists, and source 1 always shows it. Source 2 shows the input field until a one-time
     * carrier has been verified, and the verified result after that.
     */
    private void onInvoiceCarrierSourceChanged(int selectedSource) {
        invoiceCarrierData.setInvoiceCarrierSource(selectedSource);
        invoiceCarrierItem.setMemberCarrierButtonVisible(TextUtils.isEmpty(invoiceCarrierData.getMemberInvoiceCarrier()));
        switch (selectedSource) {
            case 0: {
                break;
            }
            case 1: {
                invoiceCarrierItem.setMemberCarrierButtonVisible(true);
                break;
            }
            case 2: {
                if (TextUtils.isEmpty(invoiceCarrierData.getOneTimeInvoiceCarrier())) {
                    invoiceCarrierItem.setOneTimeCarrierInputVisible(true);
                } else {
                    invoiceCarrierItem.setOneTimeCarrierResultVisible(true);
                }
            }
        }
    }

    /**
     * Opens the member carrier screen for a result with request code 5, which onActivityResult
     * handles.
     */
    private void openMemberCarrierReader(View view) {
        ARouter.getInstance().build(getString(R.string.route_member_einvoice_carrier))
                .withInt("member_einvoicecarrier_read_type", 111)
                .navigation(ShopCheckoutActivity.this, 5);
    }

    /**
     * Checks the typed barcode through MemberReflectHelper, with a progress dialog shown during
     * the call. Only a valid result stores the carrier and switches the item to the result view.
     * An invalid one shows an error and keeps the input, and validateAndConfirm blocks purchase
     * while source 2 has no stored carrier.
     */
    private void verifyOneTimeCarrier(String oneTimeCarrier) {
        MemberReflectHelper.getInstance().verifyMemberBarcode(mContext, oneTimeCarrier, new BaseMemberReflectHelper.VerifyMobileBarcodeListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(boolean isValid) {
                if (isValid) {
                    invoiceCarrierItem.setOneTimeCarrierInputVisible(false)
                            .setOneTimeCarrierResultVisible(true)
                            .setOneTimeCarrierText(oneTimeCarrier);
                    invoiceCarrierData.setOneTimeInvoiceCarrier(oneTimeCarrier);
                } else {
                    Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("shopcheckout_e_onetimecarrierinvalid")), null);
                }
            }

            @Override
            public void onFailure(boolean isNetworkError, String responseCode, String responseMessage) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
            }
        });
    }

    /**
     * Clearing returns to the input view and empties the stored one-time carrier, so purchase is
     * blocked again until a new carrier is verified.
     */
    private void clearOneTimeCarrier(View view) {
        invoiceCarrierItem.setOneTimeCarrierResultVisible(false)
                .setOneTimeCarrierInputVisible(true);
        invoiceCarrierData.setOneTimeInvoiceCarrier("");
    }

    /**
     * Stores the picked rule in CartHelper before reloading; packagingFeeHandler keeps it as long
     * as an equal rule is still offered.
     */
    private void onPackagingRuleSelected(ShopPackagingRuleData selectedRule) {
        CartHelper.getInstance().getPackagingData().setSelectedRule(selectedRule);
        loadStep(11);
    }

    /**
     * Three divider styles follow: a padded block on the main background, a fixed-height spacer,
     * and a list separator whose line is indented on the left by the item spacing.
     */
    private DiscountHeaderItem createMainDivider() {
        int spaceHeight = mContext.getResources().getDimensionPixelSize(R.dimen.checkout_divider_padding);
        return new DiscountHeaderItem(mContext).setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_main")))
                .setPadding(spaceHeight, spaceHeight, spaceHeight, spaceHeight);
    }

    private DiscountHeaderItem createSpacerDivider() {
        int spaceHeight = mContext.getResources().getDimensionPixelSize(R.dimen.checkout_item_spacing);
        return new DiscountHeaderItem(mContext).setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_main")))
                .setHeight(spaceHeight);
    }

    private DiscountHeaderItem createListSeparator() {
        int spaceHeight = mContext.getResources().getDimensionPixelSize(R.dimen.checkout_item_spacing);
        return new DiscountHeaderItem(mContext).setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_list_background")))
                .setLineColor(androidx.core.content.ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_list_separate_line")))
                .setLineVisible(true)
                .setPadding(spaceHeight, 0, 0, 0);
    }

    /**
     * Each brand remark becomes an edit-text row titled with its key and hinted with its value,
     * preceded by a separator. Only the last remark gets the bottom background: with three
     * remarks, positions 0 and 1 get the middle background and position 2 the bottom one.
     * buildRemarkList later matches rows back to remarks by this title.
     */
    private void addRemarkItem(int position, KeyValueBean remark) {
        EditTextFormItem item;
        if (brandSetting.getRemark().size() != position + 1) {
            item = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getMiddleItemBackground());
        } else {
            item = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getBottomItemBackground());
        }

        item.setTitleText(remark.getKey())
                .setHint(remark.getValue());

        itemAdapter.addItem(createListSeparator());
        itemAdapter.addItem(item);
    }

    /**
     * Clears back to the shop main screen and asks it to route to order history; this is used when
     * payment is cancelled or fails after the order has been created.
     */
    private void goToOrderHistory() {
        ARouter.getInstance().build(mContext.getString(R.string.route_shop_main))
                .withString("shop_route_to", "route_to_shop_order_history")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(mContext);
    }

    /**
     * Passes the payment result entries as JSON, then finishes this activity, so going back from
     * the result screen does not return to a checkout whose order has already been placed.
     */
    private void goToCheckoutResult(List<KeyValueBean> payments) {
        ARouter.getInstance().build(getString(R.string.route_shop_checkout_result))
                .withString("shop_checkout_result_meta", new Gson().toJson(payments))
                .withString("shop_bottom_stack_route", getString(R.string.route_shop_main))
                .navigation(mContext);
        finish();
    }

    @SuppressLint("StringFormatInvalid")
    private void updatePackagingFee() {
        // With packaging fees enabled, the summary shows the selected rule's fee. The rule name is
        // added only when exactly one rule is offered and it has a name and an id, since
        // updatePackagingVisibility hides the rule list in that case; with two or more rules, the
        // list itself shows the choice.
        if (CartHelper.getInstance().getShopBrandServiceSetting().isIs_open_packaging_fee()) {
            int packagingRuleCount = CartHelper.getInstance().getPackagingData().getRuleBeanList().size();
            ShopPackagingRuleData selectedRule = CartHelper.getInstance().getPackagingData().getSelectedRule();
            if (selectedRule != null) {
                priceSummaryItem.setPackagingFeeVisible(true).setPackagingFee(getString(ShopStringIds.getInstance().getPackagingFeeStringId().intValue(), selectedRule.getRuleFee()));
                if (!TextUtils.isEmpty(selectedRule.getRuleName())
                        && selectedRule.getId() != null
                        && packagingRuleCount == 1) {
                    priceSummaryItem.setPackagingRuleVisible(true)
                            .setPackagingRuleName(getString(ShopStringIds.getInstance().getPackagingRuleNameStringId().intValue(), selectedRule.getRuleName()));
                }
            }
        } else {
            priceSummaryItem.setPackagingFeeVisible(false);
        }
    }
    //endregion

    //region LOAD DATA METHOD
    private void loadPackagingFeeRules() {
        // The rules depend on the chosen order discount. A scheduled promotion sends its activity
        // id, a coupon sends the getMy_coupon_id of the selected coupon, and with no discount type
        // neither is sent.
        pendingRequests.add(packagingFeeHandler.getClass().getName());
        GetPackagingFeeRulesBody.Params param = new GetPackagingFeeRulesBody.Params(cartBean.getCart_id());
        ShopCheckoutOrderDiscountData discountData = CartHelper.getInstance().getOrderDiscountData();
        if (TextUtils.equals(discountData.getOrderDiscountType(), "scheduled")) {
            ShopOrderPromotionalActivityBean promotionalActivityBean = new ShopOrderPromotionalActivityBean();
            promotionalActivityBean.setType("scheduled");
            promotionalActivityBean.setIdentity(discountData.getScheduledPromotionalActivityData().getPromotional_activity().getPromotional_activity_id());
            param.setOrder_promotional_activity(promotionalActivityBean);
        }
        if (TextUtils.equals(discountData.getOrderDiscountType(), "coupon")) {
            if (discountData.getSelectedCoupon() != null) {
                ShopOrderPromotionalActivityBean promotionalActivityBean = new ShopOrderPromotionalActivityBean();
                promotionalActivityBean.setType("coupon");
                promotionalActivityBean.setIdentity(discountData.getSelectedCoupon().getMy_coupon_id());
                param.setOrder_promotional_activity(promotionalActivityBean);
            }
        }
        ShopApiClient.getInstance().getPackagingFeeRules(new GetPackagingFeeRulesBody(param, MemberHelper.getMemberAccessToken(mContext)), new ApiRequest<>(mContext, packagingFeeHandler));
    }

    private void loadBrandInformation() {
        // Runs only when the base activity provides a brand info provider. Without one, no key is
        // added and startPayment2 later falls back to an empty brand name.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(
                    Collections.singletonList(cartBean.getSetting().getBrand_id()),
                    this::onBrandInformationLoaded);
        }
    }

    private void onBrandInformationLoaded(Map<Integer, BrandInformationBean> brandInfoMap) {
        this.brandInfoMap.putAll(brandInfoMap);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        onRequestsFinished();
    }

    private void loadStoreInformation() {
        // Store info is fetched while the map is still empty. After that, this step calls
        // onRequestsFinished directly, which does nothing while the step's other requests are
        // pending.
        if (storeInfoMap.isEmpty()) {
            pendingRequests.add(BrandStoreProvider.getInstance().getClass().getName());
            BrandStoreProvider.getInstance().getStoreInformation(mContext,
                    Collections.singletonList(cartBean.getSetting().getStore_id()),
                    "summary",
                    this::onStoreInformationLoaded,
                    this::onStoreInformationFailed);
        } else {
            onRequestsFinished();
        }
    }

    private void onStoreInformationLoaded(Map<Integer, StoreInformationBean> infoMap) {
        this.storeInfoMap = infoMap;
        pendingRequests.remove(BrandStoreProvider.getInstance().getClass().getName());
        onRequestsFinished();
    }

    /**
     * A store info failure only clears the key; checkout continues, and startPayment2 uses an
     * empty store name.
     */
    private void onStoreInformationFailed(boolean isNetworkError, String responseCode, String responseMessage) {
        pendingRequests.remove(BrandStoreProvider.getInstance().getClass().getName());
        onRequestsFinished();
    }

    /**
     * The pending key is added in onStart rather than before the call, so the list counts the
     * request once the helper starts it. A failure sets error status, which makes
     * buildCheckoutForm leave the form empty.
     */
    private void loadMemberProfile() {
        MemberReflectHelper.getInstance().getMemberProfile(mContext, new BaseMemberReflectHelper.GetMemberProfileListener() {
            @Override
            public void onSuccess(MemberProfileDataBean response) {
                memberProfile = response;
                // Copies the profile's carrier into the invoice data; the source defaults to the
                // member carrier only on the first successful load.
                invoiceCarrierData.setMemberInvoiceCarrier(memberProfile.getEinvoiceCarrierNo());
                if (!invoiceSourceSet) {
                    invoiceCarrierData.setInvoiceCarrierSource(1);
                    invoiceSourceSet = true;
                }
            }

            @Override
            public void onStart() {
                showProgressDialog();
                pendingRequests.add(MemberReflectHelper.getInstance().getClass().getName());
            }

            @Override
            public void onFailure(boolean isNetworkError, String responseCode, String responseMessage) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove(MemberReflectHelper.getInstance().getClass().getName());
                onRequestsFinished();
            }
        });
    }

    //region LOAD REMARKS

    private void collectRemark(List<KeyValueBean> removeMerchandises, int i, int count) {
        if (itemAdapter.getItem(i) instanceof EditTextFormItem) {
            EditTextFormItem textFormItem = (EditTextFormItem) itemAdapter.getItem(i);
            if (!TextUtils.isEmpty(textFormItem.getInputString())) {
                ListStream.of(brandSetting.getRemark())
                        .forEach(item2 -> addRemarkIfFilled(textFormItem, removeMerchandises, item2));
            }
        }
    }

    /**
     * Walks every adapter row and collects remarks from filled edit-text rows whose title matches
     * a brand remark key. A remark left empty is omitted, and with no rows the result is an empty
     * list.
     */
    private List<KeyValueBean> buildRemarkList() {
        List<KeyValueBean> removeMerchandises = new ArrayList<>();
        if (itemAdapter.getItemCount() > 0) {
            IntSequence.range(0, itemAdapter.getItemCount())
                    .forEachIndexed((i, count) -> collectRemark(removeMerchandises, i, count));
        }
        return removeMerchandises;
    }

    //endregion

    private void loadPreApplyPromotion() {
        // The pre-apply request starts the chain that ends with point rules and point calculation;
        // preApplyPromotionHandler and packagingFeeHandler each start the next link.
        showProgressDialog();
        pendingRequests.add(preApplyPromotionHandler.getClass().getName());
        ShopApiClient.getInstance().preApplyCartAvailableOrderPromotionalActivity(new PreApplyCartAvailableOrderPromotionalActivityBody(
                new PreApplyCartAvailableOrderPromotionalActivityBody.Params(cartBean.getCart_id()),
                MemberHelper.getMemberAccessToken(mContext)), new ApiRequest<>(mContext, preApplyPromotionHandler));
    }

    private void loadCoupons() {
        pendingRequests.add(couponHandler.getClass().getName());
        SearchCartApplicableOrderPromotionalActivityCouponBody.Params params = new SearchCartApplicableOrderPromotionalActivityCouponBody.Params(cartBean.getCart_id());
        ShopApiClient.getInstance().searchCartApplicableOrderPromotionalActivityCoupon(new SearchCartApplicableOrderPromotionalActivityCouponBody(params, MemberHelper.getMemberAccessToken(mContext)), new ApiRequest<>(mContext, couponHandler));
    }

    /**
     * Asks for the highest point discount for this cart using external points under pointCode. A
     * scheduled promotion is sent only when it is eligible, and a coupon only when one is
     * selected, matching the conditions createOrder uses.
     */
    private void loadCalculatingPoint() {
        if (TextUtils.isEmpty(pointCode)) return;
        showProgressDialog();
        pendingRequests.add(calculatingPointHandler.getClass().getName());
        GetShopCalculatingPointRedemptionBody.Params params = new GetShopCalculatingPointRedemptionBody.Params();
        params.setCart_id(cartBean.getCart_id());
        params.setPoint_type("external");
        params.setPoint_code(pointCode);
        ShopPackagingRuleData packagingData = CartHelper.getInstance().getPackagingData().getSelectedRule();
        if (!CartHelper.getInstance().getShopBrandServiceSetting().isIs_open_packaging_fee()) {
            if (packagingData != null && packagingData.getId() != null) {
                params.setPackaging_fee_rule_id(packagingData.getId());
            }
        }
        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "scheduled")
                && CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().isEligible()) {
            ShopOrderPromotionalActivityBean promotionalActivityBean = new ShopOrderPromotionalActivityBean();
            promotionalActivityBean.setType("scheduled");
            promotionalActivityBean.setIdentity(CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().getPromotional_activity().getPromotional_activity_id());
            params.setOrder_promotional_activity(promotionalActivityBean);
        }
        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "coupon")
                && CartHelper.getInstance().getOrderDiscountData().getSelectedCoupon() != null) {
            ShopOrderPromotionalActivityBean promotionalActivityBean = new ShopOrderPromotionalActivityBean();
            promotionalActivityBean.setType("coupon");
            promotionalActivityBean.setIdentity(CartHelper.getInstance().getOrderDiscountData().getSelectedCoupon().getMy_coupon_id());
            params.setOrder_promotional_activity(promotionalActivityBean);
        }
        ShopApiClient.getInstance().getCalculatingPointRedemption(new GetShopCalculatingPointRedemptionBody(MemberHelper.getMemberAccessToken(mContext), params),
                new ApiRequest<>(mContext, calculatingPointHandler));
    }
    //endregion

    private void updateTotalText(int total) {
        // Formats the amount with Utility.getThousandFormat inside the price string, then prefixes
        // the total label with a space between them.
        String totalString = getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(total));
        totalText.setText(String.format("%s %s", getString(AppSettings.getInstance().getStringId("shopcheckout_total")), totalString));
    }

    private void findViews() {
        estimatedTimeText = findViewById(R.id.estimated_time_text);
        formView = findViewById(R.id.form_view);
        totalText = findViewById(R.id.total_text);
        purchaseButton = findViewById(R.id.purchase_button);
    }

    /**
     * Adds one rule to the rule item, marked as selected when the first argument is non-null and
     * equal to the second; updatePackagingVisibility calls it once for each offered rule.
     */
    private void updatePackagingRule(ShopPackagingRuleData data, ShopPackagingRuleData selectedRule) {
        if (data != null && data.equals(selectedRule)) {
            packagingRuleItem.addRuleWithSelection(selectedRule, true);
        } else {
            packagingRuleItem.addRule(selectedRule);
        }
    }

    /**
     * Shows the active order discount on the promotion row and in the summary. A scheduled
     * promotion always shows its title, but its summary discount appears only when it is eligible,
     * and an ineligible one gets a grey reminder. A coupon always shows its summary discount. With
     * no discount type, both are hidden; with no promotion row, only the summary line is hidden.
     */
    private void updatePromotionDiscount() {
        if (promotionItem != null) {
            ShopCheckoutOrderDiscountData orderDiscountData = CartHelper.getInstance().getOrderDiscountData();
            if (!TextUtils.isEmpty(orderDiscountData.getOrderDiscountType())) {
                if (TextUtils.equals(orderDiscountData.getOrderDiscountType(), "scheduled") && orderDiscountData.isScheduledPromotionalActivityExist()) {
                    promotionItem.setContentVisible(true)
                            .setPromotionTitle(CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().getPromotional_activity().getTitle())
                            .setActionIcon(AppSettings.getInstance().getDrawableId("btn_shop_paid_discount_detail"));
                    if (orderDiscountData.getScheduledPromotionalActivityData().isEligible()) {
                        promotionItem.setDescription(getString(AppSettings.getInstance().getStringId("shopcheckout_useschedulepromotionalactivity")));
                    } else {
                        promotionItem.setDescription(getString(AppSettings.getInstance().getStringId("shopcheckout_uncorrespondschedulepromotionalactivity")))
                                .setDescriptionColor(androidx.core.content.ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("fixed_light_gray")))
                                .setDescriptionIcon(AppSettings.getInstance().getDrawableId("img_shop_paid_discount_remind"));
                    }
                    priceSummaryItem.setPromotionDiscount(getString(AppSettings.getInstance().getStringId("shopcheckout_discountminus"),
                                    getString(AppSettings.getInstance().getStringId("g_shop_price"),
                                            Utility.getThousandFormat(orderDiscountData.getDiscountAmount()))))
                            .setPromotionDiscountVisible(orderDiscountData.getScheduledPromotionalActivityData().isEligible());
                }
                if (TextUtils.equals(orderDiscountData.getOrderDiscountType(), "coupon") && orderDiscountData.getSelectedCoupon() != null) {
                    PromotionalCouponBean selectedCoupon = orderDiscountData.getSelectedCoupon();
                    promotionItem.setContentVisible(true)
                            .setPromotionTitle(selectedCoupon.getCoupon_title())
                            .setDescription(getString(AppSettings.getInstance().getStringId("shopcheckout_usingordercoupon")))
                            .setActionIcon(AppSettings.getInstance().getDrawableId("btn_shop_paid_coupon_delete"));
                    priceSummaryItem.setPromotionDiscountVisible(true)
                            .setPromotionDiscount(getString(AppSettings.getInstance().getStringId("shopcheckout_discountminus"),
                                    getString(AppSettings.getInstance().getStringId("g_shop_price"),
                                            Utility.getThousandFormat(orderDiscountData.getDiscountAmount()))));
                }
            } else {
                promotionItem.setContentVisible(false)
                        .setDescription("")
                        .setDescriptionIcon(0);
                priceSummaryItem.setPromotionDiscountVisible(false);
            }
        } else {
            priceSummaryItem.setPromotionDiscountVisible(false);
        }
    }

    /**
     * The packaging header, rule list and spacer are always added first and kept in fields, so
     * updatePackagingVisibility can hide all three together when fewer than two rules exist.
     */
    private void initHeaders() {
        packagingHeaderItem = formKitHelper.getHeaderOrFooter(getString(ShopStringIds.getInstance().getPackagingTitleStringId().intValue()));
        packagingRuleItem = new PackagingRuleItem(mContext);
        packagingRuleItem.setOnRuleSelectedListener(this::onPackagingRuleSelected);
        packagingFooterDivider = createSpacerDivider();

        itemAdapter.addItem(packagingHeaderItem);
        itemAdapter.addItem(packagingRuleItem);
        itemAdapter.addItem(packagingFooterDivider);
    }

    /**
     * For example, rules [no packaging, bag] add two entries to the rule item and leave all three
     * rows visible. A single rule hides the section, and updatePackagingFee names that rule in the
     * summary instead.
     */
    private void updatePackagingVisibility() {
        List<ShopPackagingRuleData> packagingRuleList = CartHelper.getInstance().getPackagingData().getRuleBeanList();
        ShopPackagingRuleData selectedPackagingRule = CartHelper.getInstance().getPackagingData().getSelectedRule();
        int visibility = packagingRuleList.size() > 1 ? View.VISIBLE : View.GONE;
        if (packagingRuleList.size() > 1) {
            ListStream.of(packagingRuleList).forEach(data -> updatePackagingRule(selectedPackagingRule, data));
        }
        packagingHeaderItem.getView().setVisibility(visibility);
        packagingRuleItem.getView().setVisibility(visibility);
        packagingFooterDivider.getView().setVisibility(visibility);
    }

    /**
     * When an external point handler is registered, the point lookup runs through
     * ExternalPointListener with a progress dialog shown; otherwise the checkout reloads directly
     * as step 11. Neither happens while a payment is running.
     */
    private void refreshExternalPoint() {
        if (!paymentInProgress) {
            if (ShopGetExternalPointReflectHelper.getInstance().getBaseShopGetExternalPointReflectHandler() != null) {
                showProgressDialog();
                ShopGetExternalPointReflectHelper.getInstance().getExternalPoint(mContext, new ExternalPointListener() {});
            } else {
                loadStep(11);
            }
        }
    }

    /**
     * The point field updates pointsToUse on every text change and on Enter. Enter also hides the
     * keyboard and consumes the key event, and empty text means 0.
     */
    private void initPointInput() {
        pointInputItem = new PointInputItem(mContext);
        pointInputItem.getInputView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!TextUtils.isEmpty(pointInputItem.getInputView().getText().toString())) {
                        StatusBarHelper.hideKeyboard((Activity) mContext);
                        pointsToUse = Integer.parseInt(pointInputItem.getInputView().getText().toString());
                    } else {
                        StatusBarHelper.hideKeyboard((Activity) mContext);
                        pointsToUse = 0;
                    }
                    refreshTotal();
                    return true;
                }
                return false;
            }
        });

        pointInputItem.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit is re-checked by updatePointDiscount, which may reset pointsToUse and
            // clear the field. Clearing fires this watcher again with empty text, which sets 0
            // without showing another message.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    pointsToUse = Integer.parseInt(s.toString());
                } else {
                    pointsToUse = 0;
                }
                updatePointDiscount();
                refreshTotal();
            }
        });

        // The listeners are attached before a previous value is restored, so setText runs the
        // watcher and the restored amount is checked again.
        if (pointsToUse != 0) {
            pointInputItem.getInputView().setText(String.valueOf(pointsToUse));
        }

        itemAdapter.addItem(createMainDivider());
        itemAdapter.addItem(pointInputItem);
    }

    /**
     * Requests all redemption rules without any cart data; pointRulesHandler then filters them by
     * pointCode.
     */
    private void loadPointRules() {
        showProgressDialog();
        pendingRequests.add(pointRulesHandler.getClass().getName());
        ShopApiClient.getInstance().getPointRedemptionRules(new GetShopPointRedemptionRulesBody(), new ApiRequest<>(mContext, pointRulesHandler));
    }

    /**
     * Checks pointsToUse in this order: the points it costs must not exceed userPoint, it must not
     * exceed highestPointDiscount, and it must be a multiple of discountPerRedemption. With 100
     * points per 10 off, 450 points and a cap of 30: 50 costs 500 points and fails; 40 costs 400
     * but exceeds 30; 25 is under the cap but not a multiple of 10; 20 passes.
     */
    private void updatePointDiscount() {
        if (pointRedemptionEnabled) {
            String text = "";
            // An ArithmeticException from a zero divisor, or any other exception, is logged and
            // leaves pointsToUse as it was.
            try {
                if ((pointsToUse / discountPerRedemption) * pointPerRedemption > userPoint) {
                    pointsToUse = 0;
                    text = getString(AppSettings.getInstance().getStringId("shopcheckout_a_overpoint_msg"));
                } else if (pointsToUse > highestPointDiscount) {
                    pointsToUse = 0;
                    text = getString(AppSettings.getInstance().getStringId("shopcheckout_a_limitvalue_msg"));
                } else {
                    if (pointsToUse % discountPerRedemption != 0) {
                        pointsToUse = 0;
                        text = getString(AppSettings.getInstance().getStringId("shopcheckout_a_wrongvalue_msg"));
                    }
                }
            } catch (Exception e) {
                timber.log.Timber.d(e);
            }

            // A zero amount hides the point line; if a failed check caused the zero, the reason is
            // shown and the field is cleared. A valid amount is shown as a discount, and the usage
            // line shows pointsToUse multiplied by pointPerRedemption.
            if (pointsToUse == 0) {
                priceSummaryItem.setPointDiscountVisible(false);
                StatusBarHelper.hideKeyboard((Activity) mContext);
                if (!TextUtils.isEmpty(text)) {
                    Utility.showCommonDialog(mContext, text, null);
                    if (pointInputItem != null) {
                        pointInputItem.getInputView().setText("");
                    }
                }
            } else {
                priceSummaryItem.setPointDiscountVisible(true)
                        .setPointDiscount(getString(AppSettings.getInstance().getStringId("shopcheckout_discountminus"),
                                getString(AppSettings.getInstance().getStringId("g_shop_price"), pointsToUse)))
                        .setPointUsage(getString(AppSettings.getInstance().getStringId("shopcheckout_usepoint"), pointsToUse * pointPerRedemption));
            }
        } else {
            priceSummaryItem.setPointDiscountVisible(false);
        }
    }

    /**
     * With 450 points, 100 points per redemption and 10 off per redemption, maxDiscount is (450 /
     * 100) * 10 = 40, because integer division drops the 50 leftover points. discount is the
     * smaller of 40 and the cap, for example 30 with a cap of 30. The point count and that
     * discount are then highlighted in the message.
     */
    private void updatePointInfo() {
        if (pointInputItem != null) {
            pointInputItem.setDiscountInfo(getString(AppSettings.getInstance().getStringId("shopcheckout_pointdiscountinfo"),
                    pointPerRedemption,
                    discountPerRedemption,
                    highestPointDiscount));
            String point = String.valueOf(userPoint);
            int maxDiscount = (userPoint / pointPerRedemption) * discountPerRedemption;
            int discount = (userPoint / pointPerRedemption) * discountPerRedemption > highestPointDiscount ? highestPointDiscount : (userPoint / pointPerRedemption) * discountPerRedemption;
            String originPoint = getString(AppSettings.getInstance().getStringId("shopcheckout_mypointinfo"),
                    point,
                    String.valueOf(maxDiscount),
                    String.valueOf(discount));
            SpannableString pointSpannable = highlightText(AppSettings.getInstance().getThemeColors().getHighlightColor(), point, String.valueOf(discount), originPoint);
            pointInputItem.getInfoView().setText(pointSpannable);
        }
    }

    /**
     * Delivery carts also show a shipping fee and an info button that opens the delivery prompt.
     * The first payment method is preselected, the picker opens only when there are two or more
     * methods, and with none the row keeps no selection.
     */
    private void initSummary() {
        priceSummaryItem = new PriceSummaryItem(mContext).setSubtotal(getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(cartBean.getIntSubtotal())));
        if (TextUtils.equals(cartBean.getSetting().getType(), "delivery")) {
            priceSummaryItem.setShippingFee(getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(getShippingFee())));
            priceSummaryItem.setOnShippingFeeInfoClickListener(this::showDeliveryPrompt);
            priceSummaryItem.setShippingFeeInfoVisible(true);
        }
        List<PaymentMethodBean> paymentList = PaymentManagerReflectHelper.getInstance().getPaymentMethod(mContext);
        paymentMethodItem = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getSingleItemBackground())
                .setTitle(AppSettings.getInstance().getStringId("shopcheckout_checkoutmethod"));
        List<String> paymentMethodList = ListStream.of(paymentList).map(PaymentMethodBean::getDisplayName).toList();
        if (!paymentList.isEmpty()) {
            paymentMethodItem.setSelectedText(paymentList.get(0).getDisplayName())
                    .setSelectedId(paymentList.get(0).getId())
                    .setRequired(false);
            if (paymentList.size() > 1) {
                paymentMethodItem.setOnPickerClickListener(item -> showPaymentMethodPicker(paymentMethodList, paymentList, item));
            }
        }
        // The carrier item is built before the rows are added, so it can be inserted right after
        // the payment method row.
        initInvoiceCarrier();
        itemAdapter.addItem(createSpacerDivider());
        itemAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("shopcheckout_infotitle"))));
        itemAdapter.addItem(priceSummaryItem);
        itemAdapter.addItem(createMainDivider());
        itemAdapter.addItem(paymentMethodItem);
        if (invoiceCarrierItem != null) {
            itemAdapter.addItem(createMainDivider());
            itemAdapter.addItem(invoiceCarrierItem);
        }
        itemAdapter.addItem(createMainDivider());
    }

    /**
     * The promotion row can be tapped to open the coupon screen when coupons exist. Its action
     * icon either opens the scheduled promotion or removes the selected coupon.
     */
    private void addPromotionItem() {
        promotionItem = new PromotionItem(mContext)
                .setTitle(getString(AppSettings.getInstance().getStringId("shopcheckout_orderpromotionalactivitytitle")))
                .setCouponSelectable(CartHelper.getInstance().getOrderDiscountData().isCouponPromotionExist())
                .setOnActionListener(new PromotionItem.OnActionListener() {
                    @Override
                    public void onSelectClick() {
                        ARouter.getInstance().build(getString(R.string.route_shop_order_coupon)).navigation(mContext);
                    }

                    @Override
                    public void onActionClick() {
                        // For a scheduled promotion, the action opens the promotion detail with
                        // the brand label and buy-now hidden. For a coupon, it drops the coupon,
                        // falls back to the scheduled promotion when one exists, and reloads step
                        // 11 so fees and points are recalculated.
                        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "scheduled")) {
                            ARouter.getInstance().build(getString(R.string.route_shop_promotional_activity))
                                    .withInt("shop_promotional_activity_id", CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().getPromotional_activity().getPromotional_activity_id())
                                    .withInt("shop_promotional_activity_brand_id", CartHelper.getInstance().getOrderDiscountData().getScheduledPromotionalActivityData().getPromotional_activity().getBrand_id())
                                    .withBoolean("shop_promotional_activity_brand_label_visible", false)
                                    .withBoolean("shop_promotional_activity_buy_now_visible", false)
                                    .navigation(mContext);
                        }
                        if (TextUtils.equals(CartHelper.getInstance().getOrderDiscountData().getOrderDiscountType(), "coupon")) {
                            CartHelper.getInstance().getOrderDiscountData().setOrderDiscountType(CartHelper.getInstance().getOrderDiscountData().isScheduledPromotionalActivityExist() ? "scheduled" : null);
                            loadStep(11);
                        }
                    }
                });

        itemAdapter.addItem(promotionItem);
    }

    /**
     * Colours the first occurrence of firstPoint and the last occurrence of lastPoint, so both
     * strings need to occur in originPoint. Using lastIndexOf for the second keeps the two spans
     * apart when both values are equal: in "30 points ... 30 off", the first span covers the first
     * "30" and the second span the last one.
     */
    public SpannableString highlightText(int color, String firstPoint, String lastPoint, String originPoint) {
        SpannableString spannableString = new SpannableString(originPoint);
        int firstIndex = originPoint.indexOf(firstPoint);
        int lastIndex = originPoint.lastIndexOf(lastPoint);
        int firstLastIndex = firstIndex + firstPoint.length();
        int lastLastIndex = lastIndex + lastPoint.length();
        spannableString.setSpan(new ForegroundColorSpan(color), firstIndex, firstLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), lastIndex, lastLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Prefills name and mobile from the member profile, or from an empty profile when none has
     * loaded. The tax id row gets the middle background when remark rows follow and the bottom one
     * otherwise. The closing divider is added here only when there are no remarks; otherwise
     * addRemarkItems adds it after the remarks.
     */
    private void initPurchaserForm() {
        if (memberProfile == null) {
            memberProfile = new MemberProfileDataBean();
        }
        purchaserNameItem = formKitHelper.getDefaultSettingNameItem(AppConfig.getInstance().getTopItemBackground())
                .setTitleText(AppSettings.getInstance().getStringId("shopcheckout_purchasername"))
                .setInputString(memberProfile.getName())
                .setHint(AppSettings.getInstance().getStringId("shopcheckout_p_purchasername"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("shopcheckout_purchasername")));
        // setAutofillHints exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            purchaserNameItem.getEditText().setAutofillHints("personName");
        }

        purchaserMobileItem = formKitHelper.getDefaultSettingMobileItem(AppConfig.getInstance().getMiddleItemBackground())
                .setTitleText(AppSettings.getInstance().getStringId("shopcheckout_mobile"))
                .setInputString(memberProfile.getMobile())
                .setHint(AppSettings.getInstance().getStringId("shopcheckout_p_mobile"))
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, AppSettings.getInstance().getStringId("shopcheckout_mobile")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            purchaserMobileItem.getEditText().setAutofillHints("phoneNumber");
        }

        if (!brandSetting.getRemark().isEmpty()) {
            taxIdItem = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getMiddleItemBackground());
        } else {
            taxIdItem = formKitHelper.getDefaultSettingEditTextItem(AppConfig.getInstance().getBottomItemBackground());
        }

        taxIdItem.setTitleText(AppSettings.getInstance().getStringId("shopcheckout_taxid"))
                .setInputString("")
                .setHint(AppSettings.getInstance().getStringId("shopcheckout_p_taxid"));

        itemAdapter.addItem(createSpacerDivider());
        itemAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("shopcheckout_purchasertitle"))));
        itemAdapter.addItem(purchaserNameItem);
        itemAdapter.addItem(createListSeparator());
        itemAdapter.addItem(purchaserMobileItem);
        itemAdapter.addItem(createListSeparator());
        itemAdapter.addItem(taxIdItem);
        if (brandSetting.getRemark().isEmpty()) {
            itemAdapter.addItem(createMainDivider());
        }
    }

    private void addRemarkItems() {
        if (!brandSetting.getRemark().isEmpty()) {
            ListStream.of(brandSetting.getRemark()).forEachIndexed(this::addRemarkItem);
            itemAdapter.addItem(createMainDivider());
        }
    }

    //region REFRESH VIEW METHOD
    private int getShippingFee() {
        // The shipping fee after order promotion pre-apply wins when it is set; otherwise the
        // cart's own shipping fee is used. For example, a cart fee of 60 that the promotion
        // brought down to 0 yields 0.
        ShopCheckoutOrderDiscountData discountData = CartHelper.getInstance().getOrderDiscountData();
        return discountData.getShippingFeeAfterOrderPromotionPreApply() != null ? discountData.getShippingFeeAfterOrderPromotionPreApply() : cartBean.getIntShippingFee();
    }

    /**
     * Total = subtotal, plus shipping for delivery carts, plus the selected packaging fee, minus
     * the point discount, minus the order discount. Subtotal 500, shipping 60, packaging 5, points
     * 30 and discount 50 give 485.
     */
    private void refreshTotal() {
        int subtotal = cartBean.getIntSubtotal();
        if (TextUtils.equals(cartBean.getSetting().getType(), "delivery")) {
            subtotal += getShippingFee();
        }
        ShopPackagingRuleData selectedPackagingRule = CartHelper.getInstance().getPackagingData().getSelectedRule();
        if (selectedPackagingRule != null) {
            subtotal += selectedPackagingRule.getRuleFee();
        }
        int discount = CartHelper.getInstance().getOrderDiscountData().getDiscountAmount();
        priceSummaryItem.setTotal(getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(subtotal - pointsToUse - discount)));
        updateTotalText(subtotal - pointsToUse - discount);
    }
    //endregion

    //region API METHOD
    private void onRequestsFinished() {
        // Runs after every request completes but acts only when none are left. Step 11 enables
        // points when the rule values and the cap are all known, then rebuilds the form. Step 12
        // needs nothing here, because the order handler continues to payment itself. Step 13
        // re-checks the points and redraws the point info.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            switch (currentRequest) {
                case 11: {
                    if (pointPerRedemption != 0 && discountPerRedemption != 0 && highestPointDiscount != 0) {
                        pointRedemptionEnabled = true;
                    }
                    buildCheckoutForm();
                    break;
                }
                case 12: {
                    break;
                }
                case 13: {
                    updatePointDiscount();
                    updatePointInfo();
                    break;
                }
            }
        }
    }

    // Step 11 reloads the checkout data, 12 creates the order, 13 recalculates the point redemption
    private void loadStep(int step) {
        // A new step starts only when no request is pending, so calls made during a load are
        // dropped, not queued. currentRequest is set before any request starts, so
        // onRequestsFinished knows which step has ended.
        if (pendingRequests.isEmpty()) {
            currentRequest = step;
            switch (step) {
                case 11: {
                    // Point values are zeroed before reloading, so a failed or skipped point
                    // request leaves redemption disabled rather than using stale rules.
                    pointRedemptionEnabled = false;
                    pointPerRedemption = 0;
                    discountPerRedemption = 0;
                    pointRedemptionRuleId = 0;
                    highestPointDiscount = 0;
                    // These five requests run side by side, and the pre-apply request chains
                    // packaging rules, point rules and point calculation behind it.
                    loadMemberProfile();
                    loadBrandInformation();
                    loadStoreInformation();
                    loadPreApplyPromotion();
                    loadCoupons();
                    break;
                }
                case 12: {
                    createOrder();
                    break;
                }
                case 13: {
                    loadCalculatingPoint();
                    break;
                }
            }
        }
    }

    /**
     * Reads the purchaser fields, remarks and carrier from the current form, and recomputes the
     * payable amount the same way refreshTotal does, so the amount sent matches the total shown.
     */
    private void createOrder() {
        showProgressDialog();
        pendingRequests.add(createOrderHandler.getClass().getName());
        ShopPackagingRuleData selectedPackagingRule = CartHelper.getInstance().getPackagingData().getSelectedRule();
        String purchaseName = purchaserNameItem.getInputString();
        String purchaseMobile = purchaserMobileItem.getInputString();
        String purchaseTaxId = taxIdItem.getInputString();

        int subtotal = cartBean.getIntSubtotal();
        if (TextUtils.equals(cartBean.getSetting().getType(), "delivery")) {
            subtotal += getShippingFee();
        }
        if (selectedPackagingRule != null) {
            subtotal += selectedPackagingRule.getRuleFee();
        }
        int discount = CartHelper.getInstance().getOrderDiscountData().getDiscountAmount();
        subtotal = subtotal - pointsToUse - discount;

        ShopCreateOrderBody.Params params = new ShopCreateOrderBody.Params();
        params.setCart_id(cartBean.getCart_id());
        params.setPurchaser_name(purchaseName);
        params.setPurchaser_mobile(purchaseMobile);
        params.setPurchaser_tax_id_number(purchaseTaxId);
        params.setRemark(buildRemarkList());
        if (invoiceCarrierItem != null) {
            params.setEinvoice_carrier_no(invoiceCarrierData.getSelectedTypeInvoiceCarrier());
        }
        params.setPayment_amount(subtotal);

        // The point discount and rule id are sent only when redemption is enabled and a nonzero
        // amount was entered.
        if (pointRedemptionEnabled && pointsToUse != 0) {
            params.setPoint_redemption_discount(pointsToUse);
            params.setPoint_redemption_rule_id(pointRedemptionRuleId);
        }

        ShopCheckoutOrderDiscountData data = CartHelper.getInstance().getOrderDiscountData();
        if (TextUtils.equals(data.getOrderDiscountType(), "scheduled")
                && data.getScheduledPromotionalActivityData().isEligible()) {
            ShopOrderPromotionalActivityBean promotionalActivityBean = new ShopOrderPromotionalActivityBean();
            promotionalActivityBean.setType("scheduled");
            promotionalActivityBean.setIdentity(data.getScheduledPromotionalActivityData().getPromotional_activity().getPromotional_activity_id());
            params.setOrder_promotional_activity(promotionalActivityBean);
        }
        if (TextUtils.equals(data.getOrderDiscountType(), "coupon")
                && data.getSelectedCoupon() != null) {
            ShopOrderPromotionalActivityBean promotionalActivityBean = new ShopOrderPromotionalActivityBean();
            promotionalActivityBean.setType("coupon");
            promotionalActivityBean.setIdentity(data.getSelectedCoupon().getMy_coupon_id());
            params.setOrder_promotional_activity(promotionalActivityBean);
        }
        // The packaging rule id is sent only when packaging fees are enabled and a rule is
        // selected.
        if (selectedPackagingRule != null
                && CartHelper.getInstance().getShopBrandServiceSetting().isIs_open_packaging_fee()) {
            params.setPackaging_fee_rule_id(selectedPackagingRule.getId());
        }
        ShopApiClient.getInstance().createOrder(new ShopCreateOrderBody(params, MemberHelper.getMemberAccessToken(mContext)),
                new ApiRequest<>(mContext, createOrderHandler));
    }
    //endregion

    private void startPayment2(ShopOrderInfoBean orderInfo, List<ShopOrderMerchandisePackBean> dataList) {
        // Collects brand, store, address and order details into payment metadata and PaymentData.
        // A nonzero amount starts the payment manager and sets paymentInProgress; every outcome
        // clears that flag and the pending key. Cancel goes to order history, success goes to the
        // result screen, and failure goes to order history after the error dialog. A zero amount
        // skips payment and opens the result screen with PaymentData's meta.
        showProgressDialog();
        pendingRequests.add(PaymentManagerReflectHelper.getInstance().getClass().getName());
        this.orderInfo = orderInfo;

        BrandInformationBean brandInfo = brandInfoMap.get(cartBean.getSetting().getBrand_id());
        StoreInformationBean storeInfo = storeInfoMap.get(cartBean.getSetting().getStore_id());
        String brandName = brandInfo != null ? brandInfo.getTitle() : "";
        String storeName = storeInfo != null ? storeInfo.getTitle() : "";
        DeliverySettingBean deliverySetting = cartBean.getSetting().getDelivery_setting();
        // The address is city, district and address joined with no separator between them.
        String shippingAddress = String.format("%s%s%s",
                deliverySetting.getCity(),
                deliverySetting.getDistrict(),
                deliverySetting.getAddress());

        PaymentMetaParser metaParser = new PaymentMetaParser(mContext,
                brandName,
                cartBean.getSetting().getType(),
                storeName,
                shippingAddress,
                cartBean.getEstimated_datetime(),
                orderInfo.getOrder().getCreated_time(),
                orderInfo.getOrder().getOrder_no(),
                orderInfo.getOrder().getPayment_amount(),
                paymentMethodItem.getInputString(),
                "");
        // Point redemption details are added to the metadata only when the created order carries a
        // point redemption.
        if (orderInfo.getOrder().getPoint_redemption() != null) {
            metaParser.setPointAmount(orderInfo.getOrder().getPoint_redemption().getPoint_amount());
            metaParser.setDiscountAmount(orderInfo.getOrder().getPoint_redemption().getDiscount_amount());
        }

        PaymentManagerMetaParser paymentMeta = new PaymentManagerMetaParser();
        paymentMeta.setMeta(metaParser.getMeta(mContext),
                getString(AppSettings.getInstance().getStringId("shopcheckoutresult_cardno")),
                getString(AppSettings.getInstance().getStringId("shopcheckoutresult_paymenttool")));
        paymentMeta.setExternalMeta(metaParser.getExternalMeta());

        List<String> merchandiseList = ListStream.of(dataList)
                .map(data -> data.getMerchandise().getTitle())
                .toList();

        PaymentData paymentData = new PaymentData();
        paymentData.setOrderNo(orderInfo.getOrder().getOrder_no());
        paymentData.setBrandId(cartBean.getSetting().getBrand_id());
        paymentData.setStoreId(cartBean.getSetting().getStore_id());
        paymentData.setBrandName(brandName);
        paymentData.setStoreName(storeName);
        paymentData.setMetaParser(paymentMeta);
        paymentData.setPaymentAmount(FormatUtils.parseNumber(orderInfo.getOrder().getPayment_amount()));
        paymentData.setPaymentItem("shop");
        paymentData.setMerchandise(merchandiseList);
        paymentData.setPaymentMethodId(paymentMethodItem.getSelectedId());
        paymentData.setPaymentMethodName(paymentMethodItem.getInputString());
        if (FormatUtils.parseNumber(orderInfo.getOrder().getPayment_amount()) != 0) {
            paymentInProgress = true;
            PaymentManagerReflectHelper.getInstance().startPayment(mContext, paymentData, new RequestKeys() {
                @Override
                public void onCancel() {
                    paymentInProgress = false;
                    pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
                    onRequestsFinished();
                    goToOrderHistory();
                    finish();
                }

                @Override
                public void onSuccess(List<KeyValueBean> response) {
                    paymentInProgress = false;
                    pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
                    onRequestsFinished();
                    goToCheckoutResult(response);
                }

                @Override
                public void onFailure(boolean isNetworkError, String responseCode, String responseMessage) {
                    paymentInProgress = false;
                    pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
                    onRequestsFinished();
                    Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage, view -> {
                        goToOrderHistory();
                        finish();
                    });
                }
            });
        } else {
            pendingRequests.remove(PaymentManagerReflectHelper.getInstance().getClass().getName());
            onRequestsFinished();
            goToCheckoutResult(paymentData.getMeta());
        }
    }

    /**
     * Collects errors: first empty required rows, then a tax id that is present but fails
     * Utility.isValidCompanyId; an empty tax id is allowed. All errors are shown in one dialog.
     * With no errors, a one-time carrier source without a verified carrier stops the purchase, and
     * only after that check does the confirm dialog appear.
     */
    public void validateAndConfirm() {
        boolean isAllFormValid = itemAdapter.isAllValid();
        StringBuilder errorMessage = new StringBuilder();

        if (!isAllFormValid) {
            errorMessage.append(Utility.getFormEmptyErrorMessage(itemAdapter)).append("\n");
        }

        if (!TextUtils.isEmpty(taxIdItem.getInputString())
                && !Utility.isValidCompanyId(taxIdItem.getInputString())) {
            errorMessage.append(getString(AppSettings.getInstance().getStringId("g_e_formincorrecttaxidformat")));
        }

        String validInfoMessage = errorMessage.toString();
        if (!TextUtils.isEmpty(validInfoMessage)) {
            Utility.showCommonDialog(mContext, validInfoMessage, null);
        } else {
            if (invoiceCarrierItem != null && invoiceCarrierItem.isOneTimeCarrierSelected() && TextUtils.isEmpty(invoiceCarrierData.getOneTimeInvoiceCarrier())) {
                Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("shopcheckout_e_onetimecarriernotset")), null);
                return;
            }
            Utility.showTwoButtonCommonDialog(mContext,
                    getString(AppSettings.getInstance().getStringId("shopcheckout_a_confirm_msg")),
                    getString(AppSettings.getInstance().getStringId("g_ok")),
                    this::onConfirmClick,
                    getString(AppSettings.getInstance().getStringId("g_cancel")));
        }
    }
}
