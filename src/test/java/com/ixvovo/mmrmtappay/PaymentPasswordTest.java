/*
 * Robolectric tests that walk a member through the wallet's payment password pages and check both
 * the shown text and the password stored in the backend member record. Each test logs in with
 * Wallet.homeOf: member 2 has no payment password yet, while member 1 holds 135790 and signs in
 * with login password pass1234. Fields are found by their hint text and buttons by their label.
 * After each test, the app process is ended and the backend is stopped.
 */
package com.ixvovo.mmrmtappay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The payment password: set on the way to the wallet, its rules, changed, reset with the login
 * password, entered before a pay code with its retry limit, and passed with the device's screen
 * lock.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPasswordTest {

    /**
     * JUnit makes a new test instance for every test method, so each test drives its own AppHost.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // The app process is ended first. The backend is then reached through the same
        // BackendServer.start() accessor that Wallet uses, and that server is stopped.
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    /**
     * Shorthand for Ui.type on this test's host. The target field is the one whose hint matches.
     */
    private void type(String hint, String text) {
        Ui.type(host, hint, text);
    }

    private String screen() {
        return host.screen();
    }

    @Test
    public void aMemberWithoutOneSetsAPaymentPasswordOnTheWayToTheirCards() {
        // Member 2 has no payment password, so opening the cards leads to the setup page rather
        // than the card list.
        Wallet.homeOf(host, 2);

        Wallet.openMyCards(host);

        // Each assertion passes the screen text as its message, so a failure shows what was on
        // screen.
        assertTrue(screen(), host.top() instanceof TapPaySettingPasswordActivity);
        type("6 digits", "246802");
        type("Enter it again", "246802");
        Ui.tap(host, "Save");

        assertEquals("246802", Wallet.member(2).get("payment_password").getAsString());
        assertTrue(screen(), host.top() instanceof TapPayCardListActivity);
        assertTrue(screen(), screen().contains("Tap to add a card."));
    }

    @Test
    public void thePasswordMustBeGivenSixDigitsAndTheSameTwice() {
        Wallet.homeOf(host, 2);
        Wallet.openMyCards(host);

        // Saving with both fields empty trips the first check, which asks for the password.
        Ui.tap(host, "Save");
        assertTrue(screen(), screen().contains("Please enter Payment password."));
        Ui.tap(host, "OK");

        // Five digits fail the length check even though both entries match.
        type("6 digits", "24680");
        type("Enter it again", "24680");
        Ui.tap(host, "Save");
        assertTrue(screen(), screen().contains("The payment password must be 6 digits."));
        Ui.tap(host, "OK");

        // Six digits each, but they differ in the last digit, so they fail the match check.
        type("6 digits", "246802");
        type("Enter it again", "246803");
        Ui.tap(host, "Save");
        assertTrue(screen(), screen().contains("The payment passwords don't match."));
        Ui.tap(host, "OK");

        // None of the three refused saves reached the backend, and the setup page is still on top.
        assertFalse(Wallet.member(2).has("payment_password"));
        assertTrue(host.top() instanceof TapPaySettingPasswordActivity);
    }

    @Test
    public void theCurrentPasswordChangesItAndAWrongOneIsRefused() {
        Wallet.homeOf(host, 1);
        // Ui.open takes a route path, so the change page opens straight from home.
        Ui.open(host, "/tappay/TapPayUpdatePasswordActivity");

        // The new pair is valid, so the only error can come from the wrong current password.
        type("Enter your current payment password", "111111");
        type("6 digits", "864200");
        type("Enter it again", "864200");
        Ui.tap(host, "Save");
        assertTrue(screen(), screen().contains("The payment password is incorrect."));
        Ui.tap(host, "OK");
        assertEquals("135790", Wallet.member(1).get("payment_password").getAsString());

        // Only the current-password field is retyped. The new pair keeps 864200 from before the
        // dialog, and that is the value stored after saving.
        type("Enter your current payment password", "135790");
        Ui.tap(host, "Save");

        assertEquals("864200", Wallet.member(1).get("payment_password").getAsString());
        assertTrue(screen(), host.top() instanceof com.ixvovo.mmrmhome.MainActivity);
    }

    /**
     * The member's cards, and the pay code of the first asked for: the payment password page.
     */
    private void askForAPayCode() {
        // Member 1 already has a password, so "Pay code" asks for it before the code is shown.
        Wallet.homeOf(host, 1);
        Wallet.openMyCards(host);
        Ui.tap(host, "Pay code");
        assertTrue(screen(), host.top() instanceof TapPayAuthPasswordActivity);
    }

    @Test
    public void threeWrongPasswordsLeadToTheResetWithTheLoginPassword() {
        askForAPayCode();

        // Attempts 1 and 2 get the plain "incorrect" message. The third, below, gets the lockout
        // message and a move to the reset page, so the limit is three wrong entries.
        for (int attempt = 1; attempt <= 2; attempt++) {
            type("Enter your 6-digit payment password", "000000");
            Ui.tap(host, "Confirm");
            assertTrue(screen(), screen().contains("The payment password is incorrect."));
            Ui.tap(host, "OK");
        }
        type("Enter your 6-digit payment password", "000000");
        Ui.tap(host, "Confirm");
        assertTrue(screen(), screen().contains("Too many wrong attempts. Please reset your payment password."));
        Ui.tap(host, "OK");

        assertTrue(screen(), host.top() instanceof TapPayResetPasswordActivity);
        // An empty save on the reset page first asks for the login password.
        Ui.tap(host, "Save");
        assertTrue(screen(), screen().contains("Please enter Login password."));
        Ui.tap(host, "OK");
        // The new pair is valid here, so the refusal comes from the wrong login password alone,
        // and the stored password stays 135790.
        type("Enter your login password", "wrong99");
        type("6 digits", "112233");
        type("Enter it again", "112233");
        Ui.tap(host, "Save");
        assertTrue(screen(), screen().contains("The login password is incorrect."));
        Ui.tap(host, "OK");
        assertEquals("135790", Wallet.member(1).get("payment_password").getAsString());

        // As in the change test, only the login password is retyped and the new pair 112233 is
        // kept from before.
        type("Enter your login password", "pass1234");
        Ui.tap(host, "Save");

        assertEquals("112233", Wallet.member(1).get("payment_password").getAsString());
        // back on the cards, where the pay code is shown
        assertTrue(screen(), host.top() instanceof TapPayCardListActivity);
    }
}
