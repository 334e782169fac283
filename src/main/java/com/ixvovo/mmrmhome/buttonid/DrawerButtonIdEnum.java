package com.ixvovo.mmrmhome.buttonid;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Button ids the home drawer handles. Ids outside this set are not shown; the app adds its own with
 * {@link #addCustomButtonId(int)}.
 */
public class DrawerButtonIdEnum {
    private static final Set<Integer> BUTTON_IDS = new LinkedHashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 97, 98));

    public static Set<Integer> getButtonIdList() {
        return BUTTON_IDS;
    }

    public static void addCustomButtonId(int buttonId) {
        BUTTON_IDS.add(buttonId);
    }
}
