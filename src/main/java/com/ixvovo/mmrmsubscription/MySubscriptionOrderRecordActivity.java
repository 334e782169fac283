/*
 * Shows a read-only record of one subscription order, found by an order number passed in the
 * launching intent. onCreate fetches the order detail. Its success handler fetches each listed
 * privilege, and each privilege result starts a brand-information lookup. Every request adds a
 * string to pendingRequests and every completion removes one. Only when that list is empty does
 * updateViewIfRequestsDone close the progress dialog and, unless an error was recorded, append
 * order info, duration, privilege and checkout sections to the form adapter, using the orderData,
 * privileges and brandInfoMap fields filled along the way.
 */
package com.ixvovo.mmrmsubscription;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmsubscription.helper.SubscriptionLocalConfigHelper;
import com.ixvovo.mmrmsubscription.model.local.MySubscriptionOrderListData;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionGetMySubscriptionOrderDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramPrivilegeDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionPrivilegeBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import utils.AppUtils;

import com.annimon.stream.Stream;

import settings.AppSettings;

import config.AppConfig;

import form.FormAdapter;

import formitem.DiscountHeaderItem;
import formitem.FormItem;
import formitem.PickerFormItem;

import api.ApiClient;

import subscriptionitem.CheckoutItem;
import subscriptionitem.OrderInfoItem;
import subscriptionitem.PrivilegeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with ARouter under this path, so other modules open the screen by path rather than by
 * class reference.
 */
@Route(path = "/subscription/MySubscriptionOrderRecordActivity")
public class MySubscriptionOrderRecordActivity extends BaseActivity {
    private FormView formView;
    private FormAdapter adapter;
    private MySubscriptionOrderListData orderData;
    private PickerFormItem startPicker, endPicker;
    private String orderNo;
    /**
     * Tracks outstanding work by name, one entry per request, using the callback's or provider's
     * class name. Several privilege requests therefore add the same string several times, and
     * List.remove takes out one copy per completion. With two privileges the list holds the order
     * entry, two privilege entries and their brand entries, and the view is built only once all
     * are gone.
     */
    private List<String> pendingRequests = new ArrayList<>();
    private BaseFormKitHelper formKitHelper;
    /**
     * Privilege details in arrival order, with no fixed position. Display order comes from the
     * order's privilege_id list through getPrivilege, not from this set.
     */
    private Set<SubscriptionPrivilegeBean> privileges = new HashSet<>();
    /**
     * Brand details merged from every brand lookup, keyed by brand id. The whole map is handed to
     * each privilege item.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();

    private ApiCallback orderDetailCallback = new ApiCallback<SubscriptionGetMySubscriptionOrderDetailResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetMySubscriptionOrderDetailResponse response) {
            setErrorStatus(false);
            // Wraps the raw payload before fanning out. Each privilege request adds its pending
            // entry here, so if onRequestDone follows this method the list still holds those
            // entries and the view is not built early.
            orderData = new MySubscriptionOrderListData(response.getData());
            for (Integer privilegeId : orderData.getPrivilege_id()) {
                requestPrivilegeDetail(privilegeId);
            }
        }

        @Override
        public void onRequestDone(String identifier) {
            // Removes one matching entry. The count only drops if this identifier equals a string
            // that was added.
            pendingRequests.remove(identifier);
            updateViewIfRequestsDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String identifier, String error) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, error);
            // The error flag makes updateViewIfRequestsDone skip building the sections while still
            // closing the dialog once nothing is pending.
            setErrorStatus(true);
        }
    };

    private ApiCallback privilegeCallback = new ApiCallback<SubscriptionGetProgramPrivilegeDetailResponse>() {
        @Override
        public void onRequestSuccess(SubscriptionGetProgramPrivilegeDetailResponse response) {
            privileges.add(response.getData());
            // Each privilege carries one brand id, so every privilege response starts its own
            // brand lookup.
            requestBrandInformation(getBrandIds(response.getData()));
        }

        @Override
        public void onRequestDone(String identifier) {
            pendingRequests.remove(identifier);
            updateViewIfRequestsDone();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String identifier, String error) {
            setErrorStatus(true);
            Utility.showRequestFailureDialog(mContext, isNetworkError, error);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_my_subscription_order_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initData();
        initView();
        requestOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the screen name is reported each time, not
        // only on first creation.
        setGACurrentScreen(getString(R.string.ga_screen_my_subscription_order_record));
    }

    /**
     * Builds a full-width gap item in the main background colour with the same margin on all four
     * sides. It is placed before each section.
     */
    private DiscountHeaderItem createSpacer() {
        int rectMargin = mContext.getResources().getDimensionPixelSize(R.dimen.spacer_margin);
        return new DiscountHeaderItem(mContext).setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("background_main"))).setMargin(rectMargin, rectMargin, rectMargin, rectMargin);
    }


    private void findViews() {
        formView = (FormView) findViewById(R.id.form_view);
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // orderNo stays null when the intent has no extras or lacks this key, and it is sent
            // as is in the detail request.
            orderNo = getIntent().getExtras().getString("my_subscription_order_detail_order_no");
        }
        // The helper is used here only for its header and picker factory methods, so the abstract
        // data and click hooks are left empty.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object data) {

            }

            @Override
            public void itemClick(FormItem data, FormSettingDataItem setting, boolean isClickEnable) {

            }

            @Override
            public void checkItemEditType(FormItem data, FormSettingDataItem setting) {

            }
        };
    }

    private void initView() {
        setNavTitleText(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_title"));
        adapter = new FormAdapter();
        formView.setAdapter(adapter);
    }

    /**
     * request my subscription order detail api
     */
    private void requestOrderDetail() {
        showProgressDialog();
        // Registers the entry before sending, so a completion can never arrive before its entry
        // exists.
        pendingRequests.add(orderDetailCallback.getClass().getName());
        SubscriptionGetMySubscriptionOrderDetailBody.Params params = new SubscriptionGetMySubscriptionOrderDetailBody.Params(orderNo);
        // The order detail request carries the member access token, while the privilege request
        // does not.
        SubscriptionGetMySubscriptionOrderDetailBody body = new SubscriptionGetMySubscriptionOrderDetailBody(params, MemberHelper.getMemberAccessToken(mContext));
        ApiClient.getInstance().getMySubscriptionOrderDetail(body, new ApiRequest<>(mContext, orderDetailCallback));
    }

    /**
     * request current program privilege detail api
     *
     * @param privilegeId privilege id
     */
    private void requestPrivilegeDetail(int privilegeId) {
        showProgressDialog();
        pendingRequests.add(privilegeCallback.getClass().getName());
        SubscriptionGetProgramPrivilegeDetailBody.Params params = new SubscriptionGetProgramPrivilegeDetailBody.Params(privilegeId);
        SubscriptionGetProgramPrivilegeDetailBody body = new SubscriptionGetProgramPrivilegeDetailBody(params);
        ApiClient.getInstance().getProgramPrivilegeDetail(body, new ApiRequest<>(this, privilegeCallback));
    }

    /**
     * Returns the first loaded privilege whose id matches, or a new empty bean when that id's
     * detail never arrived. privilegeId must be non-null because it is unboxed for the comparison.
     * With privileges holding ids 3 and 5, asking for 7 yields an empty bean.
     */
    public SubscriptionPrivilegeBean getPrivilege(Integer privilegeId) {
        return Stream.of(privileges)
                .filter(it -> it.getId() == privilegeId.intValue())
                .findFirst()
                .orElse(new SubscriptionPrivilegeBean());
    }

    public void addCheckoutItems() {
        if (orderData != null) {
            adapter.addItem(createSpacer());
            adapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_checkouttitle"))));

            // Missing keys fall back to a new KeyValueBean, so a missing credit_card or
            // payment_tool entry gives that bean's default value instead of failing.
            String cardLast = Stream.of(orderData.getExternal_meta())
                    .filter(it -> TextUtils.equals(it.getKey(), "credit_card"))
                    .findFirst()
                    .orElse(new KeyValueBean())
                    .getValue();

            String paymentToolUrl = Stream.of(orderData.getExternal_meta())
                    .filter(it -> TextUtils.equals(it.getKey(), "payment_tool"))
                    .findFirst()
                    .orElse(new KeyValueBean())
                    .getValue();

            // Subtotal and total are both formatted from the payment amount with the same price
            // string, so they always show the same figure.
            CheckoutItem checkoutItem = new CheckoutItem(mContext)
                    .setSubtotalTitle(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_subtotal"))
                    .setSubtotal(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_price"), orderData.getPaymentAmount()))
                    .setTotalTitle(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_total"))
                    .setTotal(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_price"), orderData.getPaymentAmount())).setPaymentToolTitle(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_paymenttool"))
                    .setCardNumberTitle(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_cardnumber"))
                    .setInvoiceNumberTitle(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_invoicenumber"));
            checkoutItem.setCardNumber(cardLast);
            checkoutItem.setPaymentTool(paymentToolUrl);

            // The invoice row stays hidden when the invoice number is null or empty.
            if (!TextUtils.isEmpty(orderData.getInvoiceNumber())) {
                checkoutItem.setInvoiceVisible(true).setInvoiceNumber(orderData.getInvoiceNumber());
            }

            adapter.addItem(checkoutItem);
        }
    }

    /**
     * generate order info data
     */
    private void addOrderInfoItems() {
        if (orderData != null) {
            adapter.addItem(createSpacer());
            adapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_subscriptioninfo"))));
            // Price uses the same payment amount and format as the checkout section. Order and
            // payment status names are resolved against this activity.
            OrderInfoItem orderInfoItem = new OrderInfoItem(mContext)
                    .setDateTime(orderData.getTxnDatetime(mContext))
                    .setProgramTitle(AppSettings.getInstance().getStringId("g_subscriptionorder_program"))
                    .setProgramName(orderData.getProgramName())
                    .setTierTitle(AppSettings.getInstance().getStringId("g_subscriptionorder_tier"))
                    .setTierDuration(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_tierduration"), orderData.getTierMonth()))
                    .setOrderStatus(orderData.getOrderStatusName(MySubscriptionOrderRecordActivity.this))
                    .setPaymentStatus(orderData.getPaymentStatusName(MySubscriptionOrderRecordActivity.this))
                    .setPrice(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_price"), orderData.getPaymentAmount()))
                    .setOrderNumber(getString(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_ordernumber"), orderData.getOrderNo()));
            adapter.addItem(orderInfoItem);
        }
    }

    /**
     * request brand information & update data to privilege items
     *
     * @param brandIds brands id
     */
    private void requestBrandInformation(List<Integer> brandIds) {
        // Without a brand provider no entry is added, so pendingRequests can still empty and the
        // view is built without brand data.
        if (getBrandInfoProvider() != null) {
            showProgressDialog();
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(brandIds, MySubscriptionOrderRecordActivity.this::onBrandInformationLoaded);
        }
    }

    private List<Integer> getBrandIds(SubscriptionPrivilegeBean privilege) {
        // Wraps the single privilege in a one-element stream, so the result is always a list with
        // exactly one brand id, and distinct has nothing to remove.
        return Stream.of(new SubscriptionPrivilegeBean[]{privilege})
                .map(SubscriptionPrivilegeBean::getBrand_id)
                .distinct()
                .toList();
    }

    private void onBrandInformationLoaded(Map<Integer, BrandInformationBean> brandInfoMap) {
        // putAll merges rather than replaces, so results from several privilege lookups
        // accumulate. A later lookup overwrites an earlier entry for the same brand id.
        this.brandInfoMap.putAll(brandInfoMap);
        // Removes one copy of the provider's name, matching the one added in
        // requestBrandInformation.
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        updateViewIfRequestsDone();
    }

    // Builds the form once every pending request has finished
    private void updateViewIfRequestsDone() {
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (!isErrorStatus()) {
                // Sections are appended in this fixed order, each starting with a spacer and a
                // header, and the adapter is refreshed once after all items are added.
                addOrderInfoItems();
                addDurationItems();
                addPrivilegeItems();
                addCheckoutItems();
                adapter.refresh();
            }
        }
    }

    private void addPrivilegeItems() {
        // Inset used on both sides of the divider that follows each privilege item.
        int rectMargin = getResources().getDimensionPixelSize(R.dimen.privilege_divider_margin);
        if (orderData != null) {
            adapter.addItem(createSpacer());
            adapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_privilegetitle"))));
            // Adds one item per id in the order's privilege list, each followed by a 10dp divider
            // in the main background colour.
            for (Integer privilegeId : orderData.getPrivilege_id()) {
                PrivilegeItem privilegeItem = new PrivilegeItem.Builder(mContext)
                        .setPrivilege(getPrivilege(privilegeId))
                        .setBrandInformation(brandInfoMap)
                        .build();
                // Whether privilege images show comes from local subscription config, applied
                // after building the item.
                privilegeItem.setImageHidden(SubscriptionLocalConfigHelper.getInstance().isSubscriptionPrivilegeImageHidden());
                adapter.addItem(privilegeItem);
                adapter.addItem(new DiscountHeaderItem(this).setHeight(AppUtils.dpToPx(this, 10))
                        .setBackgroundColor(ContextCompat.getColor(this, AppSettings.getInstance().getColorId("background_main"))).setHorizontalMargin(rectMargin, rectMargin));
            }
        }
    }

    private void addDurationItems() {
        if (orderData != null) {
            adapter.addItem(createSpacer());
            adapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_durationtitle"))));
            // Start and end dates are formatted with the same pattern taken from the string
            // resource.
            SimpleDateFormat displayDateFormatter = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("g_subscription_datetimeformat")));
            int m = mContext.getResources().getDimensionPixelSize(R.dimen.picker_margin);
            // Both pickers are read-only displays, so content and default content are set to the
            // same text.
            startPicker = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getStartTimeSetting())
                    .setTitle(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_starttime"))
                    .setContent(orderData.getStartdatetime(mContext, displayDateFormatter))
                    .setDefaultContent(orderData.getStartdatetime(mContext, displayDateFormatter))
                    .setEditable(false)
                    .setMargin(m, m, m, m);
            endPicker = formKitHelper.getDefaultSettingPickerItem(AppConfig.getInstance().getEndTimeSetting())
                    .setTitle(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_endtime"))
                    .setContent(orderData.getEnddatetime(mContext, displayDateFormatter))
                    .setDefaultContent(orderData.getEnddatetime(mContext, displayDateFormatter))
                    .setEditable(false)
                    .setMargin(m, 0, m, m);

            adapter.addItem(startPicker);
            adapter.addItem(endPicker);
        }
    }
}
