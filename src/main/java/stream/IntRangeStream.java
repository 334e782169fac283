package stream;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.IntConsumer;
import java.util.function.IntPredicate;

/**
 * A sequential stream of ints, usually a range of list positions.
 */
public class IntRangeStream {

    /**
     * Receives a value together with its position in the stream.
     */
    public interface IndexedIntConsumer {
        void accept(int index, int value);
    }

    private final int[] values;

    private IntRangeStream(int[] values) {
        this.values = values;
    }

    /**
     * The ints from {@code from} (inclusive) to {@code to} (exclusive); empty when to &lt;= from.
     */
    public static IntRangeStream range(int from, int to) {
        int[] values = new int[Math.max(0, to - from)];
        for (int i = 0; i < values.length; i++) {
            values[i] = from + i;
        }
        return new IntRangeStream(values);
    }

    public IntRangeStream filter(IntPredicate predicate) {
        List<Integer> kept = new ArrayList<>();
        for (int value : values) {
            if (predicate.test(value)) {
                kept.add(value);
            }
        }
        int[] result = new int[kept.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = kept.get(i);
        }
        return new IntRangeStream(result);
    }

    public OptionalInt findFirst() {
        return values.length == 0 ? OptionalInt.empty() : OptionalInt.of(values[0]);
    }

    public void forEach(IntConsumer action) {
        for (int value : values) {
            action.accept(value);
        }
    }

    /**
     * Same as {@link #forEachIndexed}: the action gets each value's position and the value.
     */
    public void forEach(IndexedIntConsumer action) {
        forEachIndexed(action);
    }

    public void forEachIndexed(IndexedIntConsumer action) {
        for (int i = 0; i < values.length; i++) {
            action.accept(i, values[i]);
        }
    }
}
