package qb;

import java.util.Arrays;
import java.util.List;

/**
 * The customer service screen's tab bar button ids: 97 a web page in the app, 98 a web page in
 * the browser (see {@link ButtonActionHandler}).
 */
public final class BottomButtonCatalog {
    private static final List<Integer> BUTTON_IDS = Arrays.asList(97, 98);

    private BottomButtonCatalog() {
    }

    public static List<Integer> getButtonIdList() {
        return BUTTON_IDS;
    }
}
