package upload;

import com.google.android.datatransport.TransportScheduleCallback;

import store.EventStore;
import transport.EventContext;
import transport.JobInfo;
import work.RuntimeConfiguration;

/**
 * Takes each sent event into the event store for upload to its backend, and tells the sender's
 * callback whether it was taken.
 */
public class EventUploader {
    private final EventStore eventStore;
    private final RuntimeConfiguration configuration;

    public EventUploader(EventStore eventStore, RuntimeConfiguration configuration) {
        this.eventStore = eventStore;
        this.configuration = configuration;
    }

    /**
     * A full store refuses the event: the callback gets the reason instead of null.
     */
    public void upload(EventContext context, JobInfo jobInfo, TransportScheduleCallback callback) {
        if (eventStore.count() >= configuration.getMaxStoredEvents()) {
            callback.onSchedule(new IllegalStateException("The event store is full"));
            return;
        }
        eventStore.persist(context, jobInfo);
        callback.onSchedule(null);
    }
}
