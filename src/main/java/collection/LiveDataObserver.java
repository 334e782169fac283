package collection;

/**
 * Values a screen has looked up, kept by id (point, coupon or brand id) until the screen builds
 * its list.
 */
public class LiveDataObserver<V> extends IntKeyMap<V> {
}
