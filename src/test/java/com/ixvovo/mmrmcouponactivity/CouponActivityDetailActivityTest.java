/*
 * Runs a coupon campaign's detail page against the test backend. Each test launches a fresh
 * AppHost, logs a seeded member in when needed, and opens a campaign either through the offer list
 * or straight through the router. It then taps through the claim and checks both the screen text
 * and the backend's record of the member's coupons and points. Tear-down ends the app process and
 * stops the backend whose member records the claims change. Seeded counts, such as member 1's
 * eight coupons, are read as the fixed starting state.
 */
package com.ixvovo.mmrmcouponactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmmycoupon.MyCouponActivity;
import com.ixvovo.mmrmmycoupon.MyCouponDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;
import start.AppHost;
import ui.Ui;

/**
 * A coupon campaign's page and its claim: the coupons it gives, the redeem button as the
 * campaign's period and redeem type make it, the claim of a free, a points and a redeem-code
 * campaign, and the result page with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponActivityDetailActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        host.launch(null);
    }

    @After
    public void tearDown() {
        AppHost.endProcess();
        BackendServer.start().stop();
    }

    /**
     * Each missing text fails with the whole screen in the message, so the failure shows what was
     * rendered instead.
     */
    private void assertShows(String... texts) {
        String screen = host.screen();
        for (String text : texts) {
            assertTrue(text + " not in\n" + screen, screen.contains(text));
        }
    }

    /**
     * Opens the campaign's page, as its row on the brand page does.
     */
    private CouponActivityDetailActivity openCampaign(int campaignId) {
        // The cast makes the test fail at once if the route lands on any screen other than the
        // campaign page.
        ARouter.getInstance().build("/couponactivity/CouponActivityDetailActivity")
                .withInt("coupon_activity_detail_activity_id", campaignId).navigation(host.top());
        return (CouponActivityDetailActivity) host.pump();
    }

    private static TextView redeemButton(Activity page) {
        return page.findViewById(CouponViewIds.redeem_button);
    }

    @Test
    public void aFreeCampaignIsClaimedAndItsCouponOpensFromTheResult() {
        CouponTests.logIn(1);
        Ui.open(host, "/couponactivity/CouponActivityListActivity");
        Ui.tap(host, "Free tiramisu for members");

        assertTrue(host.top() instanceof CouponActivityDetailActivity);
        // Nested texts appear in the screen string as further lines indented by two spaces, so the
        // multi-line entry checks that these texts sit together in one coupon ticket.
        assertShows("Free tiramisu for members", "Offer period", "2024/01/01 00:00 – 2099/12/31 23:59",
                "How to get", "Free for every member",
                "Free tiramisu\n  Valid: 2024/01/01 – 2099/12/31\n  Usable at 2 stores · 1 coupon(s)", "Get it free");
        Ui.tap(host, "Get it free");

        assertTrue(host.top() instanceof CouponRedeemResultActivity);
        assertShows("Redeemed!", "Your coupon has been added to My Coupons.", "Transaction details",
                "Offer", "Free tiramisu for members", "Redeemed on", "My coupons", "Use now", "Back to offers");
        // The claimed coupon is taken as the last entry of the member's list, so this relies on
        // the backend appending each new claim at the end.
        List<JsonObject> coupons = CouponTests.myCoupons(1);
        JsonObject claimed = coupons.get(coupons.size() - 1);
        assertEquals(101, claimed.get("coupon_id").getAsInt());
        assertEquals("active", claimed.get("state").getAsString());

        // "Use now": the one new coupon opens at once
        host.top().findViewById(CouponViewIds.middleTabButton).performClick();
        // The middle tab is "Use now". With one coupon just claimed, it opens that coupon's own
        // page, keyed by my_coupon_id (the member's copy) rather than coupon_id.
        Activity coupon = host.pump();
        assertTrue(coupon instanceof MyCouponDetailActivity);
        assertEquals(claimed.get("my_coupon_id").getAsInt(), coupon.getIntent().getIntExtra("my_coupon_detail_coupon_id", 0));
        assertShows("Free tiramisu", "Use coupon");
    }

    @Test
    public void theResultPagesTabsLeadToMyCouponsAndBackToTheOffers() {
        CouponTests.logIn(1);
        Ui.open(host, "/couponactivity/CouponActivityListActivity");
        Ui.tap(host, "Free tiramisu for members");
        Ui.tap(host, "Get it free");

        // The left tab leads to the member's coupon list, which must already include the coupon
        // just claimed.
        host.top().findViewById(CouponViewIds.leftTabButton).performClick();
        assertTrue(host.pump() instanceof MyCouponActivity);
        assertShows("Free tiramisu");

        // back on the campaign's page, claimed once more
        host.top().finish();
        host.pump();
        // A second claim of the same free campaign is accepted, so the count of coupon 101 rises
        // by one for each claim.
        Ui.tap(host, "Get it free");
        // The right tab leads back to the offer list.
        host.top().findViewById(CouponViewIds.rightTabButton).performClick();
        assertTrue(host.pump() instanceof CouponActivityListActivity);
        assertShows("Free tiramisu for members");
        // the two seeded ones and the two claimed here
        assertEquals(4, countOf(CouponTests.myCoupons(1), 101));
    }

    @Test
    public void aPointsCampaignSpendsThePointsOnceConfirmedAndNotWithoutThem() {
        CouponTests.logIn(2);
        // Member 2 opens campaign 12, a points campaign whose cost the page shows as 300.
        openCampaign(12);
        assertShows("Margherita for two with points", "Points needed", "300", "Margherita for two", "Redeem with points");

        Ui.tap(host, "Redeem with points");
        assertShows("Use 300");
        // The points are spent only after the confirm dialog's OK.
        Ui.tap(host, "OK");
        assertTrue(host.top() instanceof CouponRedeemResultActivity);
        assertShows("Points used", "300");
        // After the spend, point 1's balance in the backend is 0 and member 2 holds exactly one
        // coupon 102.
        assertEquals(0, CouponTests.points(2, 1));
        assertEquals(1, countOf(CouponTests.myCoupons(2), 102));

        // the balance is spent: a second claim is refused and changes nothing
        host.top().finish();
        host.pump();
        Ui.tap(host, "Redeem with points");
        Ui.tap(host, "OK");
        assertShows("You don't have enough points for this offer.");
        // A refused claim leaves the campaign page on top, with no result page.
        assertTrue(host.top() instanceof CouponActivityDetailActivity);
        assertEquals(0, CouponTests.points(2, 1));
        assertEquals(1, countOf(CouponTests.myCoupons(2), 102));
    }

    @Test
    public void aRedeemCodeCampaignTakesItsCodeOnly() {
        CouponTests.logIn(1);
        openCampaign(13);

        Ui.tap(host, "Enter redeem code");
        assertShows("Redeem code", "Enter the code that came with this offer.");
        // The first OK confirms the code dialog with its field still empty; the second dismisses
        // the warning before the wrong code is typed.
        Ui.tap(host, "OK");
        assertShows("Please enter the redeem code.");
        Ui.tap(host, "OK");
        enterCode("PIZZA2025");
        assertShows("The redeem code is incorrect.");
        Ui.tap(host, "OK");
        // The wrong code leaves member 1's seeded two coupons 103 unchanged; the right code below
        // raises the count to 3.
        assertEquals(2, countOf(CouponTests.myCoupons(1), 103));

        Ui.tap(host, "Enter redeem code");
        enterCode("pasta2025");
        assertTrue(host.top() instanceof CouponRedeemResultActivity);
        assertEquals(3, countOf(CouponTests.myCoupons(1), 103));
    }

    @Test
    public void onlyAnOpenCampaignInStockCanBeClaimed() {
        CouponTests.logIn(1);

        // Campaign 15 has ended and campaign 14 has not opened, so each page's button shows that
        // state and is disabled, and no claim can start.
        CouponActivityDetailActivity ended = openCampaign(15);
        assertEquals("Offer ended", redeemButton(ended).getText().toString());
        assertFalse(redeemButton(ended).isEnabled());

        ended.finish();
        CouponActivityDetailActivity coming = openCampaign(14);
        assertEquals("Not open yet", redeemButton(coming).getText().toString());
        assertFalse(redeemButton(coming).isEnabled());

        coming.finish();
        // Campaign 16 is open but out of stock: the claim can be tapped, the out-of-stock message
        // is shown, and member 1 keeps the eight seeded coupons.
        openCampaign(16);
        Ui.tap(host, "Get it free");
        assertShows("Sorry, this offer has run out.");
        assertEquals(8, CouponTests.myCoupons(1).size());
    }

    @Test
    public void aGuestClaimsNothing() {
        // No member is logged in here.
        openCampaign(11);

        Ui.tap(host, "Get it free");

        // The guest's tap reaches no result page, and neither seeded member's coupon list grows.
        assertFalse(host.top() instanceof CouponRedeemResultActivity);
        assertEquals(8, CouponTests.myCoupons(1).size());
        assertEquals(1, CouponTests.myCoupons(2).size());
    }

    /**
     * Types the code in the open dialog's field and confirms.
     */
    private void enterCode(String code) {
        // The first EditText found depth-first in the open dialog is taken as the code field.
        EditText field = findEditText(Ui.openDialog().getWindow().getDecorView());
        field.setText(code);
        Ui.tap(host, "OK");
    }

    /**
     * Searches depth-first and, unlike the tap helpers, ignores whether views are shown; it
     * returns null when there is no field, and enterCode would then throw a NullPointerException
     * on setText.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts by coupon_id, not my_coupon_id, so each claim of the same coupon adds one to the
     * count.
     */
    private static int countOf(List<JsonObject> coupons, int couponId) {
        int count = 0;
        for (JsonObject coupon : coupons) {
            if (coupon.get("coupon_id").getAsInt() == couponId) {
                count++;
            }
        }
        return count;
    }
}
