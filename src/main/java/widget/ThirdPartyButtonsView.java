/*
 * Builds all the button rows once, in the constructor, inside the container found in the form
 * item's view. The style decides how many buttons share a row. Clicks go to the listener set
 * afterwards through setButtonClickListener, which is read at click time, so a click before it is
 * set does nothing.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.miacucina.app.R;

import java.util.List;

import formitem.FormItem;

/**
 * The third-party sign-in buttons (Facebook, ...) as a form row. Style "full_width" stacks one
 * wide button per line with icon and title, "two_column" puts two titled buttons a line, "icon"
 * shows the icons side by side.
 */
public class ThirdPartyButtonsView extends FormItem {

    private ButtonClickListener buttonClickListener;

    public ThirdPartyButtonsView(Context context, List<ButtonBean> buttons, String style) {
        super(context);
        LinearLayout container = getView().findViewById(R.id.third_party_buttons_container);
        LinearLayout row = null;
        // Any other style puts every button on one row. For example, 5 buttons with "two_column"
        // give rows of 2, 2 and 1. An empty list makes perRow 0, but the loop then never runs, so
        // the modulo is never reached.
        int perRow = "full_width".equals(style) ? 1 : "two_column".equals(style) ? 2 : buttons.size();
        for (int index = 0; index < buttons.size(); index++) {
            if (index % perRow == 0) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            ButtonBean buttonBean = buttons.get(index);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setCompoundDrawablesWithIntrinsicBounds(buttonBean.getImage().getNormalResId(context), 0, 0, 0);
            if (!"icon".equals(style)) {
                button.setText(buttonBean.getTitle(context));
            }
            button.setOnClickListener(view -> {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(buttonBean);
                }
            });
            // Zero width with weight 1 splits each row evenly, so a last row with fewer buttons
            // gives each one a wider share.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public ThirdPartyButtonsView setButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_third_party_buttons;
    }

    /**
     * Buttons have no input to check.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public interface ButtonClickListener {
        void onButtonClick(ButtonBean buttonBean);
    }
}
