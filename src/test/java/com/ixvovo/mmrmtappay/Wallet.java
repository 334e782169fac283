package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.app.Application;

import com.ixvovo.mmrmbase.ViewFinder;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import com.google.gson.JsonObject;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * What the wallet tests share: a member logged in (a session of a backend member, terms checked
 * today) on the home screen, the way to the member's cards, and the member's record in the
 * backend.
 */
final class Wallet {

    private Wallet() {
    }

    /**
     * Starts the app for the backend's member, logged in, and returns the home screen.
     */
    static Activity homeOf(AppHost host, int memberId) {
        Application app = RuntimeEnvironment.getApplication();
        WalkthroughPrefs.setVersion(app, 1);
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(memberId));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
        Activity home = host.launch(null);
        ViewFinder.tap(home, "Close");
        return home;
    }

    /**
     * Taps "My cards" in the home screen's drawer.
     */
    static Activity openMyCards(AppHost host) {
        host.top().getWindow().getDecorView().findViewWithTag("1").performClick();
        host.pump();
        Ui.tap(host, "My cards");
        return host.top();
    }

    /**
     * The backend's record of the member.
     */
    static JsonObject member(int memberId) {
        return BackendServer.start().members().all().get(memberId);
    }
}
