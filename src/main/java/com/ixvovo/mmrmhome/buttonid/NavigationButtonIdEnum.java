package com.ixvovo.mmrmhome.buttonid;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Button ids the home navigation bar handles. Ids outside this set are not shown; the app adds its own with
 * {@link #addCustomButtonId(int)}.
 */
public class NavigationButtonIdEnum {
    private static final Set<Integer> BUTTON_IDS = new LinkedHashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9));

    public static Set<Integer> getButtonIdList() {
        return BUTTON_IDS;
    }

    public static void addCustomButtonId(int buttonId) {
        BUTTON_IDS.add(buttonId);
    }
}
