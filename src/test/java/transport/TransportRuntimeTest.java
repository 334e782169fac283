/*
 * Tests that events sent or scheduled through a transport are kept in the event store, encoded,
 * under their backend's context and priority, and that a backend which declares no encodings
 * accepts only proto. Each transport comes from a factory built for one backend and is given an
 * event name, payload type, encoding and payload-to-bytes function. The first test reads the
 * stored events back with an EventStore, keyed by a context built from the backend's name and
 * extras. Scheduling reports its outcome to a callback, which gets null when no exception
 * occurred.
 */
package transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.Transport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import store.EventStore;

@RunWith(RobolectricTestRunner.class)
public class TransportRuntimeTest {

    /**
     * The Robolectric application, used both to start the runtime and to open the event store the
     * test reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A backend that takes JSON events. */
    private static final class OrdersBackend implements SupportedEncodingsBackend {
        @Override
        public String getName() {
            return "orders";
        }

        @Override
        public byte[] getExtras() {
            return new byte[]{1, 2};
        }

        @Override
        public Set<Encoding> getSupportedEncodings() {
            return Collections.singleton(Encoding.of("json"));
        }
    }

    @Test
    public void sentAndScheduledEventsReachTheUploaderEncodedWithTheirPriority() {
        TransportRuntime.initialize(app);
        TransportRuntime runtime = TransportRuntime.getInstance();
        // initialize sets up a singleton, so repeated getInstance calls return the same runtime.
        assertSame(runtime, TransportRuntime.getInstance());

        Transport<String> transport = runtime.createFactory(new OrdersBackend())
                .getTransport("order_placed", String.class, Encoding.of("json"), text -> text.getBytes(StandardCharsets.UTF_8));
        transport.send(Event.ofData("{\"order\":1}"));
        List<Exception> outcomes = new ArrayList<>();
        transport.schedule(Event.ofUrgent(7, "{\"order\":2}"), outcomes::add);

        // A single null outcome means the scheduled event finished without an exception.
        assertEquals(Collections.singletonList(null), outcomes);
        EventContext orders = EventContext.builder().setBackendName("orders").setExtras(new byte[]{1, 2}).build();
        EventStore store = new EventStore(app);
        List<JobInfo> normal = store.load(orders);
        assertEquals(1, normal.size());
        assertEquals("order_placed", normal.get(0).getEventName());
        assertEquals(Encoding.of("json"), normal.get(0).getEncodedPayload().getEncoding());
        assertArrayEquals("{\"order\":1}".getBytes(StandardCharsets.UTF_8), normal.get(0).getEncodedPayload().getBytes());
        // Event.ofData carries no code, so it stays null; the urgent event below carries 7.
        assertNull(normal.get(0).getCode());
        assertTrue(normal.get(0).getWallTime() > 0);
        // The urgent event is kept under the same context with HIGHEST priority, apart from the
        // normal one.
        List<JobInfo> urgent = store.load(orders.withPriority(Priority.HIGHEST));
        store.close();
        assertEquals(1, urgent.size());
        assertEquals(Integer.valueOf(7), urgent.get(0).getCode());
    }

    @Test
    public void aBackendThatListsNoEncodingsTakesProtoOnly() {
        // A runtime built straight from the component, without the singleton from initialize.
        TransportRuntime runtime = TransportComponent.builder().setApplicationContext(app).build().getTransportRuntime();
        TransportBackend plain = new TransportBackend() {
            @Override
            public String getName() {
                return "metrics";
            }

            @Override
            public byte[] getExtras() {
                return null;
            }
        };

        try {
            runtime.createFactory(plain).getTransport("click", String.class, Encoding.of("json"), String::getBytes);
            fail("json is not supported");
        } catch (IllegalArgumentException expected) {
            // The refusal names proto, the only encoding a backend without getSupportedEncodings
            // accepts.
            assertTrue(expected.getMessage().contains("proto"));
        }
        List<Exception> outcomes = new ArrayList<>();
        runtime.createFactory(plain).getTransport("click", String.class, Encoding.of("proto"), String::getBytes)
                .schedule(Event.ofTelemetry("tap"), outcomes::add);
        assertEquals(Collections.singletonList(null), outcomes);
    }
}
