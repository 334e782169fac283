package com.ixvovo.mmrmpaymentmanager.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.RequestKeys;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.BaseTapPayReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.model.BaseRelayBody;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmbase.network.RelayAPI;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import settings.AppSettings;

/**
 * The payment manager loaded by PaymentManagerReflectHelper. An app names the payment methods it
 * offers (getPaymentMethod); this class carries out a payment with a TapPay card:
 * <ol>
 * <li>the card is chosen on the TapPay page of the method (online pay with or without CVV, direct
 * pay, or a wallet card);</li>
 * <li>the page's result (activityResult) gives the card, whose bank info TapPay supplies;</li>
 * <li>the payment is sent to the TapPay wallet service through the relay API
 * ("/TapPayWallet/pay", with the payment number of an order whose payment was created
 * before);</li>
 * <li>the caller gets the order's result rows with the card number and payment tool added, or the
 * failure; leaving the card page without a card cancels.</li>
 * </ol>
 */
public abstract class BasePaymentManagerReflectHandler {

    public static final String PAYMENT_METHOD_TAPPAY_ONLINE_PAY_CCV = "tappay-online-pay-ccv";
    public static final String PAYMENT_METHOD_TAPPAY_ONLINE_PAY = "tappay-online-pay";
    public static final String PAYMENT_METHOD_TAPPAY_DIRECT_PAY = "tappay-direct-pay";
    public static final String PAYMENT_METHOD_TAPPAY_WALLET = "tappay-wallet";

    /**
     * The payment in progress; null when none.
     */
    private PaymentData mPaymentData;

    /**
     * Payment number of the payment being modified; null when a new payment is created.
     */
    private String mPaymentNumber;

    private RequestKeys mCallback;

    /**
     * @return the payment methods the app offers
     */
    public abstract List<PaymentMethodBean> getPaymentMethod(Context context);

    /**
     * Pays an order with the method set in paymentData.
     */
    public void startPayment(Context context, PaymentData paymentData, RequestKeys callback) {
        beginPayment(context, null, paymentData, callback);
    }

    /**
     * Pays an order whose payment was created before (paymentNumber), possibly with another
     * method.
     */
    public void modifyPayment(Context context, String paymentNumber, PaymentData paymentData, RequestKeys callback) {
        beginPayment(context, paymentNumber, paymentData, callback);
    }

    /**
     * Result of the card page opened by startPayment or modifyPayment; other results are ignored.
     */
    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (mPaymentData == null) {
            return;
        }
        TapPayReflectHelper.getInstance().onActivityResult(context, requestCode, resultCode, data, new BaseTapPayReflectHelper.ActivityResultCallback() {
            @Override
            public void onSuccess(String cardNumber) {
                requestBankInfo(context, cardNumber);
            }

            @Override
            public void onFailure() {
                RequestKeys callback = mCallback;
                clearPayment();
                callback.onCancel();
            }
        });
    }

    private void beginPayment(Context context, String paymentNumber, PaymentData paymentData, RequestKeys callback) {
        mPaymentNumber = paymentNumber;
        mPaymentData = paymentData;
        mCallback = callback;
        TapPayReflectHelper.getInstance().paymentStart(context);
        switch (paymentData.getPaymentMethodId()) {
            case PAYMENT_METHOD_TAPPAY_ONLINE_PAY_CCV:
                TapPayReflectHelper.getInstance().openTapPayOnlinePayPageWithCCV(context);
                break;
            case PAYMENT_METHOD_TAPPAY_ONLINE_PAY:
                TapPayReflectHelper.getInstance().openTapPayOnlinePayPageWithoutCCV(context);
                break;
            case PAYMENT_METHOD_TAPPAY_DIRECT_PAY:
                TapPayReflectHelper.getInstance().openTapPayDirectPayPage(context);
                break;
            case PAYMENT_METHOD_TAPPAY_WALLET:
                TapPayReflectHelper.getInstance().openTapPaySelectCardPage(context);
                break;
            default:
                clearPayment();
                callback.onFailure(false, "", context.getString(R.string.g_e_payment_method_unsupported));
                break;
        }
    }

    private void requestBankInfo(Context context, String cardNumber) {
        // The bank info's "details" describe what is paid for.
        String details = TextUtils.join(", ", mPaymentData.getMerchandise());
        BaseTapPayReflectHelper.BankInfoCallback bankInfoCallback = (bankInfo, cardToken) -> requestPayment(context, cardNumber, bankInfo, cardToken);
        if (TextUtils.equals(mPaymentData.getPaymentMethodId(), PAYMENT_METHOD_TAPPAY_WALLET)) {
            MemberReflectHelper.getInstance().getMemberProfile(context, new BaseMemberReflectHelper.GetMemberProfileListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(MemberProfileDataBean memberProfileDataBean) {
                    TapPayReflectHelper.getInstance().getWalletBankInfo(context, memberProfileDataBean, details, bankInfoCallback);
                }

                @Override
                public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                    RequestKeys callback = mCallback;
                    clearPayment();
                    callback.onFailure(isNetworkError, errorCode, errorMessage);
                }

                @Override
                public void onRequestDone() {
                }
            });
        } else {
            TapPayReflectHelper.getInstance().getOnlinePayBankInfo(context, details, bankInfoCallback);
        }
    }

    private void requestPayment(Context context, String cardNumber, List<KeyValueBean> bankInfo, String cardToken) {
        PaymentData paymentData = mPaymentData;
        RequestKeys callback = mCallback;
        PaymentRequestData requestData = new PaymentRequestData(paymentData, mPaymentNumber, bankInfo, cardToken);
        clearPayment();

        PaymentManagerAPI.getInstance().sendPayment(new PaymentBody(requestData), new ApiRequest<>(context, new ApiCallback<PaymentResponse>() {
            @Override
            public void onRequestSuccess(PaymentResponse response) {
                TapPayReflectHelper.getInstance().paymentSuccess(context);
                callback.onSuccess(paymentData.getMetaParser().getMeta(cardNumber, paymentData.getPaymentMethodName()));
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                callback.onFailure(isNetworkError, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String tag) {
            }
        }));
    }

    private void clearPayment() {
        mPaymentData = null;
        mPaymentNumber = null;
        mCallback = null;
    }

    /**
     * request_data of a payment request.
     */
    public static class PaymentRequestData {
        private final String order_no;
        private final String payment_number;
        private final String payment_item;
        private final String payment_method_id;
        private final Number payment_amount;
        private final Integer brand_id;
        private final Integer store_id;
        private final String brand_name;
        private final String store_name;
        private final List<String> merchandise;
        private final List<KeyValueBean> bank_info;
        private final String card_token;
        private final List<KeyValueBean> external_meta;

        PaymentRequestData(PaymentData paymentData, String paymentNumber, List<KeyValueBean> bankInfo, String cardToken) {
            this.order_no = paymentData.getOrderNo();
            this.payment_number = paymentNumber;
            this.payment_item = paymentData.getPaymentItem();
            this.payment_method_id = paymentData.getPaymentMethodId();
            this.payment_amount = paymentData.getPaymentAmount();
            this.brand_id = paymentData.getBrandId();
            this.store_id = paymentData.getStoreId();
            this.brand_name = paymentData.getBrandName();
            this.store_name = paymentData.getStoreName();
            this.merchandise = paymentData.getMerchandise();
            this.bank_info = bankInfo;
            this.card_token = cardToken;
            this.external_meta = paymentData.getMetaParser().getExternalMeta();
        }
    }

    /**
     * Charges the card for the order: a new payment, or the one named by payment_number.
     */
    public static class PaymentBody extends BaseRelayBody<PaymentRequestData> {

        public PaymentBody(PaymentRequestData requestData) {
            super(requestData);
        }

        @Override
        public String getApiName() {
            return "/TapPayWallet/pay";
        }

        @Override
        public String getMemberAccessToken() {
            return MemberHelper.getMemberAccessToken(BaseMyApplication.getContext());
        }
    }

    /**
     * Answer to a payment request: rc C01 means the card was charged; the payload names the
     * payment.
     */
    public static class PaymentResponse extends BaseRelayResponse<PaymentResponse.Payload> {

        @Override
        public Payload getPayload() {
            String payload = getResults().getPayload();
            if (TextUtils.isEmpty(payload)) {
                return new Payload();
            }
            return new Gson().fromJson(decrypt(payload), Payload.class);
        }

        public static class Payload {
            private String payment_number;

            public String getPayment_number() {
                return payment_number == null ? "" : payment_number;
            }
        }
    }

    /**
     * Retrofit interface of the payment requests (relay endpoint).
     */
    public interface PaymentManagerQuery {
        @POST("relay/send_payload")
        Observable<PaymentResponse> sendPayment(@Body GeneralSignBody represent);
    }

    /**
     * Sends payment requests through the relay endpoint.
     */
    public static class PaymentManagerAPI extends RelayAPI {

        private static volatile PaymentManagerAPI instance;

        private final PaymentManagerQuery mQuery;

        private PaymentManagerAPI() {
            mQuery = retrofitBuilder().build().create(PaymentManagerQuery.class);
        }

        public static PaymentManagerAPI getInstance() {
            if (instance == null) {
                synchronized (PaymentManagerAPI.class) {
                    if (instance == null) {
                        instance = new PaymentManagerAPI();
                    }
                }
            }
            return instance;
        }

        @Override
        public void resetInstance() {
            instance = null;
        }

        @Override
        protected String getServerUrl() {
            return AppSettings.getInstance().getServerUrl();
        }

        public void sendPayment(PaymentBody body, ApiRequest<PaymentResponse> request) {
            toSubscribe(mQuery.sendPayment(encrypt(body)), request);
        }
    }
}
