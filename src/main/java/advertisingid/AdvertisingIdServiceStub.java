/*
 * Converts a raw IBinder into an AdvertisingIdService, preferring a same-process implementation
 * and otherwise wrapping the binder in a proxy.
 */
package advertisingid;

import android.os.IBinder;
import android.os.IInterface;

/**
 *
 * abstract AdvertisingIdServiceStub extends BinderStubBase and implement AdvertisingIdService.
 *
 */
public abstract class AdvertisingIdServiceStub extends BinderStubBase implements AdvertisingIdService
{
    public static AdvertisingIdService asInterface(IBinder binder)
    {
        // A null binder yields null rather than a proxy, so callers must check the result.
        if(binder == null)
        {
            return null;
        }
        // queryLocalInterface returns an object only for a binder in this process registered under
        // this descriptor, which avoids a transaction.
        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if(iinterface instanceof AdvertisingIdService)
        {
            return (AdvertisingIdService)iinterface;
        } else
        {
            return new AdvertisingIdServiceProxy(binder);
        }
    }
}
