/*
 * Subclasses ThirdPartyButtonsView only to add a chaining setter: setOnButtonClickListener passes
 * the listener to the parent's setButtonClickListener and returns this view.
 */
package loginwidget;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.ButtonBean;

import java.util.List;

import widget.ThirdPartyButtonsView;

/**
 * The third-party sign-in buttons of the login screen.
 */
public class ThirdPartyLoginView extends ThirdPartyButtonsView {

    public ThirdPartyLoginView(Context context, List<ButtonBean> buttons, String style) {
        super(context, buttons, style);
    }

    public ThirdPartyLoginView setOnButtonClickListener(ButtonClickListener listener) {
        setButtonClickListener(listener);
        return this;
    }
}
