/*
 * Signs member 1 in before each test, launches the app and opens the member home by its deep link,
 * then drives the member-centre screens by tapping and typing. Outcomes are checked in two places:
 * the screen's text dump, through assertShows, and the backend's own record of the member, through
 * member(), so a test sees what the app actually saved. memberHome is the entry point and profile
 * builds on it by passing the password dialog. tapButton and typeInDialog find views by their
 * exact visible text or hint, walking the view tree.
 */
package com.ixvovo.mmrmmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.prefs.WalkthroughPrefs;
import com.ixvovo.mmrmlevel.MemberLevelInformationActivity;
import com.ixvovo.mmrmmycoupon.CouponCodeActivity;
import com.miacucina.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * The member centre from the program's start, for a signed-in member (Mario Rossi, Gold): the
 * member home and its buttons, the photo, the member card, the profile and its password check,
 * password and mobile changes, the referral code, the e-invoice carrier and the level page.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void signIn() {
        WalkthroughPrefs.setVersion(app, 1);
        host = new AppHost();
        // Token, an empty list of read terms and the term check are all stored before any launch,
        // so each test starts with the member logged in.
        MemberHelper.setMemberAccessToken(app, BackendServer.start().members().openSession(1));
        MemberHelper.setMemberAlreadyReadTerm(app, new ArrayList<>());
        MemberHelper.updateMemberTermCheck(app);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // Stops the backend after the process ends; the tests here change the member's record on
        // it.
        BackendServer.start().stop();
    }

    private static JsonObject member() {
        // Looked up with 1, the same number signIn opens the session with; assertions read fields
        // straight from this record.
        return BackendServer.start().members().all().get(1);
    }

    /**
     * The app launched, then the member home opened by its link.
     */
    private Activity memberHome() {
        host.launch(null);
        // The app is launched first and the member_home link opened over it; the assertion prints
        // the screen dump if anything else ends up on top.
        Activity home = host.open("miacucina://member_home");
        assertTrue(host.screen(), home instanceof MemberHomeActivity);
        return home;
    }

    private Activity tap(String text) {
        // Returns whatever the tap left on top, which may be a new activity or the same one with a
        // dialog.
        Ui.tap(host, text);
        return host.top();
    }

    /**
     * Taps the member home's button with the text (the lowest of the texts shown).
     */
    private Activity tapButton(String text) {
        List<TextView> found = new ArrayList<>();
        // Collects every shown TextView whose text matches exactly, in depth-first order, and
        // takes the last one; with no match, get(-1) throws.
        texts(host.top().getWindow().getDecorView(), text, found);
        View view = found.get(found.size() - 1);
        // Climbs from the label to its nearest ancestor with a click listener, so a label inside a
        // clickable container taps the container.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return host.pump();
    }

    private static void texts(View view, String text, List<TextView> found) {
        // isShown also requires every ancestor to be visible; contentEquals needs the whole text
        // to match, not just part of it.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private String screen() {
        return host.screen();
    }

    private void assertShows(String text) {
        // The two-space prefix matches the indent the screen dump puts before each entry, so the
        // text must start an entry; a longer entry that begins with it also matches.
        assertTrue(text + " not in\n" + screen(), screen().contains("  " + text));
    }

    /**
     * Types into the open dialog's field that shows the hint.
     */
    private void typeInDialog(String hint, String text) {
        // Only the open dialog's window is searched, so a field with the same hint in the activity
        // behind it is never picked.
        EditText field = field(Ui.openDialog().getWindow().getDecorView(), hint);
        assertNotNull("no field " + hint + " in\n" + screen(), field);
        field.setText(text);
    }

    private static EditText field(View view, String hint) {
        // Depth-first; the first EditText whose hint equals the given one wins, and null comes
        // back when none does.
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The profile, after its password check with the password given.
     */
    private Activity profile(String password) {
        // Opens member home, taps My profile, types into the password dialog's Password field and
        // taps OK; with a wrong password the returned screen is not the profile.
        memberHome();
        tap("My profile");
        assertShows("Enter your password");
        typeInDialog("Password", password);
        return tap("OK");
    }

    @Test
    public void memberHomeShowsLevelPointsAndProgressAndItsButtonsLeadOn() {
        memberHome();
        assertShows("Gold");
        assertShows("1200");
        // Platinum asks for one purchase of $2,000; the largest so far is $880
        assertShows("Spend $1,120 in one purchase to reach Platinum");
        assertShows("Birthday Stars");

        // tapButton is used because it takes the lowest of the shown matches of the text.
        assertTrue(tapButton("Member level") instanceof MemberLevelInformationActivity);
        // Back and a pump return to member home before Invite friends is tapped.
        host.top().onBackPressed();
        host.pump();
        assertTrue(tap("Invite friends") instanceof MemberReferralCodeActivity);
    }

    @Test
    public void aPhotoFromTheAlbumIsCroppedAndUploaded() throws IOException {
        File picture = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 by 300 PNG in the cache directory stands as the album picture.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered before the tap, so the reply to the app's image-pick intent is ready,
        // carrying the picture's file URI.
        host.answerOutside(MediaStore.ACTION_PICK_IMAGES, new Intent().setData(Uri.fromFile(picture)));
        Activity home = memberHome();

        // The header's profile view opens the Profile photo choices.
        home.findViewById(R.id.member_home_header_profile).performClick();
        host.pump();
        assertShows("Profile photo");
        Ui.pick(host, 1); // "Choose from album"

        assertShows("Your photo has been updated.");
        // The backend's record shows one upload version and non-empty photo data.
        assertEquals(1, member().get("photo_version").getAsInt());
        assertFalse(member().get("photo_data").getAsString().isEmpty());
    }

    @Test
    public void theMemberCardShowsTheMemberAndSwitchesBetweenBarcodeAndQrCode() {
        memberHome();
        tap("Member card");
        // the brand's default code is the QR code
        assertShows("Mario Rossi");
        assertShows("Gold");
        assertShows("Show barcode");
        // With the QR code shown by default, the member number text is not on screen.
        assertFalse(screen().contains("MC000001"));

        tap("Show barcode");
        assertShows("Member no.");
        assertShows("MC000001");
        tap("Show QR code");
        assertShows("Show barcode");
        // Switching back hides the member number again.
        assertFalse(screen().contains("MC000001"));
    }

    @Test
    public void shakingThePhoneOpensTheMemberCard() {
        // The local setting turns shaking on for this test.
        Ui.setLocalConfig("member_card_shake_motion_disabled", "false");
        memberHome();
        host.shake();
        assertShows("Mario Rossi");
        assertShows("Show barcode");
    }

    @Test
    public void theBrandsOwnSettingTurnsTheShakeOff() {
        memberHome();
        host.shake();
        // No dialog opens, so without the local setting the shake shows no card.
        assertNull(screen(), Ui.openDialog());
    }

    @Test
    public void aShakeOnABlockListedScreenOpensNoCard() {
        Ui.setLocalConfig("member_card_shake_motion_disabled", "false");
        memberHome();
        // Opens coupon 3's detail by its route, from whose Use coupon the CouponCodeActivity is
        // reached.
        ARouter.getInstance().build("/mycoupon/MyCouponDetailActivity")
                .withInt("my_coupon_detail_coupon_id", 3).navigation(host.top());
        host.pump();
        tap("Use coupon");
        assertTrue(screen(), host.top() instanceof CouponCodeActivity);
        host.shake();
        // Even with shaking turned on, the member's name does not appear on this screen.
        assertFalse(screen(), screen().contains("Mario Rossi"));
    }

    @Test
    public void theProfileOpensAfterThePasswordCheckAndSavesTheChangedFields() {
        Activity profile = profile("pass1234");
        assertTrue(screen(), profile instanceof MemberProfileActivity);
        assertShows("Mario Rossi");
        assertShows("mario@example.com");

        // Only the email is retyped, so the backend keeps the name unchanged while the email
        // changes.
        Ui.type(host, "Enter your email", "mario.rossi@example.com");
        tap("Save");
        assertShows("Your profile has been updated.");
        assertEquals("mario.rossi@example.com", member().get("email").getAsString());
        assertEquals("Mario Rossi", member().get("name").getAsString());
    }

    @Test
    public void aWrongPasswordKeepsTheProfileClosedAndCancelLeaves() {
        profile("wrong-one");
        assertShows("The password is incorrect.");
        assertFalse(screen().contains("mario@example.com"));

        // OK dismisses the error and brings the password dialog back; Cancel then leaves for
        // member home.
        tap("OK");
        assertShows("Enter your password");
        tap("Cancel");
        assertTrue(screen(), host.top() instanceof MemberHomeActivity);
    }

    @Test
    public void anEmptiedNameIsNotSaved() {
        profile("pass1234");
        // An emptied name blocks the save: no success message and the backend name stays.
        Ui.type(host, "Enter your name", "");
        tap("Save");
        assertFalse(screen().contains("Your profile has been updated."));
        assertEquals("Mario Rossi", member().get("name").getAsString());
    }

    @Test
    public void aLinkedFacebookAccountIsUnlinkedFromTheProfile() {
        // The link is added straight to the backend record before the profile opens.
        member().addProperty("facebook_id", "10001");
        profile("pass1234");
        tap("Facebook");
        assertShows("Unlink your Facebook account?");
        tap("OK");
        assertFalse(member().has("facebook_id"));
    }

    @Test
    public void thePasswordIsChangedWithTheCurrentOne() {
        profile("pass1234");
        tap("Change password");
        Ui.type(host, "Enter your current password", "pass1234");
        Ui.type(host, "Letters and numbers", "newpass77");
        Ui.type(host, "Enter the new password again", "newpass77");
        tap("Save");
        assertShows("Your password has been changed.");
        assertEquals("newpass77", member().get("password").getAsString());
        // After the confirmation is closed the profile is still on top.
        tap("OK");
        assertTrue(host.top() instanceof MemberProfileActivity);
    }

    @Test
    public void mismatchedOrWrongPasswordsChangeNothing() {
        profile("pass1234");
        tap("Change password");
        Ui.type(host, "Enter your current password", "pass1234");
        Ui.type(host, "Letters and numbers", "newpass77");
        // The confirmation differs from the new password by one character, so only the mismatch
        // check fails.
        Ui.type(host, "Enter the new password again", "newpass78");
        tap("Save");
        assertShows("The new passwords don't match.");
        tap("OK");

        // Only the current password and the confirmation are retyped; the new-password field keeps
        // newpass77, so the two new ones now match and the wrong current password is the only
        // thing left to fail.
        Ui.type(host, "Enter your current password", "notmine1");
        Ui.type(host, "Enter the new password again", "newpass77");
        tap("Save");
        assertShows("The password is incorrect.");
        assertEquals("pass1234", member().get("password").getAsString());
    }

    @Test
    public void theMobileIsChangedAfterTheCodeSentToIt() {
        memberHome();
        tap("Change mobile number");
        Ui.type(host, "Enter your new mobile number", "0933111222");
        Ui.type(host, "Enter your password", "pass1234");
        tap("Next");
        assertShows("We sent a verification code to 0933111222.");

        // Types a code sure to differ from the one the backend sent: 111111 when the sent code is
        // 000000, otherwise 000000.
        Ui.type(host, "Enter the code", "000000".equals(BackendServer.start().members().lastSmsCode("0933111222")) ? "111111" : "000000");
        tap("Verify");
        assertShows("The verification code is incorrect.");
        tap("OK");
        assertEquals("0912345678", member().get("mobile").getAsString());

        // The real code is read from the backend's record of SMS sent to the new number.
        Ui.type(host, "Enter the code", BackendServer.start().members().lastSmsCode("0933111222"));
        tap("Verify");
        assertShows("Your mobile number has been changed to 0933111222.");
        assertEquals("0933111222", member().get("mobile").getAsString());
        tap("OK");
        assertTrue(screen(), host.top() instanceof MemberHomeActivity);
    }

    @Test
    public void aRegisteredMobileOrAWrongPasswordIsRefused() {
        memberHome();
        tap("Change mobile number");
        // 0987654321 is refused as a number already registered.
        Ui.type(host, "Enter your new mobile number", "0987654321");
        Ui.type(host, "Enter your password", "pass1234");
        tap("Next");
        assertShows("This mobile number is already registered.");
        tap("OK");

        Ui.type(host, "Enter your new mobile number", "0933111222");
        Ui.type(host, "Enter your password", "nope");
        tap("Next");
        assertShows("The password is incorrect.");
        // The refusals keep the mobile-changing screen on top.
        assertTrue(host.top() instanceof MemberProfileUpdatingMobileActivity);
    }

    @Test
    public void theReferralCodeIsShownCopiedAndShared() {
        memberHome();
        Activity referral = tap("Invite friends");
        // Checked with contains, so the code may appear anywhere in the dump rather than only at
        // the start of an entry.
        assertTrue(screen().contains("MIA7K2"));
        assertShows("My rewards");
        assertShows("Friend's rewards");

        // The right icon copies the code to the clipboard.
        referral.findViewById(R.id.formkit_right_icon).performClick();
        host.pump();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MIA7K2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap("Share my code");
        // The last intent sent outside the app is the chooser; its EXTRA_INTENT extra is the share
        // intent, whose text must hold the code.
        Intent chooser = host.outsideIntents.get(host.outsideIntents.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("MIA7K2"));
    }

    @Test
    public void aMobileBarcodeCarrierIsBoundOnlyOnceVerifiedAndCanBeRemoved() {
        memberHome();
        tap("E-invoice carrier");
        Ui.type(host, "e.g. /ABC1234", "/ZZZ9999");
        tap("Save");
        // An unverified barcode is refused and nothing is stored on the member.
        assertShows("This mobile barcode does not exist. Please check it and try again.");
        assertFalse(member().has("einvoice_carrier_no"));
        tap("OK");

        Ui.type(host, "e.g. /ABC1234", "/ABC1234");
        tap("Save");
        assertShows("Your mobile barcode carrier has been saved.");
        assertEquals("/ABC1234", member().get("einvoice_carrier_no").getAsString());
        tap("OK");

        // The right icon asks to remove the saved carrier; Remove clears it from the backend.
        host.top().findViewById(R.id.formkit_right_icon).performClick();
        host.pump();
        assertShows("Remove this mobile barcode carrier?");
        tap("Remove");
        assertFalse(member().has("einvoice_carrier_no"));
    }

    @Test
    public void inReadModeTheSavedCarrierIsReturnedToTheCaller() {
        memberHome();
        // as the checkout asks for the carrier to send its e-invoice to
        ARouter.getInstance().build("/member/EinvoiceCarrierActivity")
                .withInt("member_einvoicecarrier_read_type", 111).navigation(host.top(), 7);
        host.pump();
        Activity carrier = host.top();
        Ui.type(host, "e.g. /ABC1234", "/MC7TQ2P");
        tap("Save");
        tap("OK");
        // After OK the carrier screen finishes with RESULT_OK and the saved number in its result
        // extra, and member home is on top again.
        assertEquals(Activity.RESULT_OK, shadowOf(carrier).getResultCode());
        assertEquals("/MC7TQ2P", shadowOf(carrier).getResultIntent().getStringExtra("member_einvoicecarrier"));
        assertTrue(host.top() instanceof MemberHomeActivity);
    }

    @Test
    public void theLevelPageShowsProgressToTheNextLevelAndToKeepingThisOne() {
        memberHome();
        tapButton("Member level");
        assertShows("Upgrade to the next level");
        // Two upgrade rows: total spend of $1,920 against $8,000, and the largest single purchase,
        // $880, against $2,000, as on member home.
        assertShows("$1,920 / $8,000");
        assertShows("$880 / $2,000");
        assertShows("Keep your current level");
        // To keep Gold, the $1,920 already passes the $1,500 asked and the visits are at 4 of 4.
        assertShows("$1,920 / $1,500");
        assertShows("4 / 4 visits");
    }
}
