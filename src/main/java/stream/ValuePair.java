package stream;

/**
 * A position and value pair, usable wherever an {@link IndexedValue} is expected (for example as
 * the fallback of a findIndexed result).
 */
public class ValuePair<T> extends IndexedValue<T> {

    public ValuePair(int first, T second) {
        super(first, second);
    }
}
