/*
 * Binder interface for an advertising ID service: one call returns the ID string, the other
 * returns whether limit-ad-tracking is on.
 */
package advertisingid;

import android.os.IInterface;
import android.os.RemoteException;

/**
 *
 * AdvertisingIdService extend IInterface.
 */
public interface AdvertisingIdService extends IInterface {

    boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException;

    String getId() throws RemoteException;
}
