/*
 * Fills the head of an order's detail screen. The constructor looks up every child view once and
 * gives the rating bar its selected and unselected star drawables from the shared rating icons.
 * After that, each chained setter writes one value or visibility straight into its view and
 * returns the item. The three status views are handed out through getters, so the caller sets
 * their text and look itself.
 */
package shopitem;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmshop.widget.ShopRatingBar;
import com.miacucina.app.R;

import formitem.FormItem;
import rating.ShopRatingIcons;

/**
 * The head of an order's detail: brand, how and where it is served, when, the amount, the order
 * number and time, its states and the member's rating; for a delivery, the address (and the
 * delivery state while it waits for a courier).
 */
public class OrderHeaderItem extends FormItem {

    private final ImageView brandImage;
    private final TextView brandNameText;
    private final TextView settingTypeText;
    private final TextView priceText;
    private final TextView estimatedTimeLabelText;
    private final TextView estimatedTimeText;
    private final TextView storeLabelText;
    private final TextView storeNameText;
    private final View deliveryAddressLayout;
    private final TextView deliveryAddressLabelText;
    private final TextView deliveryAddressText;
    private final TextView orderNumberText;
    private final TextView createTimeText;
    private final TextView orderStatusView;
    private final TextView paymentStatusView;
    private final TextView deliveryStatusView;
    private final ShopRatingBar ratingBar;

    public OrderHeaderItem(Context context) {
        super(context);
        // Every lookup runs once here and the fields are final, so the setters never search the
        // view tree again.
        View view = getView();
        brandImage = view.findViewById(R.id.order_header_brand_image);
        brandNameText = view.findViewById(R.id.order_header_brand_name);
        settingTypeText = view.findViewById(R.id.order_header_setting_type);
        priceText = view.findViewById(R.id.order_header_price);
        estimatedTimeLabelText = view.findViewById(R.id.order_header_estimated_time_label);
        estimatedTimeText = view.findViewById(R.id.order_header_estimated_time);
        storeLabelText = view.findViewById(R.id.order_header_store_label);
        storeNameText = view.findViewById(R.id.order_header_store_name);
        deliveryAddressLayout = view.findViewById(R.id.order_header_delivery_address_layout);
        deliveryAddressLabelText = view.findViewById(R.id.order_header_delivery_address_label);
        deliveryAddressText = view.findViewById(R.id.order_header_delivery_address);
        orderNumberText = view.findViewById(R.id.order_header_order_number);
        createTimeText = view.findViewById(R.id.order_header_create_time);
        orderStatusView = view.findViewById(R.id.order_header_order_status);
        paymentStatusView = view.findViewById(R.id.order_header_payment_status);
        deliveryStatusView = view.findViewById(R.id.order_header_delivery_status);
        ratingBar = view.findViewById(R.id.order_header_rating_bar);
        // Both star drawables come from the same shared icon set that RatingItem uses, so the
        // stars look alike on both screens.
        ratingBar.setSelectedDrawable(ContextCompat.getDrawable(context, ShopRatingIcons.getInstance().getSelectedIconResId()));
        ratingBar.setUnselectDrawable(ContextCompat.getDrawable(context, ShopRatingIcons.getInstance().getUnselectedIconResId()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_header_item;
    }

    /**
     * Always null: the header has nothing to validate.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public OrderHeaderItem brandImageUrl(String url) {
        // The image is loaded with the row's own view context, so the item keeps no context field
        // of its own.
        ImageHelper.loadImage(getView().getContext(), brandImage, url);
        return this;
    }

    public OrderHeaderItem brandName(String name) {
        brandNameText.setText(name);
        return this;
    }

    /**
     * A color int, not a resource id.
     */
    public OrderHeaderItem brandNameColor(int color) {
        brandNameText.setTextColor(color);
        return this;
    }

    public OrderHeaderItem settingType(String type) {
        settingTypeText.setText(type);
        return this;
    }

    /**
     * The price arrives already formatted; nothing is computed here.
     */
    public OrderHeaderItem price(String price) {
        priceText.setText(price);
        return this;
    }

    public OrderHeaderItem estimatedTimeLabel(String label) {
        estimatedTimeLabelText.setText(label);
        return this;
    }

    public OrderHeaderItem estimatedTime(String time) {
        estimatedTimeText.setText(time);
        return this;
    }

    public OrderHeaderItem storeLabel(String label) {
        storeLabelText.setText(label);
        return this;
    }

    public OrderHeaderItem storeName(String name) {
        storeNameText.setText(name);
        return this;
    }

    public OrderHeaderItem deliveryAddressLabel(String label) {
        deliveryAddressLabelText.setText(label);
        return this;
    }

    /**
     * Sets only the text; call deliveryAddressVisible to show the block.
     */
    public OrderHeaderItem deliveryAddress(String address) {
        deliveryAddressText.setText(address);
        return this;
    }

    /**
     * Hides the whole address block, label included; GONE also frees its space in the layout.
     */
    public OrderHeaderItem deliveryAddressVisible(boolean visible) {
        deliveryAddressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Shows the delivery's state while the delivery waits for a courier.
     */
    public OrderHeaderItem deliveryPending(boolean pending) {
        // Only toggles visibility; the text and colour of the status view are set by the caller
        // through getDeliveryStatusView.
        deliveryStatusView.setVisibility(pending ? View.VISIBLE : View.GONE);
        return this;
    }

    public OrderHeaderItem orderNumber(String number) {
        orderNumberText.setText(number);
        return this;
    }

    public OrderHeaderItem createTime(String time) {
        createTimeText.setText(time);
        return this;
    }

    public OrderHeaderItem rank(int rank) {
        // The rank goes to the bar unchanged, so any range check is up to the bar.
        ratingBar.setCurrentRatingValue(rank);
        return this;
    }

    public OrderHeaderItem rankVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar leaves no gap.
        ratingBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Handed out rather than wrapped, so the caller styles each state (text, colours, visibility)
     * directly.
     */
    public TextView getOrderStatusView() {
        return orderStatusView;
    }

    public TextView getPaymentStatusView() {
        return paymentStatusView;
    }

    /**
     * This is the same view that deliveryPending shows and hides, so when a caller sets its
     * visibility here and also calls deliveryPending, the later call wins.
     */
    public TextView getDeliveryStatusView() {
        return deliveryStatusView;
    }
}
