/*
 * Sends the member's payment password requests in the same way MemberAPI sends member requests.
 * getInstance builds a shared instance lazily, and it holds a PaymentPasswordService made against
 * ApiInitializer's base URL. Each method passes its body through encrypt to the matching endpoint
 * by way of toSubscribe. Every method takes the same PaymentPasswordBody type, so the method
 * called decides which operation runs. With an empty base URL the service stays null and calls do
 * nothing until resetInstance.
 */
package com.ixvovo.mmrmmember.network;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.network.MMRMBase_API;
import com.ixvovo.mmrmmember.model.backend.auth.PaymentPasswordBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import ea.ApiInitializer;

/**
 * Singleton client of the member's payment password APIs: whether one is set, setting the first,
 * changing it, resetting it with the login password, and verifying it.
 */
public class PaymentPasswordAPI extends MMRMBase_API {
    /**
     * volatile lets the unlocked first check in getInstance see an instance that is fully built.
     */
    private static volatile PaymentPasswordAPI instance;
    private PaymentPasswordService service;

    private PaymentPasswordAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(PaymentPasswordService.class);
        }
    }

    public static PaymentPasswordAPI getInstance() {
        if (instance == null) {
            synchronized (PaymentPasswordAPI.class) {
                if (instance == null) {
                    instance = new PaymentPasswordAPI();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current server URL.
     */
    @Override
    public void resetInstance() {
        // Only the static reference is dropped, so an instance that is already held keeps its old
        // service.
        instance = null;
    }

    @Override
    protected String getServerUrl() {
        return ApiInitializer.getBaseUrl();
    }

    public void checkPaymentPassword(PaymentPasswordBody body, ApiRequest request) {
        // Only this call answers with data, as a CheckPaymentPasswordResponse. The other four get
        // an EmptyResultResponse.
        if (service != null) {
            toSubscribe(service.checkPaymentPassword(encrypt(body)), request);
        }
    }

    public void initPaymentPassword(PaymentPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.initPaymentPassword(encrypt(body)), request);
        }
    }

    public void resetPaymentPassword(PaymentPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.resetPaymentPassword(encrypt(body)), request);
        }
    }

    public void updatePaymentPassword(PaymentPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.updatePaymentPassword(encrypt(body)), request);
        }
    }

    public void verifyPaymentPassword(PaymentPasswordBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.verifyPaymentPassword(encrypt(body)), request);
        }
    }
}
