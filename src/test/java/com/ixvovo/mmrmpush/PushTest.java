/*
 * Drives the push module under Robolectric against the in-process backend. It covers a device
 * token's registration following login and logout, uploading only a changed token, fetching a
 * missing one from Firebase, and showing delivered messages as notifications whose tap opens their
 * link. Each test launches the app through AppHost, feeds it tokens or messages, pumps queued
 * work, then checks the backend's PushApi records, the shadow NotificationManager and the stored
 * notification ids. tearDown ends the app process after each test so one test's launched host does
 * not carry into the next.
 */
package com.ixvovo.mmrmpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.ViewIds;
import com.ixvovo.mmrmbase.WebActivity;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.PushModuleReflectHelper;
import com.ixvovo.mmrmbase.prefs.NotificationIdPrefs;
import com.ixvovo.mmrmpush.helper.PushTokenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.PushApi;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The push side of the backend that BackendServer.start() returns; tests read token
     * registrations from it instead of from the app.
     */
    private final PushApi pushApi = BackendServer.start().push();

    @After
    public void tearDown() {
        AppHost.endProcess();
    }

    /**
     * Opens a backend session for the member and stores its access token in the app, so later
     * uploads go out as that member.
     */
    private void logIn(int memberId) {
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(memberId));
    }

    @Test
    public void aNewTokenIsRegisteredThenFollowsTheMemberInAndOut() {
        AppHost host = new AppHost();
        host.launch(null);

        host.newPushToken("token-device-a");
        // A token that arrives while nobody is logged in is still uploaded, and the backend
        // records it under member 0.
        assertEquals(Integer.valueOf(0), pushApi.memberOf("token-device-a"));

        // what the member module calls after a login
        logIn(1);
        // Registration is queued work, so pump has to run before the backend is checked, or the
        // token would still show member 0.
        PushModuleReflectHelper.getInstance().registerPushToken(app);
        host.pump();
        assertEquals(Integer.valueOf(1), pushApi.memberOf("token-device-a"));

        // and on logout
        PushModuleReflectHelper.getInstance().deregisterPushToken(app);
        // Deregistration is requested before the local logout, and the pump lets it reach the
        // backend; afterwards the token has no registration at all, not even under member 0.
        LoginChecker.logout(app);
        host.pump();
        assertFalse(pushApi.isRegistered("token-device-a"));
    }

    @Test
    public void onlyAChangedTokenIsUploadedAndAMissingOneIsFetched() {
        AppHost host = new AppHost();
        host.launch(null);

        // no token yet: the member's registration fetches the device's token from Firebase first
        logIn(2);
        PushModuleReflectHelper.getInstance().registerPushToken(app);
        host.pump();
        // With no stored token, registration first asks Firebase for one; getResult reads the task
        // the pump already completed, and that same token must be saved locally and registered for
        // member 2.
        String issued = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(issued, PushTokenHelper.getPushToken(app));
        assertEquals(Integer.valueOf(2), pushApi.memberOf(issued));

        // the same token again is not uploaded (the member's registration stays)
        host.newPushToken(issued);
        // The token equals the stored one, so nothing is uploaded and the registration keeps
        // member 2 instead of dropping back to 0.
        assertEquals(Integer.valueOf(2), pushApi.memberOf(issued));

        // a changed token is
        host.newPushToken("token-device-b");
        // The changed token is uploaded and recorded under member 0 even though member 2 is still
        // logged in, and it replaces the stored token.
        assertEquals(Integer.valueOf(0), pushApi.memberOf("token-device-b"));
        assertEquals("token-device-b", PushTokenHelper.getPushToken(app));
    }

    @Test
    public void aMessageShowsOnItsChannelAndItsTapOpensTheLink() {
        AppHost host = new AppHost();
        host.launch(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The link extra is a URL-encoded in-app link; decoding its url parameter gives the page
        // that the tap must load.
        host.deliverPush(new Intent()
                .putExtra("channel_id", "public_message")
                .putExtra("title", "Truffle week")
                .putExtra("body", "Truffle pasta for members, this week only.")
                .putExtra("link", "miacucina://hyperlink?open_type=in_app&url=https%3A%2F%2Fwww.miacucina.example%2Fmenu%2Fautumn"));

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("public_message", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("public_message"));
        assertEquals("Truffle week", notification.extras.getString(Notification.EXTRA_TITLE));
        // The shown notification's id is kept per channel, so one message leaves exactly one id
        // under public_message.
        assertEquals(1, NotificationIdPrefs.getIds(app, "public_message").size());

        // tap fires the notification's content intent and returns the activity that it started.
        Activity opened = host.tap(notification);

        assertTrue(String.valueOf(opened), opened instanceof WebActivity);
        WebView webView = opened.findViewById(ViewIds.webView);
        assertEquals("https://www.miacucina.example/menu/autumn", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void messagesOfOtherProvidersAreDroppedAndUnknownChannelsUseTheDefault() {
        AppHost host = new AppHost();
        host.launch(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message marked with another provider is dropped before any notification is built.
        host.deliverPush(new Intent().putExtra("mmrm_provider", "other").putExtra("title", "Not ours"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        host.deliverPush(new Intent().putExtra("channel_id", "somewhere").putExtra("title", "Hello").putExtra("body", "Hi"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        // An unknown channel id falls back to mmrm_default, and no id is stored under
        // public_message.
        assertEquals("mmrm_default", shown.get(0).getChannelId());
        assertTrue(NotificationIdPrefs.getIds(app, "public_message").isEmpty());
    }
}
