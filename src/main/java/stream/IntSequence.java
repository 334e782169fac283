package stream;

/**
 * Creates int sequences.
 */
public final class IntSequence {

    private IntSequence() {
    }

    /**
     * The ints from {@code from} (inclusive) to {@code to} (exclusive).
     */
    public static IntRangeStream range(int from, int to) {
        return IntRangeStream.range(from, to);
    }
}
