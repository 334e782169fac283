/*
 * Lets the member buy a program tier. It loads the program named by the launch extras and shows
 * its title, billing months and price in a form. On "pay" it creates an order through the API and
 * hands that order to the payment manager helper. Control runs from onCreate to loadProgram,
 * showOrder, onPayClick and then pay. The pay button stays disabled until showOrder has set
 * program and tier, and pay relies on both. After a successful payment, the result screen receives
 * the payment's rows as JSON and this screen closes.
 */
package com.ixvovo.mmrmsubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.RequestKeys;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionCreateOrderBody;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionCreateOrderResponse;
import com.ixvovo.mmrmsubscriptionapi.model.mysubscription.SubscriptionOrderBean;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramDetailBody;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionGetProgramDetailResponse;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramBean;
import com.ixvovo.mmrmsubscriptionapi.model.subscription.SubscriptionProgramTierBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import api.SubscriptionApi;
import app.util.text.FormatUtils;
import font.FontApplier;
import form.FormAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import settings.AppSettings;

/**
 * Paying for a program's tier: shows the program, the billing period and the price; "pay" places
 * the order (a new subscription, or a renewal of subscription_checkout_subscription_id) and pays
 * it through the payment manager, then opens the result page with the payment's details.
 */
@Route(path = "/subscription/SubscriptionCheckoutActivity")
public class SubscriptionCheckoutActivity extends BaseActivity {

    private FormView formView;
    private TextView payButton;
    /**
     * Ids are read once from the launch extras; getInt yields 0 for any extra that is absent.
     */
    private int programId;
    private int tierId;
    private int subscriptionId;
    /**
     * Defaults to "init" when the extras lack a type; if there are no extras at all, it stays
     * null.
     */
    private String checkoutType;
    /**
     * program and tier are null until loadProgram succeeds; showOrder and pay both read them.
     */
    private SubscriptionProgramBean program;
    private SubscriptionProgramTierBean tier;

    @Override
    protected int getContentView() {
        return R.layout.activity_subscription_checkout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getExtras() != null) {
            programId = getIntent().getExtras().getInt("subscription_checkout_program_id");
            tierId = getIntent().getExtras().getInt("subscription_checkout_tier_id");
            subscriptionId = getIntent().getExtras().getInt("subscription_checkout_subscription_id");
            checkoutType = getIntent().getExtras().getString("subscription_checkout_type", "init");
        }
        formView = findViewById(R.id.subscription_checkout_form_view);
        payButton = findViewById(R.id.subscription_checkout_pay_button);
        setNavTitleText(getString(AppSettings.getInstance().getStringId("subscriptioncheckout_title")));
        // Tapping the error view repeats the program request with the same ids.
        setOnErrorViewClickListener(view -> loadProgram());
        FontApplier.apply(payButton);
        // Disabled until showOrder runs, so no order can be created before program and tier exist.
        payButton.setEnabled(false);
        payButton.setOnClickListener(this::onPayClick);
        loadProgram();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGACurrentScreen(getString(R.string.ga_subscription_checkout));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the payment manager helper along with the context,
        // whatever its request code.
        PaymentManagerReflectHelper.getInstance().activityResult(mContext, requestCode, resultCode, data);
    }

    private void loadProgram() {
        showProgressDialog();
        // The detail request sends only the program id; no access token is attached, unlike order
        // creation.
        SubscriptionApi.getInstance().getProgramDetail(new SubscriptionGetProgramDetailBody(new SubscriptionGetProgramDetailBody.Params(programId)),
                new ApiRequest<>(this, new ApiCallback<SubscriptionGetProgramDetailResponse>() {
                    @Override
                    public void onRequestSuccess(SubscriptionGetProgramDetailResponse response) {
                        setErrorStatus(false);
                        program = response.getResults().getProgram();
                        // Picks the tier matching the tierId extra from the loaded program.
                        tier = program.getTierBean(tierId);
                        showOrder();
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, message);
                        setErrorStatus(true);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        dismissProgressDialog();
                    }
                }));
    }

    private void showOrder() {
        List<KeyValueBean> rows = new ArrayList<>();
        rows.add(new KeyValueBean(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_program")), program.getTitle()));
        // The duration row formats the tier's month period as a string; for example, 12 fills the
        // format's placeholder with "12".
        rows.add(new KeyValueBean(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_tier")),
                getString(AppSettings.getInstance().getStringId("g_subscriptionorder_tierduration"), String.valueOf(tier.getMonth_period()))));
        rows.add(new KeyValueBean(getString(AppSettings.getInstance().getStringId("subscriptioncheckout_total")),
                getString(AppSettings.getInstance().getStringId("g_subscriptionorder_price"), tier.getPrice())));
        // dp15 is converted to pixels for the current screen density and applied to all four
        // sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp15);
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(new KeyValueView(mContext)
                .setPadding(padding, padding, padding, padding)
                .setKeyValueTextSize(R.dimen.info_text_size)
                .setKeyValueTextColor(ContextCompat.getColor(mContext, AppSettings.getInstance().getColorResId("background_text_second")))
                .setSeparator(AppSettings.getInstance().getStringId("g_colon"))
                .addKeyValueDataList(rows)
                .build());
        formView.setAdapter(adapter);
        // The button label embeds the same price that the total row shows.
        payButton.setText(getString(AppSettings.getInstance().getStringId("subscriptioncheckout_b_pay"), tier.getPrice()));
        payButton.setEnabled(true);
    }

    private void onPayClick(View view) {
        showProgressDialog();
        // Sends program, tier, checkout type and subscription id together with the member's access
        // token.
        SubscriptionCreateOrderBody body = new SubscriptionCreateOrderBody(
                new SubscriptionCreateOrderBody.Params(programId, tierId, checkoutType, subscriptionId), MemberHelper.getMemberAccessToken(this));
        SubscriptionApi.getInstance().createOrder(body, new ApiRequest<>(this, new ApiCallback<SubscriptionCreateOrderResponse>() {
            @Override
            public void onRequestSuccess(SubscriptionCreateOrderResponse response) {
                // The server's order, not the loaded tier, supplies the number, months and amount
                // used for payment.
                pay(response.getData());
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
                // No error status is set, so the button stays enabled and the user can tap pay
                // again.
                Utility.showRequestFailureDialog(mContext, isNetworkError, message);
            }

            @Override
            public void onRequestDone(String tag) {
                dismissProgressDialog();
            }
        }));
    }

    /**
     * Pays the order with the app's payment method; a paid order opens the result page.
     */
    private void pay(SubscriptionOrderBean order) {
        // Asks the helper for the available methods; only the first is used.
        List<PaymentMethodBean> methods = PaymentManagerReflectHelper.getInstance().getPaymentMethod(mContext);
        if (methods.isEmpty()) {
            // With no method, payment is not started, and the order created by onPayClick is not
            // paid here.
            Utility.showCommonDialog(mContext, getString(AppSettings.getInstance().getStringId("subscriptioncheckout_e_nopaymentmethod")), null);
            return;
        }
        // These rows (order number, program, months and total) are what the parser carries into
        // the payment, alongside the card-number and payment-tool labels.
        List<KeyValueBean> meta = new ArrayList<>();
        meta.add(new KeyValueBean(getString(AppSettings.getInstance().getStringId("subscriptioncheckout_orderno")), order.getOrder_no()));
        meta.add(new KeyValueBean(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_program")), order.getProgram_title()));
        meta.add(new KeyValueBean(getString(AppSettings.getInstance().getStringId("g_subscriptionorder_tier")),
                getString(AppSettings.getInstance().getStringId("g_subscriptionorder_tierduration"), String.valueOf(order.getTier_month()))));
        meta.add(new KeyValueBean(getString(AppSettings.getInstance().getStringId("subscriptioncheckout_total")),
                getString(AppSettings.getInstance().getStringId("g_subscriptionorder_price"), order.getPayment_amount())));
        PaymentManagerMetaParser metaParser = new PaymentManagerMetaParser();
        metaParser.setMeta(meta, getString(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_cardnumber")),
                getString(AppSettings.getInstance().getStringId("mysubscriptionorderrecord_paymenttool")));
        PaymentData paymentData = new PaymentData();
        paymentData.setOrderNo(order.getOrder_no());
        paymentData.setBrandId(program.getBrand_id());
        // The amount string from the order is converted with FormatUtils.parseNumber before it is
        // set.
        paymentData.setPaymentAmount(FormatUtils.parseNumber(order.getPayment_amount()));
        // A fixed item type; the merchandise list below holds only the program title.
        paymentData.setPaymentItem("subscription");
        List<String> merchandise = new ArrayList<>();
        merchandise.add(order.getProgram_title());
        paymentData.setMerchandise(merchandise);
        // Index 0 exists because the empty case returned above.
        paymentData.setPaymentMethodId(methods.get(0).getId());
        paymentData.setPaymentMethodName(methods.get(0).getDisplayName());
        paymentData.setMetaParser(metaParser);
        PaymentManagerReflectHelper.getInstance().startPayment(mContext, paymentData, new RequestKeys() {
            @Override
            public void onSuccess(List<KeyValueBean> response) {
                ARouter.getInstance()
                        .build(getString(R.string.route_subscription_checkout_result))
                        .withString("subscription_checkout_result_meta", new Gson().toJson(response))
                        .navigation(mContext);
                // Finishing removes checkout from the back stack, so going back from the result
                // does not reopen it.
                finish();
            }

            // Cancel does nothing; the screen and its enabled pay button stay as they were.
            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                // Shows the payment error; tapping pay again creates another order.
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
            }
        });
    }
}
