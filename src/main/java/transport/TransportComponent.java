/*
 * Wires the store, configuration, uploader and work initializer once in the constructor, then
 * hands them to a TransportRuntimeFactory through suppliers. The store and configuration are
 * shared: the uploader checks the store's count against the configured limit, and the work
 * initializer gets the same store. The runtime is made on first request under the instance lock.
 * To get a component, call builder, set the application context, then build.
 */
package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

import store.EventStore;
import upload.EventUploader;
import work.RuntimeConfiguration;
import work.WorkInitializer;

/**
 * Builds the runtime's parts for the application: its event store, uploader and work setup, and
 * the one runtime that uses them.
 */
final class TransportComponent extends TransportRuntimeComponent {
    /** How many events may wait for upload. */
    private static final long MAX_STORED_EVENTS = 1000;

    private final EventStore eventStore;
    private final TransportRuntimeFactory runtimeFactory;
    private TransportRuntime transportRuntime;

    private TransportComponent(Context applicationContext) {
        eventStore = new EventStore(applicationContext);
        RuntimeConfiguration configuration = new RuntimeConfiguration(MAX_STORED_EVENTS);
        EventUploader uploader = new EventUploader(eventStore, configuration);
        WorkInitializer workInitializer = new WorkInitializer(eventStore);
        // The clock suppliers make a new clock on each call, while the other three return the same
        // objects made above.
        runtimeFactory = TransportRuntimeFactory.create(WallTimeClock::new, UptimeClock::new,
                () -> uploader, () -> configuration, () -> workInitializer);
    }

    static ComponentBuilder builder() {
        return new Builder();
    }

    @Override
    EventStore getEventStore() {
        return eventStore;
    }

    /**
     * The runtime, built on first use and kept.
     */
    @Override
    synchronized TransportRuntime getTransportRuntime() {
        // Because the method is synchronized, two threads cannot make two runtimes.
        if (transportRuntime == null) {
            transportRuntime = runtimeFactory.get();
        }
        return transportRuntime;
    }

    private static final class Builder implements ComponentBuilder {
        private Context applicationContext;

        @Override
        public ComponentBuilder setApplicationContext(Context applicationContext) {
            // Stored without a check; build passes it on to the constructor, where EventStore
            // receives it.
            this.applicationContext = applicationContext;
            return this;
        }

        @Override
        public TransportRuntimeComponent build() {
            // Each build makes a new component with its own store and runtime.
            return new TransportComponent(applicationContext);
        }
    }
}
