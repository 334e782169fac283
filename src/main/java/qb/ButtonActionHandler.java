package qb;

import android.content.Context;

import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;
import com.ixvovo.mmrmbase.helper.ConfigHandler;
import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.miacucina.app.R;

import com.alibaba.android.arouter.launcher.ARouter;
import utils.WebLinkHandler;

/**
 * Runs a customer service button by its id: 1 the FAQ (the screen's listener), 2 the terms list,
 * 3 the contact choices (call or mail customer service, from the backend's config), 97 and 98
 * the button's url in the app or in the browser.
 */
public final class ButtonActionHandler {

    public interface ButtonActionListener {
        void onStartLoad();

        void onFinishLoad();

        void onFAQClick();
    }

    private ButtonActionHandler() {
    }

    /**
     * Runs the button without reporting loads (the tab bar's quick links).
     */
    public static void handleButton(Context context, ButtonBean button, ButtonActionListener listener) {
        handle(context, button, listener, false);
    }

    /**
     * Runs the button and reports what it loads to the listener, e.g. for a progress dialog.
     */
    public static void handleButtonWithProgress(Context context, ButtonBean button, ButtonActionListener listener) {
        handle(context, button, listener, true);
    }

    private static void handle(Context context, ButtonBean button, ButtonActionListener listener, boolean showProgress) {
        ConfigHandler.ConfigHandlerLoadListener loadListener = new ConfigHandler.ConfigHandlerLoadListener() {
            @Override
            public void onStartLoad() {
                if (showProgress) {
                    listener.onStartLoad();
                }
            }

            @Override
            public void onFinishLoad() {
                if (showProgress) {
                    listener.onFinishLoad();
                }
            }
        };
        WebLinkHandler webLinkHandler = new WebLinkHandler() {
            @Override
            public void onStart() {
                loadListener.onStartLoad();
            }

            @Override
            public void onFinish() {
                loadListener.onFinishLoad();
            }
        };
        switch (button.getButton_id()) {
            case 1:
                listener.onFAQClick();
                break;
            case 2:
                ARouter.getInstance().build(context.getString(R.string.route_service_terms)).navigation(context);
                break;
            case 3:
                ConfigHandler.handleConfig(context, ConfigHandler.CONFIG_FEEDBACK, loadListener);
                break;
            case 97:
                BaseButtonIdManager.openWebView(context, button, webLinkHandler);
                break;
            case 98:
                BaseButtonIdManager.openBrowser(context, button, webLinkHandler);
                break;
            default:
                break;
        }
    }
}
