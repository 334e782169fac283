/*
 * Supplies the payment methods offered for checkout. There is exactly one, online card payment,
 * made of a fixed method code and a label read from string resources.
 */
package com.ixvovo.miacucina.helper;

import android.content.Context;

import com.miacucina.app.R;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;
import com.ixvovo.mmrmpaymentmanager.helper.BasePaymentManagerReflectHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 客製付款方式(線上刷卡)專用
 */
public class CustomPaymentManagerReflectHandler extends BasePaymentManagerReflectHandler {

    /**
     * 取得支付方式 : 信用卡綁卡(tappay)
     *
     * @param context Context
     * @return 支付方式
     */
    @Override
    public List<PaymentMethodBean> getPaymentMethod(Context context) {
        // A new list is built on each call and holds only the one method added below, so callers
        // are never offered the base class's choices.
        List<PaymentMethodBean> paymentMethodBeanList = new ArrayList<>();
        paymentMethodBeanList.add(new PaymentMethodBean("tappay-online-pay-ccv", context.getString(R.string.g_paymentmethod_tappayonlinepaydirect)));//自製專屬支付方式(線上刷卡)
        return paymentMethodBeanList;
    }

}
