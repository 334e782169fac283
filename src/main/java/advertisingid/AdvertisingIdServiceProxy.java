/*
 * Client-side proxy that turns each interface call into one binder transaction using the helpers
 * inherited from BinderProxyBase, then reads a single result from the reply parcel.
 */
package advertisingid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *
 * AdvertisingIdServiceProxy: extend BinderProxyBase and implement AdvertisingIdService.
 */
public final class AdvertisingIdServiceProxy extends BinderProxyBase implements AdvertisingIdService
{

    AdvertisingIdServiceProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    // Always writes true, whatever flag is passed.
    @Override
    public final boolean isLimitAdTrackingEnabled(boolean flag)
        throws RemoteException
    {
        Parcel request=createRequestParcel();
        ParcelHelper.writeBoolean(request, true);
        // Transaction code 2 selects the limit-ad-tracking call on the remote side; the request
        // parcel is recycled inside transactAndReadReply.
        Parcel reply=transactAndReadReply(2, request);
        boolean limitAdTracking=ParcelHelper.readBoolean(reply);
        // transactAndReadReply hands the reply to the caller, so it is recycled here once the
        // value has been read.
        reply.recycle();
        return limitAdTracking;
    }

    @Override
    public final String getId()
        throws RemoteException
    {
        Parcel request=createRequestParcel();
        // Code 1 selects the ID query; the request carries only the interface token and no
        // arguments.
        Parcel reply=transactAndReadReply(1, request);
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
