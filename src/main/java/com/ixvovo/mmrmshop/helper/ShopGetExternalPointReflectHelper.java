package com.ixvovo.mmrmshop.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmshop.ExternalPointListener;
import com.ixvovo.mmrmshop.R;

/**
 * Loads the app's external point handler, named by the shop_get_external_point_handle_class_name
 * string; without one (the app names none) the shop shows and redeems no points.
 */
public class ShopGetExternalPointReflectHelper {
    private static ShopGetExternalPointReflectHelper instance;

    private BaseShopGetExternalPointReflectHandler handler;

    private ShopGetExternalPointReflectHelper() {
        String className = BaseMyApplication.getContext().getString(R.string.shop_get_external_point_handle_class_name);
        if (!TextUtils.isEmpty(className)) {
            try {
                handler = (BaseShopGetExternalPointReflectHandler) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException e) {
                handler = null;
            }
        }
    }

    public static synchronized ShopGetExternalPointReflectHelper getInstance() {
        if (instance == null) {
            instance = new ShopGetExternalPointReflectHelper();
        }
        return instance;
    }

    /**
     * The app's handler, or null when it has none.
     */
    public BaseShopGetExternalPointReflectHandler getBaseShopGetExternalPointReflectHandler() {
        return handler;
    }

    /**
     * Asks the app's handler for the member's points.
     */
    public void getExternalPoint(Context context, ExternalPointListener listener) {
        handler.getExternalPoint(context, listener);
    }
}
