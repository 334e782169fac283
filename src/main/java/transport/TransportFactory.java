/*
 * Creates a Transport for a named event stream, but only for encodings the backend reported as
 * supported. Every transport it returns shares this factory's event context and scheduler.
 */
package transport;

import java.util.Set;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;
import transportapi.TransportCreator;

final class TransportFactory implements TransportCreator {

  private final Set<Encoding> supportedEncodings;
  private final EventContext eventContext;

  private final Scheduler scheduler;

  TransportFactory(
      Set<Encoding> supportedEncodings,
      EventContext eventContext,
      Scheduler scheduler) {
    this.supportedEncodings = supportedEncodings;
    this.eventContext = eventContext;
    this.scheduler = scheduler;
  }

  @Override
  public <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<T, byte[]> payloadTransformer) {
      // Unsupported encodings are rejected at once with an IllegalArgumentException whose message
      // lists the supported set; for example, any encoding other than proto throws when the set
      // holds only Encoding.of("proto").
      if (this.supportedEncodings.contains(encoding)) {
        return new EventSender<>(
                this.eventContext, name, encoding, payloadTransformer, this.scheduler);
      }
      throw new IllegalArgumentException(
              String.format(
                      "%s is not supported byt this factory. Supported encodings are: %s.",
                      encoding, this.supportedEncodings));

  }
}
