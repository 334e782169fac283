package advertisingid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of a binder: a stub made in this process is found by the advertising ID service
 * token, so callers here use it directly instead of through a proxy.
 */
public class BinderStubBase extends Binder implements IInterface {

    protected BinderStubBase() {
        attachInterface(this, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
