/*
 * Drives member sign-in flows end to end through the launched app. Every test starts from
 * openGate, then walks the member screens through the host and Ui helpers, finding fields by their
 * hints and buttons by their text. Each test then checks the screen text, the login state kept by
 * MemberHelper and the records in the backend's member store. SMS codes are read back from that
 * store, so a test can type the code the backend just sent. tearDown ends the app process and
 * stops the backend after each test.
 */
package com.ixvovo.mmrmmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.TermActivity;
import com.ixvovo.mmrmbase.WebContentActivity;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmstore.RecommendStoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import com.ixvovo.mmrmtermapi.model.MyReadTermBody;
import com.ixvovo.mmrmtermapi.model.ReadTermBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.Collections;
import java.util.regex.Pattern;

import termapi.TermApiService;

import backend.BackendServer;
import backend.Members;
import start.AppHost;
import ui.Ui;

/**
 * Member sign-in from the program's start: the login gate, login and its SMS check, registration,
 * password recovery, Facebook login and the end of a session, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberSignInTest {

    /** The resend button while its countdown runs. */
    private static final Pattern COUNTDOWN = Pattern.compile("Resend in \\d+ s");

    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * host.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // The app process is ended first, then the backend is reached through start(), as
        // members() does, and stopped.
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    /**
     * The app as launched, and a login-gated button on it asking for a page.
     */
    private Activity openGate() {
        // The app is launched with no extras. Nobody is logged in yet, so the check below must
        // answer false.
        Activity start = host.launch(null);
        // The route passed here is the page that a later successful login is expected to return
        // to, which onPageAskedFor checks.
        assertFalse(LoginChecker.loginCheck(start, "/base/WebContentActivity"));
        // pump runs pending work and returns the activity on top, which the gate tests expect to
        // be MemberPortalActivity.
        return host.pump();
    }

    private void type(String hint, String text) {
        Ui.type(host, hint, text);
    }

    private Activity tap(String text) {
        Ui.tap(host, text);
        // Returns the activity on top after the tap, so callers can assert which screen a button
        // led to.
        return host.top();
    }

    /**
     * The page the gated button asked for is open.
     */
    private boolean onPageAskedFor() {
        return host.top() instanceof WebContentActivity;
    }

    private static Members members() {
        // The backend's member store: SMS codes it sent, accounts looked up by mobile number, and
        // sessions opened and expired.
        return BackendServer.start().members();
    }

    /**
     * Works on any screen that shows these two hints, so callers must reach the login screen
     * first.
     */
    private void logIn(String account, String password) {
        type("Enter your mobile number", account);
        type("Enter your password", password);
        tap("Log in");
    }

    @Test
    public void theGateLeadsToLoginAndBackToThePageAskedFor() {
        Activity portal = openGate();
        assertTrue(portal instanceof MemberPortalActivity);
        // The screen text is passed as the failure message, so a failed check prints what was on
        // screen.
        assertTrue(host.screen(), host.screen().contains("Register"));

        assertTrue(tap("Log in") instanceof MemberLoginActivity);
        // This account and password belong to a verified member, so login goes straight back to
        // the page asked for.
        logIn("0912345678", "pass1234");

        assertTrue(host.screen(), onPageAskedFor());
        assertTrue(MemberHelper.isLogin(host.top()));
    }

    @Test
    public void loginShowsTheBackendsAndTheFormsOwnErrors() {
        openGate();
        tap("Log in");

        // Submitting the empty form is refused with the form's own message about the mobile
        // number.
        tap("Log in");
        assertTrue(host.screen(), host.screen().contains("Please enter Mobile number."));

        // A wrong password brings the backend's message, while the login screen stays and no login
        // is stored.
        logIn("0912345678", "wrong99");
        assertTrue(host.screen(), host.screen().contains("The account or password is incorrect."));
        assertTrue(host.top() instanceof MemberLoginActivity);
        assertFalse(MemberHelper.isLogin(host.top()));
    }

    @Test
    public void aMobileNotYetVerifiedIsCheckedBySmsWithResendAndCountdown() {
        openGate();
        tap("Log in");
        // This member's mobile is not yet verified, so login leads to the SMS check with the
        // resend countdown running.
        logIn("0987654321", "secret99");
        assertTrue(host.screen(), host.top() instanceof LoginVerifyActivity);
        assertTrue(host.screen(), COUNTDOWN.matcher(host.screen()).find());

        // Picks a code that cannot match the one just sent: 000000, unless the sent code is
        // 000000, in which case 111111.
        type("Enter the code", "000000".equals(members().lastSmsCode("0987654321")) ? "111111" : "000000");
        tap("Verify");
        assertTrue(host.screen(), host.screen().contains("The verification code is incorrect."));
        tap("OK");

        // Idling the main looper for 61 seconds lets the countdown run out before Resend code is
        // tapped.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        // The first code is only checked for being present. The verify step below uses the latest
        // code the backend sent.
        String firstCode = members().lastSmsCode("0987654321");
        tap("Resend code");
        assertTrue(host.screen(), host.screen().contains("A new verification code has been sent to 0987654321."));
        tap("OK");
        // Once the notice is dismissed, the countdown is running again.
        assertTrue(host.screen(), COUNTDOWN.matcher(host.screen()).find());
        assertNotNull(firstCode);

        type("Enter the code", members().lastSmsCode("0987654321"));
        tap("Verify");
        assertTrue(host.screen(), onPageAskedFor());
        assertTrue(MemberHelper.isLogin(host.top()));
    }

    @Test
    public void registrationTakesTheFormsTermsAndSmsCodeAndChangingTheMobile() {
        openGate();
        tap("Register");
        assertTrue(host.screen(), host.top() instanceof RegisterRequiredActivity);
        type("Enter your mobile number", "0955000111");
        type("6–20 letters and digits", "abc123");
        // The repeat differs from abc123 in its last character, so the first Next fails on the
        // mismatch.
        type("Enter the password again", "abc124");
        type("Enter your name", "Luca Verdi");
        // The store picker is its own screen. Tapping a store and then Select returns to the form,
        // with the choice shown under the label.
        assertTrue(tap("Recommending store") instanceof RecommendStoreActivity);
        tap("Mia Cucina Xinyi");
        assertTrue(tap("Select") instanceof RegisterRequiredActivity);
        assertTrue(host.screen(), host.screen().contains("Recommending store\n  Mia Cucina Xinyi"));
        tap("Next");
        // The check passes on the full mismatch message or on any screen text that contains
        // "match".
        assertTrue(host.screen(), host.screen().contains("The passwords don't match.") || host.screen().contains("match"));
        tap("OK");
        type("Enter the password again", "abc123");
        tap("Next");
        // With matching passwords, Next is still refused until the terms are agreed.
        assertTrue(host.screen(), host.screen().contains("Membership Terms."));
        tap("OK");
        // Tapping the agreement line opens the terms page. After Agree, the Next tap moves on to
        // the optional form.
        assertTrue(tap("I have read and agree to the Membership Terms") instanceof TermActivity);
        tap("Agree");
        tap("Next");

        assertTrue(host.screen(), host.top() instanceof RegisterOptionalActivity);
        type("Enter your email", "luca@example.com");
        // The backend rejects an unknown referral code; the known code MIA7K2 is accepted next.
        type("Enter a friend's code", "ZZZ999");
        tap("Sign up");
        assertTrue(host.screen(), host.screen().contains("No member has this referral code."));
        tap("OK");
        type("Enter a friend's code", "MIA7K2");
        tap("Sign up");
        assertTrue(host.screen(), host.top() instanceof RegisterVerifyActivity);
        assertTrue(host.screen(), host.screen().contains("0955000111"));

        // After the mobile number is changed, the code goes to the new number, and the member is
        // stored under 0955000222, as the lookups below show.
        tap("Change mobile number");
        type("Enter your mobile number", "0955000222");
        tap("Send code");
        assertTrue(host.screen(), host.top() instanceof RegisterVerifyActivity);
        assertTrue(host.screen(), host.screen().contains("0955000222"));

        type("Enter the code", members().lastSmsCode("0955000222"));
        tap("Verify");
        assertTrue(host.screen(), host.screen().contains("Welcome to Mia Cucina!"));
        tap("OK");

        assertTrue(host.screen(), onPageAskedFor());
        assertTrue(MemberHelper.isLogin(host.top()));
        // The stored record keeps the optional email, the chosen store's code and the referral
        // code under the final mobile number.
        assertEquals("luca@example.com", members().findByAccount("0955000222").get("email").getAsString());
        assertEquals("MC-XY", members().findByAccount("0955000222").get("recommend_store_code").getAsString());
        assertEquals("MIA7K2", members().findByAccount("0955000222").get("referred_by").getAsString());
        // home shows the new member's 0 points
        Ui.open(host, "/home/MainActivity");
        assertTrue(host.screen(), host.screen().contains("My points\n  0\n  pts"));
    }

    @Test
    public void aForgottenPasswordIsResetAfterTheSmsCode() {
        openGate();
        tap("Log in");
        tap("Forgot password?");
        assertTrue(host.screen(), host.top() instanceof ForgetPasswordSMSActivity);
        type("Enter your mobile number", "0912345678");
        tap("Send code");
        assertTrue(host.screen(), host.top() instanceof ForgetPasswordVerifyActivity);
        type("Enter the code", members().lastSmsCode("0912345678"));
        tap("Verify");
        assertTrue(host.screen(), host.top() instanceof ResetPasswordActivity);
        type("Letters and numbers", "newpass1");
        type("Enter the new password again", "newpass1");
        tap("Reset password");
        assertTrue(host.screen(), host.screen().contains("Your password has been reset."));
        tap("OK");

        assertTrue(host.screen(), host.top() instanceof MemberLoginActivity);
        // The old password now fails and the new one logs in, which shows that the reset reached
        // the backend.
        logIn("0912345678", "pass1234");
        assertTrue(host.screen(), host.screen().contains("The account or password is incorrect."));
        tap("OK");
        logIn("0912345678", "newpass1");
        assertTrue(host.screen(), onPageAskedFor());
    }

    @Test
    public void theSecurityQuestionStyleChecksTheAnswerBeforeSendingTheCode() {
        openGate();
        // Set before Forgot password? is tapped, so that screen opens in the security-question
        // style.
        Ui.setLocalConfig("member_forget_password_style", "sq");
        tap("Log in");
        assertTrue(tap("Forgot password?") instanceof ForgetPasswordActivity);
        type("Enter your mobile number", "0912345678");
        tap("Security question");
        tap("OK");
        assertTrue(host.screen(), host.screen().contains("What is your mother's maiden name?"));
        // A wrong answer is refused and no verify screen opens; the right answer then gets a code
        // sent.
        type("Enter your answer", "Rossi");
        tap("Send code");
        assertTrue(host.screen(), host.screen().contains("The security question or its answer is incorrect."));
        tap("OK");

        type("Enter your answer", "Ferrari");
        tap("Send code");
        assertTrue(host.screen(), host.top() instanceof ForgetPasswordVerifyActivity);
        assertNotNull(members().lastSmsCode("0912345678"));
    }

    @Test
    public void aFacebookTokenLogsInItsMemberOrLeadsToRegistrationWithTheSource() {
        // The token login is called directly on the portal. An unknown token leads to
        // registration, with the third-party source in the register_binding_third_party_source
        // extra.
        MemberPortalActivity portal = (MemberPortalActivity) openGate();
        portal.loginWithFacebookToken("fb-token-luca");
        host.pump();
        assertTrue(host.screen(), host.top() instanceof RegisterRequiredActivity);
        assertEquals("Facebook", host.top().getIntent().getStringExtra("register_binding_third_party_source"));
        // The registration screen is closed so that the second token login starts from the portal
        // again.
        host.top().finish();
        host.pump();

        // This token belongs to an existing member, so it logs in and returns to the page asked
        // for.
        portal.loginWithFacebookToken("fb-token-mario");
        host.pump();
        assertTrue(host.screen(), onPageAskedFor());
        assertTrue(MemberHelper.isLogin(host.top()));
    }

    @Test
    public void anExpiredSessionLogsTheMemberOutAndOpensTheGate() {
        openGate();
        tap("Log in");
        logIn("0912345678", "pass1234");
        Activity page = host.top();
        // The token is read after login so that the backend can expire this exact session.
        String token = MemberHelper.getMemberAccessToken(page);
        members().expireSession(token);

        // A request made with the expired token is expected to log the member out and show the
        // expiry notice. This one asks for the member's read terms, and its callback ignores the
        // answer.
        TermApiService.getInstance().getMyReadTerm(new MyReadTermBody(new MyReadTermBody.Params(Collections.singletonList("register")), token),
                new ApiRequest<>(page, ignored()));
        host.pump();
        assertFalse(MemberHelper.isLogin(page));
        assertTrue(host.screen(), host.screen().contains("Your session has expired."));
        tap("OK");
        assertTrue(host.screen(), host.top() instanceof MemberPortalActivity);

        tap("Log in");
        logIn("0912345678", "pass1234");
        assertTrue(MemberHelper.isLogin(host.top()));
        // logout is checked through LoginChecker.isLogin, while the earlier checks use
        // MemberHelper.
        LoginChecker.logout(host.top());
        assertFalse(LoginChecker.isLogin(host.top()));
    }

    @Test
    public void termsAgreedInAnEarlierSessionCountAtTheNextLogin() {
        // Opens a session for member 1 directly in the backend, without an app login.
        String earlier = members().openSession(1);
        // Records term 1 as read under that earlier session. openGate runs while the arguments are
        // built, so the request is tied to the gate screen.
        TermApiService.getInstance().readTerm(new ReadTermBody(new ReadTermBody.Params(Collections.singletonList(1)), earlier),
                new ApiRequest<>(openGate(), ignored()));
        host.pump();

        tap("Log in");
        logIn("0912345678", "pass1234");

        assertTrue(host.screen(), onPageAskedFor());
        // After a fresh login, the member's read terms, keyed by the term id as a string, include
        // term 1.
        assertNotNull(MemberHelper.getMemberAlreadyReadTerm(host.top()).get("1"));
    }

    /**
     * A callback for a request whose answer the test reads elsewhere.
     */
    private static <T> ApiCallback<T> ignored() {
        // Each callback method does nothing; results are checked through the screen and the
        // backend instead.
        return new ApiCallback<T>() {
            @Override
            public void onRequestSuccess(T data) {
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String code, String message) {
            }

            @Override
            public void onRequestDone(String tag) {
            }
        };
    }
}
