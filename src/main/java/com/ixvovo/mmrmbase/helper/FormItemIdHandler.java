package com.ixvovo.mmrmbase.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Which kind of handling a form item id gets, where it is not told by the id itself: the date
 * items (9 birthday, 24 year and month) are picked with a date picker.
 */
public class FormItemIdHandler {

    /**
     * Handler of the items picked with a date picker.
     */
    public static final int DATE = 6;

    private static final Map<Integer, Integer> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put(9, DATE);
        HANDLERS.put(24, DATE);
    }

    /**
     * @return the handler of the item id, null when it has none
     */
    public static Integer getItemIdHandler(int itemId) {
        return HANDLERS.get(itemId);
    }
}
