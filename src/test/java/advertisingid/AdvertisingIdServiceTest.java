/*
 * Checks the advertising-id binder glue in two ways: a real bind to the advertising-id service
 * action under Robolectric, whose binder asInterface must wrap in the proxy, and asInterface given
 * null or a stub living in this process.
 */
package advertisingid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdServiceTest {

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    @Test
    public void readsTheIdAndTheAdTrackingFlagFromTheBoundService() throws RemoteException {
        // The host is built before the bind, and tearDown ends its process after each test.
        new AppHost();
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array so the anonymous connection can hand the binder out of its callback.
        IBinder[] bound = new IBinder[1];
        // setPackage makes the intent explicit, which bindService requires for service intents.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        assertTrue(app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE));
        // Robolectric delivers onServiceConnected on the main looper, so idling it is what fills
        // bound[0].
        shadowOf(Looper.getMainLooper()).idle();

        // The bound binder is not a local stub, so asInterface wraps it.
        AdvertisingIdService service = AdvertisingIdServiceStub.asInterface(bound[0]);

        assertTrue(service instanceof AdvertisingIdServiceProxy);
        assertEquals(AppHost.ADVERTISING_ID, service.getId());
        assertFalse(service.isLimitAdTrackingEnabled(false));
    }

    @Test
    public void noBinderGivesNoServiceAndAStubOfThisProcessIsUsedDirectly() throws RemoteException {
        // No binder gives null rather than a proxy.
        assertNull(AdvertisingIdServiceStub.asInterface(null));
        AdvertisingIdServiceStub local = new AdvertisingIdServiceStub() {
            @Override
            public boolean isLimitAdTrackingEnabled(boolean flag) {
                return true;
            }

            @Override
            public String getId() {
                return "local";
            }
        };
        // A stub in this process comes back as itself, so its calls skip the proxy.
        assertSame(local, AdvertisingIdServiceStub.asInterface(local));
    }
}
