/*
 * Renders one order entry as a row and lets the caller react to its price-info button. The setters
 * only store values in fields, with several aliases for each value; nothing appears until build
 * (or apply) copies them into the views and attaches the button's click handler. The handler reads
 * the listener and pack fields at tap time, so later changes to those reach it without another
 * build. Text changes need build again.
 */
package shopitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.miacucina.app.R;

import formitem.FormItem;

/**
 * Row of one order entry: the merchandise, its quantity and what it sells for, with a button that
 * opens the entry's price breakdown. Set it up with the setters, then call build (or apply).
 */
public class ShopInfoItem extends FormItem {

    /**
     * Called with the pack stored at the time of the tap, which is null when none was set.
     */
    public interface OnPriceInfoClickListener {
        void onPriceInfoClick(ShopOrderMerchandisePackBean merchandisePack);
    }

    private final TextView titleText;
    private final TextView amountText;
    private final TextView sellingTotalText;
    private final TextView priceInfoButton;
    private final View footerView;

    /**
     * Held until build; this is also the value given to the listener.
     */
    private ShopOrderMerchandisePackBean merchandisePack;
    /**
     * Defaults to 0 and is shown as such if build runs before setAmount.
     */
    private int amount;
    private String sellingTotal;
    private String priceInfoText;
    private OnPriceInfoClickListener listener;

    public ShopInfoItem(Context context) {
        super(context);
        titleText = getView().findViewById(R.id.shop_info_item_title);
        amountText = getView().findViewById(R.id.shop_info_item_amount);
        sellingTotalText = getView().findViewById(R.id.shop_info_item_selling_total);
        priceInfoButton = getView().findViewById(R.id.shop_info_item_price_info);
        footerView = getView().findViewById(R.id.shop_info_item_footer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_info_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Stores only; the amount text changes on the next build.
     */
    public ShopInfoItem setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public ShopInfoItem amount(int amount) {
        return setAmount(amount);
    }

    /**
     * The selling total as a price text.
     */
    public ShopInfoItem setSellingTotal(String sellingTotal) {
        this.sellingTotal = sellingTotal;
        return this;
    }

    public ShopInfoItem sellingTotal(String sellingTotal) {
        return setSellingTotal(sellingTotal);
    }

    public ShopInfoItem setMerchandisePack(ShopOrderMerchandisePackBean merchandisePack) {
        this.merchandisePack = merchandisePack;
        return this;
    }

    public ShopInfoItem merchandise(ShopOrderMerchandisePackBean merchandisePack) {
        return setMerchandisePack(merchandisePack);
    }

    public ShopInfoItem setOrderPack(ShopOrderMerchandisePackBean merchandisePack) {
        return setMerchandisePack(merchandisePack);
    }

    public ShopInfoItem setPriceInfoText(String text) {
        this.priceInfoText = text;
        return this;
    }

    public ShopInfoItem buttonText(String text) {
        return setPriceInfoText(text);
    }

    public ShopInfoItem setPriceInfoLabel(String text) {
        return setPriceInfoText(text);
    }

    public ShopInfoItem setOnPriceInfoClickListener(OnPriceInfoClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ShopInfoItem onButtonClick(OnPriceInfoClickListener listener) {
        return setOnPriceInfoClickListener(listener);
    }

    public ShopInfoItem setPriceInfoClickListener(OnPriceInfoClickListener listener) {
        return setOnPriceInfoClickListener(listener);
    }

    /**
     * Unlike the value setters, the styling setters (background and both button colours) take
     * effect at once, without build.
     */
    public ShopInfoItem background(Drawable background) {
        getView().setBackground(background);
        return this;
    }

    public ShopInfoItem buttonBackgroundColor(int color) {
        priceInfoButton.setBackgroundColor(color);
        return this;
    }

    public ShopInfoItem buttonTextColor(int color) {
        priceInfoButton.setTextColor(color);
        return this;
    }

    /**
     * The line under the row.
     */
    public View getFooterView() {
        // Exposed so the caller can style or hide the line under the row directly.
        return footerView;
    }

    /**
     * Shows what was set.
     */
    public ShopInfoItem build() {
        // A missing pack gives an empty title rather than keeping the layout's text.
        titleText.setText(merchandisePack == null ? "" : merchandisePack.getMerchandise().getTitle());
        // The amount fills the placeholder of the shopinfoitem_amount string resource, so its
        // wording lives in resources.
        amountText.setText(getView().getContext().getString(R.string.shopinfoitem_amount, amount));
        sellingTotalText.setText(sellingTotal);
        priceInfoButton.setText(priceInfoText);
        // Each build replaces the earlier click handler, so building twice leaves one handler; a
        // tap with no listener does nothing.
        priceInfoButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPriceInfoClick(merchandisePack);
            }
        });
        return this;
    }

    public ShopInfoItem apply() {
        return build();
    }
}
