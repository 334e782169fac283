/*
 * Binds a list of order records into cards for a RecyclerView. Each card is styled once when its
 * holder is created, and its texts, visibilities and click handlers are filled on every bind.
 * Orders that can still be paid get a per-holder CountDownTimer that refreshes the countdown text
 * each second. At zero, that timer hides the pay area and calls the FinishCallback if one is set.
 * Timers are tracked both on the holder and in a list, so rebinding a recycled holder stops its
 * old timer and cancelTimers can stop the rest. Taps on the card, the pay area and the comment
 * area go to the OrderActionListener, if one is set.
 */
package privaren;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmshop.ShopLayouts;
import com.ixvovo.mmrmshop.ShopViewIds;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshop.widget.ShopRatingBar;

import settings.AppSettings;
import font.FontApplier;
import rating.ShopRatingIcons;
import resource.ShopStringIds;
import stream.ListStream;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerViewBaseAdapter<MyPrivaRenData> {

    /**
     * Called when a pay countdown reaches zero, after that card's pay area has already been
     * hidden.
     */
    public interface FinishCallback {
        void onCountdownFinish();
    }

    /**
     * Receives user taps; each method gets the order that the tapped card showed at its latest
     * bind.
     */
    public interface OrderActionListener {
        void onItemClick(MyPrivaRenData item);

        void onReviewClick(MyPrivaRenData item);

        void onPayClick(MyPrivaRenData item);
    }

    private OrderActionListener actionListener;
    private FinishCallback finishListener;
    /**
     * Timers are added when started and removed when their holder is rebound. The list holds the
     * timers of holders that have not been rebound since.
     */
    private List<CountDownTimer> timers = new ArrayList<>();

    public OrderHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Each of these three handlers drops the tap when no listener has been set.
     */
    private void handleItemClick(MyPrivaRenData item, View view) {
        if (actionListener != null) {
            actionListener.onItemClick(item);
        }
    }

    private void handlePayClick(MyPrivaRenData item, View view) {
        if (actionListener != null) {
            actionListener.onPayClick(item);
        }
    }

    private void handleReviewClick(MyPrivaRenData item, View view) {
        if (actionListener != null) {
            actionListener.onReviewClick(item);
        }
    }

    /**
     * Cancels every timer still held in the list; cancelling a timer that has already finished or
     * been cancelled has no effect.
     */
    public void cancelTimers() {
        ListStream.of(timers).forEach(CountDownTimer::cancel);
    }

    /**
     * Resets and refills one card. Holders are recycled, so every view whose visibility or text
     * depends on the order is set on each branch of every check. Leaving one out would show the
     * previous order's state.
     */
    @Override
    public void onBindData(RecyclerView.ViewHolder holder, final MyPrivaRenData myPrivaRenData, int position) {
        final OrderHistoryViewHolder viewHolder = (OrderHistoryViewHolder) holder;
        // Stop the countdown left from this holder's previous order first. Otherwise its onTick
        // and onFinish would keep writing into views that now show a different order.
        if (viewHolder.timer != null) {
            viewHolder.timer.cancel();
            timers.remove(viewHolder.timer);
            viewHolder.timer = null;
        }

        // Hidden by default here; only the payable or out-of-stock branch below shows it again.
        viewHolder.payLayout.setVisibility(View.GONE);

        ImageHelper.loadImage(mContext, viewHolder.brandImage, myPrivaRenData.getBrandImageUrl());
        viewHolder.titleText.setText(myPrivaRenData.getTypeName(mContext));

        // Takeaway orders hide the address and delivery status rows. Any other setting type,
        // including null, takes the delivery branch, which shows them.
        if (TextUtils.equals(myPrivaRenData.getSettingType(), "takeaway")) {
            viewHolder.estimateTimeLabel.setText(AppSettings.getInstance().getStringResId("g_shoporder_estimatedtime"));
            viewHolder.storeLabel.setText(AppSettings.getInstance().getStringResId("g_shoporder_store"));

            viewHolder.addressLabel.setVisibility(View.GONE);
            viewHolder.addressText.setVisibility(View.GONE);
            viewHolder.deliveryStatusText.setVisibility(View.GONE);
        } else {
            viewHolder.estimateTimeLabel.setText(AppSettings.getInstance().getStringResId("g_shoporder_deliverytime"));
            viewHolder.storeLabel.setText(AppSettings.getInstance().getStringResId("g_shoporder_deliverystore"));

            myPrivaRenData.setDeliveryStatusNameColor(mContext, viewHolder.deliveryStatusText);
            viewHolder.addressLabel.setText(AppSettings.getInstance().getStringResId("g_shoporder_deliveryaddr"));
            viewHolder.addressText.setText(myPrivaRenData.getDeliveryAddress());

            viewHolder.addressLabel.setVisibility(View.VISIBLE);
            viewHolder.addressText.setVisibility(View.VISIBLE);
            viewHolder.deliveryStatusText.setVisibility(View.VISIBLE);
        }
        viewHolder.estimateTimeText.setText(myPrivaRenData.getEstimateTime(mContext));

        viewHolder.storeNameText.setText(myPrivaRenData.getStoreName());
        viewHolder.brandName.setText(myPrivaRenData.getBrandName());
        viewHolder.priceText.setText(
                mContext.getString(
                        AppSettings.getInstance().getStringResId("g_shop_price"),
                        Utility.getThousandFormat(myPrivaRenData.getIntAmount())
                )
        );
        myPrivaRenData.setPaymentStatusNameColor(mContext, viewHolder.paymentStatusText);
        myPrivaRenData.setOrderStatusNameColor(mContext, viewHolder.orderStatusText);

        // set pay layout
        if (myPrivaRenData.isShowPayButton(mContext)) {
            // The pay button is made visible again because the out-of-stock branch hides it, and
            // this holder may have been used for such an order before.
            viewHolder.payButton.setVisibility(View.VISIBLE);
            viewHolder.payLayout.setVisibility(View.VISIBLE);

            // The timer runs for this many milliseconds and ticks every 1000 ms.
            long millSecond = myPrivaRenData.getCountdownTimeMillSecond(mContext);
            CountDownTimer timer = new CountDownTimer(millSecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the remainder, so 59,400 ms left gives 59 seconds.
                    int second = (int) (millisUntilFinished / 1000);
                    viewHolder.countdownText.setText(myPrivaRenData.getCountdownTimeText(mContext, second));
                }

                @Override
                public void onFinish() {
                    // Only the view is hidden; the order data is not re-checked, so a later rebind
                    // shows the pay area again if isShowPayButton still returns true.
                    viewHolder.payLayout.setVisibility(View.GONE);
                    if (finishListener != null) {
                        finishListener.onCountdownFinish();
                    }
                }
            };
            timer.start();
            // Kept so cancelTimers can stop it, and on the holder so the next bind can stop it.
            timers.add(timer);
            viewHolder.timer = timer;

        } else if (
                TextUtils.equals(myPrivaRenData.getOrderStatus(), "exception_out_of_stock")
        ) {
            // Out-of-stock orders show the pay area as a notice only: the button is hidden, the
            // countdown text comes from getOutOfStockTimeMillSecond, and no timer is started.
            viewHolder.payLayout.setVisibility(View.VISIBLE);
            viewHolder.payButton.setVisibility(View.GONE);
            viewHolder.countdownText.setText(myPrivaRenData.getOutOfStockTimeMillSecond(mContext));
        } else {
            viewHolder.payLayout.setVisibility(View.GONE);
        }

        // set comment layout
        if (myPrivaRenData.getRatingData().isUpdateVisibility()
                || myPrivaRenData.getCommentData().isUpdateVisibility()
                ) {
            // Shown when either the rating data or the comment data reports an update.
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }

        // set rating bar
        if (myPrivaRenData.getRatingData().getRank() != 0) {
            // A rank of 0 hides the bar; any other value is passed to the bar as it is.
            viewHolder.ratingBar.setVisibility(View.VISIBLE);
            viewHolder.ratingBar.setCurrentRatingValue(myPrivaRenData.getRatingData().getRank());
        } else {
            viewHolder.ratingBar.setVisibility(View.GONE);
        }

        //set click listener
        viewHolder.container.setOnClickListener(view -> handleItemClick(myPrivaRenData, view));
        // Listeners are replaced on every bind so each lambda captures the current order, not the
        // one from the holder's earlier use.
        viewHolder.payLayout.setOnClickListener(view -> handlePayClick(myPrivaRenData, view));
        viewHolder.commentLayout.setOnClickListener(view -> handleReviewClick(myPrivaRenData, view));
    }

    /**
     * Replaces any earlier listener; passing null makes the tap handlers ignore taps.
     */
    public void setActionListener(OrderActionListener listener) {
        actionListener = listener;
    }

    /**
     * Builds a holder and applies all styling that does not depend on the order, so onBindData
     * only sets per-order content. Colors, drawables and string ids are looked up by name through
     * AppSettings.
     */
    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View orderHistory = LayoutInflater.from(parent.getContext()).inflate(ShopLayouts.orderHistoryItem, parent, false);
        OrderHistoryViewHolder holder = new OrderHistoryViewHolder(orderHistory);

        holder.brandImage.setVisibility(View.VISIBLE);
        holder.brandName.setTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("common_brand_small_text")));
        holder.brandName.setMaxLines(1);
        holder.brandName.setEllipsize(TextUtils.TruncateAt.END);
        holder.cardView.setCardBackgroundColor(AppSettings.getInstance().getColor("common_list_background"));
        holder.titleText.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));

        holder.estimateTimeLabel.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        holder.estimateTimeText.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
        holder.addressLabel.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        holder.addressText.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
        holder.storeLabel.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        holder.storeNameText.setTextColor(AppSettings.getInstance().getColor("common_list_main_text"));
        holder.priceText.setTextColor(AppSettings.getInstance().getColor("common_list_emphasize_text"));

        holder.orderStatusText.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        holder.paymentStatusText.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));
        holder.deliveryStatusText.setTextColor(AppSettings.getInstance().getColor("common_list_second_text"));

        // init pay session
        FontApplier.applyFont(holder.payLayout);
        FontApplier.applyFont(holder.countdownText);
        FontApplier.applyFont(holder.payButton);
        holder.payButton.setText(AppSettings.getInstance().getStringResId("privaren_b_pay"));
        holder.arrowImage.setImageResource(AppSettings.getInstance().getDrawableResId("btn_listcore_indicatorright_white_n"));

        // init comment session
        holder.topDivider.setBackgroundColor(AppSettings.getInstance().getColor("common_list_separate_line"));
        holder.commentCountText.setTextColor(AppSettings.getInstance().getColor("common_list_emphasize_text"));
        holder.commentCountText.setText(ShopStringIds.getInstance().getCommentTextResId());
        holder.bottomDivider.setBackgroundColor(AppSettings.getInstance().getColor("common_list_separate_line"));
        // The rating icons are set once here, and onBindData only sets the rating value.
        holder.ratingBar.setSelectedDrawable(ContextCompat.getDrawable(mContext, ShopRatingIcons.getInstance().getSelectedIconResId()));
        holder.ratingBar.setUnselectDrawable(ContextCompat.getDrawable(mContext, ShopRatingIcons.getInstance().getUnselectedIconResId()));
        return holder;
    }

    /**
     * Caches the card's child views, looked up once by their ShopViewIds. The fields are private,
     * but the enclosing adapter reads them directly, which nesting allows.
     */
    public static class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ConstraintLayout container;

        private TextView titleText;
        private ImageView brandImage;
        private TextView brandName;
        private TextView estimateTimeLabel;
        private TextView estimateTimeText;
        private TextView addressLabel;
        private TextView addressText;
        private TextView storeLabel;
        private TextView storeNameText;
        private TextView priceText;
        private TextView orderStatusText;
        private TextView paymentStatusText;
        private TextView deliveryStatusText;

        private RelativeLayout payLayout;
        private TextView countdownText;
        private TextView payButton;

        private View topDivider;
        private ImageView arrowImage;
        private RelativeLayout commentLayout;
        private TextView commentCountText;
        private View bottomDivider;
        private ShopRatingBar ratingBar;
        /**
         * Countdown started by this holder's latest bind, or null if that bind started none;
         * onBindData reads it to cancel the old timer.
         */
        private CountDownTimer timer;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(ShopViewIds.cardView);
            container = (ConstraintLayout) itemView.findViewById(ShopViewIds.container);
            titleText = (TextView) itemView.findViewById(ShopViewIds.titleText);
            brandImage = (ImageView) itemView.findViewById(ShopViewIds.brandImage);
            brandName = (TextView) itemView.findViewById(ShopViewIds.brandName);
            estimateTimeLabel = (TextView) itemView.findViewById(ShopViewIds.estimateTimeLabel);
            estimateTimeText = (TextView) itemView.findViewById(ShopViewIds.estimateTimeText);
            addressLabel = (TextView) itemView.findViewById(ShopViewIds.addressLabel);
            addressText = (TextView) itemView.findViewById(ShopViewIds.addressText);
            storeLabel = (TextView) itemView.findViewById(ShopViewIds.storeLabel);
            storeNameText = (TextView) itemView.findViewById(ShopViewIds.storeNameText);
            priceText = (TextView) itemView.findViewById(ShopViewIds.priceText);
            orderStatusText = (TextView) itemView.findViewById(ShopViewIds.orderStatusText);
            paymentStatusText = (TextView) itemView.findViewById(ShopViewIds.paymentStatusText);
            deliveryStatusText = (TextView) itemView.findViewById(ShopViewIds.deliveryStatusText);

            payLayout = (RelativeLayout) itemView.findViewById(ShopViewIds.payLayout);
            countdownText = (TextView) itemView.findViewById(ShopViewIds.countdownText);
            payButton = (TextView) itemView.findViewById(ShopViewIds.payButton);

            topDivider = itemView.findViewById(ShopViewIds.topDivider);
            arrowImage = (ImageView) itemView.findViewById(ShopViewIds.arrowImage);
            commentLayout = (RelativeLayout) itemView.findViewById(ShopViewIds.commentLayout);
            commentCountText = (TextView) itemView.findViewById(ShopViewIds.commentCountText);
            bottomDivider = itemView.findViewById(ShopViewIds.bottomDivider);
            ratingBar = (ShopRatingBar) itemView.findViewById(ShopViewIds.ratingBar);
        }
    }
}
