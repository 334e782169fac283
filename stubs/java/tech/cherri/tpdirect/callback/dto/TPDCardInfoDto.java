/*
 * Stand-in for the TapPay Direct SDK for Android (tech.cherri.tpdirect), which is not served on
 * Maven Central. The SDK turns a card entered in the app into a "prime", a one-time token the
 * app's backend charges or binds. Like the card issuer behind it, this stand-in declines every
 * card unless a test has approved that card number (TPDCard.approve); an approved card gets a
 * prime that names the card's BIN, last four digits, issuer and type, which the backend
 * stand-in (playing TapPay's server) reads back.
 */
package tech.cherri.tpdirect.callback.dto;

/**
 * What TapPay tells of a tokenised card: its BIN and last four digits, issuer, bank and card type
 * (1 VISA, 2 MasterCard, 3 JCB, 4 Union Pay, 5 AMEX, -1 unknown).
 */
public class TPDCardInfoDto {

    private final String bincode;
    private final String lastFour;
    private final String issuer;
    private final String bankId;
    private final int cardType;

    public TPDCardInfoDto(String bincode, String lastFour, String issuer, String bankId, int cardType) {
        this.bincode = bincode;
        this.lastFour = lastFour;
        this.issuer = issuer;
        this.bankId = bankId;
        this.cardType = cardType;
    }

    public String getBincode() {
        return bincode;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getBankId() {
        return bankId;
    }

    public int getCardType() {
        return cardType;
    }
}
