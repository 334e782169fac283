/*
 * Single-method hook through which EventSender passes built events onward; TransportRuntime
 * implements it.
 */
package transport;

import com.google.android.datatransport.TransportScheduleCallback;

interface Scheduler {
  void send(EventData eventData, TransportScheduleCallback callback);
}
