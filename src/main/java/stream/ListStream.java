package stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.stream.Collector;
import java.util.stream.IntStream;

/**
 * A small sequential stream over a list snapshot. Every intermediate step builds a new list, so
 * a ListStream can be kept and read again. A null source is read as an empty one.
 */
public class ListStream<T> {

    /**
     * Receives an element together with its position in the stream.
     */
    public interface IndexedConsumer<T> {
        void accept(int index, T value);
    }

    /**
     * Tests an element together with its position in the stream.
     */
    public interface IndexedPredicate<T> {
        boolean test(int index, T value);
    }

    private final List<T> items;

    private ListStream(List<T> items) {
        this.items = items;
    }

    public static <T> ListStream<T> of(Collection<? extends T> source) {
        return new ListStream<>(source == null ? new ArrayList<>() : new ArrayList<>(source));
    }

    /**
     * Streams the entries of a map in its iteration order.
     */
    public static <K, V> ListStream<Map.Entry<K, V>> of(Map<K, V> map) {
        return new ListStream<>(map == null ? new ArrayList<>() : new ArrayList<>(map.entrySet()));
    }

    public static <T> ListStream<T> ofList(List<? extends T> list) {
        return of(list);
    }

    public static <T> ListStream<T> from(Collection<? extends T> source) {
        return of(source);
    }

    public static <T> ListStream<T> stream(Collection<? extends T> source) {
        return of(source);
    }

    public static <T> ListStream<T> ofIterable(Iterable<? extends T> source) {
        List<T> list = new ArrayList<>();
        if (source != null) {
            for (T item : source) {
                list.add(item);
            }
        }
        return new ListStream<>(list);
    }

    @SafeVarargs
    public static <T> ListStream<T> ofItems(T... items) {
        return new ListStream<>(new ArrayList<>(Arrays.asList(items)));
    }

    public static <K, V> ListStream<Map.Entry<K, V>> ofMap(Map<K, V> map) {
        return of(map);
    }

    public static <K, V> ListStream<Map.Entry<K, V>> ofEntries(Map<K, V> map) {
        return of(map);
    }

    public ListStream<T> filter(Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return new ListStream<>(result);
    }

    /**
     * Same as {@link #filter}.
     */
    public ListStream<T> select(Predicate<? super T> predicate) {
        return filter(predicate);
    }

    /**
     * Keeps the elements the predicate rejects.
     */
    public ListStream<T> filterNot(Predicate<? super T> predicate) {
        return filter(predicate.negate());
    }

    public <R> ListStream<R> map(Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>(items.size());
        for (T item : items) {
            result.add(mapper.apply(item));
        }
        return new ListStream<>(result);
    }

    public <R> ListStream<R> flatMap(Function<? super T, ? extends ListStream<? extends R>> mapper) {
        List<R> result = new ArrayList<>();
        for (T item : items) {
            ListStream<? extends R> inner = mapper.apply(item);
            if (inner != null) {
                result.addAll(inner.items);
            }
        }
        return new ListStream<>(result);
    }

    public IntStream mapToInt(ToIntFunction<? super T> mapper) {
        return items.stream().mapToInt(mapper);
    }

    /**
     * Removes repeated elements (by equals), keeping the first of each.
     */
    public ListStream<T> distinct() {
        return new ListStream<>(new ArrayList<>(new LinkedHashSet<>(items)));
    }

    public ListStream<T> sorted(Comparator<? super T> comparator) {
        List<T> result = new ArrayList<>(items);
        Collections.sort(result, comparator);
        return new ListStream<>(result);
    }

    public ListStream<T> limit(long maxSize) {
        return new ListStream<>(new ArrayList<>(items.subList(0, (int) Math.min(maxSize, items.size()))));
    }

    /**
     * Groups the elements by key, keeping the order in which keys first appear and, inside a
     * group, the element order.
     */
    public <K> ListStream<Map.Entry<K, List<T>>> groupBy(Function<? super T, ? extends K> classifier) {
        Map<K, List<T>> groups = new LinkedHashMap<>();
        for (T item : items) {
            K key = classifier.apply(item);
            List<T> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        return of(groups);
    }

    public void forEach(Consumer<? super T> action) {
        for (T item : items) {
            action.accept(item);
        }
    }

    public void forEachIndexed(IndexedConsumer<? super T> action) {
        for (int i = 0; i < items.size(); i++) {
            action.accept(i, items.get(i));
        }
    }

    public Optional<T> findFirst() {
        return items.isEmpty() ? Optional.empty() : Optional.ofNullable(items.get(0));
    }

    /**
     * Same as {@link #findFirst}.
     */
    public Optional<T> first() {
        return findFirst();
    }

    /**
     * Same as {@link #findFirst}.
     */
    public Optional<T> toOptional() {
        return findFirst();
    }

    /**
     * The first element the predicate accepts, with its position.
     */
    public Optional<IndexedValue<T>> findIndexed(IndexedPredicate<? super T> predicate) {
        for (int i = 0; i < items.size(); i++) {
            if (predicate.test(i, items.get(i))) {
                return Optional.of(new IndexedValue<>(i, items.get(i)));
            }
        }
        return Optional.empty();
    }

    public Optional<T> min(Comparator<? super T> comparator) {
        return items.isEmpty() ? Optional.empty() : Optional.ofNullable(Collections.min(items, comparator));
    }

    public boolean anyMatch(Predicate<? super T> predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as {@link #anyMatch}.
     */
    public boolean check(Predicate<? super T> predicate) {
        return anyMatch(predicate);
    }

    public boolean allMatch(Predicate<? super T> predicate) {
        return !anyMatch(predicate.negate());
    }

    public boolean noneMatch(Predicate<? super T> predicate) {
        return !anyMatch(predicate);
    }

    public <R, A> R collect(Collector<? super T, A, R> collector) {
        return items.stream().collect(collector);
    }

    /**
     * Joins the elements with a joining collector such as {@link StringHelper#joining}.
     */
    public String joinToString(Collector<? super T, ?, String> joiner) {
        return items.stream().collect(joiner);
    }

    /**
     * A new mutable list of the elements.
     */
    public List<T> toList() {
        return new ArrayList<>(items);
    }
}
