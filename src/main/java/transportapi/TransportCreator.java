package transportapi;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;

/**
 * Hands out transports: each sends events of one name, encoded one way, to one backend.
 */
public interface TransportCreator {

    <T> Transport<T> getTransport(String name, Class<T> payloadType, Encoding encoding, Transformer<T, byte[]> payloadTransformer);
}
