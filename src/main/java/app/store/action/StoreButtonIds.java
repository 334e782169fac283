package app.store.action;

import java.util.Arrays;
import java.util.List;

/**
 * Button ids the store detail's bottom bar handles (see {@link StoreButtonActionHandler}); other
 * configured buttons are not shown.
 */
public class StoreButtonIds {
    private static final List<Integer> BUTTON_IDS = Arrays.asList(1, 2, 3, 4, 5, 97, 98);

    public static List<Integer> getButtonIdList() {
        return BUTTON_IDS;
    }
}
