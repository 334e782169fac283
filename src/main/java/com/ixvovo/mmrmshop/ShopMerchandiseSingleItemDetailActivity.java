/*
 * Shows one merchandise item, received as JSON in the launching intent, and lets the user pick
 * spec options and a quantity before adding it to the cart. onCreate runs three steps in order:
 * loadIntentData parses the item and caches the ids, stock flag and unit price from its first
 * combination and first item; bindViews looks up the views; setupViews styles them from
 * AppSettings, fills in the content, builds the spec form and sets up the buttons. The quantity
 * buttons and the spec items' callbacks share quantity, unitPrice and totalPrice and redraw the
 * subtotal through refreshSubtotal. Adding to the cart first checks the required specs, then sends
 * a nested cart bean through CartHelper and closes the screen on success, while the title bar
 * fades in as the header image scrolls away.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseCombinationBlockBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseItemBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandiseSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.wmacommonkit.widget.ImageScrollView;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import app.shop.drawable.BackgroundFactory;
import config.AppConfig;
import font.FontApplier;
import formitem.DiscountHeaderItem;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;
import spec.SpecItem;
import stream.IndexRange;
import stream.ListStream;
import stream.StringHelper;
import collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this ARouter path so other modules can open the screen by path rather than by
 * class.
 */
@Route(path = "/shop/ShopMerchandiseSingleItemDetailActivity")
public class ShopMerchandiseSingleItemDetailActivity extends BaseActivity {

    private ImageView featureImage;

    private TextView promotionTag;

    private TextView title;

    private TextView description;

    private TextView infoLink;

    private TextView originalPrice;

    private TextView discountedPrice;

    private FormView formView;

    private FormAdapter specAdapter;

    private ImageScrollView scrollView;

    private RelativeLayout navBar;

    private ConstraintLayout titleBar;

    private ImageView minusButton;

    private TextView subtotalText;

    private ImageView addButton;

    private TextView addToCartButton;

    private RelativeLayout footerBar;

    private RelativeLayout contentLayout;

    private ImageView backButton;

    private RelativeLayout cartLayout;

    /**
     * Height of the feature image in pixels, set once layout has run; it stays 0 until then, and
     * the scroll listener ignores events while it is 0.
     */
    private int headerHeight;

    private ShopMerchandiseBean merchandise;

    /**
     * Number of units to add, kept between shop_min and shop_max by increaseQuantity and
     * decreaseQuantity.
     */
    private int quantity;

    /**
     * Price of one unit before spec extras: the discounted price when one is given, otherwise the
     * original price.
     */
    private int unitPrice;

    /**
     * After the first refreshSubtotal this holds only the sum of the spec extra prices; unitPrice
     * is added to it only when the subtotal is shown.
     */
    private int totalPrice;

    /**
     * The merchandise, combination and item ids are copied into the cart request that
     * buildCartMerchandise builds.
     */
    private int merchandiseId;

    private int combinationId;

    private int itemId;

    /**
     * When true, the add-to-cart button is disabled and gets no click listener.
     */
    private boolean outOfStock;

    private List<ShopSpecBean> specs = new ArrayList<>();


    @Override
    protected int getContentView() {
        return R.layout.activity_shop_merchandise_single_item_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setupViews reads merchandise and every bound view, so the intent data and
        // the views must both be ready before it runs.
        super.onCreate(savedInstanceState);
        loadIntentData();
        bindViews();
        setupViews();
    }

    private void loadIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extra "shop_item_data" must hold the JSON of a ShopMerchandiseBean; the rest of
            // setup reads the parsed object.
            merchandise = new Gson().fromJson(getIntent().getExtras().getString("shop_item_data"), ShopMerchandiseBean.class);
            merchandiseId = merchandise.getId();
            // Only the first combination and its first item are used; when either list is empty,
            // the ids stay 0 and outOfStock stays false.
            if (!CollectionUtils.isEmpty(merchandise.getItem_combination())) {
                combinationId = merchandise.getItem_combination().get(0).getId();
                if (!CollectionUtils.isEmpty(merchandise.getItem_combination().get(0).getItem())) {
                    itemId = merchandise.getItem_combination().get(0).getItem().get(0).getId();
                    outOfStock = merchandise.getItem_combination().get(0).getItem().get(0).isOut_of_stock();
                    specs = merchandise.getItem_combination().get(0).getItem().get(0).getSpec();
                }
            }
            // The quantity starts at the shop minimum, which is why updateQuantityButtons first
            // shows the minus button as disabled.
            this.quantity = merchandise.getShop_min();
            // For example, an empty discounted price with an original price of 500 gives a unit
            // price of 500; any non-empty discounted price wins.
            unitPrice = TextUtils.isEmpty(merchandise.getDiscounted_price()) ? merchandise.getIntOriginalPrice() : merchandise.getIntDiscountedPrice();
            totalPrice = unitPrice;
        }
    }

    private void bindViews() {
        featureImage = findViewById(R.id.iv_featureimage);
        promotionTag = findViewById(R.id.tv_info_one);
        title = findViewById(R.id.tv_title);
        description = findViewById(R.id.tv_des);
        infoLink = findViewById(R.id.tv_info_link);
        originalPrice = findViewById(R.id.tv_original_price);
        discountedPrice = findViewById(R.id.tv_discounted_price);
        formView = findViewById(R.id.lv_options);
        scrollView = findViewById(R.id.sv_container);
        navBar = findViewById(R.id.rl_navigationbar);
        titleBar = findViewById(R.id.cl_titlebar);
        minusButton = findViewById(R.id.iv_minus);
        subtotalText = findViewById(R.id.tv_subtotal_number);
        addButton = findViewById(R.id.iv_add);
        addToCartButton = findViewById(R.id.tv_add_cart);
        footerBar = findViewById(R.id.rl_footer);
        contentLayout = findViewById(R.id.rl_detail_content);
        backButton = findViewById(R.id.iv_back);
        cartLayout = findViewById(R.id.rl_bt_add);
    }

    private void setupViews() {
        setTransparentNavigationAndStatusTextColor(navBar, titleBar);
        ShopImagesHelper shopImagesHelper = new ShopImagesHelper(mContext);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) featureImage.getLayoutParams();
        // The image ratio from the shop image settings replaces the layout's ratio only when one
        // is given; otherwise the layout keeps its own.
        if (!TextUtils.isEmpty(shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio()))
            layoutParams.dimensionRatio = shopImagesHelper.getShopMerchandiseDetail().getSize_ratio().getDimenRatio();
        contentLayout.setBackgroundColor(AppSettings.get().getColor("common_detail_content_foreground_main"));
        promotionTag.setBackground(AppConfig.get().getTagBackground());
        promotionTag.setTextColor(AppSettings.get().getColor("common_tag_main_text"));
        title.setTextColor(AppSettings.get().getColor("common_detail_content_foreground_main_text"));
        description.setTextColor(AppSettings.get().getColor("common_detail_content_foreground_second_text"));
        infoLink.setTextColor(AppSettings.get().getColor("text_system_tint"));
        originalPrice.setTextColor(AppSettings.get().getColor("common_detail_content_foreground_second_text"));
        discountedPrice.setTextColor(AppSettings.get().getColor("common_detail_content_foreground_emphasize_text"));
        infoLink.setText(AppSettings.get().getString("shopmerchandisedetail_b_info"));
        backButton.setImageResource(AppSettings.get().getDrawableResId("btn_nav_back_transparent_n"));
        footerBar.setBackgroundColor(AppSettings.get().getColor("foreground_main"));
        cartLayout.setBackground(BackgroundFactory.get().getBackground());
        subtotalText.setTextColor(AppSettings.get().getColor("common_shop_quantity_btn_text"));
        FontApplier.apply(addToCartButton);
        addToCartButton.setText(AppSettings.get().getString("shopmerchandisedetail_b_addtocart"));

        addButton.setOnClickListener(this::onAddClick);
        minusButton.setOnClickListener(this::onMinusClick);
        // Posting defers the measurement until after layout, when the image has a real height to
        // read.
        featureImage.post(this::measureFeatureHeight);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Skipping events while headerHeight is 0 avoids dividing by zero before the image
                // has been measured.
                if (headerHeight != 0) {
                    // The alpha is updated while either the new or the old offset is inside the
                    // header, so the scroll that crosses the boundary still sets alpha 1; scrolls
                    // wholly below the header leave the title bar alone.
                    if (scrollY <= headerHeight || oldScrollY <= headerHeight) {
                        // The title bar fades in across the header height. For example, a 600 px
                        // header scrolled by 150 gives alpha 0.25. A scroll that leaves the header
                        // ends at alpha 1.
                        float alpha = Math.min(1f, (float) scrollY / headerHeight);
                        titleBar.setAlpha(alpha);
                        // The status bar is tinted to match only when status bar padding for
                        // parallax images is off, and only on API 23 and above.
                        if (!AppSettings.get().getConfig().isParallaxImageDetailStatusBarPaddingEnabled()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int statusBarColor = ContextCompat.getColor(mContext, AppSettings.get().getColorResId("common_navigation_bar_background"));
                                ((Activity) mContext).getWindow().setStatusBarColor(Utility.adjustAlpha(statusBarColor, alpha));
                            }
                        }
                    }
                }
            }
        });

        // setupSpecAdapter must run before updateQuantityButtons, because that method calls
        // refreshSubtotal, which reads specAdapter.
        setupViewsContent();
        setupSpecAdapter();
        updateQuantityButtons();
        // This resets the button text set above: it shows the out-of-stock label or the
        // add-to-cart label, based on the stock flag.
        updateAddToCartButton();
    }

    private void onAddClick(View view) {
        increaseQuantity();
    }

    private void onMinusClick(View view) {
        decreaseQuantity();
    }

    private void measureFeatureHeight() {
        // Read once; a later change in the image's height does not update headerHeight.
        headerHeight = featureImage.getHeight();
    }

    private void setupViewsContent() {
        ImageHelper.loadImage(mContext, featureImage, merchandise.getFeature_image().getUrl());
        title.setText(merchandise.getTitle());
        description.setText(merchandise.getDescription());
        // With no discounted price, the original price goes in the discounted slot and the
        // struck-through view stays empty.
        if (TextUtils.isEmpty(merchandise.getDiscounted_price())) {
            discountedPrice.setText(getString(AppSettings.get().getString("g_shop_price"), Utility.getThousandFormat(merchandise.getIntOriginalPrice())));
        } else {
            // The struck-through original price is shown only when the two price strings differ;
            // equal strings show only the discounted price.
            if (!TextUtils.equals(merchandise.getDiscounted_price(), merchandise.getOriginal_price())) {
                originalPrice.setText(getString(AppSettings.get().getString("g_shop_price"), Utility.getThousandFormat(merchandise.getIntOriginalPrice())));
                originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            discountedPrice.setText(getString(AppSettings.get().getString("g_shop_price"), Utility.getThousandFormat(merchandise.getIntDiscountedPrice())));
        }

        // The info link is underlined and clickable only when the merchandise has content to open;
        // otherwise it is hidden and its listener removed.
        if (!TextUtils.isEmpty(merchandise.getContent())) {
            infoLink.setVisibility(View.VISIBLE);
            infoLink.getPaint().setFlags(infoLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            infoLink.setOnClickListener(this::openMerchandiseInfo);
        } else {
            infoLink.setVisibility(View.GONE);
            infoLink.setOnClickListener(null);
        }
        // The promotion tag is shown only when the applied promotion has a title.
        if (TextUtils.isEmpty(merchandise.getPromotional_activity_applied().getTitle())) {
            promotionTag.setVisibility(View.GONE);
        } else {
            promotionTag.setVisibility(View.VISIBLE);
            promotionTag.setText(merchandise.getPromotional_activity_applied().getTitle());
        }
    }

    // =========================
    // Spec & FormView logic
    // =========================

    private void setupSpecAdapter() {
        // Each call builds a new adapter, so the form holds exactly the specs of the first item of
        // the first combination.
        specAdapter = new FormAdapter();

        if (!CollectionUtils.isEmpty(merchandise.getItem_combination())
                && !CollectionUtils.isEmpty(merchandise.getItem_combination().get(0).getItem())) {
            ListStream.stream(merchandise.getItem_combination().get(0).getItem().get(0).getSpec())
                    .forEach(spec -> {
                        addSpecItem(spec);
                    });
        }

        formView.setAdapter(specAdapter);
    }

    private void addSpecItem(ShopSpecBean spec) {
        // Each spec item gets refreshSubtotal as its callback, so a change of option recomputes
        // the shown subtotal.
        specAdapter.addItem(new SpecItem(this, spec, this::refreshSubtotal));
    }

    /**
     * Gather selected specs for API "option".
     */
    public List<ShopCartMerchandiseSpecBean> collectSelectedSpecs() {
        // The count check skips the walk when the form is empty, so an empty list is returned.
        List<ShopCartMerchandiseSpecBean> selectedSpecs = new ArrayList<>();

        if (specAdapter.getItemCount() > 0) {
            IndexRange.of(0, specAdapter.getItemCount())
                    .forEach((index, value) -> addSpecOption(selectedSpecs, index, value));
        }

        return selectedSpecs;
    }

    private void addSpecOption(List<ShopCartMerchandiseSpecBean> selectedSpecs, int index, int value) {
        // Discount header entries carry no spec and are skipped; every other adapter entry is cast
        // to SpecItem.
        if (!(specAdapter.getItem(index) instanceof DiscountHeaderItem)) {
            SpecItem specItem = (SpecItem) specAdapter.getItem(index);

            ShopCartMerchandiseSpecBean selectedSpecRQBean = new ShopCartMerchandiseSpecBean();
            selectedSpecRQBean.setId(specItem.getId());
            selectedSpecRQBean.setOption(specItem.getOption());
            selectedSpecs.add(selectedSpecRQBean);
        }

    }

    /**
     * Returns spec missing message if any. Also marks errors during collecting.
     */
    private String getRequiredSpecMessage() {
        // Each missing spec's error message is collected here; an empty list means every required
        // spec is filled.
        List<String> list = new ArrayList<>();

        if (specAdapter.getItemCount() > 0) {
            IndexRange.of(0, specAdapter.getItemCount())
                    .forEach((index, value) -> collectRequiredSpecError(list, index, value));
        }

        // Missing messages are joined with the configured separator, put into the title format,
        // and that text is put into the message format. For two missing specs A and B, the inner
        // text is A, separator, B; an empty string means nothing is missing.
        return !list.isEmpty()
                ? getString(
                AppSettings.get().getString("g_shop_e_required_msg"),
                getString(
                        AppSettings.get().getString("g_shop_e_required_titleformat"),
                        ListStream.stream(list).joinToString(
                                StringHelper.joining(getString(AppSettings.get().getString("g_shop_e_required_separator")))
                        )
                )
        )
                : "";
    }

    private void collectRequiredSpecError(List<String> list, int index, int value) {
        if (!(specAdapter.getItem(index) instanceof DiscountHeaderItem)) {
            SpecItem item = (SpecItem) specAdapter.getItem(index);
            // A spec counts as required only when its max count is above 0; specs with a max of 0
            // are neither marked nor cleared.
            if (item.getMaxCount() > 0) {
                // A spec must have exactly its max count selected: with a max of 2 and 1 selected,
                // its message is added and the item is marked, while 2 selected clears any earlier
                // mark.
                if (item.getSelectedCount() < item.getMaxCount()) {
                    list.add(item.getErrorMessage());
                    item.markError();
                } else {
                    item.clearError();
                }
            }
        }
    }

    /**
     * Update subtotal from base price plus the extra prices of all specs.
     */
    private void refreshSubtotal() {
        // The reset is needed because the walk below adds to the field; without it, the extras
        // would pile up on each refresh.
        totalPrice = 0;

        if (specAdapter.getItemCount() > 0) {
            IndexRange.of(0, specAdapter.getItemCount())
                    .forEach((index, value) -> accumulateSpecPrice(index, value));
        }

        // The format gets the formatted price first and the quantity second. For example, a unit
        // price of 100 with extras of 20 and 0 shows 120 as the price and the quantity separately;
        // the price is not multiplied by the quantity.
        String subtotalFormat = getString(AppSettings.get().getString("shopmerchandisedetail_subtotalformat"),
                getString(AppSettings.get().getString("g_shop_price"), Utility.getThousandFormat(totalPrice + unitPrice)),
                String.valueOf(quantity));
        subtotalText.setText(subtotalFormat);
    }

    private void accumulateSpecPrice(int index, int value) {
        if (!(specAdapter.getItem(index) instanceof DiscountHeaderItem)) {
            SpecItem specItem = (SpecItem) specAdapter.getItem(index);
            // The extras are summed in an int, with no bound check on the sum.
            totalPrice += specItem.getExtraPrice();
        }

    }

    private void openMerchandiseInfo(View view) {
        // Opens the web screen by route, passing the configured title and the merchandise content
        // as extras.
        ARouter.getInstance().build(getString(R.string.route_web_activity))
                .withString("web_activity_title", getString(AppSettings.get().getString("shopmerchandiseinfo_title")))
                .withString("web_activity_content", merchandise.getContent())
                .navigation(mContext);
    }

    private void updateAddToCartButton() {
        if (outOfStock) {
            addToCartButton.setEnabled(false);
            addToCartButton.setText(
                    AppSettings.get().getString("shopmerchandisedetail_b_outofstock")
            );
        } else {
            addToCartButton.setEnabled(true);
            addToCartButton.setText(
                    AppSettings.get().getString("shopmerchandisedetail_b_addtocart")
            );
            // The listener is attached only in the in-stock case, so an out-of-stock button has no
            // click handler.
            addToCartButton.setOnClickListener(this::onAddToCartClick);
        }
    }

    private void onAddToCartClick(View view) {
        String requiredSpecMessage = getRequiredSpecMessage();
        // An empty message means every required spec is filled, so the request is sent with the
        // current quantity and the built cart bean.
        if (TextUtils.isEmpty(requiredSpecMessage)) {
            CartHelper.getInstance().performAddToCartRequest(this, quantity, buildCartMerchandise(), new CartHelper.CartLoadingListener() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onRequestDone() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess() {
                    // A successful add closes this screen.
                    finish();
                }

                @Override
                public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                    Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
                }
            });
        } else {
            // The message is built again for the dialog; since no selection changed between the
            // two calls, it gives the same text and the same error marks.
            Utility.showCommonDialog(this, getRequiredSpecMessage(), null);
        }
    }

    private ShopCartMerchandiseBean buildCartMerchandise() {
        // Builds the nesting the cart request expects: merchandise id, one combination with
        // combinationId, one item with itemId, and that item's selected specs.
        ShopCartMerchandiseBean merchandiseCartBean = new ShopCartMerchandiseBean();

        List<ShopCartMerchandiseCombinationBlockBean> shopInCartItemBeanList = new ArrayList<>();
        ShopCartMerchandiseCombinationBlockBean shopInCartItemBean = new ShopCartMerchandiseCombinationBlockBean();
        List<ShopCartMerchandiseItemBean> cartMerchandiseItemBeanList = new ArrayList<>();
        ShopCartMerchandiseItemBean cartMerchandiseItemBean = new ShopCartMerchandiseItemBean();
        // The selected specs are collected at this moment, so they match the options chosen when
        // the button is pressed.
        ArrayList<ShopCartMerchandiseSpecBean> specArrayList = new ArrayList<>(collectSelectedSpecs());

        cartMerchandiseItemBean.setId(itemId);
        cartMerchandiseItemBean.setSpec(specArrayList);
        cartMerchandiseItemBeanList.add(cartMerchandiseItemBean);
        shopInCartItemBean.setId(combinationId);
        shopInCartItemBean.setItem(cartMerchandiseItemBeanList);
        shopInCartItemBeanList.add(shopInCartItemBean);
        merchandiseCartBean.setId(merchandiseId);
        merchandiseCartBean.setItem_combination(shopInCartItemBeanList);
        return merchandiseCartBean;
    }

    protected void increaseQuantity() {
        // Clicks past the maximum are ignored; the buttons keep their listeners, and only their
        // icons show the limit. For example, with min 1 and max 3, going from 1 to 2 switches
        // minus to its normal icon, and going from 2 to 3 switches add to its disabled icon.
        if ((quantity + 1) <= merchandise.getShop_max()) {
            quantity++;
            if (quantity == merchandise.getShop_max()) {
                // max
                addButton.setImageResource(AppSettings.get().getDrawableResId("btn_shop_add_n_d"));
            }
            // Leaving the minimum switches minus back to its normal icon.
            if (quantity > merchandise.getShop_min()) {
                // neutral
                minusButton.setImageResource(AppSettings.get().getDrawableResId("btn_shop_minus_n_n"));
            }
            refreshSubtotal();
        }
    }

    protected void decreaseQuantity() {
        // Clicks below the minimum are ignored. Reaching shop_min shows the disabled minus icon,
        // and any step below shop_max restores the normal add icon.
        if ((quantity - 1) >= merchandise.getShop_min()) {
            quantity--;
            if (quantity == merchandise.getShop_min()) {
                // min
                minusButton.setImageResource(AppSettings.get().getDrawableResId("btn_shop_minus_n_d"));
            }
            if (quantity < merchandise.getShop_max()) {
                // neutral
                addButton.setImageResource(AppSettings.get().getDrawableResId("btn_shop_add_n_n"));
            }
            refreshSubtotal();
        }
    }

    private void updateQuantityButtons() {
        // The minus button starts with its disabled icon because quantity starts at shop_min.
        minusButton.setImageResource(AppSettings.get().getDrawableResId("btn_shop_minus_n_d"));
        // When min equals max the quantity cannot change, so add starts with its disabled icon.
        if (merchandise.getShop_min() == merchandise.getShop_max()) {
            // max
            addButton.setImageResource(AppSettings.get().getDrawableResId("btn_shop_add_n_d"));
        } else {
            // neutral
            addButton.setImageResource(AppSettings.get().getDrawableResId("btn_shop_add_n_n"));
        }
        // The first subtotal is drawn here, which replaces the value that totalPrice got in
        // loadIntentData with the sum of the spec extras.
        refreshSubtotal();
    }
}
