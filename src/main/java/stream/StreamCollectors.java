package stream;

import java.util.Set;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Collectors for {@link ListStream#collect}.
 */
public final class StreamCollectors {

    private StreamCollectors() {
    }

    /**
     * Joins the elements' text with the separator between them.
     */
    public static Collector<CharSequence, ?, String> joining(CharSequence separator) {
        return Collectors.joining(separator);
    }

    public static <T> Collector<T, ?, Set<T>> toSet() {
        return Collectors.toSet();
    }
}
