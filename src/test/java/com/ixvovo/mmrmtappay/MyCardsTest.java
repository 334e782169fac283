/*
 * Checks the member's card wallet end to end. It covers the list of bound cards with the default
 * card first, making another card the default, removing a card, one card's payment and refund
 * history, and binding a new card. Binding is either refused outright or passed through a bank
 * check page that the test completes by hand. It also covers the pay code dialog, whose QR image
 * is decoded to read the code, whose countdown runs against Robolectric's main looper, and whose
 * refreshed code is the only one the backend will charge at a counter. Each test first opens a
 * member's home and wallet through the Wallet helper and then reads the screen as text.
 */
package com.ixvovo.mmrmtappay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import backend.BackendServer;
import start.AppHost;
import tech.cherri.tpdirect.api.TPDCard;
import ui.Ui;

import static org.robolectric.Shadows.shadowOf;

/**
 * My cards: the member's bound cards, the default one, removing one, a card's payment history,
 * adding a card (checked by its bank), and the pay code shown at the counter.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // Approvals are cleared here so a card approved in one test is not still approved in the
        // next.
        AppHost.endProcess();
        TPDCard.clearApprovals();
        BackendServer.start().stop();
    }

    private String screen() {
        return host.screen();
    }

    /**
     * Taps the settings button of the card shown at this position.
     */
    private void openSettingsOfCard(int position) {
        // The settings buttons are found by their content description and come back in view-tree
        // order, matching the cards' order in the list.
        ArrayList<View> buttons = new ArrayList<>();
        host.top().getWindow().getDecorView().findViewsWithText(buttons, "Card settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ((View) buttons.get(position).getParent()).performClick();
        host.pump();
    }

    @Test
    public void theCardsAreListedOneIsMadeTheDefaultAndAnotherRemoved() {
        Wallet.homeOf(host, 1);
        Wallet.openMyCards(host);
        assertTrue(screen(), host.top() instanceof TapPayCardListActivity);
        // Each card is shown masked, first six and last four digits. The default card, 4242, is
        // listed first.
        assertTrue(screen(), screen().indexOf("424242******4242") < screen().indexOf("555555******4444"));

        // Position 1 is the second card, 5555, at this point.
        openSettingsOfCard(1);
        Ui.tap(host, "Set as default");
        // Making 5555 the default moves it to the top, so 4242 is now at position 1.
        assertTrue(screen(), screen().indexOf("555555******4444") < screen().indexOf("424242******4242"));

        // The second call to position 1 therefore opens 4242's settings and removes the card that
        // was the default.
        openSettingsOfCard(1);
        Ui.tap(host, "Remove card");
        Ui.tap(host, "Remove");

        // The backend's member record is checked, not only the screen, to show the card was really
        // unbound.
        assertEquals(1, Wallet.member(1).getAsJsonArray("wallet_cards").size());
        assertTrue(screen(), screen().contains("555555******4444"));
        assertFalse(screen(), screen().contains("424242******4242"));
    }

    @Test
    public void aCardsHistoryShowsItsPaymentsAndRefundsByMonth() {
        Wallet.homeOf(host, 1);
        Wallet.openMyCards(host);
        // Position 0 is the default card, 4242.
        openSettingsOfCard(0);
        Ui.tap(host, "Payment history");

        assertTrue(screen(), host.top() instanceof TapPayHistoryActivity);
        assertTrue(screen(), screen().contains("Margherita pizza, Tiramisu"));
        assertTrue(screen(), screen().contains("Refund"));
        // Entries that name Taishin do not belong to this card's history, so they must not appear.
        assertFalse(screen(), screen().contains("Taishin"));
    }

    @Test
    public void aCardIsAddedOnceItsBankConfirmsItAndADeclinedOneIsNot() {
        Wallet.homeOf(host, 2);
        // Member 2's backend record is given a payment password before any card is added.
        Wallet.member(2).addProperty("payment_password", "246802");
        // Only 3530… is approved; 4000… is not, so it is refused.
        TPDCard.approve("3530111333300000", "Mizuho Bank");
        Wallet.openMyCards(host);
        Ui.tap(host, "Tap to add a card.");
        assertTrue(screen(), host.top() instanceof TapPayBindCardActivity);

        // After the refusal only the number is retyped; the expiry and CVV typed here stay in
        // their fields.
        Ui.type(host, "Enter your card number", "4000000000000002");
        Ui.type(host, "MM/YY", "1229");
        Ui.type(host, "CVV", "123");
        Ui.tap(host, "Add card");
        assertTrue(screen(), screen().contains("Please check your card details."));
        Ui.tap(host, "OK");

        Ui.type(host, "Enter your card number", "3530111333300000");
        Ui.tap(host, "Add card");
        // An approved card does not bind at once: a web page for the bank's check opens first.
        assertTrue(screen(), host.top() instanceof TapPayWebviewActivity);
        assertTrue(screen(), screen().contains("Your bank is checking the card ending in 0000."));
        // Robolectric does not run the bank's page, so the test plays the bank's part. It confirms
        // at the backend the URL the WebView last loaded, then hands the returned URL to the
        // page's WebViewClient, as if the bank had redirected there.
        WebView web = findWebView(host.top().getWindow().getDecorView());
        ShadowWebView bankPage = shadowOf(web);
        String next = BackendServer.start().wallet().confirmAtBank(bankPage.getLastLoadedUrl(), true);
        bankPage.getWebViewClient().shouldOverrideUrlLoading(web, next);
        host.pump();
        assertTrue(screen(), screen().contains("Your card has been added."));
        Ui.tap(host, "OK");

        assertTrue(screen(), host.top() instanceof TapPayCardListActivity);
        assertTrue(screen(), screen().contains("353011******0000"));
        assertEquals(1, Wallet.member(2).getAsJsonArray("wallet_cards").size());
    }

    /**
     * Depth-first search that returns the first WebView found, or null if the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The pay code the pay code dialog shows (read from its QR code).
     */
    private static String shownPayCode(Dialog codeDialog) throws Exception {
        // Every ImageView in the dialog is collected, but only the one with the barcode id that
        // holds a bitmap is read. Any other images are skipped.
        ArrayList<View> images = new ArrayList<>();
        collectImages(codeDialog.getWindow().getDecorView(), images);
        for (View image : images) {
            if (((ImageView) image).getDrawable() instanceof BitmapDrawable && image.getId() == R.id.barcode_view_image) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
                // The bitmap's ARGB pixels are copied row by row into one array. Its width serves
                // as the stride, so the array is exactly width × height long.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // ZXing decodes the QR code from the pixels. A failed decode throws, which is why
                // the method declares Exception.
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
                // The QR text is JSON, and the pay code is its "card_pay_code" field.
                JsonObject form = JsonParser.parseString(text).getAsJsonObject();
                return form.get("card_pay_code").getAsString();
            }
        }
        // Reached only when no barcode image with a bitmap is found.
        throw new AssertionError("no pay code shown");
    }

    /**
     * Collects every ImageView in the tree, parent before children.
     */
    private static void collectImages(View view, ArrayList<View> found) {
        if (view instanceof ImageView) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectImages(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void thePayCodeCountsDownIsRefreshedAndIsChargedAtTheCounter() throws Exception {
        Wallet.homeOf(host, 1);
        Wallet.openMyCards(host);
        Ui.tap(host, "Pay code");
        // The pay code is shown only after the payment password is entered.
        Ui.type(host, "Enter your 6-digit payment password", "135790");
        Ui.tap(host, "Confirm");

        assertTrue(screen(), host.top() instanceof TapPayCardListActivity);
        // The code opens in a dialog over the card list, so the list stays the top activity.
        Dialog codeDialog = Ui.openDialog();
        // the code is shown full screen over a dim background
        TypedValue background = new TypedValue();
        codeDialog.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(R.color.member_card_dim_background, background.resourceId);
        TextView countdown = codeDialog.findViewById(IdRes.countdownText);
        // The countdown reads 01:59, not 02:00, once the code is shown.
        assertEquals("01:59", countdown.getText().toString());
        String first = shownPayCode(codeDialog);
        // Robolectric's main looper is advanced by 30 seconds, running the countdown's ticks, so
        // 01:59 becomes 01:29.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("01:29", countdown.getText().toString());

        // Refresh asks for a new code and restarts the countdown.
        Ui.tap(host, "Refresh");
        String second = shownPayCode(codeDialog);
        assertNotEquals(first, second);
        // the new code's two minutes start again
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("02:00|01:59"));

        // The code from before the refresh is refused by the backend.
        assertThrows(IllegalStateException.class, () -> BackendServer.start().wallet().payAtCounter(first, "Mia Cucina Xinyi", "Espresso", 90));
        // The refreshed code is charged 90 for an espresso at the named store, and the charge goes
        // to this member's card.
        BackendServer.start().wallet().payAtCounter(second, "Mia Cucina Xinyi", "Espresso", 90);
        codeDialog.dismiss();
        // The history of card 0, the default card, now includes that espresso.
        openSettingsOfCard(0);
        Ui.tap(host, "Payment history");
        assertTrue(screen(), screen().contains("Espresso"));
    }
}
