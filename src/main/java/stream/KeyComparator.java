/*
 * Orders elements by an int key that the extractor computes afresh for both elements on every
 * comparison. Only the static factory creates instances.
 */
package stream;

import java.util.Comparator;
import java.util.function.ToIntFunction;

/**
 * A comparator that orders elements by an int key, smallest first.
 */
public class KeyComparator<T> implements Comparator<T> {
    private final ToIntFunction<? super T> keyExtractor;

    private KeyComparator(ToIntFunction<? super T> keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    public static <T> KeyComparator<T> comparingInt(ToIntFunction<? super T> keyExtractor) {
        return new KeyComparator<>(keyExtractor);
    }

    @Override
    public int compare(T a, T b) {
        // Integer.compare cannot overflow the way subtracting keys can: keys 3 and 7 give a
        // negative result.
        return Integer.compare(keyExtractor.applyAsInt(a), keyExtractor.applyAsInt(b));
    }
}
