package com.ixvovo.mmrmbrand.buttonid;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Button ids the brand page's bottom buttons handle. Ids outside this set are not shown.
 */
public class BrandHomeMainButtonIdEnum {
    private static final Set<Integer> BUTTON_IDS = new LinkedHashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 97, 98, 99));

    public static Set<Integer> getButtonIdList() {
        return BUTTON_IDS;
    }
}
