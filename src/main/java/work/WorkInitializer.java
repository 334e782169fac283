package work;

import store.EventStore;

/**
 * Prepares the upload work when the runtime is built: opens the event store (creating it on the
 * first run), so events left from an earlier run are there for upload.
 */
public class WorkInitializer {
    private final EventStore eventStore;

    public WorkInitializer(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    public void initialize() {
        eventStore.getWritableDatabase();
    }
}
