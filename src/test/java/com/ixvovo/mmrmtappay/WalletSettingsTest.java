/*
 * Robolectric tests of the wallet's terms page and the wallet settings dialog. The terms test
 * stretches the terms view past the screen and scrolls it, checking that the agree button is
 * enabled only at the end and that the agreement is saved in preferences. The settings dialog is
 * opened through TapPayReflectHelper, and the shadowed KeyguardManager decides what appears. With
 * a secure screen lock, the dialog offers quick verification. Turning it on needs the payment
 * password, after which a pay code needs only the lock's result. Without a lock, the helper goes
 * straight to the password change page.
 */
package com.ixvovo.mmrmtappay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.webkit.WebView;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import settings.AppSettings;
import start.AppHost;
import ui.Ui;

/**
 * The wallet's terms, agreed to once read to the end, and the wallet's settings: changing the
 * payment password, and quick verification with the device's screen lock, on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletSettingsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Same teardown order as the payment password tests: the app process first, then the
        // backend.
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    private String screen() {
        return host.screen();
    }

    @Test
    public void theTermsAreAgreedToOnlyOnceReadToTheEnd() {
        Wallet.homeOf(host, 1);
        Wallet.openMyCards(host);
        // The cards are opened first, so the card list sits under the terms page and comes back on
        // top once the user agrees.
        Activity terms = Ui.open(host, "/tappay/TapPayTermsActivity");
        assertTrue(screen(), terms instanceof TapPayTermsActivity);
        assertTrue(screen(), screen().contains("Card Wallet Terms"));

        // the terms run longer than the screen
        WebView text = terms.findViewById(R.id.terms_web_view);
        // A 5000-pixel minimum height makes the content taller than the scroll view, so there is a
        // real "end" to reach.
        text.setMinimumHeight(5000);
        host.pump();
        View agree = terms.findViewById(R.id.terms_confirm_button);
        // Before any scrolling, the button starts disabled.
        assertFalse(agree.isEnabled());

        NestedScrollView scroll = terms.findViewById(R.id.terms_scroll_view);
        // 2000 falls short of the bottom. 5000 reaches it, because scrollTo clamps to the largest
        // scroll offset.
        scroll.scrollTo(0, 2000);
        assertFalse(agree.isEnabled());
        scroll.scrollTo(0, 5000);
        assertTrue(agree.isEnabled());
        Ui.tap(host, "Agree");

        assertTrue(screen(), host.top() instanceof TapPayCardListActivity);
        // The flag is read with a default of false, so true proves the agreement was written. It
        // is read from the preferences file whose name AppSettings derives from "tappay_prefs".
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(
                AppSettings.getInstance().getPrefsName("tappay_prefs"), Context.MODE_PRIVATE).getBoolean("tappay_read_tappay_terms", false));
    }

    @Test
    public void quickVerificationIsTurnedOnWithThePasswordThenThePayCodeNeedsOnlyTheScreenLock() {
        Wallet.homeOf(host, 1);
        // Both shadow flags report a secured device, which makes the dialog offer quick
        // verification.
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);

        TapPayReflectHelper.getInstance().showTapPaySettingDialog(host.top());
        assertTrue(screen(), screen().contains("Change payment password"));
        Ui.tap(host, "Turn on quick verification");
        assertTrue(screen(), host.top() instanceof TapPayAuthPasswordActivity);
        // 135790 is member 1's payment password, so confirming it turns quick verification on.
        Ui.type(host, "Enter your 6-digit payment password", "135790");
        Ui.tap(host, "Confirm");
        // The helper's keyguard status reads 1 after turning on, and 0 after turning off below.
        assertEquals(1, MemberHelper.getMemberPaymentKeyguardStatus(host.top()));

        Wallet.openMyCards(host);
        Ui.tap(host, "Pay code");
        // The screen-lock request started outside the app is answered with RESULT_OK and no data.
        // The pay code then shows with no payment password page.
        host.answerOutside(Activity.RESULT_OK, null);
        assertTrue(screen(), host.top() instanceof TapPayCardListActivity);
        assertTrue(screen(), screen().contains("Show this code at the counter to pay."));
        // The pay code dialog is closed so the settings dialog opened next is the latest one.
        Ui.openDialog().dismiss();

        TapPayReflectHelper.getInstance().showTapPaySettingDialog(host.top());
        Ui.tap(host, "Turn off quick verification");
        assertEquals(0, MemberHelper.getMemberPaymentKeyguardStatus(host.top()));

        TapPayReflectHelper.getInstance().showTapPaySettingDialog(host.top());
        Ui.tap(host, "Change payment password");
        assertTrue(screen(), host.top() instanceof TapPayUpdatePasswordActivity);
    }

    @Test
    public void withoutAScreenLockTheSettingsOpenThePasswordChange() {
        // The keyguard shadow is left unsecured here, so no settings choices are offered.
        Wallet.homeOf(host, 1);
        TapPayReflectHelper.getInstance().showTapPaySettingDialog(host.top());
        // Pending main-thread work is run so the change page it starts is on top.
        host.pump();
        assertTrue(screen(), host.top() instanceof TapPayUpdatePasswordActivity);
    }
}
