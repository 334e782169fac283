package start;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for Google Play services' advertising ID service, which a device runs in its own
 * process and the app binds to: it answers the service's two transactions (1: the ID, 2: whether
 * the user limited ad tracking) for this device's settings.
 */
final class AdvertisingIdServiceStandIn extends Binder {
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    static final Intent BIND_INTENT = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
    static final ComponentName COMPONENT = new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService");

    private final String advertisingId;
    private final boolean limitAdTracking;

    AdvertisingIdServiceStandIn(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                reply.writeNoException();
                reply.writeString(advertisingId);
                return true;
            case 2:
                data.readInt();
                reply.writeNoException();
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
