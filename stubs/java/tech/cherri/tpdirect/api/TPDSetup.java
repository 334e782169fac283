/*
 * Stand-in for the TapPay Direct SDK for Android (tech.cherri.tpdirect), which is not served on
 * Maven Central. The SDK turns a card entered in the app into a "prime", a one-time token the
 * app's backend charges or binds. Like the card issuer behind it, this stand-in declines every
 * card unless a test has approved that card number (TPDCard.approve); an approved card gets a
 * prime that names the card's BIN, last four digits, issuer and type, which the backend
 * stand-in (playing TapPay's server) reads back.
 */
package tech.cherri.tpdirect.api;

import android.content.Context;

/**
 * The SDK's setup with the merchant app's TapPay app id and key and the server to use; cards can
 * be tokenised once it is made.
 */
public class TPDSetup {

    private static TPDSetup instance;

    public static TPDSetup initInstance(Context context, int appId, String appKey, TPDServerType serverType) {
        instance = new TPDSetup();
        return instance;
    }

    static TPDSetup getInstance() {
        return instance;
    }
}
