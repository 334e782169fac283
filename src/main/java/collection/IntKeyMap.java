package collection;

import java.util.HashMap;

/**
 * A map keyed by int ids (for example coupon or point ids).
 */
public class IntKeyMap<V> extends HashMap<Integer, V> {
}
