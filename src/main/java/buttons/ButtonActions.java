package buttons;

import android.content.Context;

import com.ixvovo.mmrmbase.buttonid.BaseButtonIdManager;
import com.ixvovo.mmrmbase.model.local.ButtonBean;

import utils.WebLinkHandler;

/**
 * Runs a settings menu button by its id (see {@link ButtonConfig}): the payment settings go to
 * the screen's listener, the link buttons open their url.
 */
public final class ButtonActions {

    /**
     * The settings the screen itself shows.
     */
    public interface ButtonActionListener {
        void onWalletSettings();

        void onTapPaySettings();
    }

    private ButtonActions() {
    }

    public static void handle(Context context, ButtonBean button, ButtonActionListener listener, WebLinkHandler webLinkHandler) {
        switch (button.getButton_id()) {
            case 1:
                listener.onWalletSettings();
                break;
            case 2:
                listener.onTapPaySettings();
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
