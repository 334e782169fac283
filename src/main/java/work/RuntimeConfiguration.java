package work;

/**
 * Limits of the transport runtime: how many events may wait for upload at most.
 */
public final class RuntimeConfiguration {
    private final long maxStoredEvents;

    public RuntimeConfiguration(long maxStoredEvents) {
        this.maxStoredEvents = maxStoredEvents;
    }

    public long getMaxStoredEvents() {
        return maxStoredEvents;
    }
}
