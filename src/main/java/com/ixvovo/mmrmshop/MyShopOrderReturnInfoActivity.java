/*
 * Shows the return status of one order as FormView sections: goods being returned, goods already
 * returned and the refunded amounts. The order arrives as JSON in the intent and is read into
 * orderData, then setupView builds every form item from it in one pass; nothing is reloaded
 * afterwards. BaseFormKitHelper only builds section headers here, so its overridden hooks do
 * nothing.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.wmaformview.FormView;

import androidx.core.content.ContextCompat;

import app.ui.popup.PriceInfoPopup;

import stream.ListStream;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

import form.FormAdapter;

import formitem.DiscountHeaderItem;
import formitem.FormItem;

import shopform.RefundItem;
import shopitem.ShopInfoItem;

@Route(path = "/shop/MyShopOrderReturnInfoActivity")
public class MyShopOrderReturnInfoActivity extends BaseActivity {

    // member info
    private MyPrivaRenData orderData;
    private BaseFormKitHelper formKitHelper;
    private FormAdapter formAdapter;

    // view
    private TextView hintText;
    private FormView formView;

    // override
    @Override
    protected int getContentView() {
        return R.layout.activity_my_shop_order_return_info;
    }

    // Activity create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readOrderDetail must run before setupView, which reads orderData and formKitHelper.
        bindViews();
        readOrderDetail();
        setupView();
    }

    // view
    private void bindViews() {
        hintText = findViewById(R.id.text_hint);
        formView = findViewById(R.id.form_view);
    }

    private void readOrderDetail() {
        // 透過 ARouter 進來，從 getIntent() 取得引數
        if (getIntent() != null && getIntent().getExtras() != null) {
            Gson gson = new Gson();
            // Gson returns null for a missing string, so without the key orderData stays null and
            // setupView shows only the title, close button and hint.
            orderData = gson.fromJson(getIntent().getExtras().getString("shop_order_detail"), MyPrivaRenData.class);
        }

        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<>()) {
            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void itemClick(FormItem view, FormSettingDataItem itemData, boolean showDelete) {

            }

            @Override
            public void checkItemEditType(FormItem view, FormSettingDataItem itemData) {

            }

            @Override
            public void setData(Object data) {

            }
        };
    }

    private void setupView() {
        setNavTitleText(AppSettings.getInstance().getStringResId("shopreturninfo_title"));
        addNavLeftButtonImage(AppSettings.getInstance().getImageResId("btn_nav_close_std_n"), view -> onCloseClick(view));
        hintText.setTextColor(AppSettings.getInstance().getColorValue("background_text_second"));
        hintText.setText(getString(AppSettings.getInstance().getStringResId("shopreturninfo_hint")));

        // form recyclerview
        formAdapter = new FormAdapter();

        List<ShopOrderMerchandisePackBean> isRefundingMerchandisePackList = new ArrayList<>();
        List<ShopOrderMerchandisePackBean> isRefundedMerchandisePackList = new ArrayList<>();

        // An entry lands in at most one list because the two status tests do not overlap; entries
        // with any other status appear in neither section.
        if (orderData != null) {
            // 退货中、已退货 的列表
            isRefundingMerchandisePackList.addAll(ListStream.of(orderData.getShopOrderInfoBean().getOrder().getEntries())
                    .filter(merchandisePack -> isRefundInProgress(merchandisePack)).toList());
            isRefundedMerchandisePackList.addAll(ListStream.of(orderData.getShopOrderInfoBean().getOrder().getEntries())
                    .filter(merchandisePack -> isRefundSuccess(merchandisePack)).toList());

            // 退货中（商品）
            if (!isRefundingMerchandisePackList.isEmpty()) {
                addItemSection(getString(AppSettings.getInstance().getStringResId("shopreturninfo_returning")),
                        isRefundingMerchandisePackList);
                // The returning section ends with a separator style; the returned section ends
                // with the plain padded style.
                formAdapter.addItem(buildSeparatedSectionStyle());
            }

            // 已退货（商品）
            if (!isRefundedMerchandisePackList.isEmpty()) {
                addItemSection(getString(AppSettings.getInstance().getStringResId("shopreturninfo_returned")),
                        isRefundedMerchandisePackList);
                formAdapter.addItem(buildPlainSectionStyle());
            }

            // 退款款項
            if (orderData.getRefundAmount() != 0 ||
                    (orderData.getPointRedemption() != null && (orderData.getPointRedemption().getPoint_refund_amount() != 0 || orderData.getPointRedemption().getRefund_discount_amount() != 0))) {
                // section 標題
                formAdapter.addItem(formKitHelper.getHeaderOrFooter(getString(AppSettings.getInstance().getStringResId("shopreturninfo_refund"))));

                // 退款內容
                RefundItem refundItem = new RefundItem(mContext)
                        .setLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refund")))
                        .setValue(getString(AppSettings.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(orderData.getRefundAmount())));

                // 優惠折扣退款
                if (orderData.getPointRedemption() != null) {
                    // The refund section opens when refundAmount is non-zero or point redemption
                    // refunds points or a discount; for example, refundAmount 0 with
                    // point_refund_amount 50 still shows it, listing a refund of 0. The discount
                    // and point rows appear whenever point redemption data exists, even when both
                    // its amounts are 0.
                    refundItem.setShowDiscount(true);
                    refundItem.setDiscountLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refunddiscount")));
                    refundItem.setPointLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_refundpoint"), orderData.getPointRedemption().getPoint_refund_amount()));
                    refundItem.setDiscountValue(getString(AppSettings.getInstance().getStringResId("g_shop_price"),
                            Utility.getThousandFormat(orderData.getPointRedemption().getRefund_discount_amount())));
                }

                formAdapter.addItem(refundItem);
            }
        }

        // The adapter is set even when orderData is null, giving a form with no items.
        formView.setAdapter(formAdapter);
    }

    // listener
    private void onCloseClick(View v) {
        finish();
    }

    // private methods
    private static boolean isRefundInProgress(ShopOrderMerchandisePackBean merchandisePack) {
        // A failed refund is grouped with pending ones under the returning heading.
        return TextUtils.equals(merchandisePack.getStatus(), "refund_pending") || TextUtils.equals(merchandisePack.getStatus(), "refund_fail");
    }

    private static boolean isRefundSuccess(ShopOrderMerchandisePackBean merchandisePack) {
        return TextUtils.equals(merchandisePack.getStatus(), "refund_success");
    }

    /**
     * Opened from an entry's price-info link; shows that single entry's price details in a popup.
     */
    private void showPriceInfo(ShopOrderMerchandisePackBean orderPack) {
        MerchandisePriceInfoData priceInfoData = new MerchandisePriceInfoData(mContext, orderPack);
        PriceInfoPopup priceInfoPopup = new PriceInfoPopup(mContext);
        priceInfoPopup.setPriceInfo(priceInfoData);
        priceInfoPopup.show();
    }

    /**
     * Section end drawn on the main background with a separator line and separate vertical and
     * horizontal padding.
     */
    private DiscountHeaderItem buildSeparatedSectionStyle() {
        int paddingVertical = mContext.getResources().getDimensionPixelSize(R.dimen.shop_return_vertical_padding);
        int paddingHorizontal = mContext.getResources().getDimensionPixelSize(R.dimen.shop_return_horizontal_padding);
        return new DiscountHeaderItem(mContext)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_main")))
                .setSeparatorColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_form_input_separate_line")))
                .setShowSeparator(true)
                .setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    /**
     * Same main background, but with even padding on all sides and no separator.
     */
    private DiscountHeaderItem buildPlainSectionStyle() {
        int paddingDimension = mContext.getResources().getDimensionPixelSize(R.dimen.shop_return_section_padding);
        return new DiscountHeaderItem(mContext)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_main")))
                .setPadding(paddingDimension, paddingDimension, paddingDimension, paddingDimension);
    }

    /**
     * Adds a header, then one ShopInfoItem per entry with a divider between neighbours and none
     * after the last: three entries give item, divider, item, divider, item.
     */
    private void addItemSection(String label, List<ShopOrderMerchandisePackBean> merchandisePackList) {
        // Dividers are inset horizontally by this size and get no vertical padding.
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.shop_return_item_horizontal_inset);

        // section 標題
        formAdapter.addItem(formKitHelper.getHeaderOrFooter(label));

        // 商品列表
        ListStream.of(merchandisePackList).forEachIndexed((i, orderPack) -> {
            ShopInfoItem shopInfoItem = new ShopInfoItem(mContext);

            // The selling total for this entry comes from ShopEntrySellingTotalCalculateHelper;
            // apply() ends the chain once amount, total, entry, label and click listener are set.
            shopInfoItem.setAmount(orderPack.getAmount())
                    .setSellingTotal(ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotal(mContext, orderPack))
                    .setOrderPack(orderPack)
                    .setPriceInfoLabel(getString(AppSettings.getInstance().getStringResId("shoporderrecord_b_priceinfo")))
                    .setPriceInfoClickListener(orderPack1 -> showPriceInfo(orderPack1))
                    .apply();
            formAdapter.addItem(shopInfoItem);

            // A divider is built for every entry but added only when another entry follows.
            DiscountHeaderItem divider = new DiscountHeaderItem(mContext)
                    .setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_background")))
                    .setSeparatorColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_list_separate_line")))
                    .setShowSeparator(true)
                    .setPadding(horizontalPadding, 0, horizontalPadding, 0);

            // 最後一項不加分隔線
            if (i != merchandisePackList.size() - 1) {
                formAdapter.addItem(divider);
            }
        });
    }
}
