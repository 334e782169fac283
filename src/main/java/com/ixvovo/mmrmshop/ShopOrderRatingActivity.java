/*
 * Shows and edits the rating of one order, with its state held in ShopOrderRatingViewModel. The
 * view model reads the order from the intent and publishes three live values: the order, an
 * earlier rating and an earlier comment. The activity draws each value and pushes every star and
 * text change back to the view model. Submit asks the view model to save; a validation error is
 * shown as an alert, and on success the shared refresh flags are raised and the page closes.
 */
package com.ixvovo.mmrmshop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmbase.model.local.SingleEvent;
import com.ixvovo.mmrmshop.helper.ShopCheckoutSuccessRefreshController;
import com.ixvovo.mmrmshop.model.local.MyPrivaRenData;
import com.ixvovo.mmrmshop.model.local.MyShopOrderCommentData;
import com.ixvovo.mmrmshop.model.local.MyShopOrderRatingData;
import com.ixvovo.mmrmshop.widget.ShopRatingBar;

import app.shoporder.ShopOrderRatingViewModel;
import rating.ShopRatingIcons;
import settings.AppSettings;

/**
 * Rates an order: the order's brand, store and number, the stars and a comment (as the shop's
 * rating features allow), saved on the order.
 */
@Route(path = "/shop/ShopOrderRatingActivity")
public class ShopOrderRatingActivity extends BaseActivity {

    /**
     * Holds the rating, the comment and the order; the views here only mirror it.
     */
    private ShopOrderRatingViewModel viewModel;

    private TextView brandText;
    private TextView storeText;
    private TextView orderNoText;
    private ShopRatingBar ratingBar;
    private EditText commentInput;
    private TextView submitButton;

    @Override
    protected int getContentView() {
        return R.layout.activity_shop_order_rating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(AppSettings.getInstance().getStringResId("shoporderrating_title"));

        brandText = findViewById(R.id.shop_order_rating_brand);
        storeText = findViewById(R.id.shop_order_rating_store);
        orderNoText = findViewById(R.id.shop_order_rating_order_no);
        ratingBar = findViewById(R.id.shop_order_rating_bar);
        commentInput = findViewById(R.id.shop_order_rating_comment);
        submitButton = findViewById(R.id.shop_order_rating_submit);

        // The star icons come from ShopRatingIcons and are set before any rating is drawn.
        ratingBar.setSelectedDrawable(ContextCompat.getDrawable(mContext, ShopRatingIcons.getInstance().getSelectedIconResId()));
        ratingBar.setUnselectDrawable(ContextCompat.getDrawable(mContext, ShopRatingIcons.getInstance().getUnselectedIconResId()));

        viewModel = getViewModelProvider().get(ShopOrderRatingViewModel.class);
        observeDefaultLiveData(viewModel);
        // The three observers are registered before loadOrderFromIntent at the end of onCreate, so
        // the values it publishes reach these views.
        viewModel.getOrderHistory().observe(this, this::showOrder);
        viewModel.getRatingData().observe(this, this::showRating);
        viewModel.getCommentData().observe(this, this::showComment);

        // Every star change goes straight to the view model, which is what submit saves.
        ratingBar.setOnRatingChangeListener(viewModel::setRating);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires when showComment sets the loaded comment, so the
                // earlier comment is written back to the view model as well as typed text.
                viewModel.setComment(s.toString());
            }
        });
        submitButton.setOnClickListener(v -> submit());

        viewModel.loadOrderFromIntent(getIntent());
    }

    private void showOrder(MyPrivaRenData order) {
        brandText.setText(order.getBrandName());
        storeText.setText(order.getStoreName());
        // The order number fills the placeholder of the localized "shoporderrecord_ordernumber"
        // string.
        orderNoText.setText(getString(AppSettings.getInstance().getStringResId("shoporderrecord_ordernumber"), order.getOrderNo()));
    }

    private void showRating(MyShopOrderRatingData rating) {
        ratingBar.setCurrentRatingValue(rating.getRank());
        // The loaded rank is written to both the bar and the view model, so the view model holds
        // the earlier rank even when the stars are never touched.
        viewModel.setRating(rating.getRank());
    }

    private void showComment(MyShopOrderCommentData comment) {
        commentInput.setText(comment.getComment());
    }

    private void submit() {
        viewModel.submitOrderExtras(new ShopOrderRatingViewModel.SubmitCallback() {
            @Override
            public void onValidationError(AlertMessage alertMessage) {
                // Wrapped in a SingleEvent so the base activity's alert handling can show the
                // message.
                handleAlertMessage(new SingleEvent<>(alertMessage));
            }

            @Override
            public void onSuccess() {
                // Both static refresh flags are raised before finish(), marking the order list and
                // the order detail as needing a reload after the save.
                ShopCheckoutSuccessRefreshController.IS_LIST_NEED_REFRESH = true;
                ShopCheckoutSuccessRefreshController.IS_DETAIL_NEED_REFRESH = true;
                finish();
            }
        });
    }
}
