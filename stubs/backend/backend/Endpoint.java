package backend;

/**
 * One API action: computes the answer's "results" from the call; throws {@link ApiError} for an
 * answer with another response code.
 */
@FunctionalInterface
public interface Endpoint {

    /**
     * @return the results, any value Gson can write (JsonElement, Map, List, ...), or null for none
     */
    Object handle(Call call) throws ApiError;
}
