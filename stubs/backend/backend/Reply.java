package backend;

/**
 * A successful answer whose message ("rm") the app shows, e.g. "A new code has been sent.".
 */
public final class Reply {
    final String message;
    final Object results;

    public Reply(String message, Object results) {
        this.message = message;
        this.results = results;
    }
}
