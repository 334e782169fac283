/*
 * Checks online card payment as an order's checkout uses it. The test builds the payment data and
 * starts the payment manager with callbacks that record each outcome. The card page chosen by the
 * payment method id is then driven through the UI. Because nothing delivers the card page's result
 * back automatically, the test hands its result code and intent to the payment manager itself, and
 * only then do the callbacks run. The recorded outcomes and the backend's payment record are the
 * two things checked. Cards kept for next time live in TapPayPrefs, shared by every member on the
 * device, so removal is checked to keep other members' cards.
 */
package com.ixvovo.mmrmtappay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.RequestKeys;
import com.ixvovo.mmrmbase.helper.PaymentManagerMetaParser;
import com.ixvovo.mmrmbase.helper.PaymentManagerReflectHelper;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmtappay.model.local.TapPayOnlinePayInfo;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import start.AppHost;
import tech.cherri.tpdirect.api.TPDCard;
import ui.Ui;

/**
 * Paying an order online by card, as checkout does through the payment manager: a new card typed
 * in (kept for next time), a kept card with its CVV, and a card its issuer declines.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {

    private final AppHost host = new AppHost();

    /** What the payment manager reported to checkout. */
    private final List<String> outcome = new ArrayList<>();

    @After
    public void tearDown() {
        // Approvals are cleared here so a card approved in one test is refused in the next unless
        // approved again.
        AppHost.endProcess();
        TPDCard.clearApprovals();
        BackendServer.start().stop();
    }

    /**
     * Checkout starts paying the order with online card payment (CVV asked): the card page opens.
     */
    private Activity pay(String orderNo, int amount) {
        // "tappay-online-pay-ccv" opens the page that lists kept cards, and a kept card then asks
        // for its CVV.
        return pay(orderNo, amount, "tappay-online-pay-ccv");
    }

    /**
     * Checkout starts paying the order with the payment method: its card page opens.
     */
    private Activity pay(String orderNo, int amount, String methodId) {
        List<KeyValueBean> meta = new ArrayList<>();
        // The order number is the only meta row given in advance. The other two labels are names
        // the parser fills in from the payment, giving e.g. "Order no.: SO1001 | Card no.:
        // 424242******4242 | Payment tool: Credit card (online)".
        meta.add(new KeyValueBean("Order no.", orderNo));
        PaymentManagerMetaParser metaParser = new PaymentManagerMetaParser();
        metaParser.setMeta(meta, "Card no.", "Payment tool");
        PaymentData data = new PaymentData();
        data.setOrderNo(orderNo);
        data.setBrandId(1);
        data.setStoreId(1);
        data.setStoreName("Mia Cucina Xinyi");
        data.setPaymentAmount(amount);
        data.setPaymentItem("shop");
        data.setMerchandise(List.of("Margherita pizza"));
        data.setPaymentMethodId(methodId);
        data.setPaymentMethodName("Credit card (online)");
        data.setMetaParser(metaParser);
        // startPayment opens the card page for the method. The callbacks fire only once
        // activityResult is called in cardPageClosed.
        PaymentManagerReflectHelper.getInstance().startPayment(host.top(), data, new RequestKeys() {
            @Override
            public void onSuccess(List<KeyValueBean> rows) {
                // Success lines read "paid" followed by each row as " | key: value", in the order
                // the rows arrive.
                StringBuilder text = new StringBuilder("paid");
                for (KeyValueBean row : rows) {
                    text.append(" | ").append(row.getKey()).append(": ").append(row.getValue());
                }
                outcome.add(text.toString());
            }

            @Override
            public void onCancel() {
                outcome.add("cancelled");
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                outcome.add("failed: " + errorMessage);
            }
        });
        // pump returns the activity now on top, which is the card page just opened.
        return host.pump();
    }

    /**
     * The card page has closed: checkout hands its result to the payment manager.
     */
    private void cardPageClosed(Activity cardPage) {
        cardPageClosed(cardPage, 230);
    }

    private void cardPageClosed(Activity cardPage, int requestCode) {
        // Robolectric keeps the closed page's result code and intent on its shadow, and they are
        // passed on as checkout's activity result would. The request code given must be the one
        // the payment manager expects for that page: 230 for the CVV method and 250 for direct pay
        // in these tests.
        PaymentManagerReflectHelper.getInstance().activityResult(host.top(), requestCode,
                shadowOf(cardPage).getResultCode(), shadowOf(cardPage).getResultIntent());
        host.pump();
    }

    /**
     * Fills in the card page's number, expiry and CVV.
     */
    private void typeCard(String number, String expiry, String cvv) {
        Ui.type(host, "Enter your card number", number);
        Ui.type(host, "MM/YY", expiry);
        Ui.type(host, "CVV", cvv);
    }

    /**
     * Types the text into the dialog's field.
     */
    private static boolean typeInDialog(View view, String text) {
        // Fills the first EditText found depth-first and stops. The returned flag only drives the
        // recursion, and the caller ignores it.
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (typeInDialog(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject payment(String orderNo) {
        // The backend's record of the order's payment, or null when none was made.
        return BackendServer.start().wallet().payment(orderNo);
    }

    @Test
    public void aNewCardPaysAndIsKeptSoTheNextOrderIsPaidWithItAndItsCvv() {
        Wallet.homeOf(host, 1);
        // Approving the card is what lets the typed card's payment succeed.
        TPDCard.approve("4242424242424242", "Cathay United Bank");

        Activity cardPage = pay("SO1001", 560);
        assertTrue(host.screen(), cardPage instanceof TapPayOnlineListActivity);
        Ui.tap(host, "Tap to add a card.");
        assertTrue(host.screen(), host.top() instanceof TapPayOnlinePayActivity);
        typeCard("4242424242424242", "1229", "123");
        // Ticking save keeps the card in TapPayPrefs after it pays.
        Ui.tap(host, "Save this card for next time");
        Ui.tap(host, "Pay");
        // Only here does the outcome get recorded: the card page has finished, but its result
        // reaches the callbacks only through this call.
        cardPageClosed(cardPage);

        assertEquals(List.of("paid | Order no.: SO1001 | Card no.: 424242******4242 | Payment tool: Credit card (online)"), outcome);
        assertEquals("paid", payment("SO1001").get("status").getAsString());
        assertEquals(560, payment("SO1001").get("amount").getAsInt());

        // The second order reuses the same card page, which now lists the kept card by its masked
        // number.
        cardPage = pay("SO1002", 320);
        assertTrue(host.screen(), host.screen().contains("424242******4242"));
        Ui.tap(host, "424242******4242");
        // Choosing a kept card opens a dialog for its CVV, and that dialog's single field gets the
        // code.
        typeInDialog(Ui.openDialog().getWindow().getDecorView(), "123");
        Ui.tap(host, "OK");
        cardPageClosed(cardPage);

        assertEquals("paid | Order no.: SO1002 | Card no.: 424242******4242 | Payment tool: Credit card (online)", outcome.get(1));
        assertEquals("paid", payment("SO1002").get("status").getAsString());
    }

    @Test
    public void aDeclinedCardPaysNothingAndLeavingTheCardPageCancels() {
        // No card is approved in this test.
        Wallet.homeOf(host, 1);

        Activity cardPage = pay("SO1003", 560);
        Ui.tap(host, "Tap to add a card.");
        // 4000… is not approved, so paying with it is refused and the form stays open.
        typeCard("4000000000000002", "1229", "123");
        Ui.tap(host, "Pay");
        assertTrue(host.screen(), host.screen().contains("Please check your card details."));
        Ui.tap(host, "OK");
        assertTrue(host.screen(), host.top() instanceof TapPayOnlinePayActivity);

        // The first back leaves the card form for the card list, and the second leaves the list,
        // which finishes it without paying.
        host.top().onBackPressed();
        host.pump();
        host.top().onBackPressed();
        host.pump();
        cardPageClosed(cardPage);

        // Leaving without paying gives exactly one "cancelled" outcome, and no payment reaches the
        // backend.
        assertEquals(List.of("cancelled"), outcome);
        assertNull(payment("SO1003"));
    }

    @Test
    public void aOneTimeCardPaysOnceAndAPaidOrderIsNotChargedAgain() {
        Wallet.homeOf(host, 1);
        TPDCard.approve("5555555555554444", "Taishin Bank");

        // "tappay-direct-pay" opens a single form for a one-time card instead of the kept-card
        // list.
        Activity cardPage = pay("SO1004", 880, "tappay-direct-pay");
        assertTrue(host.screen(), cardPage instanceof TapPayDirectPayActivity);
        typeCard("5555555555554444", "0130", "321");
        Ui.tap(host, "Pay");
        assertTrue(host.screen(), host.screen().contains("Pay with this card?"));
        Ui.tap(host, "OK");
        // The direct-pay page reports under request code 250, so the default 230 is not used here.
        cardPageClosed(cardPage, 250);

        assertEquals("paid | Order no.: SO1004 | Card no.: 555555******4444 | Payment tool: Credit card (online)", outcome.get(0));
        assertEquals(880, payment("SO1004").get("amount").getAsInt());

        // The same order number is paid again with the same approved card. The card page
        // completes, but the backend refuses the second charge, so the callback reports a failure.
        cardPage = pay("SO1004", 880, "tappay-direct-pay");
        typeCard("5555555555554444", "0130", "321");
        Ui.tap(host, "Pay");
        Ui.tap(host, "OK");
        cardPageClosed(cardPage, 250);
        assertEquals("failed: This order has already been paid.", outcome.get(1));

        // a one-time card is not kept for the next payment
        pay("SO1005", 100);
        // A one-time card is not kept, so the next CVV-method payment offers only adding a card.
        assertTrue(host.screen(), host.screen().contains("Tap to add a card."));
    }

    @Test
    public void aMembersLastKeptCardIsRemovedWhileAnotherMemberKeepsTheirs() {
        Wallet.homeOf(host, 1);
        TPDCard.approve("4242424242424242", "Cathay United Bank");
        Activity cardPage = pay("SO1001", 560);
        Ui.tap(host, "Tap to add a card.");
        typeCard("4242424242424242", "1229", "123");
        Ui.tap(host, "Save this card for next time");
        Ui.tap(host, "Pay");
        cardPageClosed(cardPage);

        // another member on this device has kept a card too
        List<TapPayOnlinePayInfo> kept = TapPayPrefs.getPayInfoList(host.top());
        // A round trip through Gson gives a separate copy, so changing its member id leaves the
        // member's own entry unchanged.
        TapPayOnlinePayInfo othersCard = new Gson().fromJson(new Gson().toJson(kept.get(0)), TapPayOnlinePayInfo.class);
        othersCard.getCardholder().setMember_id("another member");
        kept.add(othersCard);
        // The stored list now holds two entries: this member's card and the same card under
        // another member.
        TapPayPrefs.savePayInfoList(host.top(), kept);

        pay("SO1002", 320);
        assertTrue(host.screen(), host.screen().contains("424242******4242"));
        // Tapping the kept card's row opens its options, where it can be removed.
        host.top().findViewById(R.id.linear_pay).performClick();
        host.pump();
        Ui.tap(host, "Remove card");
        Ui.tap(host, "Remove");

        assertTrue(host.screen(), host.screen().contains("Tap to add a card."));
        // Only the member's own entry is removed. The other member's stays in TapPayPrefs, leaving
        // one entry, while this member's list is back to "Tap to add a card."
        assertEquals(1, TapPayPrefs.getPayInfoList(host.top()).size());
    }
}
