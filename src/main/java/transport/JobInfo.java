/*
 * A value of what is uploaded for one event, filled in through Builder and then read through
 * getters. The two times are primitives, so unset ones read as 0. The name, payload and code are
 * references that stay null when not set. build copies the builder's values into final fields.
 */
package transport;

/**
 * What is uploaded for one event: when it was sent (wall clock and uptime), its name, encoded
 * payload and code.
 */
public final class JobInfo {
    private final long wallTime;
    private final long uptime;
    private final String eventName;
    private final EncodedPayload encodedPayload;
    /**
     * Boxed so that a missing code can be null rather than a chosen number.
     */
    private final Integer code;

    private JobInfo(Builder builder) {
        wallTime = builder.wallTime;
        uptime = builder.uptime;
        eventName = builder.eventName;
        encodedPayload = builder.encodedPayload;
        code = builder.code;
    }

    public static Builder builder() {
        return new Builder();
    }

    public long getWallTime() {
        return wallTime;
    }

    public long getUptime() {
        return uptime;
    }

    public String getEventName() {
        return eventName;
    }

    public EncodedPayload getEncodedPayload() {
        return encodedPayload;
    }

    /**
     * The event's code, null when it has none.
     */
    public Integer getCode() {
        return code;
    }

    public static final class Builder {
        /**
         * Unset times stay 0, which a reader cannot tell apart from a real zero.
         */
        private long wallTime;
        private long uptime;
        private String eventName;
        private EncodedPayload encodedPayload;
        private Integer code;

        public Builder setWallTime(long wallTime) {
            this.wallTime = wallTime;
            return this;
        }

        public Builder setUptime(long uptime) {
            this.uptime = uptime;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setEncodedPayload(EncodedPayload encodedPayload) {
            this.encodedPayload = encodedPayload;
            return this;
        }

        /**
         * Accepts null to mark an event without a code.
         */
        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * No checks are made, and each call makes a new JobInfo from the builder's current values.
         */
        public JobInfo build() {
            return new JobInfo(this);
        }
    }
}
