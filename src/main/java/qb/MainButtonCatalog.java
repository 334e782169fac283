package qb;

import java.util.Arrays;
import java.util.List;

/**
 * The customer service screen's main button ids: 1 FAQ, 2 terms, 3 contact us (see
 * {@link ButtonActionHandler}).
 */
public final class MainButtonCatalog {
    private static final List<Integer> BUTTON_IDS = Arrays.asList(1, 2, 3);

    private MainButtonCatalog() {
    }

    public static List<Integer> getButtonIdList() {
        return BUTTON_IDS;
    }
}
