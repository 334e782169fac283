package com.ixvovo.mmrmtappay.model.local;

import com.ixvovo.mmrmtappay.model.backend.CardDataBean;

/**
 * What is shown of a card entered for online payment: its masked number, issuer and card type
 * (1 visa, 2 master, 3 jcb, 4 union, 5 ae), and its bank.
 */
public class TapPayOnlineCard {

    private String cardNumber;
    private String issuer;
    private String cardType;
    private String bankId;

    public String getCardNumber() {
        return cardNumber == null ? "" : cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIssuer() {
        return issuer == null ? "" : issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getCardType() {
        return cardType == null ? "" : cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * The card face of the card type, as a wallet card of that type shows it.
     */
    public int getCardBackground() {
        return asWalletCard().getCardBackground();
    }

    /**
     * The logo of the card type; 0 (none) for an unknown type.
     */
    public int getCardTypeLogo() {
        return asWalletCard().getCardTypeLogo();
    }

    private CardDataBean asWalletCard() {
        CardDataBean card = new CardDataBean();
        card.setCard_type(getCardType());
        return card;
    }
}
