/*
 * Dispatches a tapped button by its numeric id. Id 1 runs the caller's confirm callback. Ids 2 and
 * 3 navigate through ARouter to route paths read from string resources. Ids 97 and 98 pass the
 * button and the given link handler to the base class's web view and browser openers. Any other id
 * does nothing.
 */
package app.button.action;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import routes.ButtonLabelIds;

import utils.WebLinkHandler;

public class ButtonIdActionHandler extends BaseButtonIdManager {
    public interface Callback {
        void onConfirm();
    }

    public static void handleButtonAction(Context mContext, ButtonBean buttonBean, Callback callback, WebLinkHandler webLinkHandler) {
        switch (buttonBean.getButton_id()) {
            case 1:
                // A null callback makes id 1 a no-op.
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            case 2:
                ARouter.getInstance().build(mContext.getString(ButtonLabelIds.route_button_two)).navigation();
                break;
            case 3:
                ARouter.getInstance().build(mContext.getString(ButtonLabelIds.route_button_three)).navigation();
                break;
            case 97:
                BaseButtonIdManager.openWebView(mContext, buttonBean, webLinkHandler);
                break;
            case 98:
                BaseButtonIdManager.openBrowser(mContext, buttonBean, webLinkHandler);
                break;
            default:
                break;
        }
    }
}
