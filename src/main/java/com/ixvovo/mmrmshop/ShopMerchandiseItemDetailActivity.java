/*
 * Shows one merchandise item from JSON passed in the intent, lets the user pick combination
 * options and a quantity, and adds the result to the cart. readIntentData runs before setupViews
 * because every binding step reads merchandise, quantity and unitPrice. Combination blocks live in
 * combinationAdapter as alternating option items and header items. The subtotal, the
 * required-selection check, selection restore and the cart payload all walk that adapter and skip
 * the headers. Choices made on another screen return through onActivityResult and are applied to
 * blocks with the same combination id.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.helper.CartHelper;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshop.model.local.ShopSelectedCombinationData;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import combination.ShopCombinationItem;
import config.AppConfig;
import font.FontApplier;
import form.FormAdapter;
import formitem.DiscountHeaderItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import shoptheme.ShopTheme;
import stream.IntRange;
import stream.ListStream;
import stream.Strings;
import timber.log.Timber;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Route(path = "/shop/ShopMerchandiseItemDetailActivity")
public class ShopMerchandiseItemDetailActivity extends BaseActivity {
    private FormAdapter combinationAdapter;

    protected ImageView merchandiseImage;

    protected TextView promotionTag, titleText, descriptionText, detailLinkText, originalPriceText, priceText,
            addToCartButton;

    protected FormView combinationForm;

    protected ImageScrollView imageScrollView;

    protected RelativeLayout navLayout, titleBarLayout, cartLayout, contentLayout;

    protected ConstraintLayout headerLayout;

    protected ImageView backButton, minusButton, plusButton;

    protected TextView subtotalText;

    /**
     * Current quantity. It starts at shop_min, and the plus and minus handlers keep it within
     * shop_min and shop_max.
     */
    protected int quantity;

    /**
     * unitPrice is the base price for one item, and totalPrice is that price plus option
     * surcharges. headerHeight is the measured image height that drives the header fade and stays
     * 0 until the image is measured.
     */
    private int unitPrice, totalPrice, headerHeight;

    private ShopMerchandiseBean merchandise;

    /**
     * Selections returned by the option picker in onActivityResult; null until the first result
     * arrives.
     */
    protected List<ShopSelectedCombinationData> selectedCombinations;

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_merchandise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentData();
        bindViews();
        setupViews();
    }

    /**
     * Parses the item from "shop_item_data", starts quantity at the minimum, and picks the
     * discounted price when one is given, else the original. Example: original "800" and
     * discounted "" give unitPrice 800 from getIntOriginalPrice; a discounted "650" gives 650.
     */
    protected void readIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            merchandise = new Gson().fromJson(getIntent().getExtras().getString("shop_item_data"), ShopMerchandiseBean.class);
            quantity = merchandise.getShop_min();
            unitPrice = TextUtils.isEmpty(merchandise.getDiscounted_price()) ? merchandise.getIntOriginalPrice() : merchandise.getIntDiscountedPrice();
            totalPrice = unitPrice;
        }
    }

    private void bindViews() {
        merchandiseImage = findViewById(R.id.shop_merchandise_image);
        promotionTag = findViewById(R.id.shop_merchandise_promotion_tag);
        titleText = findViewById(R.id.shop_merchandise_title);
        descriptionText = findViewById(R.id.shop_merchandise_description);
        detailLinkText = findViewById(R.id.shop_merchandise_detail);
        originalPriceText = findViewById(R.id.shop_merchandise_original_price);
        priceText = findViewById(R.id.shop_merchandise_price);
        combinationForm = findViewById(R.id.shop_merchandise_combinationform);
        imageScrollView = findViewById(R.id.shop_merchandise_scrollview);
        navLayout = findViewById(R.id.shop_merchandise_nav_layout);
        headerLayout = findViewById(R.id.shop_merchandise_header_layout);
        minusButton = findViewById(R.id.shop_merchandise_quantity_minus_button);
        subtotalText = findViewById(R.id.shop_merchandise_quantity_text);
        plusButton = findViewById(R.id.shop_merchandise_quantity_add_button);
        addToCartButton = findViewById(R.id.shop_merchandise_addtocart_button);
        titleBarLayout = findViewById(R.id.shop_merchandise_titlebar_layout);
        contentLayout = findViewById(R.id.shop_merchandise_content_layout);
        backButton = findViewById(R.id.shop_merchandise_back_button);
        cartLayout = findViewById(R.id.shop_merchandise_cart_layout);
    }

    protected void setupViews() {
        setTransparentNavigationAndStatusTextColor(navLayout, headerLayout);

        ShopImagesHelper imagesHelper = new ShopImagesHelper(mContext);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) merchandiseImage.getLayoutParams();
        // The configured aspect ratio replaces the layout's own ratio only when the ratio string
        // is non-empty.
        if (!TextUtils.isEmpty(imagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio())) {
            layoutParams.dimensionRatio = imagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio();
        }

        contentLayout.setBackgroundColor(
                AppSettings.getInstance().getColorResource("common_detail_content_foreground_main"));

        promotionTag.setTextColor(AppSettings.getInstance().getColorResource("common_tag_main_text"));
        promotionTag.setBackground(AppConfig.getInstance().getPromotionTagBackground());
        titleText.setTextColor(AppSettings.getInstance().getColorResource("common_detail_content_foreground_main_text"));
        descriptionText.setTextColor(AppSettings.getInstance().getColorResource("common_detail_content_foreground_second_text"));
        detailLinkText.setText(AppSettings.getInstance().getString("shopmerchandisedetail_b_info"));
        detailLinkText.setTextColor(AppSettings.getInstance().getColorResource("text_system_tint"));
        originalPriceText.setTextColor(AppSettings.getInstance().getColorResource("common_detail_content_foreground_second_text"));
        priceText.setTextColor(AppSettings.getInstance().getColorResource("common_detail_content_foreground_emphasize_text"));

        backButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_nav_back_transparent_n"));
        titleBarLayout.setBackgroundColor(AppSettings.getInstance().getColorResource("foreground_main"));

        cartLayout.setBackground(ShopTheme.getInstance().getCartBackground());
        subtotalText.setTextColor(AppSettings.getInstance().getColorResource("common_shop_quantity_btn_text"));
        FontApplier.applyBold(addToCartButton);
        addToCartButton.setText(AppSettings.getInstance().getString("shopmerchandisedetail_b_addtocart"));
        addToCartButton.setOnClickListener(this::onAddToCartClicked);

        plusButton.setOnClickListener(this::onIncreaseClicked);
        minusButton.setOnClickListener(this::onDecreaseClicked);

        // The height is read in a posted runnable so that it is taken after layout; until then
        // headerHeight stays 0.
        merchandiseImage.post(this::updateHeaderHeight);
        // Fades the header (and the status bar colour) in while scrolling over the merchandise image.
        imageScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The zero check skips the fade until the image has been measured. Past the image
                // height the header keeps its last alpha. Example: headerHeight 600 and scrollY
                // 150 give alpha 0.25.
                if (headerHeight != 0 && scrollY <= headerHeight) {
                    float alpha = ((float) scrollY / headerHeight);
                    headerLayout.setAlpha(alpha);

                    // The status bar is tinted with the navigation bar colour at the same alpha
                    // only when that feature flag is off and the device runs Android M or later.
                    if (!AppSettings.getInstance().getFeatures().isParallaxImageDetailStatusBarPaddingEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int color =
                                    ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_navigation_bar_background"));
                            ((Activity) mContext).getWindow().setStatusBarColor(Utility.adjustAlpha(color, alpha));
                        }
                    }
                }
            }
        });

        // Order matters: the combinations must exist before updateQuantityButtons, because its
        // call to updateSubtotal reads combinationAdapter.
        bindMerchandiseDetails();
        setupCombinations();
        updateQuantityButtons();
        initPlaceholder();
    }

    private void updateHeaderHeight() {
        headerHeight = merchandiseImage.getHeight();
    }

    private void onShowContentClicked(@NonNull final View view) {
        ARouter.getInstance()
                .build(getString(R.string.routepath_WebActivity))
                .withString("web_activity_title", getString(AppSettings.getInstance().getString("shopmerchandiseinfo_title")))
                .withString("web_activity_content", merchandise.getContent())
                .navigation(mContext);
    }

    private void onAddToCartClicked(@NonNull final View view) {
        onAddToCart();
    }

    private void onIncreaseClicked(@NonNull final View view) {
        onIncreaseQuantity();
    }

    private void onDecreaseClicked(@NonNull final View view) {
        onDecreaseQuantity();
    }

    private void initPlaceholder() {

    }

    /**
     * Quantity starts at shop_min, so minus always begins with the disabled image. Plus shows as
     * disabled only when min equals max, which leaves no room to grow.
     */
    private void updateQuantityButtons() {
        minusButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_shop_minus_n_d"));

        if (merchandise.getShop_min() == merchandise.getShop_max()) {
            plusButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_shop_add_n_d"));
        } else {
            plusButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_shop_add_n_n"));
        }

        updateSubtotal();
    }

    private void bindMerchandiseDetails() {
        ImageHelper.loadImage(mContext, merchandiseImage, merchandise.getFeature_image().getUrl());

        titleText.setText(merchandise.getTitle());
        descriptionText.setText(merchandise.getDescription());

        // With no discount, only priceText is filled. With a discount, the original price is
        // struck through only when its string differs from the discounted one, and priceText shows
        // the discounted amount.
        if (TextUtils.isEmpty(merchandise.getDiscounted_price())) {
            priceText.setText(getString(AppSettings.getInstance().getString("g_shop_price"), Utility.getThousandFormat(merchandise.getIntOriginalPrice())));
        } else {
            if (!TextUtils.equals(merchandise.getDiscounted_price(), merchandise.getOriginal_price())) {
                originalPriceText.setText(getString(AppSettings.getInstance().getString("g_shop_price"), Utility.getThousandFormat(merchandise.getIntOriginalPrice())));
                originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            priceText.setText(getString(AppSettings.getInstance().getString("g_shop_price"), Utility.getThousandFormat(merchandise.getIntDiscountedPrice())));
        }

        // The detail link gets a click handler, is underlined and is shown only when there is
        // content to open on the web screen.
        detailLinkText.setOnClickListener(TextUtils.isEmpty(merchandise.getContent()) ? null : this::onShowContentClicked);
        if (TextUtils.isEmpty(merchandise.getContent())) {
            detailLinkText.setVisibility(View.GONE);
        } else {
            detailLinkText.setVisibility(View.VISIBLE);
            detailLinkText.getPaint().setFlags(detailLinkText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        if (TextUtils.isEmpty(merchandise.getPromotional_activity_applied().getTitle())) {
            promotionTag.setVisibility(View.GONE);
        } else {
            promotionTag.setVisibility(View.VISIBLE);
            promotionTag.setText(merchandise.getPromotional_activity_applied().getTitle());
        }
    }

    /**
     * Every combination block adds an option item followed by a header item with the group margin,
     * so the adapter holds pairs. The other walkers rely on each non-header item being a
     * ShopCombinationItem.
     */
    private void setupCombinations() {
        combinationAdapter = new FormAdapter();
        int groupMargin = mContext.getResources().getDimensionPixelSize(R.dimen.spacing_form_group_inter);
        ListStream.of(merchandise.getItem_combination())
                .forEach(discount -> addCombinationBlock(groupMargin, discount));
        combinationForm.setAdapter(combinationAdapter);
    }

    private void addCombinationBlock(int groupMargin,
                                     @NonNull final ShopCombinationBlock discount) {
        // The option item calls updateSubtotal whenever its selection changes, which keeps the
        // total current.
        combinationAdapter.addItem(new ShopCombinationItem(this, discount, this::updateSubtotal));
        combinationAdapter.addItem(new DiscountHeaderItem(mContext).withMargin(groupMargin));
    }

    /**
     * Adds getAddPrice of every option item onto unitPrice. Quantity is shown beside the total but
     * is not multiplied into it. Example: unitPrice 300 with option surcharges 20 and 0 gives
     * totalPrice 320, shown together with the current quantity.
     */
    private void updateSubtotal() {
        final AtomicInteger addPrice = new AtomicInteger();

        if (combinationAdapter.getItemCount() > 0) {
            IntRange.of(0, combinationAdapter.getItemCount())
                    .forEach((index, startIndex) -> addCombinationPrice(addPrice, index, startIndex));
        }

        totalPrice = unitPrice + addPrice.get();

        subtotalText.setText(getString(
                AppSettings.getInstance().getString("shopmerchandisedetail_subtotalformat"),
                getString(AppSettings.getInstance().getString("g_shop_price"), Utility.getThousandFormat(totalPrice)),
                String.valueOf(quantity)));
    }

    private void addCombinationPrice(@NonNull final AtomicInteger addPrice, int index, int startIndex) {
        if (!(combinationAdapter.getItem(index) instanceof DiscountHeaderItem)) {
            addPrice.addAndGet(((ShopCombinationItem) combinationAdapter.getItem(index)).getAddPrice());
        }
    }

    /**
     * Re-applies the stored selectedCombinations to each option item with the same id; items with
     * no stored selection keep their state.
     */
    protected void restoreAllCombinationSelections() {
        if (combinationAdapter.getItemCount() > 0) {
            IntRange.of(0, combinationAdapter.getItemCount())
                    .forEach(this::restoreCombinationSelection);
        }
    }

    private void restoreCombinationSelection(int index, int startIndex) {
        if (!(combinationAdapter.getItem(index) instanceof DiscountHeaderItem)) {
            ShopCombinationItem combination = (ShopCombinationItem) combinationAdapter.getItem(index);

            ListStream.of(selectedCombinations)
                    .filter(selectedItem -> isSelectedCombination(combination, selectedItem))
                    .findFirst()
                    .ifPresent(combination::applySelection);
        }
    }

    private static boolean isSelectedCombination(@NonNull ShopCombinationItem combinationItem,
                                                 @NonNull ShopSelectedCombinationData selectedCombinationData) {
        return selectedCombinationData.getCombinationId() == combinationItem.getId();
    }

    /**
     * Applies the picker results at the given index to every option item whose id matches a
     * returned selection, through applySelectionAt.
     */
    protected void applySelectionsAt(int index) {
        if (combinationAdapter.getItemCount() > 0) {
            IntRange.of(0, combinationAdapter.getItemCount())
                    .forEach((combinationIndex, startIndex) -> applyCombinationSelection(index, combinationIndex, startIndex));
        }
    }

    private void applyCombinationSelection(int index, int combinationIndex, int startIndex) {
        if (!(combinationAdapter.getItem(combinationIndex) instanceof DiscountHeaderItem)) {
            ShopCombinationItem combination = (ShopCombinationItem) combinationAdapter.getItem(combinationIndex);
            ListStream.of(selectedCombinations)
                    .filter(selectedItem -> isMatchingCombination(combination, selectedItem))
                    .findFirst()
                    .ifPresent(selectedItem -> setCombinationSelection(combination, index, selectedItem));
        }
    }

    private static boolean isMatchingCombination(@NonNull ShopCombinationItem combinationItem,
                                                 @NonNull ShopSelectedCombinationData selectedCombinationData) {
        return selectedCombinationData.getCombinationId() == combinationItem.getId();
    }

    private static void setCombinationSelection(@NonNull ShopCombinationItem combinationItem,
                                                int index,
                                                @NonNull ShopSelectedCombinationData selectedCombinationData) {
        combinationItem.applySelectionAt(selectedCombinationData, index);
    }

    /**
     * Raises quantity by one only while it stays at or below shop_max, then swaps the button
     * images. Example: with min 1, max 3 and quantity 2, the result is 3, plus turns disabled and
     * minus enabled.
     */
    protected void onIncreaseQuantity() {
        if (quantity + 1 <= merchandise.getShop_max()) {
            quantity++;
            if (quantity == merchandise.getShop_max()) {
                plusButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_shop_add_n_d"));
            }
            if (quantity > merchandise.getShop_min()) {
                minusButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_shop_minus_n_n"));
            }
            updateSubtotal();
        }
    }

    /**
     * Mirror of the increase: it lowers quantity only while it stays at or above shop_min.
     * Example: with min 1, max 3 and quantity 2, the result is 1, minus turns disabled and plus
     * enabled.
     */
    protected void onDecreaseQuantity() {
        if (quantity - 1 >= merchandise.getShop_min()) {
            quantity--;
            if (quantity == merchandise.getShop_min()) {
                minusButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_shop_minus_n_d"));
            }
            if (quantity < merchandise.getShop_max()) {
                plusButton.setImageResource(AppSettings.getInstance().getDrawableId("btn_shop_add_n_n"));
            }
            updateSubtotal();
        }
    }

    /**
     * An empty error string means every required block is satisfied; otherwise the message goes
     * into a dialog and nothing is sent.
     */
    protected void onAddToCart() {
        if (TextUtils.isEmpty(getRequiredCombinationError())) {
            CartHelper.getInstance().performAddToCartRequest(this, quantity, buildCartBean(), listener);
        } else {
            Utility.showCommonDialog(this, getRequiredCombinationError(), null);
        }
    }

    /**
     * Shows the progress dialog around the cart request. Success closes this screen, and failure
     * shows a dialog while the screen stays open.
     */
    private CartHelper.CartLoadingListener listener = new CartHelper.CartLoadingListener() {
        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onSuccess() {
            finish();
        }

        @Override
        public void onFailure(boolean isNetworkError, String statusCode, String message) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, message);
        }

        @Override
        public void onRequestDone() {
            dismissProgressDialog();
        }
    };

    /**
     * Builds one block bean per option item, in adapter order, with its id and selected items.
     * Headers add nothing, and with no blocks the list is empty.
     */
    private List<ShopCartMerchandiseCombinationBlockBean> buildCombinationBlocks() {
        List<ShopCartMerchandiseCombinationBlockBean> items = new ArrayList<>();
        if (combinationAdapter.getItemCount() > 0) {
            IntRange.of(0, combinationAdapter.getItemCount())
                    .forEach((i, startIndex) -> addCombinationItems(items, i, startIndex));
        }
        return items;
    }

    private void addCombinationItems(List<ShopCartMerchandiseCombinationBlockBean> items,
                                     int index,
                                     int startIndex) {
        if (!(combinationAdapter.getItem(index) instanceof DiscountHeaderItem)) {
            ShopCombinationItem combination = (ShopCombinationItem) combinationAdapter.getItem(index);
            ShopCartMerchandiseCombinationBlockBean data = new ShopCartMerchandiseCombinationBlockBean();
            data.setId(combination.getId());
            data.setItem(combination.getSelectedItems());
            items.add(data);
        }
    }

    /**
     * Joins the titles of incomplete blocks with the separator, puts them into the title format
     * and then into the message template. It returns "" when nothing is missing. Example: blocks
     * "A" and "B" are incomplete, so both titles are joined once and wrapped twice.
     */
    protected String getRequiredCombinationError() {
        List<String> requiredItems = new ArrayList<>();
        if (combinationAdapter.getItemCount() > 0) {
            IntRange.of(0, combinationAdapter.getItemCount())
                    .forEach((index, startIndex) -> collectMissingRequired(requiredItems, index, startIndex));
        }

        if (!requiredItems.isEmpty()) {
            String items = ListStream.of(requiredItems)
                    .collect(Strings.joiner(getString(AppSettings.getInstance().getString("g_shop_e_required_separator"))));
            String title = getString(AppSettings.getInstance().getString("g_shop_e_required_titleformat"), items);
            return getString(AppSettings.getInstance().getString("g_shop_e_required_msg"), title);
        }

        return "";
    }

    // Collects the titles of combination blocks whose required selection is incomplete and flags them.
    private void collectMissingRequired(List<String> requiredItems,
                                        int index,
                                        int startIndex) {
        if (!(combinationAdapter.getItem(index) instanceof DiscountHeaderItem)) {
            ShopCombinationItem combination = (ShopCombinationItem) combinationAdapter.getItem(index);
            // Only blocks with a positive minimum are checked; the others are never flagged or
            // cleared here.
            if (combination.getMinSelectCount() > 0) {
                // Too few selections and an invalid selection both flag the block. Passing both
                // checks clears any earlier error, so marks from a previous attempt go away once
                // they are fixed.
                if (combination.getSelectedCount() < combination.getMinSelectCount()) {
                    requiredItems.add(combination.getTitle());
                    combination.showError();
                } else if (!combination.isSelectionValid()) {
                    combination.showError();
                    requiredItems.add(combination.getTitle());
                } else {
                    combination.clearError();
                }
            }
        }
    }

    /**
     * The cart bean carries only the item id and the combination blocks; quantity goes to
     * CartHelper separately.
     */
    protected ShopCartMerchandiseBean buildCartBean() {
        ShopCartMerchandiseBean cartMerchandiseBean = new ShopCartMerchandiseBean();
        cartMerchandiseBean.setId(merchandise.getId());
        cartMerchandiseBean.setItem_combination(buildCombinationBlocks());
        return cartMerchandiseBean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only OK results with data for request code 2. item_index falls back to 0 when
        // the extra is missing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            String dataString = data.getStringExtra("item_selected_combination_data");
            selectedCombinations = AppUtils.fromJson(dataString, ShopSelectedCombinationData.class);
            int index = data.getIntExtra("item_index", 0);
            Timber.d(new Gson().toJson(selectedCombinations));
            applySelectionsAt(index);
        }
    }
}
