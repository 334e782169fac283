/*
 * Routes payment calls to a handler whose class name comes from a string resource. The handler is
 * loaded once, when the singleton is first built, so the choice holds for the whole process. Each
 * public method checks the handler and forwards its arguments unchanged. With no handler,
 * getPaymentMethod returns an empty list and the other calls return without acting.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.Intent;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.RequestKeys;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmpaymentmanager.helper.BasePaymentManagerReflectHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point to the payment manager: loads the BasePaymentManagerReflectHandler named in
 * R.string.g_payment_manager_reflect_handle_class_name and delegates to it. Without one no payment
 * method is offered and nothing is paid.
 */
public class PaymentManagerReflectHelper {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed helper, as double-checked locking requires.
     */
    private static volatile PaymentManagerReflectHelper sInstance;

    private BasePaymentManagerReflectHandler mPaymentManagerHandler;

    public static PaymentManagerReflectHelper getInstance() {
        if (sInstance == null) {
            synchronized (PaymentManagerReflectHelper.class) {
                if (sInstance == null) {
                    sInstance = new PaymentManagerReflectHelper();
                }
            }
        }
        return sInstance;
    }

    private PaymentManagerReflectHelper() {
        try {
            // Class.forName plus newInstance needs a public no-argument constructor. Any failure
            // is swallowed and leaves the handler null: a missing resource, an absent class, or a
            // class that is not a BasePaymentManagerReflectHandler.
            mPaymentManagerHandler = (BasePaymentManagerReflectHandler) Class.forName(
                    BaseMyApplication.getContext().getString(R.string.g_payment_manager_reflect_handle_class_name))
                    .newInstance();
        } catch (Exception ignored) {

        }
    }

    /**
     * @return the payment methods offered; empty without a payment manager
     */
    public List<PaymentMethodBean> getPaymentMethod(Context context) {
        if (mPaymentManagerHandler != null) {
            return mPaymentManagerHandler.getPaymentMethod(context);
        }
        // A fresh list on each call, so a caller that adds to it changes nothing shared.
        return new ArrayList<>();
    }

    public void startPayment(Context context, PaymentData paymentData, RequestKeys callback) {
        if (mPaymentManagerHandler != null) {
            // Without a handler the callback is never invoked, so a caller waiting on it hears
            // neither success nor failure.
            mPaymentManagerHandler.startPayment(context, paymentData, callback);
        }
    }

    public void modifyPayment(Context context, String paymentNumber, PaymentData paymentData, RequestKeys callback) {
        if (mPaymentManagerHandler != null) {
            mPaymentManagerHandler.modifyPayment(context, paymentNumber, paymentData, callback);
        }
    }

    /**
     * Hands an activity result to the payment in progress.
     */
    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (mPaymentManagerHandler != null) {
            // Forwarded unfiltered; the handler decides which request codes belong to a payment.
            mPaymentManagerHandler.activityResult(context, requestCode, resultCode, data);
        }
    }
}
