/*
 * Carries one event and what is needed to encode it, built step by step through Builder. The
 * payload stays inside the event object until getPayload runs the transformer on it, so encoding
 * happens on each call rather than at construction. Context, name and encoding are handed out as
 * set.
 */
package transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;

/**
 * One event on its way to the scheduler: its context, name, encoding, and the transformer that
 * turns its payload into bytes.
 */
final class EventData {
    private final EventContext eventContext;
    private final Event<?> event;
    private final String eventName;
    private final Transformer<?, byte[]> transformer;
    private final Encoding encoding;

    /**
     * Reads the builder's values once, so later builder calls do not change this object.
     */
    private EventData(Builder builder) {
        eventContext = builder.eventContext;
        event = builder.event;
        eventName = builder.eventName;
        transformer = builder.transformer;
        encoding = builder.encoding;
    }

    static Builder builder() {
        return new Builder();
    }

    EventContext getEventContext() {
        return eventContext;
    }

    Event<?> getEvent() {
        return event;
    }

    String getEventName() {
        return eventName;
    }

    Encoding getEncoding() {
        return encoding;
    }

    /**
     * The event's payload, encoded by the transformer.
     */
    @SuppressWarnings("unchecked")
    byte[] getPayload() {
        // The cast drops the transformer's input type. It holds only when the transformer matches
        // the event's payload type; otherwise apply may throw ClassCastException. Each call
        // encodes again, so a caller needing the bytes twice should keep the result.
        return ((Transformer<Object, byte[]>) transformer).apply(event.getPayload());
    }

    static final class Builder {
        private EventContext eventContext;
        private Event<?> event;
        private String eventName;
        private Transformer<?, byte[]> transformer;
        private Encoding encoding;

        Builder setEventContext(EventContext eventContext) {
            this.eventContext = eventContext;
            return this;
        }

        Builder setEvent(Event<?> event) {
            this.event = event;
            return this;
        }

        Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        Builder setTransformer(Transformer<?, byte[]> transformer) {
            this.transformer = transformer;
            return this;
        }

        Builder setEncoding(Encoding encoding) {
            this.encoding = encoding;
            return this;
        }

        /**
         * No field is checked, so unset ones stay null until used.
         */
        EventData build() {
            return new EventData(this);
        }
    }
}
