/*
 * Dependency container holding the event store and the runtime; closing it closes the event store,
 * and its nested builder takes an application context before build.
 */
package transport;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

import store.EventStore;

abstract class TransportRuntimeComponent implements Closeable {
  abstract EventStore getEventStore();

  abstract TransportRuntime getTransportRuntime();

  @Override
  public void close() throws IOException {
    getEventStore().close();
  }

  interface ComponentBuilder {
    TransportRuntimeComponent.ComponentBuilder setApplicationContext(Context applicationContext);

    TransportRuntimeComponent build();
  }
}
