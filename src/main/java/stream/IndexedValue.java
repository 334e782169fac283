package stream;

/**
 * A list element together with its position, as {@link ListStream#findIndexed} returns it.
 */
public class IndexedValue<T> extends Pair<T> {

    public IndexedValue(int index, T value) {
        super(index, value);
    }

    public int getIndex() {
        return getFirst();
    }

    public T getValue() {
        return getSecond();
    }
}
