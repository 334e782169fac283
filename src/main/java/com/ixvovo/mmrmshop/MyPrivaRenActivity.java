/*
 * Shows the member's shop orders as a paged list with a valid tab and an invalid tab, and lets an
 * order be opened, reviewed or paid before routing to the checkout result screen. Loading runs in
 * stages: load() asks for one page of orders, the response becomes MyPrivaRenData rows, then store
 * and brand lookups fill in names and images before dataPrepare() hands the rows to the adapter.
 * currentApiLoadList holds one entry per request still running; load() does nothing while it is
 * non-empty, and checkDataPrepared() finishes a page only once it drains.
 */
package com.ixvovo.mmrmshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.RequestKeys;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.ShopCheckoutSuccessRefreshController;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopMyOrderListBody;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderListResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmacommonkit.widget.EndlessScrollListener;

import com.alibaba.android.arouter.launcher.ARouter;
import shopapi.ShopApiClient;
import stream.ListStream;
import store.BrandStoreProvider;
import pickerlistener.PaymentPickerListener;
import settings.AppSettings;
import pickerview.PaymentPickerView;
import config.AppConfig;
import privaren.OrderHistoryAdapter;
import font.FontApplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/shop/MyPrivaRenActivity")
public class MyPrivaRenActivity extends BaseActivity {

    // member info
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Unlike brandInfoMap, which grows with putAll, this map is replaced by each store lookup;
     * that is enough because dataPrepare only fills the batch that was just loaded.
     */
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();
    /**
     * Rows of the page just received that still wait for store and brand names; dataPrepare moves
     * them into the adapter and empties this list.
     */
    private List<MyPrivaRenData> loadResultList = new ArrayList<>();
    /**
     * Class names of requests in flight, used as a pending counter: load() refuses to start while
     * any remain, and checkDataPrepared() acts only after all have been removed.
     */
    private List<String> currentApiLoadList = new ArrayList<>();
    private OrderHistoryAdapter adapter;
    /**
     * orderType is 20 for the valid tab and 21 for the invalid tab; offset is the paging position
     * sent to the server; loadState is 11 while refreshing, 12 when more pages exist and 13 after
     * the last page.
     */
    private int orderType, offset, loadState;
    /**
     * Order being paid; reset to an empty string when payment is cancelled or fails.
     */
    private String currentOrderNo;

    // view
    private LinearLayout segmentBar;
    private TextView validTab, invalidTab;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessScrollListener loadStateListener;
    private RecyclerView recyclerView;

    // override
    @Override
    protected int getContentView() {
        return R.layout.activity_my_shop_order_history;
    }

    // Activity create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before readBundles, which marks one of the tabs as selected.
        bindViews();
        readBundles();
        initViewsSetting();

        // Starts the first page; the refresh that onResume triggers right after this for the valid
        // tab is ignored by load() while this request is still pending.
        onRefresh();
    }

    private void bindViews() {
        segmentBar = findViewById(R.id.layout_segment_bar);
        validTab = findViewById(R.id.text_valid);
        invalidTab = findViewById(R.id.text_invalid);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void readBundles() {
        // 有帶進來，使用指定的 order type
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Without the extra the valid type 20 is used; any value other than 20 selects the
            // invalid tab below, and requestOrderList sends "invalid" for every type but 20.
            orderType = getIntent().getExtras().getInt("my_shop_order_history_type", 20);
        }
        // 沒有帶進來，預設顯示可用訂單
        else {
            orderType = 20;
        }

        if (orderType == 20) {
            validTab.setSelected(true);
        }
        else {
            invalidTab.setSelected(true);
        }
    }

    private void initViewsSetting() {
        // default setting
        setNavTitleText(AppSettings.getInstance().getStringResId("privaren_title"));
        setEmptyViewContent(AppSettings.getInstance().getImageResId("img_shop_shophistory_empty_n"),
                getString(AppSettings.getInstance().getStringResId("privaren_empty")));
        segmentBar.setBackgroundColor(AppSettings.getInstance().getColorValue("common_toolbar_segmentation_bar_background"));
        validTab.setText(AppSettings.getInstance().getStringResId("privaren_valid"));
        invalidTab.setText(AppSettings.getInstance().getStringResId("privaren_invalid"));
        FontApplier.applySelectedFont(validTab);
        FontApplier.applyUnselectedFont(invalidTab);
        FontApplier.applyTabStyle(validTab);
        FontApplier.applyTabStyle(invalidTab);

        // click listener
        setOnErrorViewClickListener(v -> onErrorRetryClick(v));
        validTab.setOnClickListener(v -> onValidTabClick(v));
        invalidTab.setOnClickListener(v -> onInvalidTabClick(v));

        // 列表區設定
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        divider.setDrawable(AppConfig.getInstance().getDividerDrawable());
        swipeRefreshLayout.setOnRefreshListener(() -> onRefresh());
        adapter = new OrderHistoryAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setActionListener(new OrderHistoryAdapter.OrderActionListener() {
            @Override
            public void onItemClick(MyPrivaRenData data) {
                ARouter.getInstance().build(getString(R.string.shop_order_record_route))
                        .withString("my_shop_order_record_order_no", data.getOrderNo())
                        .navigation(mContext);
            }

            @Override
            public void onReviewClick(MyPrivaRenData data) {
                ARouter.getInstance().build(getString(R.string.shop_review_route))
                        .withString("my_shop_order_record_order_no", data.getOrderNo())
                        .navigation(mContext);
            }

            @Override
            public void onPayClick(MyPrivaRenData data) {
                // Out-of-stock orders are not paid again; the user is sent to the order detail
                // screen with the order info serialized to JSON instead.
                if (TextUtils.equals(data.getOrderStatus(), "exception_out_of_stock")) {
                    ARouter.getInstance().build(getString(R.string.shop_order_detail_route))
                            .withString("shop_order_detail", new Gson().toJson(data.getShopOrderInfoBean()))
                            .navigation();
                }
                else {
                    currentOrderNo = data.getOrderNo();
                    String paymentNumber = data.getPaymentNumber();
                    // Brand and store names are copied into the payment data so the payment flow
                    // carries them.
                    data.getPaymentData().setBrandName(data.getBrandName());
                    data.getPaymentData().setStoreName(data.getStoreName());

                    // Success moves on to the checkout result screen; cancel and failure close the
                    // progress dialog opened when a method was picked and forget the order number.
                    RequestKeys requestKeys = new RequestKeys() {
                        @Override
                        public void onSuccess(List<KeyValueBean> keyValueList) {
                            onCheckoutResult(keyValueList);
                        }

                        @Override
                        public void onCancel() {
                            dismissProgressDialog();
                            currentOrderNo = "";
                        }

                        @Override
                        public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                            dismissProgressDialog();
                            currentOrderNo = "";
                            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
                        }
                    };

                    // 顯示支付方式 Picker
                    showPaymentPicker(data, paymentNumber, requestKeys);
                }
            }
        });

        // 上拉更多監聽
        loadStateListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, RecyclerView view) {
                // Skipped during a pull-to-refresh. Once the last page is reached (13) nothing
                // more is requested; if loadState is still 11, as after a failed first page, the
                // refresh is retried instead of asking for a later page.
                if (!swipeRefreshLayout.isRefreshing()) {
                    // 檢查 loading state（只要不是最後一頁）
                    if (loadState != 13) {
                        // 正在重新整理就繼續重新整理，否則載入更舊的訂單
                        if (loadState == 11) {
                            load(11);
                        }
                        else {
                            load(12);
                        }
                    }
                }
            }
        };

        // init
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(loadStateListener);
    }

    // APIs
    private void requestBrandInfo(List<Integer> brandIdList) {
        showProgressDialog();
        // Registered before the call so checkDataPrepared waits for the brand result;
        // onBrandInfoLoaded removes the same name.
        currentApiLoadList.add(getBrandInfoProvider().getClass().getName());

        getBrandInfoProvider().getBrandInformation(brandIdList, brandInfoMap -> onBrandInfoLoaded(brandInfoMap));
    }

    private void requestStoreInfo(List<Integer> storeIdList) {
        currentApiLoadList.add(BrandStoreProvider.getInstance().getClass().getName());

        // Store ids are de-duplicated again here. Both the success and the failure callback remove
        // the entry, so a failed store lookup does not stall the page.
        BrandStoreProvider.getInstance().fetchStores(mContext, ListStream.of(storeIdList).distinct().toList(), "summary",
                storeInfoMap -> onStoreInfoLoaded(storeInfoMap),
                (isNetworkError, errorCode, errorMessage) -> onStoreInfoFailure(isNetworkError, errorCode, errorMessage));
    }

    private void requestOrderList() {
        showProgressDialog();
        // Tracks the order-list request; onRequestDone later removes the tag it is given.
        currentApiLoadList.add(orderListCallback.getClass().getName());

        GetShopMyOrderListBody.Params params = new GetShopMyOrderListBody.Params();
        params.setOffset(offset);
        // Only type 20 asks for valid orders; every other type, including 21, asks for invalid
        // ones.
        params.setType(orderType == 20 ? "valid" : "invalid");

        GetShopMyOrderListBody body = new GetShopMyOrderListBody(params, MemberHelper.getMemberAccessToken(mContext));
        ShopApiClient.getInstance().sendRequest(body, new ApiRequest<>(mContext, orderListCallback));
    }

    // private methods
    private void onRefresh() {
        load(11);
    }

    private void onErrorRetryClick(View v) {
        // Repeats the last kind of load; after the last page (13) load() returns without sending a
        // request.
        load(loadState);
    }

    private void onValidTabClick(View v) {
        changeType(20);
    }

    private void onInvalidTabClick(View v) {
        changeType(21);
    }

    /**
     * A tap on the tab already shown is ignored; otherwise the selection is updated and the list
     * reloads from the top. A type other than 20 or 21 keeps the old selection but still reloads.
     */
    private void changeType(int type) {
        // 同樣的分頁點兩次，不進行動作
        if (orderType == type) {
            return;
        }

        orderType = type;
        switch (orderType) {
            case 20:
                validTab.setSelected(true);
                invalidTab.setSelected(false);
                break;
            case 21:
                validTab.setSelected(false);
                invalidTab.setSelected(true);
                break;
            default:
                break;
        }

        onRefresh();
    }

    /**
     * Starts an order-list request only when nothing is pending. 11 resets offset to 0 and clears
     * the adapter, 12 keeps offset to fetch the next page, and any other value, such as 13,
     * returns without a request even though the field has already been set to it.
     */
    private void load(int loadState) {
        if (currentApiLoadList.isEmpty()) {
            this.loadState = loadState;
            switch (loadState) {
                case 11:
                    offset = 0;
                    adapter.clear();
                    break;
                case 12:
                    break;
                default:
                    return;
            }

            requestOrderList();
        }
    }

    /**
     * Fills brand name, brand image URL and store name from the lookup maps; rows whose brand or
     * store is missing, for example after a failed store lookup, are still added without those
     * values being set here.
     */
    private void dataPrepare() {
        ListStream.of(loadResultList).forEach(data -> {
            // 品牌、店家資訊
            BrandInformationBean brandInfo = brandInfoMap.get(data.getBrandId());
            StoreInformationBean storeInfo = storeInfoMap.get(data.getStoreId());

            // fill 品牌、店家名稱
            if (brandInfo != null) {
                data.setBrandName(brandInfo.getTitle());
                data.setBrandImageUrl(brandInfo.getFeature_image_small().getUrl());
            }
            if (storeInfo != null) {
                data.setStoreName(storeInfo.getTitle());
            }
        });

        // 加入到 adapter 並清空
        adapter.addAll(loadResultList);
        // Cleared so the next page starts a new batch and rows are not added twice.
        loadResultList.clear();
    }

    private void onBrandInfoLoaded(Map<Integer, BrandInformationBean> brandInfoMap) {
        this.brandInfoMap.putAll(brandInfoMap);

        // 完成資訊取得
        currentApiLoadList.remove(getBrandInfoProvider().getClass().getName());
        checkDataPrepared();
    }

    private void onStoreInfoLoaded(Map<Integer, StoreInformationBean> storeInfoMap) {
        this.storeInfoMap = storeInfoMap;

        // 完成資訊取得
        currentApiLoadList.remove(BrandStoreProvider.getInstance().getClass().getName());
        checkDataPrepared();
    }

    private void onStoreInfoFailure(boolean showsNoResponseMessage, String errorCode, String errorMessage) {
        // 完成資訊取得
        currentApiLoadList.remove(BrandStoreProvider.getInstance().getClass().getName());
        checkDataPrepared();
    }

    /**
     * Runs after each request ends. When none remain, rows are added only if no error view is
     * showing, and the progress dialog and refresh animation are closed either way.
     */
    private void checkDataPrepared() {
        // 檢查是不是都處理完了，沒有失敗才進行列表資料準備
        if (currentApiLoadList.isEmpty()) {
            if (!isErrorStatus()) {
                dataPrepare();
            }
            dismissProgressDialog();

            // 假如是因為下拉刷新呼叫進來，還要把 animation 關掉
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Builds parallel name and id lists from the available payment methods, so picker index
     * options1 selects the same method in both. With no methods configured no picker appears and
     * the callback is not used.
     */
    private void showPaymentPicker(MyPrivaRenData data, String paymentNumber, RequestKeys callback) {
        List<PaymentMethodBean> paymentList = PaymentManagerReflectHelper.getInstance().getPaymentMethod(mContext);

        List<String> paymentNameList = new ArrayList<>();
        List<String> paymentIdList = new ArrayList<>();

        if (!paymentList.isEmpty()) {
            // 將支付方式欄位挑出來
            ListStream.of(paymentList).forEach(paymentBean -> {
                paymentNameList.add(paymentBean.getDisplayName());
                paymentIdList.add(paymentBean.getId());
            });

            // 顯示支付方式 Picker
            PaymentPickerListener pickerListener = (options1, option2, options3, v) -> {
                data.getPaymentData().setPaymentMethodId(paymentIdList.get(options1));
                data.getPaymentData().setPaymentMethodName(paymentNameList.get(options1));

                // A non-empty payment number means a payment already exists for this order, so
                // only its method is changed; an empty or null number creates a new payment.
                boolean paymentCreated = !TextUtils.isEmpty(paymentNumber);
                showProgressDialog();

                if (paymentCreated) {
                    // 更新支付方式
                    PaymentManagerReflectHelper.getInstance().modifyPayment(mContext, paymentNumber, data.getPaymentData(), callback);
                }
                else {
                    // 創建支付
                    PaymentManagerReflectHelper.getInstance().startPayment(mContext, data.getPaymentData(), callback);
                }
            };

            PaymentPickerView<String> pickerView = Utility.getBasePickerView(mContext, getString(AppSettings.getInstance().getStringResId("privaren_paymethodpickertitle")), pickerListener);
            pickerView.setItems(paymentNameList);
            pickerView.show();
        }
    }

    private void onCheckoutResult(List<KeyValueBean> keyValueBeanList) {
        dismissProgressDialog();

        // 完成结帐，跳到结帐结果页
        ARouter.getInstance().build(getString(R.string.shop_checkout_result_route))
                .withString("shop_checkout_result_meta", new Gson().toJson(keyValueBeanList))
                .withString("shop_bottom_stack_route", getString(R.string.shop_order_history_route))
                .navigation(mContext);

        // Makes onResume reload the list when the user comes back from the result screen.
        ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
    }

    // override
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            if (intent.getExtras() != null) {
                // When a shop_route_to extra is present the activity finishes after routing, even
                // for an unknown value; for route_to_shop_order_history it first opens the order
                // history route again.
                if (intent.getExtras().containsKey("shop_route_to")) {
                    String routeTo = intent.getExtras().getString("shop_route_to");
                    switch (routeTo) {
                        case "route_to_shop_order_history":
                            ARouter.getInstance().build(getString(R.string.shop_order_history_route)).navigation(mContext);
                            break;
                        default:
                            break;
                    }

                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PaymentManagerReflectHelper.getInstance().activityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after a successful checkout, and on every resume while the valid tab is shown;
        // the flag is reset so each checkout triggers one reload.
        if (ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH || orderType == 20) {
            ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = false;
            onRefresh();
        }
    }

    private ApiCallback orderListCallback = new ApiCallback<GetShopOrderListResponse>() {
        @Override
        public void onRequestSuccess(GetShopOrderListResponse response) {
            // 關閉錯誤畫面
            setErrorStatus(false);

            // 計算下一頁，有無更新
            int next = response.getNext();
            // A next value not past the current offset marks the last page. For example, offset 0
            // with next 20 gives state 12 and offset 20; a later reply with next 20 at offset 20
            // sets 13.
            if (next <= offset) {
                loadState = 13;
            }
            else {
                loadState = 12;
                offset = next;
            }

            // 假如列表是空的：目前沒有已經載好的訂單，且已經是最後一頁才顯示空狀態
            // 不是空：載入列表資料、店家與品牌資訊
            if (response.isEmpty()) {
                // 有已經載好的訂單，就不顯示空狀態
                if (adapter.getDataList().size() == 0 && loadState == 13) {
                    // The empty view appears only when nothing is listed yet and no more pages
                    // exist; an empty page after loaded rows leaves the list as it is.
                    setEmptyStatus(true);
                }
            }
            else {
                setEmptyStatus(false);
                loadResultList.addAll(ListStream.of(response.getData())
                        .map(shopOrderInfoBean -> {
                            MyPrivaRenData data = new MyPrivaRenData(mContext, shopOrderInfoBean);
                            return data;
                        })
                        .toList());
                // Both lookups register in currentApiLoadList, so checkDataPrepared adds these
                // rows only after both have reported back.
                requestStoreInfo(ListStream.of(response.getData()).map(shopOrderInfoBean -> shopOrderInfoBean.getOrder().getSetting().getStore_id()).distinct().toList());
                requestBrandInfo(ListStream.of(response.getData()).map(shopOrderInfoBean -> shopOrderInfoBean.getOrder().getSetting().getBrand_id()).distinct().toList());
            }
        }

        @Override
        public void onRequestDone(String tag) {
            currentApiLoadList.remove(tag);
            checkDataPrepared();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            // The error status keeps checkDataPrepared from adding rows; loadState is left
            // unchanged, so a retry repeats the same kind of load.
            setErrorStatus(true);
        }
    };
}
