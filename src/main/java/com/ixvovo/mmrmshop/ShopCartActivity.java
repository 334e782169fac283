/*
 * Shows the shopping cart page. It reads the cart kept by the shared CartHelper, then starts
 * parallel requests for store, brand, merchandise details, related merchandise, applicable coupons
 * and applicable privileges. Each request adds a name to pendingRequests and removes it when it
 * finishes. refreshIfIdle redraws the header, subtotal bar, entry rows and recommendation strip
 * only once that list is empty, so the page is built from a complete set of results. The subtotal
 * is checked against the brand's minimum and maximum and, for delivery, against a distance band;
 * the result decides the checkout button. Checkout first asks for additional merchandise, then
 * routes to that page or straight to checkout.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshop.helper.ShopLocalConfigHelper;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopGetCartResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopRemoveMerchandisesBean;
import com.ixvovo.mmrmshopapi.model.privilege.ApplicablePrivilegeBean;
import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeBody;
import com.ixvovo.mmrmshopapi.model.privilege.SearchCartApplicablePrivilegeResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponBody;
import com.ixvovo.mmrmshopapi.model.promotion.SearchCartEntryApplicableCouponResponse;
import com.ixvovo.mmrmshopapi.model.related.RelatedMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseBody;
import com.ixvovo.mmrmshopapi.model.related.SearchRelatedMerchandiseResponse;
import com.ixvovo.mmrmshopapi.model.setting.ShopBrandSettingBean;
import com.ixvovo.mmrmshopapi.model.setting.ShopDeliveryDistanceOfShippingFeeBean;
import com.ixvovo.mmrmshopapi.model.shop.DeliverySettingBean;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopAdditionalMerchandiseListResponse;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationBody;
import com.ixvovo.mmrmshopapi.model.shop.GetShopMerchandiseInformationResponse;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import adapter.RecommendMerchandiseAdapter;

import shopapi.ShopApiClient;

import entry.CartEntryItem;

import form.FormAdapter;

import app.util.text.FormatUtils;

import formitem.DiscountHeaderItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.popup.PriceInfoPopup;

import com.alibaba.android.arouter.launcher.ARouter;

import settings.AppSettings;

import store.BrandStoreProvider;

import stream.ListStream;

import font.FontApplier;

import timber.log.Timber;

import utils.AppUtils;

/**
 * Cart screen reached through the ARouter path below. Its view fields, settings and data caches
 * are filled asynchronously and then drawn in one pass by refreshIfIdle.
 */
@Route(path = "/shop/ShopCartActivity")
public class ShopCartActivity extends BaseActivity {

    private TextView storeInfoText;
    private TextView addressText;
    private TextView estimatedTimeText;
    /**
     * Container for the cart entry rows; it gets a fresh FormAdapter on every redraw.
     */
    private FormView entryFormView;
    private TextView subtotalText;
    private TextView checkoutButton;
    private RecyclerView recommendRecyclerView;
    private RelativeLayout recommendLayout;
    private TextView recommendTitleText;
    private TextView viewAllButton;

    /**
     * Replaced by setupEntries on each refresh, so rows from an earlier draw are never appended
     * to.
     */
    private FormAdapter entryAdapter;
    private RecommendMerchandiseAdapter recommendAdapter;
    // Class names of the requests still running; the page is refreshed once this is empty
    private List<String> pendingRequests = new ArrayList<>();
    /**
     * Snapshot of the cart taken from CartHelper. It stays null until the first successful cart
     * load, and most methods that read it are only reached after that point.
     */
    private ShopCartBean cartBean;
    /**
     * Read once in onCreate; updateSubtotal takes the minimum and maximum subtotal and the
     * delivery distance bands from it.
     */
    private ShopBrandSettingBean brandSetting;
    /**
     * Keyed by brand id; onBrandInfoLoaded merges new entries into it rather than replacing it.
     */
    private Map<Integer, BrandInformationBean> brandInfoMap = new HashMap<>();
    /**
     * Keyed by store id. It is replaced as a whole when store info arrives, and while it stays
     * empty requestStoreInfo fetches it again.
     */
    private Map<Integer, StoreInformationBean> storeInfoMap = new HashMap<>();
    /**
     * Merchandise details for the ids in the cart. Entries whose merchandise is missing here get
     * no row.
     */
    private List<ShopMerchandiseBean> cartMerchandises = new ArrayList<>();
    /**
     * Details of related merchandise. It is cleared before each related-merchandise request, so
     * stale suggestions disappear when the cart empties.
     */
    private List<ShopMerchandiseBean> recommendMerchandises = new ArrayList<>();
    /**
     * Raw related-merchandise results, whose ids are flattened into the detail request for
     * recommendations.
     */
    private List<RelatedMerchandiseBean> relatedMerchandiseBeans = new ArrayList<>();
    /**
     * Coupons the server reports as applicable, each listing the cart entry ids it covers.
     */
    private List<PromotionalCouponBean> couponBeans = new ArrayList<>();
    /**
     * Privileges the server reports as applicable, matched to entries by entry id in the same way
     * as coupons.
     */
    private List<ApplicablePrivilegeBean> privilegeBeans = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_cart;
    }

    /**
     * Views must be bound before setupViews styles them. The brand setting must be read before the
     * cart load, because its completion runs updateSubtotal, which reads brandSetting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        loadBrandSetting();
        setupViews();
        loadCart();
    }

    /**
     * When returning from another screen, re-reads the cart that CartHelper may have changed.
     * Merchandise details are fetched again only if the count of distinct merchandise ids changed;
     * for example, 3 ids before and 2 after triggers a fetch, while swapping one item for another
     * of equal count does not. Related merchandise, coupons and privileges are always
     * re-requested, and their completions redraw the page. If the cart has not been read yet,
     * nothing happens here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cartBean != null) {
            // Counted from the old cartBean before it is replaced on the next line, so the two
            // counts can be compared.
            int merchandiseIdSize = collectMerchandiseIds().size();
            cartBean = CartHelper.getInstance().getShopCartBean();
            if (merchandiseIdSize != collectMerchandiseIds().size()) {
                requestMerchandiseInfo();
            }
            requestRelatedMerchandises();
            requestApplicableCoupons();
            requestApplicablePrivileges();
        }
    }

    private void bindViews() {
        storeInfoText = findViewById(R.id.store_info_text);
        addressText = findViewById(R.id.address_text);
        estimatedTimeText = findViewById(R.id.estimated_time_text);
        entryFormView = findViewById(R.id.entry_form_view);
        subtotalText = findViewById(R.id.subtotal_text);
        checkoutButton = findViewById(R.id.checkout_button);
        recommendRecyclerView = findViewById(R.id.recommend_recycler_view);
        recommendLayout = findViewById(R.id.recommend_layout);
        recommendTitleText = findViewById(R.id.recommend_title_text);
        viewAllButton = findViewById(R.id.view_all_button);
    }

    private void loadBrandSetting() {
        brandSetting = CartHelper.getInstance().getShopBrandSettingBean();
    }

    /**
     * Applies theme strings, colours and fonts from AppSettings and wires click handlers. The
     * checkout listener set here is replaced by updateSubtotal once the cart is drawn.
     */
    private void setupViews() {
        setNavTitleText(AppSettings.getInstance().getStringId("shopcart_title"));

        setEmptyViewContent(
                AppSettings.getInstance().getDrawableId("img_shop_selfchoose_empty_n"),
                getString(AppSettings.getInstance().getStringId("shopcart_empty"))
        );
        // The error view retries by reloading the whole cart.
        setOnErrorViewClickListener(this::onRetryClick);
        setOnEmptyViewClickListener(null, false);

        FontApplier.applySubtotalStyle(subtotalText);
        FontApplier.applyCheckoutButtonStyle(checkoutButton);

        storeInfoText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        addressText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        estimatedTimeText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        recommendTitleText.setTextColor(AppSettings.getInstance().getColor("background_text_second"));
        recommendTitleText.setText(AppSettings.getInstance().getStringId("shopcart_recommend"));
        viewAllButton.setTextColor(AppSettings.getInstance().getColor("background_text_emphasize"));
        viewAllButton.setText(AppSettings.getInstance().getStringId("shopcart_b_all"));
        checkoutButton.setOnClickListener(this::onAdditionalMerchandiseClick);
        // Recommendations scroll horizontally, with no footer, and open a merchandise detail page
        // when tapped.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recommendAdapter = new RecommendMerchandiseAdapter(mContext);
        recommendAdapter.setFooterState(false);
        recommendAdapter.setOnItemClickListener(this::openMerchandiseDetail);
        viewAllButton.setOnClickListener(this::openRecommendList);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    private void setSubtotalText(boolean enabled, String subtotalString) {
        subtotalText.setEnabled(enabled);
        subtotalText.setText(subtotalString);
    }

    /**
     * Enabled means purchase colours and a visible button. Disabled hides the button with GONE and
     * sets the disabled background. The text and listener are applied in both cases, so passing
     * null removes any earlier click handler.
     */
    private void setCheckoutButton(boolean enabled, String checkoutString, View.OnClickListener onClickListener) {
        if (enabled) {
            checkoutButton.setEnabled(true);
            checkoutButton.setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_purchase_action_text")));
            checkoutButton.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_purchase_action_background")));
            checkoutButton.setVisibility(View.VISIBLE);
        } else {
            checkoutButton.setEnabled(false);
            checkoutButton.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_purchase_disabled_background")));
            checkoutButton.setVisibility(View.GONE);
        }
        checkoutButton.setText(checkoutString);
        checkoutButton.setOnClickListener(onClickListener);
    }

    /**
     * Shows at most ten recommendations; for example, 14 fetched items show the first 10. The
     * whole recommendation block is hidden when there are none. The full list stays in
     * recommendMerchandises for the view-all page.
     */
    private void updateRecommend() {
        List<ShopMerchandiseBean> shopMerchandiseBeans = new ArrayList<>();
        recommendAdapter.clear();
        if (!recommendMerchandises.isEmpty()) {
            recommendLayout.setVisibility(View.VISIBLE);
            shopMerchandiseBeans.addAll(recommendMerchandises.size() > 10 ? recommendMerchandises.subList(0, 10) : recommendMerchandises);
            recommendAdapter.addAll(shopMerchandiseBeans);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every entry row from scratch. The empty state follows whether the cart has entries,
     * independent of whether merchandise details matched.
     */
    private void setupEntries() {
        entryAdapter = new FormAdapter();
        setEmptyStatus(cartBean.getEntries().isEmpty());
        ListStream.of(cartBean.getEntries()).forEach(this::addCartEntryView);
        entryFormView.setAdapter(entryAdapter);
    }

    /**
     * Pairs a cart entry with the first fetched merchandise of the same id. If none matches, the
     * entry is skipped silently, so no row appears for it.
     */
    private void addCartEntryView(ShopCartMerchandisePackBean packBean) {
        ListStream.of(cartMerchandises)
                .filter(shopMerchandiseBean -> isSameMerchandise(packBean, shopMerchandiseBean))
                .findFirst()
                .ifPresent(shopMerchandiseBean -> bindCartEntry(packBean, shopMerchandiseBean));
    }

    /**
     * Builds one entry row and a spacer after it. Flags for coupon and privilege availability come
     * from the server lists by entry id. Applied privileges become a joined text, and applied
     * coupon-type activities become a separator-joined text. The row is treated as discounted when
     * a non-empty discounted price differs from the original, or when the applied activity amounts
     * sum to non-zero. For example, original "200" and discounted "150" gives true, as does an
     * activity total of 30.
     */
    private void bindCartEntry(ShopCartMerchandisePackBean packBean, ShopMerchandiseBean shopMerchandiseBean) {
        CartEntryItem view = new CartEntryItem(mContext);

        StringBuilder couponStringBuilder = new StringBuilder();
        boolean containCoupon = ListStream.of(couponBeans).anyMatch(couponBean -> isCouponApplicable(packBean, couponBean));
        boolean containPrivilege = ListStream.of(privilegeBeans).anyMatch(privilegeBean -> isPrivilegeApplicable(packBean, privilegeBean));
        List<String> privilegeStringList = ListStream.of(packBean.getPrivilege_applied())
                .map(this::formatPrivilegeText)
                .toList();
        boolean containActivity = ListStream.of(packBean.getPromotional_activity_applied())
                .anyMatch(ShopCartActivity::isCouponActivity);
        boolean isDiscount = (!TextUtils.isEmpty(packBean.getDiscounted_price())
                && !TextUtils.equals(packBean.getOriginal_price(), packBean.getDiscounted_price()))
                || ListStream.of(packBean.getPromotional_activity_applied())
                .mapToInt(PromotionalActivityAppliedBean::getAmount)
                .sum() != 0;

        if (containActivity) {
            ListStream.of(packBean.getPromotional_activity_applied())
                    .filter(ShopCartActivity::isCouponType)
                    .forEach(promotionalActivityAppliedBean -> appendCouponText(couponStringBuilder, promotionalActivityAppliedBean));
            // Drops one trailing character, where the last appended separator ends, so the text
            // does not end with a separator.
            if (couponStringBuilder.length() > 0) {
                couponStringBuilder.deleteCharAt(couponStringBuilder.length() - 1);
            }
        }

        // The struck-through original price is the unit original price times the quantity; for
        // example, 120 × 3 = 360 is formatted with thousands grouping. Any exception is only
        // logged, and the row then shows no original price.
        if (isDiscount) {
            try {
                view.setOriginalPrice(getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(packBean.getOriginalPriceNumeric() * packBean.getAmount())));
            } catch (Exception e) {
                Timber.d(e);
            }
        }
        view.setSellingTotal(ShopEntrySellingTotalCalculateHelper.getCartEntrySellingTotal(mContext, packBean))
                .setAmount(packBean.getAmount())
                .setMerchandise(shopMerchandiseBean)
                .setCartEntry(packBean)
                .setCouponText(couponStringBuilder.toString())
                .setCouponApplicable(containCoupon)
                .setPrivilegeText(TextUtils.join(getString(AppSettings.getInstance().getStringId("shopcart_privilegeseparator")), privilegeStringList))
                .setPrivilegeApplicable(containPrivilege)
                .setOnDeleteListener(this::confirmDeleteEntry)
                .setOnEditListener(this::openEditEntry)
                .setOnPriceInfoListener(this::showPriceInfoDialog)
                .setOnEntryPageListener(this::openEntryPage)
                .setOnEntryRecordListener(this::openEntryRecord)
                .build();
        entryAdapter.addItem(view);
        // Spacer between rows, with its height taken from the shop_cart_entry_spacing dimension.
        entryAdapter.addItem(new DiscountHeaderItem(mContext).setHeight(getResources().getDimensionPixelOffset(R.dimen.shop_cart_entry_spacing)));
    }

    private static boolean isSameMerchandise(ShopCartMerchandisePackBean cartMerchandisePackBean, ShopMerchandiseBean allMerchandiseBean) {
        return allMerchandiseBean.getId() == cartMerchandisePackBean.getMerchandise().getId();
    }

    /**
     * Matches by the cart entry's own id, not by merchandise id.
     */
    private static boolean isCouponApplicable(ShopCartMerchandisePackBean shopCartMerchandisePackBean, PromotionalCouponBean promotionalCouponBean) {
        return promotionalCouponBean.getEntry_ids().contains(shopCartMerchandisePackBean.getId());
    }

    private static boolean isPrivilegeApplicable(ShopCartMerchandisePackBean shopCartMerchandisePackBean, ApplicablePrivilegeBean privilegeBean) {
        return privilegeBean.getEntry_ids().contains(shopCartMerchandisePackBean.getId());
    }

    private String formatPrivilegeText(PrivilegeAppliedBean privilegeAppliedBean) {
        // Fills the privilege template with the title and the amount as text.
        return getString(AppSettings.getInstance().getStringId("shopcart_privilegeamount"), privilegeAppliedBean.getTitle(), String.valueOf(privilegeAppliedBean.getAmount()));
    }

    private static boolean isCouponActivity(PromotionalActivityAppliedBean promotionalActivityAppliedBean) {
        return TextUtils.equals(promotionalActivityAppliedBean.getType(), "coupon");
    }

    private static boolean isCouponType(PromotionalActivityAppliedBean promotionalActivityAppliedBean) {
        return TextUtils.equals(promotionalActivityAppliedBean.getType(), "coupon");
    }

    /**
     * Appends the formatted coupon text followed by a separator. The caller trims the final
     * separator after all items are appended.
     */
    private void appendCouponText(StringBuilder couponStringBuilder, PromotionalActivityAppliedBean promotionalActivityAppliedBean) {
        couponStringBuilder.append(getString(AppSettings.getInstance().getStringId("shopcart_couponamount"), promotionalActivityAppliedBean.getTitle(),
                String.valueOf(promotionalActivityAppliedBean.getAmount())));
        couponStringBuilder.append(getString(AppSettings.getInstance().getStringId("shopcart_couponseparator")));
    }

    private void openEntryPage(int entryId) {
        ARouter.getInstance().build(getString(R.string.route_shop_cart_entry_page))
                .withInt("cart_entry_id", entryId)
                .navigation(mContext);
    }

    private void openEntryRecord(int entryId) {
        ARouter.getInstance().build(getString(R.string.route_shop_cart_entry_record))
                .withInt("cart_entry_id", entryId)
                .navigation(mContext);
    }

    /**
     * Deletion happens only after the user confirms in the two-button dialog.
     */
    private void confirmDeleteEntry(int entryId) {
        Utility.showTwoButtonCommonDialog(mContext,
                getString(AppSettings.getInstance().getStringId("shopcart_a_del_msg")),
                getString(AppSettings.getInstance().getStringId("g_ok")),
                view -> deleteCartEntry(entryId, view),
                getString(AppSettings.getInstance().getStringId("g_cancel")));
    }

    /**
     * CartHelper performs the delete and shows a progress dialog while it runs. On success the
     * local cart is re-read and related merchandise is requested again, and that request's
     * completion triggers the page redraw. Coupons and privileges are not re-requested on this
     * path.
     */
    private void deleteCartEntry(int entryId, View view) {
        CartHelper.getInstance().performDelCartRequest(mContext, entryId, new CartHelper.CartLoadingListener() {
            @Override
            public void onFailure(boolean isNetworkError, String rc, String rm) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            }

            @Override
            public void onRequestDone() {
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess() {
                cartBean = CartHelper.getInstance().getShopCartBean();
                requestRelatedMerchandises();
            }
        });
    }

    /**
     * Passes the merchandise and cart entry to the edit page as Gson JSON strings, together with
     * the entry id.
     */
    private void openEditEntry(int entryId, ShopMerchandiseBean shopMerchandiseBean, ShopCartMerchandisePackBean shopCartMerchandisePackBean) {
        ARouter.getInstance().build(getString(R.string.route_shop_cart_entry_edit))
                .withInt("cart_entry_id", entryId)
                .withString("shop_item_data", new Gson().toJson(shopMerchandiseBean))
                .withString("shop_cart_item_data", new Gson().toJson(shopCartMerchandisePackBean))
                .navigation(mContext);
    }

    private void showPriceInfoDialog(int entryId, ShopMerchandiseBean shopMerchandiseBean, ShopCartMerchandisePackBean shopCartMerchandisePackBean) {
        MerchandisePriceInfoData data = new MerchandisePriceInfoData(mContext, shopMerchandiseBean, shopCartMerchandisePackBean);
        PriceInfoPopup popup = new PriceInfoPopup(mContext);
        popup.setPriceInfo(data);
        popup.show();
    }

    /**
     * Header text is brand, service type and, unless the local config hides it, store, joined by
     * the configured separator. A brand or store not yet loaded contributes an empty title. Only
     * the "delivery" type shows an address line, built as city, district and address concatenated
     * with no spaces.
     */
    private void updateHeader() {
        BrandInformationBean brandInformation = brandInfoMap.get(cartBean.getSetting().getBrand_id());
        StoreInformationBean storeInformation = storeInfoMap.get(cartBean.getSetting().getStore_id());
        String brandTitle = "";
        String storeTitle = "";
        if (brandInformation != null) {
            brandTitle = brandInformation.getTitle();
        }
        String brandTypeString = TextUtils.equals(cartBean.getSetting().getType(), "takeaway")
                ? getString(AppSettings.getInstance().getStringId("shopcart_takeaway")) : getString(AppSettings.getInstance().getStringId("shopcart_delivery"));
        if (storeInformation != null) {
            storeTitle = storeInformation.getTitle();
        }
        String separatorString = getString(AppSettings.getInstance().getStringId("shopcart_settingseparator"));
        if (ShopLocalConfigHelper.getInstance().getShopSettingDeliveryStoreHidden()) {
            storeInfoText.setText(String.format("%s%s%s", brandTitle, separatorString, brandTypeString));
        } else {
            storeInfoText.setText(String.format("%s%s%s%s%s", brandTitle, separatorString, brandTypeString, separatorString, storeTitle));
        }
        if (TextUtils.equals(cartBean.getSetting().getType(), "delivery")) {
            DeliverySettingBean deliverySettingBean = cartBean.getSetting().getDelivery_setting();
            String address = String.format("%s%s%s", deliverySettingBean.getCity(), deliverySettingBean.getDistrict(), deliverySettingBean.getAddress());
            addressText.setText(address);
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setText("");
            addressText.setVisibility(View.GONE);
        }
        // Parses the cart's estimated time with the app's date format and shows it in the display
        // format. If parsing fails, the calendar keeps the current time, and that time is shown
        // instead.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(AppSettings.getInstance().getStringId("g_shop_estimatedtimeformat")));
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(FormatUtils.createDateFormat(mContext).parse(cartBean.getEstimated_datetime()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Any type other than "takeaway" uses the delivery-time wording, matching the header's
        // choice between the two labels.
        if (TextUtils.equals(cartBean.getSetting().getType(), "takeaway")) {
            estimatedTimeText.setText(getString(AppSettings.getInstance().getStringId("shopcart_estimatedtime"), simpleDateFormat.format(calendar.getTime())));
        } else {
            estimatedTimeText.setText(getString(AppSettings.getInstance().getStringId("shopcart_deliverytime"), simpleDateFormat.format(calendar.getTime())));
        }
    }

    /**
     * Decides the subtotal text and checkout button from the cart subtotal. Zero disables
     * everything. Below the brand minimum, checkout is disabled and the minimum is shown. Above
     * the maximum, an info button opens the over-limit dialog. Within range, non-delivery carts
     * can check out directly, while delivery carts are checked against the distance band's
     * delivery minimum and free-shipping minimum. For example, with minimum 100 and subtotal 80,
     * the order-cap hint shows 100.
     */
    private void updateSubtotal() {
        int minSubtotal = brandSetting.getIntRestrictedMinSubtotal();
        int maxSubtotal = brandSetting.getIntRestrictedMaxSubtotal();
        String subtotalStringFormat = getString(AppSettings.getInstance().getStringId("shopcart_subtotal"), getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(cartBean.getIntSubtotal())));
        String subtotalString;
        if (cartBean.getIntSubtotal() == 0) {
            subtotalString = subtotalStringFormat;
            setSubtotalText(false, subtotalString);
            setCheckoutButton(false, "", null);
        } else if (cartBean.getIntSubtotal() >= minSubtotal) {
            if (cartBean.getIntSubtotal() <= maxSubtotal) {
                if (TextUtils.equals(cartBean.getSetting().getType(), "delivery")) {
                    // Picks the first shipping-fee band whose range holds the current distance. If
                    // no band matches, a new default bean is used, and its own minimums apply.
                    int distance = CartHelper.getInstance().getDistance();
                    ShopDeliveryDistanceOfShippingFeeBean delivery = ListStream.of(brandSetting.getService().getDelivery().getDelivery_distance_of_shipping_fees())
                            .filter(distanceOfShippingFeeBean -> isWithinDeliveryDistance(distance, distanceOfShippingFeeBean))
                            .findFirst()
                            .orElse(new ShopDeliveryDistanceOfShippingFeeBean());
                    int deliveryMinSubtotal = delivery.getIntDelivery_min_subtotal();
                    int shippingMinSubtotal = delivery.getIntShipping_free_min_subtotal();
                    // For example, with a delivery minimum of 200 and a free-shipping minimum of
                    // 500: subtotal 300 enables checkout and shows 200 still needed for free
                    // shipping; subtotal 600 enables checkout with no hint; subtotal 150 falls to
                    // the else branch and shows 50 needed for delivery.
                    if (cartBean.getIntSubtotal() >= deliveryMinSubtotal) {
                        if (cartBean.getIntSubtotal() < shippingMinSubtotal) {
                            int shippingCap = shippingMinSubtotal - cartBean.getIntSubtotal();
                            subtotalString = String.format("%s %s", subtotalStringFormat, getString(AppSettings.getInstance().getStringId("shopcart_freefeecap"), shippingCap));
                            setSubtotalText(true, subtotalString);
                            setCheckoutButton(true, getString(AppSettings.getInstance().getStringId("shopcart_b_checkout")), this::onDeliveryFeeClick);
                        } else {
                            setSubtotalText(true, subtotalStringFormat);
                            setCheckoutButton(true, getString(AppSettings.getInstance().getStringId("shopcart_b_checkout")), this::onShippingFreeClick);
                        }
                    } else {
                        int deliveryCap = deliveryMinSubtotal - cartBean.getIntSubtotal();
                        subtotalString = String.format("%s %s", subtotalStringFormat, getString(AppSettings.getInstance().getStringId("shopcart_deliverycap"), deliveryCap));
                        setSubtotalText(false, subtotalString);
                        setCheckoutButton(false, "", null);
                    }
                } else {
                    setSubtotalText(true, subtotalStringFormat);
                    setCheckoutButton(true, getString(AppSettings.getInstance().getStringId("shopcart_b_checkout")), this::onCheckoutClick);
                }
            } else {
                subtotalString = String.format("%s %s", subtotalStringFormat, getString(AppSettings.getInstance().getStringId("shopcart_overlimit")));
                setSubtotalText(true, subtotalString);
                checkoutButton.setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_purchase_info_text")));
                checkoutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppSettings.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"), 0);
                checkoutButton.setBackgroundColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorId("common_btn_background_purchase_info_background")));
                checkoutButton.setText(AppSettings.getInstance().getStringId("shopcart_b_info"));
                checkoutButton.setOnClickListener(view -> showOverLimitDialog(maxSubtotal, view));
                checkoutButton.setEnabled(true);
                checkoutButton.setVisibility(View.VISIBLE);
            }
        } else {
            subtotalString = String.format("%s %s", subtotalStringFormat, getString(AppSettings.getInstance().getStringId("shopcart_ordercap"), getString(AppSettings.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(minSubtotal))));
            setSubtotalText(false, subtotalString);
            setCheckoutButton(false, "", null);
        }
    }

    /**
     * The lower bound is exclusive and the upper bound inclusive. For example, a band of 0 to 3
     * holds a distance of 3 but not 0, and a distance of 3 does not also fall in a band starting
     * at 3.
     */
    private static boolean isWithinDeliveryDistance(int distance, ShopDeliveryDistanceOfShippingFeeBean distanceOfShippingFeeBean) {
        return distance > distanceOfShippingFeeBean.getDelivery_lower_limit()
                && distance <= distanceOfShippingFeeBean.getDelivery_upper_limit();
    }

    /**
     * Each checkout variant currently takes the same path: the additional-merchandise lookup.
     */
    private void onCheckoutClick(View view) {
        requestAdditionalMerchandise();
    }

    private void onShippingFreeClick(View view) {
        requestAdditionalMerchandise();
    }

    private void onDeliveryFeeClick(View view) {
        requestAdditionalMerchandise();
    }

    private void onAdditionalMerchandiseClick(View view) {
        requestAdditionalMerchandise();
    }

    /**
     * Asks the server for additional merchandise for this menu, store, type and chosen time. The
     * request is tracked in pendingRequests, so its completion also redraws the page. The callback
     * decides whether to open the additional-merchandise page or checkout.
     */
    private void requestAdditionalMerchandise() {
        GetShopAdditionalMerchandiseListBody.Params params = new GetShopAdditionalMerchandiseListBody.Params();
        params.setMenu_id(CartHelper.getInstance().getMenuId());
        params.setStore_id(cartBean.getSetting().getStore_id());
        params.setType(cartBean.getSetting().getType());
        params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
        GetShopAdditionalMerchandiseListBody getShopAdditionalMerchandiseListBody = new GetShopAdditionalMerchandiseListBody(params);

        showProgressDialog();
        pendingRequests.add(additionalMerchandiseCallback.getClass().getName());
        ShopApiClient.getInstance().getShopAdditionalMerchandiseList(getShopAdditionalMerchandiseListBody, new ApiRequest<>(mContext, additionalMerchandiseCallback));
    }

    /**
     * "single" merchandise opens the single-item detail route; any other type opens the
     * multiple-item route.
     */
    private void openMerchandiseDetail(ShopMerchandiseBean shopMerchandiseBean) {
        Postcard postcard;
        if (TextUtils.equals(shopMerchandiseBean.getType(), "single")) {
            postcard = ARouter.getInstance().build(getString(R.string.route_shop_single_merchandise));
        } else {
            postcard = ARouter.getInstance().build(getString(R.string.route_shop_multiple_merchandise));
        }
        postcard.withString("shop_item_data", new Gson().toJson(shopMerchandiseBean))
                .navigation(mContext);
    }

    /**
     * Entry point for loading the page, also used by retry. The CartHelper name is tracked so that
     * no redraw happens before the cart is read. On success, six follow-up requests are started;
     * each adds its own pending name before this load's done callback removes the CartHelper name.
     */
    private void loadCart() {
        pendingRequests.add(CartHelper.class.getName());
        CartHelper.getInstance().performGetCartRequest(this, new CartHelper.GetCartLoadingListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ShopGetCartResponse response) {
                cartBean = CartHelper.getInstance().getShopCartBean();
                requestStoreInfo();
                requestBrandInfo();
                requestMerchandiseInfo();
                requestRelatedMerchandises();
                requestApplicableCoupons();
                requestApplicablePrivileges();
                // A success with this response code also carries a list of removed merchandise,
                // whose names are shown in one dialog.
                if (TextUtils.equals(response.getRc(), "0x0023003E")) {
                    StringBuilder remove = new StringBuilder();
                    ListStream.of(response.getData().getRemove_merchandises())
                            .forEachIndexed((index, shopRemoveMerchandisesBean) -> appendMerchandiseName(remove, response, index, shopRemoveMerchandisesBean));
                    Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("shopcart_a_missingmerchandise_msg"), remove.toString()), null);
                }
                // A success with this response code shows the server's message as is.
                if (TextUtils.equals(response.getRc(), "0x00230052")) {
                    Utility.showCommonDialog(mContext, response.getRm(), null);
                }
            }

            // Adds the separator after every name except the last; for example, three names give
            // A, separator, B, separator, C.
            private void appendMerchandiseName(StringBuilder sb, ShopGetCartResponse response, int index, ShopRemoveMerchandisesBean shopRemoveMerchandisesBean) {
                sb.append(shopRemoveMerchandisesBean.getName());
                if (index != response.getData().getRemove_merchandises().size() - 1) {
                    sb.append(getString(AppSettings.getInstance().getStringId("shopcart_a_missingmerchandise_separator")));
                }
            }

            // A failed cart load sets the error view. cartBean stays as it was, so refreshIfIdle
            // returns early if the cart was never loaded.
            @Override
            public void onFailure(boolean isNetworkError, String rc, String rm) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
                setErrorStatus(true);
            }

            @Override
            public void onRequestDone() {
                pendingRequests.remove(CartHelper.class.getName());
                refreshIfIdle();
            }
        });
    }

    /**
     * Store info is fetched once per screen. When it is already cached, the method only attempts a
     * redraw.
     */
    private void requestStoreInfo() {
        if (storeInfoMap.isEmpty()) {
            pendingRequests.add(BrandStoreProvider.getInstance().getClass().getName());
            BrandStoreProvider.getInstance().getStoreInformation(
                    mContext,
                    Collections.singletonList(cartBean.getSetting().getStore_id()),
                    "summary",
                    this::onStoreInfoLoaded,
                    this::onStoreInfoFailure
            );
        } else {
            refreshIfIdle();
        }
    }

    /**
     * Replaces the cached map with the result as a whole, then clears its pending mark.
     */
    private void onStoreInfoLoaded(Map storeInfoMap) {
        this.storeInfoMap = storeInfoMap;
        pendingRequests.remove(BrandStoreProvider.getInstance().getClass().getName());
        refreshIfIdle();
    }

    /**
     * On failure the map stays empty, so the header shows no store title and the over-limit dialog
     * offers no call button.
     */
    private void onStoreInfoFailure(boolean noNetwork, String rc, String rm) {
        pendingRequests.remove(BrandStoreProvider.getInstance().getClass().getName());
        refreshIfIdle();
    }

    /**
     * Distinct merchandise ids of the cart entries in first-seen order; for example, entries for
     * 5, 5 and 8 give [5, 8].
     */
    private List<Integer> collectMerchandiseIds() {
        return ListStream.of(cartBean.getEntries())
                .map(ShopCartActivity::getMerchandiseId)
                .distinct()
                .toList();
    }

    private static Integer getMerchandiseId(ShopCartMerchandisePackBean shopCartMerchandisePackBean) {
        return shopCartMerchandisePackBean.getMerchandise().getId();
    }

    /**
     * With no merchandise in the cart, no request is sent and the empty view is shown instead.
     */
    private void requestMerchandiseInfo() {
        List<Integer> ids = collectMerchandiseIds();
        if (!ids.isEmpty()) {
            GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
            params.setStore_id(cartBean.getSetting().getStore_id());
            params.setMerchandise_ids(ids);
            GetShopMerchandiseInformationBody getShopMerchandiseInformationBody = new GetShopMerchandiseInformationBody(params);

            showProgressDialog();
            pendingRequests.add(merchandiseInfoCallback.getClass().getName());
            ShopApiClient.getInstance().getShopMerchandiseInformation(getShopMerchandiseInformationBody, new ApiRequest<>(mContext, merchandiseInfoCallback));
        } else {
            setEmptyStatus(true);
        }
    }

    /**
     * Sends no request and adds no pending name when no brand info provider is available, so the
     * brand title stays empty.
     */
    private void requestBrandInfo() {
        if (getBrandInfoProvider() != null) {
            pendingRequests.add(getBrandInfoProvider().getClass().getName());
            getBrandInfoProvider().getBrandInformation(Collections.singletonList(cartBean.getSetting().getBrand_id()), this::onBrandInfoLoaded);
        }
    }

    /**
     * Merges the result into the cached map before clearing this request's pending mark.
     */
    private void onBrandInfoLoaded(Map brandInformation) {
        brandInfoMap.putAll(brandInformation);
        pendingRequests.remove(getBrandInfoProvider().getClass().getName());
        refreshIfIdle();
    }

    // Redraws the whole page once every pending request has finished
    private void refreshIfIdle() {
        // The progress dialog is dismissed whenever the list empties, even when there is no cart
        // to draw.
        if (pendingRequests.isEmpty()) {
            dismissProgressDialog();
            if (cartBean == null) {
                return;
            }
            updateHeader();
            updateSubtotal();
            setupEntries();
            updateRecommend();
            // The time-change notice is shown once and the shared flag is then cleared, so the
            // toast does not repeat on later redraws.
            if (CartHelper.getInstance().isTimeChange()) {
                String updateTimeString;
                if (TextUtils.equals(cartBean.getSetting().getType(), "takeaway")) {
                    updateTimeString = getString(AppSettings.getInstance().getStringId("shopcart_t_estimatedtimeupdate"), cartBean.getEstimated_datetime());
                } else {
                    updateTimeString = getString(AppSettings.getInstance().getStringId("shopcart_t_deliverytimeupdate"), cartBean.getEstimated_datetime());
                }
                Toast.makeText(mContext, updateTimeString, Toast.LENGTH_LONG).show();
                CartHelper.getInstance().setTimeChange(false);
            }
        }
    }

    /**
     * The old recommendations are cleared first. With an empty cart, no request is made and the
     * page is redrawn directly, which hides the recommendation block.
     */
    private void requestRelatedMerchandises() {
        recommendMerchandises.clear();
        if (!collectMerchandiseIds().isEmpty()) {
            SearchRelatedMerchandiseBody.Params params = new SearchRelatedMerchandiseBody.Params(collectMerchandiseIds());
            params.setStore_id(cartBean.getSetting().getStore_id());
            params.setType(cartBean.getSetting().getType());
            params.setEstimated_datetime(CartHelper.getInstance().getSelectDateTime());
            SearchRelatedMerchandiseBody searchRelatedMerchandiseBody = new SearchRelatedMerchandiseBody(params);

            showProgressDialog();
            pendingRequests.add(relatedMerchandiseCallback.getClass().getName());
            ShopApiClient.getInstance().searchRelatedMerchandise(searchRelatedMerchandiseBody, new ApiRequest<>(mContext, relatedMerchandiseCallback));
        } else {
            refreshIfIdle();
        }
    }

    /**
     * Flattens the related ids from every result and removes duplicates; for example, [1, 2] and
     * [2, 3] give [1, 2, 3]. With no ids, nothing is requested, and the redraw comes from the
     * related request's own done callback.
     */
    private void requestRelatedMerchandiseInfo() {
        List<Integer> merchandiseIds = new ArrayList<>();
        ListStream.of(relatedMerchandiseBeans)
                .forEach(relatedMerchandiseBean -> collectRelatedIds(merchandiseIds, relatedMerchandiseBean));
        List<Integer> distinctIds = ListStream.of(merchandiseIds).distinct().toList();
        if (!distinctIds.isEmpty()) {
            GetShopMerchandiseInformationBody.Params params = new GetShopMerchandiseInformationBody.Params();
            params.setStore_id(cartBean.getSetting().getStore_id());
            params.setMerchandise_ids(distinctIds);
            GetShopMerchandiseInformationBody getShopMerchandiseInformationBody = new GetShopMerchandiseInformationBody(params);

            showProgressDialog();
            // If the success callback runs before the done callback, adding this name first keeps
            // the list from emptying when the related request's name is removed.
            pendingRequests.add(recommendMerchandiseCallback.getClass().getName());
            ShopApiClient.getInstance().getShopMerchandiseInformation(getShopMerchandiseInformationBody, new ApiRequest<>(mContext, recommendMerchandiseCallback));
        }
    }

    private static void collectRelatedIds(List<Integer> merchandiseIds, RelatedMerchandiseBean relatedMerchandiseBean) {
        merchandiseIds.addAll(relatedMerchandiseBean.getRelated_merchandise_ids());
    }

    /**
     * Passes the full recommendation list, not only the first ten shown on this page, as JSON.
     */
    private void openRecommendList(View view) {
        ARouter.getInstance().build(getString(R.string.route_shop_recommend_list))
                .withString("shop_recommend_merchandise_data", new Gson().toJson(recommendMerchandises))
                .navigation();
    }

    /**
     * When the store has a phone number, the dialog offers a call button that dials it. Otherwise
     * only a title and a cancel button are shown.
     */
    private void showOverLimitDialog(int maxSubtotal, View view) {
        StoreInformationBean storeInformationBean = storeInfoMap.get(cartBean.getSetting().getStore_id());
        if (storeInformationBean != null && !TextUtils.isEmpty(storeInformationBean.getTel())) {
            Utility.showTwoButtonCommonDialog(mContext,
                    getString(AppSettings.getInstance().getStringId("shopcart_a_overlimit_title")),
                    getString(AppSettings.getInstance().getStringId("shopcart_a_overlimit_msg"), maxSubtotal),
                    getString(AppSettings.getInstance().getStringId("shopcart_a_overlimit_call")),
                    v -> callStore(storeInformationBean, v),
                    getString(AppSettings.getInstance().getStringId("g_cancel")),
                    null);
        } else {
            Utility.showCommonDialog(mContext,
                    getString(AppSettings.getInstance().getStringId("shopcart_a_overlimit_title")),
                    getString(AppSettings.getInstance().getStringId("g_cancel")),
                    null);
        }
    }

    private void callStore(StoreInformationBean storeInformationBean, View view) {
        AppUtils.callPhone(mContext, storeInformationBean.getTel());
    }

    /**
     * No progress dialog is shown for this request. It is still tracked in pendingRequests, so the
     * redraw waits for it. The member access token goes in the request body.
     */
    private void requestApplicablePrivileges() {
        if (cartBean != null) {
            pendingRequests.add(privilegeCallback.getClass().getName());
            SearchCartApplicablePrivilegeBody.Params params = new SearchCartApplicablePrivilegeBody.Params(cartBean.getCart_id());
            SearchCartApplicablePrivilegeBody searchCartApplicablePrivilegeBody = new SearchCartApplicablePrivilegeBody(params, MemberHelper.getMemberAccessToken(mContext));
            ShopApiClient.getInstance().searchCartApplicablePrivilege(searchCartApplicablePrivilegeBody, new ApiRequest<>(mContext, privilegeCallback));
        }
    }

    /**
     * Same pattern as privileges: tracked but without a progress dialog, and sent with the member
     * token and cart id.
     */
    private void requestApplicableCoupons() {
        if (cartBean != null) {
            pendingRequests.add(couponCallback.getClass().getName());
            SearchCartEntryApplicableCouponBody.Params params = new SearchCartEntryApplicableCouponBody.Params(cartBean.getCart_id());
            SearchCartEntryApplicableCouponBody searchCartEntryApplicableCouponBody = new SearchCartEntryApplicableCouponBody(params, MemberHelper.getMemberAccessToken(mContext));
            ShopApiClient.getInstance().searchCartEntryApplicableCoupon(searchCartEntryApplicableCouponBody, new ApiRequest<>(mContext, couponCallback));
        }
    }

    private void onRetryClick(View view) {
        loadCart();
    }

    /**
     * Stores the merchandise details used to build entry rows and clears the empty state. Failures
     * with the "API_ERROR" code show nothing. Every completion removes its pending name and
     * attempts a redraw.
     */
    private ApiCallback merchandiseInfoCallback = new ApiCallback<GetShopMerchandiseInformationResponse>() {
        @Override
        public void onRequestSuccess(GetShopMerchandiseInformationResponse data) {
            setEmptyStatus(false);
            cartMerchandises = data.getData();
        }

        @Override
        public void onRequestDone(String className) {
            pendingRequests.remove(className);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
            if (!TextUtils.equals(rc, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
                setErrorStatus(true);
            }
        }
    };

    /**
     * A non-empty result is stored in CartHelper and the additional-merchandise page is opened; an
     * empty result goes straight to checkout. Unlike the other callbacks, every failure here shows
     * a dialog and sets the error view.
     */
    private ApiCallback additionalMerchandiseCallback = new ApiCallback<GetShopAdditionalMerchandiseListResponse>() {
        @Override
        public void onRequestSuccess(GetShopAdditionalMerchandiseListResponse data) {
            if (!data.getData().isEmpty()) {
                CartHelper.getInstance().setAdditionalMerchandiseIdList(data.getData());
                ARouter.getInstance().build(getString(R.string.route_shop_additional_merchandise)).navigation(mContext);
            } else {
                ARouter.getInstance().build(getString(R.string.route_shop_checkout)).navigation(mContext);
            }
        }

        @Override
        public void onRequestDone(String className) {
            pendingRequests.remove(className);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
            setErrorStatus(true);
        }
    };

    /**
     * Stores the related results and immediately chains the detail request for their ids. Failures
     * with "API_ERROR" are ignored in the same way as in the other lookups.
     */
    private ApiCallback relatedMerchandiseCallback = new ApiCallback<SearchRelatedMerchandiseResponse>() {
        @Override
        public void onRequestSuccess(SearchRelatedMerchandiseResponse data) {
            relatedMerchandiseBeans = data.getData();
            requestRelatedMerchandiseInfo();
        }

        @Override
        public void onRequestDone(String className) {
            pendingRequests.remove(className);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode, String responseMessage) {
            if (!TextUtils.equals(responseCode, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
                setErrorStatus(true);
            }
        }
    };

    /**
     * Fills the recommendation list that updateRecommend caps at ten and that the view-all page
     * receives in full.
     */
    private ApiCallback recommendMerchandiseCallback = new ApiCallback<GetShopMerchandiseInformationResponse>() {
        @Override
        public void onRequestSuccess(GetShopMerchandiseInformationResponse data) {
            recommendMerchandises = data.getData();
        }

        @Override
        public void onRequestDone(String className) {
            pendingRequests.remove(className);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode, String responseMessage) {
            if (!TextUtils.equals(responseCode, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
                setErrorStatus(true);
            }
        }
    };

    /**
     * Replaces the coupon list used for each row's coupon-available flag. Failures with
     * "API_ERROR" show nothing.
     */
    private ApiCallback<SearchCartEntryApplicableCouponResponse> couponCallback = new ApiCallback<SearchCartEntryApplicableCouponResponse>() {
        @Override
        public void onRequestSuccess(SearchCartEntryApplicableCouponResponse data) {
            couponBeans = data.getData();
        }

        @Override
        public void onRequestDone(String className) {
            pendingRequests.remove(className);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode, String responseMessage) {
            if (!TextUtils.equals(responseCode, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, responseMessage);
                setErrorStatus(true);
            }
        }
    };

    /**
     * Replaces the privilege list used for each row's privilege-available flag. Failures with
     * "API_ERROR" are ignored, and completion always clears the pending mark.
     */
    private final ApiCallback<SearchCartApplicablePrivilegeResponse> privilegeCallback = new ApiCallback<SearchCartApplicablePrivilegeResponse>() {
        @Override
        public void onRequestSuccess(SearchCartApplicablePrivilegeResponse data) {
            privilegeBeans = data.getData();
        }

        @Override
        public void onRequestDone(String className) {
            pendingRequests.remove(className);
            refreshIfIdle();
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String rc, String rm) {
            if (!TextUtils.equals(rc, "API_ERROR")) {
                Utility.showRequestFailureDialog(mContext, isNetworkError, rm);
                setErrorStatus(true);
            }
        }
    };
}
