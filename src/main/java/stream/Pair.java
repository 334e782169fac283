package stream;

/**
 * An int (usually a position) paired with a value.
 */
public class Pair<T> {
    private final int first;
    private final T second;

    public Pair(int first, T second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public T getSecond() {
        return second;
    }

    /**
     * Same as {@link #getFirst}.
     */
    public int index() {
        return first;
    }
}
