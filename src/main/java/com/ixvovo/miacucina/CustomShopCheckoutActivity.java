package com.ixvovo.miacucina;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmshop.ShopCheckoutActivity;

/**
 * Registered under this route so navigation can open this subclass instead of the base checkout.
 */
@Route(path = "/app/CustomShopCheckoutActivity")
public class CustomShopCheckoutActivity extends ShopCheckoutActivity {

    // Empty override: skips the base class's invoice carrier setup.
    @Override
    protected void initInvoiceCarrier() {
    }
}
