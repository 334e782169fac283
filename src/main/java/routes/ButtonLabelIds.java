package routes;

import com.miacucina.app.R;

/**
 * Routes of the generic buttons 2 and 3 (ButtonIdActionHandler).
 */
public final class ButtonLabelIds {
    public static final int route_button_two = R.string.route_button_two;
    public static final int route_button_three = R.string.route_button_three;

    private ButtonLabelIds() {
    }
}
