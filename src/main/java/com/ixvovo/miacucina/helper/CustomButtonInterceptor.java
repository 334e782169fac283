package com.ixvovo.miacucina.helper;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.LoginChecker;
import com.miacucina.app.R;

/**
 * Handles the app's custom button ids (registered in MyApplication): a tap on one of them reaches
 * the intercept route with is_intercept, and instead of that route the member, once logged in,
 * gets the app's page for the button: 100 orders online, 101 shows the order history. Every other
 * navigation goes on unchanged.
 */
@Interceptor(priority = 1, name = "custom buttons")
public class CustomButtonInterceptor implements IInterceptor {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Bundle extras = postcard.getExtras();
        int buttonId = extras.getBoolean("is_intercept") ? getButtonId(extras) : 0;
        int route;
        switch (buttonId) {
            case 100:
                route = R.string.route_order_web;
                break;
            case 101:
                route = R.string.route_order_history;
                break;
            default:
                callback.onContinue(postcard);
                return;
        }
        callback.onInterrupt(new HandlerException("custom button " + buttonId));
        LoginChecker.loginCheck(BaseMyApplication.getLastActivity(), mContext.getString(route));
    }

    /**
     * The id of the button that reached the intercept route, by where it was tapped: 1 home main
     * buttons, 2 the home drawer, 4 member home.
     */
    private static int getButtonId(Bundle extras) {
        switch (extras.getInt("intercept_route_code")) {
            case 1:
                return extras.getInt("home_interceptor_main_button_button_id");
            case 2:
                return extras.getInt("home_interceptor_main_drawer_button_id");
            case 4:
                return extras.getInt("member_interceptor_main_button_id");
            default:
                return 0;
        }
    }
}
