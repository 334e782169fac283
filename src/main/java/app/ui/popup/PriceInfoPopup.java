/*
 * Displays a price breakdown for one merchandise item in a point popup with a header and a content
 * area. The constructor looks up the views in the root layout and applies the title, backgrounds
 * and theme colors once. setPriceInfo only stores the data; show fills the views from it right
 * before displaying. Discounts are listed in a FormView, each as a header spacer followed by a tag
 * item whose colors depend on the promotion type.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.widget.PointPopupRootView;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceDiscountData;
import com.ixvovo.mmrmshop.model.local.MerchandisePriceInfoData;
import com.ixvovo.mmrmshop.ShopDimenIds;
import com.ixvovo.mmrmshop.ShopViewIds;
import com.ixvovo.mmrmshop.ShopLayoutIds;
import com.ixvovo.wmaformview.FormView;

import stream.ListStream;

import settings.AppSettings;

import config.AppConfig;

import form.FormAdapter;

import formitem.DiscountHeaderItem;

import app.shop.discount.DiscountTagBuilder;

import app.shop.drawable.BackgroundFactory;

public class PriceInfoPopup extends PointPopupRootView {
    private RelativeLayout contentBackground;
    private RelativeLayout headerBackground;

    private TextView headerText;
    private TextView titleText;
    private TextView unitPriceText;
    private TextView totalDiscountText;
    private TextView totalPriceText;

    private View dividerView;
    private FormView discountList;

    private MerchandisePriceInfoData priceInfo;

    public PriceInfoPopup(Context context) {
        super(context);
        bindViews();
        initView();
    }

    @Override
    public int getHeaderLayoutId() {
        return ShopLayoutIds.priceInfoHeader;
    }

    @Override
    public int getContentLayoutId() {
        return ShopLayoutIds.priceInfoContent;
    }

    @Override
    public int getFooterLayoutId() {
        return 0;
    }

    private void bindViews() {
        // bindViews runs before initView in the constructor because initView writes to every view
        // found here.
        headerText = getRootLayout().findViewById(ShopViewIds.headerTitle);
        titleText = getRootLayout().findViewById(ShopViewIds.itemTitle);
        unitPriceText = getRootLayout().findViewById(ShopViewIds.unitPrice);
        totalDiscountText = getRootLayout().findViewById(ShopViewIds.totalDiscount);
        totalPriceText = getRootLayout().findViewById(ShopViewIds.totalPrice);
        dividerView = getRootLayout().findViewById(ShopViewIds.divider);
        discountList = getRootLayout().findViewById(ShopViewIds.discountForm);
        headerBackground = getRootLayout().findViewById(ShopViewIds.headerBackground);
        contentBackground = getRootLayout().findViewById(ShopViewIds.contentBackground);
    }

    /**
     * The promotion title and the original unit price are marked visible only when their text is
     * non-empty.
     */
    private DiscountTagBuilder buildDiscountItem(MerchandisePriceDiscountData data) {
        DiscountTagBuilder builder = new DiscountTagBuilder(getContext())
                .setPromotionTitle(data.getPromotionTitle())
                .setPromotionTitleVisible(!TextUtils.isEmpty(data.getPromotionTitle()))
                .setOriginalUnitPrice(data.getOriginalUnitPrice())
                .setOriginalUnitPriceVisible(!TextUtils.isEmpty(data.getOriginalUnitPrice()))
                .setSellingUnitPriceAndAmount(data.getSellingUnitPriceAndAmount())
                .setTotal(data.getTotal());

        // Promotion type 1 gets the main tag background and text color, and type 2 gets the third
        // tag ones; any other type keeps whatever the builder uses by default.
        switch (data.getPromotionType()) {
            case 1:
                builder.setTagBackground(AppConfig.getInstance().getMainTagBackground())
                        .setTagTextColor(ContextCompat.getColor(getContext(), AppSettings.getInstance()
                                .getColorResId("common_tag_main_text")));
                break;
            case 2:
                builder.setTagBackground(AppConfig.getInstance().getThirdTagBackground())
                        .setTagTextColor(ContextCompat.getColor(getContext(), AppSettings.getInstance()
                                .getColorResId("common_tag_third_text")));
                break;
            default:
                break;
        }
        return builder;
    }

    /**
     * Each discount adds two form items in this order: a DiscountHeaderItem of the given pixel
     * height, then the tag builder itself. Three discounts therefore yield six items.
     */
    private void addDiscountRow(FormAdapter adapter, int headerHeight, DiscountTagBuilder builder) {
        adapter.addItem(
                new DiscountHeaderItem(getContext())
                        .setHeight(headerHeight));
        adapter.addItem(builder);
    }

    private void populateData() {
        // With no price info set, the views keep whatever they showed before, or their initial
        // layout content.
        if (priceInfo != null) {
            titleText.setText(priceInfo.getTitle());

            unitPriceText.setText(priceInfo.getUnitPriceAndAmount());
            totalDiscountText.setText(priceInfo.getTotalDiscountPrice());
            totalPriceText.setText(priceInfo.getTotalPrice());

            // The struck-through total is hidden when it has no text and shown again otherwise,
            // because a reused popup may have hidden it on an earlier show.
            if (TextUtils.isEmpty(priceInfo.getTotalPrice())) {
                totalPriceText.setVisibility(View.GONE);
            } else {
                totalPriceText.setVisibility(View.VISIBLE);
            }

            // The discount list must be non-null; when it is empty, the divider and the list are
            // hidden together.
            if (!priceInfo.getDiscountDataList().isEmpty()) {
                dividerView.setVisibility(View.VISIBLE);
                discountList.setVisibility(View.VISIBLE);
                // The header height is read once and shared by every header item.
                int discountHeaderHeight = getContext().getResources().getDimensionPixelSize(ShopDimenIds.discountHeaderHeight);
                // A new adapter is built on each show, so showing the popup again replaces the
                // rows rather than appending to the earlier ones.
                FormAdapter formAdapter = new FormAdapter();
                ListStream.of(priceInfo.getDiscountDataList())
                        .map(data -> buildDiscountItem(data))
                        .forEach(tagBuilder -> addDiscountRow(formAdapter, discountHeaderHeight, tagBuilder));
                discountList.setAdapter(formAdapter);
            } else {
                dividerView.setVisibility(View.GONE);
                discountList.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        // The title and colors come from AppSettings keys and are applied once at construction;
        // they don't change with the data.
        headerText.setText(AppSettings.getInstance()
                .getStringId("shopentrypriceinfo_title"));
        contentBackground.setBackground(
                BackgroundFactory.getInstance().createContentBackground()
        );
        headerBackground.setBackground(
                BackgroundFactory.getInstance().createHeaderBackground()
        );
        headerText.setTextColor(AppSettings.getInstance()
                .getColor("common_popup_check_header_text"));
        titleText.setTextColor(AppSettings.getInstance()
                .getColor("common_popup_check_content_foreground_main_text"));
        unitPriceText.setTextColor(AppSettings.getInstance()
                .getColor("common_popup_check_content_foreground_second_text"));
        totalDiscountText.setTextColor(AppSettings.getInstance()
                .getColor("common_popup_check_content_foreground_emphasize_text"));
        totalPriceText.setTextColor(AppSettings.getInstance()
                .getColor("common_popup_check_content_foreground_second_text"));
        dividerView.setBackgroundColor(AppSettings.getInstance()
                .getColor("common_popup_check_content_foreground_separate_line"));

        // The strike-through is added to the existing flag set, so other paint flags on this
        // text, such as anti-aliasing, are kept.
        totalPriceText.getPaint().setFlags(totalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setPriceInfo(MerchandisePriceInfoData priceInfo) {
        this.priceInfo = priceInfo;
    }

    @Override
    public void show() {
        populateData();
        super.show();
    }
}
