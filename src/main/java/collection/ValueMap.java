package collection;

import java.util.HashMap;

/**
 * A map of values keyed by int ids (for example coupon ids).
 */
public class ValueMap<V> extends HashMap<Integer, V> {
}
