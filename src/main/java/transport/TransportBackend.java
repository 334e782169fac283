package transport;

/**
 * A destination of events: its name and the extra bytes every event sent to it carries.
 */
public interface TransportBackend {

    String getName();

    byte[] getExtras();
}
