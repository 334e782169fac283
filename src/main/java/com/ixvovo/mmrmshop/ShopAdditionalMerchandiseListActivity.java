/*
 * Shows the merchandise whose ids the shared cart helper holds, fetched from the shop API for the
 * cart's store, above a purchase bar with the cart subtotal and a checkout link to the cart.
 * onCreate binds the views, reads cart state, styles the views and then sends the request. The
 * request callback fills the list, and tapping a row opens one of two detail routes. The cart bean
 * is re-read from the helper on every resume, so the subtotal follows changes made on other pages
 * such as the cart.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import com.annimon.stream.Stream;

import config.AppConfig;
import settings.AppSettings;
import shopapi.ShopApiClient;
import privaren.MerchandiseAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/ShopAdditionalMerchandiseListActivity")
public class ShopAdditionalMerchandiseListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView tvSubtotal;
    private TextView tvCheckout;
    private RelativeLayout rlPurchaseInfo;

    /**
     * Cart snapshot from CartHelper. It supplies the store id for the request and the subtotal,
     * and is replaced on each onResume.
     */
    private ShopCartBean shopCartBean;
    private List<MerchandiseListData> mMerchandiseList = new ArrayList<>();
    private MerchandiseAdapter mMerchandiseAdapter;
    /**
     * Replaced by the helper's id list in loadCartData before the first request is built.
     */
    private List<Integer> merchandiseIds = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_recycler_view;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        tvSubtotal = (TextView) findViewById(R.id.tvSubtotal);
        rlPurchaseInfo = (RelativeLayout) findViewById(R.id.rlPurchaseInfo);
        tvCheckout = (TextView) findViewById(R.id.tvCheckout);
    }

    /**
     * Must run before fetchMerchandiseInfo, which reads the store id through shopCartBean's
     * setting, so both must be non-null by then.
     */
    private void loadCartData() {
        shopCartBean = CartHelper.getInstance().getShopCartBean();
        merchandiseIds = CartHelper.getInstance().getMerchandiseIdList();
    }

    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("shopadditionalmerchandiselist_title"));
        // Tapping the error view re-sends the request with the current store id and merchandise
        // ids.
        setOnErrorViewClickListener(this::retryLoad);
        //change background
        rlPurchaseInfo.setBackgroundColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_background"));
        tvSubtotal.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
        tvCheckout.setText(AppSettings.getInstance().getStringId("shopadditionalmerchandiselist_b_checkout"));
        tvCheckout.setTextColor(AppSettings.getInstance().getColor("common_btn_background_purchase_info_text"));
        tvCheckout.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"), 0);
        tvCheckout.setOnClickListener(this::onCheckoutClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // The divider follows the layout manager's orientation, vertical by default, and uses the
        // app-wide divider drawable between rows.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(mContext,
                layoutManager.getOrientation());
        ((DividerItemDecoration) itemDecoration)
                .setDrawable(AppConfig.getInstance().getDividerDrawable());
        mMerchandiseAdapter = new MerchandiseAdapter(mContext);
        mMerchandiseAdapter.setOnItemClickListener(this::openMerchandiseDetail);
        recyclerView.setAdapter(mMerchandiseAdapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void retryLoad(View view) {
        fetchMerchandiseInfo();
    }

    private void onCheckoutClick(View view) {
        openCart();
    }


    /**
     * Rows whose type is exactly "single" open the price-slash-total detail. Every other type,
     * including null because TextUtils.equals accepts nulls, opens the act-price detail. Both
     * routes receive the row's merchandise bean serialized with Gson under shop_item_data.
     */
    private void openMerchandiseDetail(MerchandiseListData data) {
        Postcard postcard;
        if (TextUtils.equals(data.getType(), "single")) {
            postcard = ARouter.getInstance()
                    .build(getString(R.string.route_to_shop_merchandise_detail_price_slash_total_activity));
            postcard.withString("shop_item_data", new Gson().toJson(data.getShopMerchandiseBean()));
        } else {
            postcard = ARouter.getInstance()
                    .build(getString(R.string.route_to_shop_merchandise_detail_price_slash_act_price_activity));
            postcard.withString("shop_item_data", new Gson().toJson(data.getShopMerchandiseBean()));
        }
        postcard.navigation(mContext);
    }

    private void fetchMerchandiseInfo() {
        GetShopMerchandiseInformationBody body;
        GetShopMerchandiseInformationBody.Params param;
        param = new GetShopMerchandiseInformationBody.Params();
        param.setStore_id(shopCartBean.getSetting().getStore_id());
        param.setMerchandise_ids(merchandiseIds);
        body = new GetShopMerchandiseInformationBody(param);

        // The dialog shown here is dismissed in onRequestDone, not in the success or failure
        // branch.
        showProgressDialog();
        ShopApiClient.getInstance().getShopMerchandiseInformation(body, new ApiRequest<>(mContext, requestCallback));
    }

    /**
     * Initialized with the instance, so it already exists when onCreate starts the first request.
     */
    private ApiCallback requestCallback = new ApiCallback<GetShopMerchandiseInformationResponse>() {
        @Override
        public void onRequestSuccess(GetShopMerchandiseInformationResponse getShopMerchandiseInformationResponse) {
            // Clearing first means a retry replaces this list's previous rows instead of adding to
            // them. Each response item is wrapped in a MerchandiseListData.
            mMerchandiseList.clear();
            mMerchandiseList.addAll(Stream.of(getShopMerchandiseInformationResponse.getData())
                    .map(MerchandiseListData::new)
                    .toList());
            mMerchandiseAdapter.addAll(mMerchandiseList);
        }

        @Override
        public void onRequestDone(String s) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String resultCode, String resultDescription) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, resultDescription);
            // Puts the page in its error state; the error view's click listener set in setupViews
            // calls retryLoad.
            setErrorStatus(true);
        }
    };

    /**
     * Runs the cart's integer subtotal through Utility.getThousandFormat, inserts that into the
     * g_shop_price string, and inserts the result into the subtotal string. With no cart bean, the
     * text is left unchanged.
     */
    private void updateSubtotal() {
        if (shopCartBean != null) {
            tvSubtotal.setText(getString(
                    AppSettings.getInstance()
                            .getStringId("shopadditionalmerchandiselist_subtotal"),
                    getString(
                            AppSettings.getInstance().getStringId("g_shop_price"),
                            Utility.getThousandFormat(shopCartBean.getIntSubtotal()))));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadCartData();
        setupViews();
        // Order matters: views must be bound before setupViews styles them, and cart data must be
        // loaded before the request reads the store id and ids.
        fetchMerchandiseInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the subtotal appears on first display and is
        // refreshed on returning from the cart.
        shopCartBean = CartHelper.getInstance().getShopCartBean();
        updateSubtotal();
    }

    /**
     * Reached from the checkout text; it does not finish this activity.
     */
    public void openCart() {
        ARouter.getInstance().build(getString(R.string.route_to_shop_cart_v2_activity)).navigation(mContext);
    }
}
