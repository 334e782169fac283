package buttons;

import java.util.Arrays;
import java.util.List;

/**
 * The settings menu's button ids that {@link ButtonActions} handles: 1 wallet settings,
 * 2 TapPay (payment) settings, 97 a web page in the app, 98 a web page in the browser.
 */
public final class ButtonConfig {
    private static final List<Integer> BUTTON_IDS = Arrays.asList(1, 2, 97, 98);

    private ButtonConfig() {
    }

    public static List<Integer> getButtonIdList() {
        return BUTTON_IDS;
    }
}
