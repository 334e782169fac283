package backend;

/**
 * A successful answer whose message ("rm") the app shows, e.g. "A new code has been sent.".
 */
public final class Reply {
    final String code;
    final String message;
    final Object results;

    public Reply(String message, Object results) {
        this("C01", message, results);
    }

    /**
     * A successful answer under another response code the app reads as a notice, e.g. "0x0023003E"
     * when merchandise was taken out of a cart.
     */
    public Reply(String code, String message, Object results) {
        this.code = code;
        this.message = message;
        this.results = results;
    }
}
