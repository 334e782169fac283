package stream;

/**
 * Creates int ranges.
 */
public final class IntRange {

    private IntRange() {
    }

    /**
     * The ints from {@code from} (inclusive) to {@code to} (exclusive).
     */
    public static IntRangeStream range(int from, int to) {
        return IntRangeStream.range(from, to);
    }

    /**
     * Same as {@link #range}.
     */
    public static IntRangeStream of(int from, int to) {
        return IntRangeStream.range(from, to);
    }
}
