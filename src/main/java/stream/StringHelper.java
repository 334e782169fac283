package stream;

import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * Text collectors for {@link ListStream#joinToString}.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Joins the elements' text with the separator between them.
     */
    public static Collector<CharSequence, ?, String> joining(CharSequence separator) {
        return Collectors.joining(separator);
    }
}
