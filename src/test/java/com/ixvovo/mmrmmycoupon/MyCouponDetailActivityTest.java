/*
 * Robolectric tests drive the member's coupon detail page for member 1, opened as a list row opens
 * it with my_coupon_detail_coupon_id. They check what the backend records after each action. Using
 * a coupon goes through a store check code, a confirmation, or a code page with a QR code and a
 * barcode. Transferring goes through the terms page, an account entry, a confirmation, and the
 * result. The use and transfer buttons are looked up by IdRes ids to check when each is shown or
 * enabled. tearDown stops the backend, so state changes made here are reset.
 */
package com.ixvovo.mmrmmycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmcouponactivity.CouponTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import res.IdRes;
import start.AppHost;
import ui.Ui;

/**
 * Using and giving away one of the member's coupons: in the app with the store's check code or a
 * confirmation, at the till with its QR code or barcode, or transferred to another member after
 * the transfer terms; and the rules of which coupons can be used or transferred.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyCouponDetailActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.launch(null);
        // The member logs in after the launch; each openCoupon id below is one of that member's
        // coupons.
        CouponTests.logIn(1);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        // Stopping the backend undoes redeems and transfers, since several tests change the same
        // coupons (1, 2 and 3).
        BackendServer.start().stop();
    }

    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    /**
     * Opens the member's coupon, as its row in the coupon list does.
     */
    private MyCouponDetailActivity openCoupon(int myCouponId) {
        ARouter.getInstance().build("/mycoupon/MyCouponDetailActivity")
                .withInt("my_coupon_detail_coupon_id", myCouponId).navigation(host.top());
        // The pump returns the page that ends up on top, and the cast expects the detail page to
        // be it.
        return (MyCouponDetailActivity) host.pump();
    }

    private static TextView button(Activity page, int id) {
        return page.findViewById(id);
    }

    private void type(String text) {
        ((EditText) find(Ui.openDialog().getWindow().getDecorView(), EditText.class)).setText(text);
        Ui.tap(host, "OK");
    }

    @Test
    public void anInAppCouponIsUsedWithTheStoresCheckCodeOnly() {
        openCoupon(1);
        assertShows("Free tiramisu", "Valid\n  : \n  2024/01/01 – 2099/12/31", "Participating stores\n  2\n  stores");

        Ui.tap(host, "Use coupon");
        assertShows("Store code", "Ask the staff for the store code and enter it to use this coupon.");
        type("1357");
        // A wrong code shows an error dialog and leaves the backend state unchanged, as the next
        // assert checks.
        assertShows("The store code is incorrect.", "Try again", "Close");
        assertEquals("active", CouponTests.myCoupon(1, 1).get("state").getAsString());

        Ui.tap(host, "Try again");
        type("2468");
        assertShows("Success");
        // Only the correct store code changes the coupon's state from active to redeemed.
        assertEquals("redeemed", CouponTests.myCoupon(1, 1).get("state").getAsString());

        Ui.tap(host, "OK");
        // Confirming the success dialog leaves the detail page and returns to the coupon list.
        assertTrue(host.top() instanceof MyCouponActivity);
    }

    @Test
    public void anInAppCouponWithoutCheckCodeIsUsedOnceConfirmed() {
        openCoupon(2);

        Ui.tap(host, "Use coupon");
        assertShows("Use coupon", "Please show this screen to the staff. Once used, the coupon can't be used again. Use it now?");
        // Cancelling the confirmation leaves the coupon active; only OK redeems it.
        Ui.tap(host, "Cancel");
        assertEquals("active", CouponTests.myCoupon(1, 2).get("state").getAsString());

        Ui.tap(host, "Use coupon");
        Ui.tap(host, "OK");
        assertEquals("redeemed", CouponTests.myCoupon(1, 2).get("state").getAsString());
    }

    @Test
    public void aTillCouponShowsItsNumberAsQrCodeOrBarcode() {
        openCoupon(3);

        Ui.tap(host, "Use coupon");
        Activity code = host.top();
        assertTrue(code instanceof CouponCodeActivity);
        assertShows("10% off your bill", "Valid: 2024/01/01 – 2099/12/31", "Show barcode");
        // The code page sets its window to full brightness, compared here within 0.01.
        assertEquals(1f, code.getWindow().getAttributes().screenBrightness, 0.01f);
        // shownCode is non-null only when the pager shows an ImageView holding a bitmap, so this
        // checks that the QR code was rendered.
        assertNotNull(shownCode(code));

        Ui.tap(host, "Show barcode");
        assertShows("Coupon number\n  MC1000000003", "Show QR code");
        assertNotNull(shownCode(code));

        // a tap on the barcode shows it full screen
        Ui.tap(host, "MC1000000003");
        // The dump marks dialog content with "-- dialog", so this proves the number now shows in a
        // dialog.
        assertShows("-- dialog\n  Coupon number\n  MC1000000003");
        // Showing the code does not redeem the coupon; the state stays active.
        assertEquals("active", CouponTests.myCoupon(1, 3).get("state").getAsString());
    }

    @Test
    public void aCouponIsTransferredToAnotherMemberAfterTheTerms() {
        MyCouponDetailActivity page = openCoupon(3);

        button(page, IdRes.transferButton).performClick();
        host.pump();
        assertTrue(host.top() instanceof CouponTransferTermActivity);
        assertShows("Coupon Transfer Terms");
        Ui.tap(host, "I agree");

        assertShows("Transfer coupon", "Enter the mobile number of the member you want to give this coupon to.");
        // The number goes in through the dialog, a confirmation follows, and the OK below confirms
        // it; only then does the unknown account error appear.
        type("0900000000");
        Ui.tap(host, "OK");
        assertShows("No member has this account.");
        Ui.tap(host, "OK");

        // After a failed transfer the flow starts again from the detail page's button, through the
        // terms page.
        button(page, IdRes.transferButton).performClick();
        host.pump();
        Ui.tap(host, "I agree");
        type("0987654321");
        assertShows("Transfer this coupon to 0987654321? This can't be undone.");
        Ui.tap(host, "OK");
        assertShows("Coupon transferred", "The coupon has been transferred to 0987654321.");

        JsonObject given = CouponTests.myCoupon(1, 3);
        assertEquals("transferred", given.get("state").getAsString());
        assertEquals("0987654321", given.get("transfer_account").getAsString());
        // The coupon is read from the end of member 2's list. It keeps the sender's coupon_no and
        // is marked coupon_transferred.
        JsonObject received = CouponTests.myCoupons(2).get(CouponTests.myCoupons(2).size() - 1);
        assertEquals(103, received.get("coupon_id").getAsInt());
        assertEquals(given.get("coupon_no").getAsString(), received.get("coupon_no").getAsString());
        assertTrue(received.get("coupon_transferred").getAsBoolean());

        Ui.tap(host, "OK");
        assertTrue(host.top() instanceof MyCouponActivity);
    }

    @Test
    public void onlyAUsableOrComingCouponThatAllowsItCanBeTransferred() {
        // available and transferable: use and transfer
        MyCouponDetailActivity page = openCoupon(3);
        // Coupon 3 is both usable and transferable, so both buttons show.
        assertEquals(View.VISIBLE, button(page, IdRes.useButton).getVisibility());
        assertEquals(View.VISIBLE, button(page, IdRes.transferButton).getVisibility());
        page.finish();

        // available, not transferable: use only
        page = openCoupon(2);
        assertEquals(View.VISIBLE, button(page, IdRes.useButton).getVisibility());
        assertEquals(View.GONE, button(page, IdRes.transferButton).getVisibility());
        page.finish();

        // not usable yet but transferable: transfer only
        page = openCoupon(4);
        assertEquals(View.GONE, button(page, IdRes.useButton).getVisibility());
        assertEquals(View.VISIBLE, button(page, IdRes.transferButton).getVisibility());
        page.finish();

        // the app's config can hide transfers
        Ui.setLocalConfig("my_coupon_transfer_hidden", "true");
        page = openCoupon(3);
        assertEquals(View.GONE, button(page, IdRes.transferButton).getVisibility());
        assertFalse(host.screen().contains("Can be transferred"));
    }

    @Test
    public void aCouponOutsideItsValidityCannotBeUsed() {
        MyCouponDetailActivity page = openCoupon(6);
        // An expired coupon keeps its use button but shows the state as its text and disables it.
        assertEquals("Expired", button(page, IdRes.useButton).getText().toString());
        assertFalse(button(page, IdRes.useButton).isEnabled());
        page.finish();

        page = openCoupon(5);
        assertEquals("Used", button(page, IdRes.useButton).getText().toString());
        assertFalse(button(page, IdRes.useButton).isEnabled());
        page.finish();

        // not usable yet: only its transfer is offered
        page = openCoupon(4);
        // A coupon not usable yet hides its use button completely instead of disabling it.
        assertEquals(View.GONE, button(page, IdRes.useButton).getVisibility());
    }

    private static ImageView shownCode(Activity code) {
        // The pager id comes from couponres.IdRes, not from this package's IdRes.
        ViewGroup pager = code.findViewById(couponres.IdRes.barcodePager);
        ImageView image = (ImageView) find(pager, ImageView.class);
        // An image without a BitmapDrawable counts as nothing shown.
        return image != null && image.getDrawable() instanceof BitmapDrawable ? image : null;
    }

    private static View find(View view, Class<? extends View> type) {
        // The search is depth-first and returns the first match in child order. isShown requires
        // every ancestor to be visible, so hidden pages and views are skipped. It returns null
        // when nothing matches.
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
