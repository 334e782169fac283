package transport;

import com.google.android.datatransport.Encoding;

import java.util.Set;

/**
 * A backend that accepts events in the encodings it lists.
 */
public interface SupportedEncodingsBackend extends TransportBackend {

    Set<Encoding> getSupportedEncodings();
}
