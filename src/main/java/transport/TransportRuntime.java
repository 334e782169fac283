/*
 * Process-wide entry point that turns scheduled events into upload work. initialize must run with
 * an application context before getInstance, which otherwise throws, and the built component then
 * supplies the runtime. createFactory wraps a backend in a TransportFactory that sends through
 * this runtime. send stamps each event with wall and uptime readings and passes it, with a
 * priority-adjusted context, to the uploader.
 */
package transport;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.TransportScheduleCallback;
import transportapi.TransportCreator;
import upload.EventUploader;
import work.RuntimeConfiguration;
import work.WorkInitializer;

public class TransportRuntime implements Scheduler {
    /**
     * volatile so the double-checked initialization publishes the fully built component to other
     * threads.
     */
    private static volatile TransportRuntimeComponent component;

    private final Clock wallClock;

    private final Clock uptimeClock;

    private final EventUploader uploader;
    private final RuntimeConfiguration configuration;

    TransportRuntime(
            Clock wallClock,
            Clock uptimeClock,
            EventUploader uploader,
            RuntimeConfiguration configuration,
            WorkInitializer workInitializer) {

        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.uploader = uploader;
        this.configuration = configuration;

        // Called from the constructor, so work initialization happens as soon as the runtime is
        // created.
        workInitializer.initialize();
    }

    /**
     * Both clocks are read when the event is sent, not when it was created.
     */
    private JobInfo createJobInfo(EventData data) {
        return JobInfo.builder()
                .setWallTime(this.wallClock.getTime())
                .setUptime(this.uptimeClock.getTime())
                .setEventName(data.getEventName())
                .setEncodedPayload(new EncodedPayload(data.getEncoding(), data.getPayload()))
                .setCode(data.getEvent().getCode())
                .build();
    }

    public static TransportRuntime getInstance() {
        TransportRuntimeComponent local = component;
        if (local != null) {
            return local.getTransportRuntime();
        }
        throw new IllegalStateException("Not initialized!");
    }

    /**
     * Backends that do not declare their encodings get a set holding only proto; declared sets are
     * wrapped read-only, so they cannot be modified through the factory.
     */
    private static Set<Encoding> getSupportedEncodings(TransportBackend backend) {
        if (backend instanceof SupportedEncodingsBackend) {
            SupportedEncodingsBackend supportedEncodingsBackend = (SupportedEncodingsBackend) backend;
            Set<Encoding> encodings = supportedEncodingsBackend.getSupportedEncodings();
            return Collections.unmodifiableSet(encodings);
        }
        return Collections.singleton(Encoding.of("proto"));
    }

    public static void initialize(Context applicationContext) {
        // The second null check under the lock stops two racing threads from both building a
        // component; later calls with another context are ignored.
        if (component == null) {
            synchronized (TransportRuntime.class) {
                if (component == null) {
                    component =
                            TransportComponent.builder()
                                    .setApplicationContext(applicationContext)
                                    .build();
                }
            }
        }
    }

    @Override
    public void send(EventData eventData, TransportScheduleCallback callback) {
        // The event's own priority replaces the one in the backend context, so one factory can
        // carry events of different priorities.
        this.uploader.upload(
                eventData
                        .getEventContext()
                        .withPriority(eventData.getEvent().getPriority()),
                createJobInfo(eventData),
                callback);
    }

    public RuntimeConfiguration getConfiguration() {
        return this.configuration;
    }

    public TransportCreator createFactory(TransportBackend backend) {
        return new TransportFactory(
                getSupportedEncodings(backend),
                EventContext.builder()
                        .setBackendName(backend.getName())
                        .setExtras(backend.getExtras())
                        .build(),
                this);
    }
}
