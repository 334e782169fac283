/*
 * Describes an event's destination. Builder sets the name and extras with default priority, and
 * withPriority varies a built context by returning a new one. All fields are final. Equality
 * compares extras by content, so contexts holding equal bytes in different arrays are equal and
 * hash alike.
 */
package transport;

import com.google.android.datatransport.Priority;

import java.util.Arrays;
import java.util.Objects;

/**
 * Where an event goes: the backend's name and extras, and the event's priority.
 */
public final class EventContext {
    private final String backendName;
    private final byte[] extras;
    private final Priority priority;

    private EventContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getBackendName() {
        return backendName;
    }

    public byte[] getExtras() {
        return extras;
    }

    public Priority getPriority() {
        return priority;
    }

    /**
     * The same context with another priority.
     */
    public EventContext withPriority(Priority priority) {
        // The new context shares this context's extras array instead of copying it.
        return new EventContext(backendName, extras, priority);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof EventContext)) {
            return false;
        }
        EventContext other = (EventContext) o;
        // The backend name must be non-null on this side. Extras may be null on both sides, since
        // Arrays.equals treats two nulls as equal.
        return backendName.equals(other.backendName) && Arrays.equals(extras, other.extras) && priority == other.priority;
    }

    @Override
    public int hashCode() {
        // Hashes the array's content, matching equals. Objects.hash accepts a null name.
        return Objects.hash(backendName, Arrays.hashCode(extras), priority);
    }

    public static final class Builder {
        private String backendName;
        private byte[] extras;

        public Builder setBackendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public Builder setExtras(byte[] extras) {
            this.extras = extras;
            return this;
        }

        /**
         * A context of default priority.
         */
        public EventContext build() {
            // The builder cannot set a priority; call withPriority on the built context instead.
            return new EventContext(backendName, extras, Priority.DEFAULT);
        }
    }
}
