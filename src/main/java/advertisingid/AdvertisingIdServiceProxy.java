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
        // The request is recycled inside transactAndReadReply. The reply is recycled below, once
        // its boolean has been read.
        Parcel parcel=createRequestParcel();
        ParcelHelper.writeBoolean(parcel, true);
        Parcel parcel1=transactAndReadReply(2, parcel);
        boolean flag1=ParcelHelper.readBoolean(parcel1);
        parcel1.recycle();
        return flag1;
    }

    @Override
    public final String getId()
        throws RemoteException
    {
        // Only the interface token is sent. The reply holds one string, which readString returns
        // as null if the service wrote null.
        Parcel request=createRequestParcel();
        Parcel reply=transactAndReadReply(1, request);
        String id = reply.readString();
        reply.recycle();
        return id;
    }
}
