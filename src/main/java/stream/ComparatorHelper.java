/*
 * Wraps a key comparator from Comparator.comparing in its own type, so callers get a
 * ComparatorHelper whose compare hands every call to the wrapped comparator.
 */
package stream;

import java.util.Comparator;
import java.util.function.Function;

/**
 * A comparator that orders elements by a comparable key, smallest first.
 */
public class ComparatorHelper<T> implements Comparator<T> {
    private final Comparator<T> comparator;

    private ComparatorHelper(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Keys compare by natural order, so a null key throws.
     */
    public static <T, U extends Comparable<? super U>> ComparatorHelper<T> comparing(Function<? super T, ? extends U> keyExtractor) {
        return new ComparatorHelper<>(Comparator.comparing(keyExtractor));
    }

    @Override
    public int compare(T a, T b) {
        return comparator.compare(a, b);
    }
}
