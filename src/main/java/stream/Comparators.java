package stream;

import java.util.Comparator;
import java.util.function.ToIntFunction;

/**
 * Comparator factories.
 */
public final class Comparators {

    private Comparators() {
    }

    /**
     * Orders elements by an int key, smallest first.
     */
    public static <T> Comparator<T> comparingInt(ToIntFunction<? super T> keyExtractor) {
        return (a, b) -> Integer.compare(keyExtractor.applyAsInt(a), keyExtractor.applyAsInt(b));
    }
}
