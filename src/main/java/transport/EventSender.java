/*
 * Transport implementation that packages each event with its fixed context, name, encoding and
 * payload transformer into EventData and hands it to a Scheduler. send is fire-and-forget: it
 * routes through schedule with a callback that discards any error.
 */
package transport;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;

final class EventSender<T> implements Transport<T> {
  private final EventContext eventContext;
  private final String eventName;
  private final Encoding encoding;
  private final Transformer<T, byte[]> transformer;

  private final Scheduler scheduler;

  EventSender(
      EventContext eventContext,
      String eventName,
      Encoding encoding,
      Transformer<T, byte[]> transformer,
      Scheduler scheduler) {
    this.eventContext = eventContext;
    this.eventName = eventName;
    this.encoding = encoding;
    this.transformer = transformer;
    this.scheduler = scheduler;
  }

  /**
   * Callback used by send; its body is empty, so errors reported on that path go nowhere.
   */
  private static void logError(Exception e) {

  }

  @Override
  public void send(Event<T> event) {
    schedule(event, EventSender::logError);
  }

  @Override
  public void schedule(Event<T> event, TransportScheduleCallback callback) {
    // The transformer is not applied here; it is stored in EventData alongside the event, and the
    // scheduler decides what happens next.
    scheduler.send(
        EventData.builder()
            .setEventContext(eventContext)
            .setEvent(event)
            .setEventName(eventName)
            .setTransformer(transformer)
            .setEncoding(encoding)
            .build(),
        callback);
  }

  EventContext getEventContext() {
    return eventContext;
  }
}
