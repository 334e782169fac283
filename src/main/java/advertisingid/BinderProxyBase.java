/*
 * Shared base for binder proxies: it holds the remote binder, builds request parcels stamped with
 * an interface token, and runs a transaction that returns the reply. Callers create the request
 * with createRequestParcel, pass it to transactAndReadReply, and then recycle the reply they get
 * back.
 */
package advertisingid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxyBase implements IInterface {

    private final IBinder remote;
    private final String  descriptor;

    // The descriptor argument is ignored; the advertising ID service token is always used.
    protected BinderProxyBase(IBinder iBinder, String str)
    {
        remote = iBinder;
        descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder()
    {
        return remote;
    }

    protected final Parcel createRequestParcel()
    {
        Parcel parcel = Parcel.obtain();
        // The token is written first so the receiving side can check which interface the request
        // targets.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final Parcel transactAndReadReply(int code, Parcel request)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(code, request, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, before
            // the caller reads the result.
            reply.readException();
        } catch (RuntimeException runtimeexception)
        {
            // On a runtime failure the caller never receives the reply, so it is recycled here
            // before rethrowing.
            reply.recycle();
            throw runtimeexception;
        }
        finally{
            // The request is recycled in every case, so callers must not reuse it after this call.
            request.recycle();
        }
        return reply;

    }
}
