/*
 * Holds one card payment entry: how it is paid (a one-time prime or a stored card identifier), the
 * cardholder, the card details and a temporary CCV. String getters return "" instead of null, and
 * object getters return a new empty instance when unset, so callers need no null checks.
 * getCardToken chooses between prime and card identifier according to cardPayType, and TapPayPrefs
 * persists these entries as JSON.
 */
package com.ixvovo.mmrmtappay.model.local;

import com.ixvovo.mmrmtappay.model.backend.Cardholder;

public class TapPayOnlinePayInfo {
    private String cardIdentifier;

    private String remember;

    private String cardPayType;

    private String prime;

    private Cardholder cardholder;

    private TapPayOnlineCard tapPayOnlineCard;

    private String tempCCV;

    /**
     * Empty rather than null; TapPayPrefs.saveRememberedCard calls this so the CCV is not written
     * into the stored card list.
     */
    public void clearTempCCV() {
        setTempCCV("");
    }

    public String getCardIdentifier() {
        return cardIdentifier == null ? "" : cardIdentifier;
    }

    public String getCardPayType() {
        return cardPayType == null ? "" : cardPayType;
    }

    /**
     * "prime" yields the prime and "card_id" yields the card identifier; any other value,
     * including an unset type, yields "". After saveRememberedCard sets "card_id", the token
     * becomes the card identifier.
     */
    public String getCardToken() {
        String result = "";
        switch (getCardPayType()) {
            case "prime":
                result = getPrime();
                break;
            case "card_id":
                result = getCardIdentifier();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The fallback Cardholder is not assigned to the field, so edits made to it are lost; use
     * setCardholder to keep one.
     */
    public Cardholder getCardholder() {
        return cardholder == null ? new Cardholder() : cardholder;
    }

    public String getPrime() {
        return prime == null ? "" : prime;
    }

    public String getRemember() {
        return remember == null ? "" : remember;
    }

    public TapPayOnlineCard getTapPayOnlineCard() {
        return tapPayOnlineCard == null ? new TapPayOnlineCard() : tapPayOnlineCard;
    }

    public String getTempCCV() {
        return tempCCV == null ? "" : tempCCV;
    }

    public void setCardIdentifier(String cardIdentifier) {
        this.cardIdentifier = cardIdentifier;
    }

    public void setCardPayType(String cardPayType) {
        this.cardPayType = cardPayType;
    }

    public void setCardholder(Cardholder cardholder) {
        this.cardholder = cardholder;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    /**
     * saveRememberedCard only acts when this holds exactly the string "true".
     */
    public void setRemember(String isRemember) {
        this.remember = isRemember;
    }

    public void setTapPayOnlineCard(TapPayOnlineCard tapPayOnlineCard) {
        this.tapPayOnlineCard = tapPayOnlineCard;
    }

    public void setTempCCV(String tempCCV) {
        this.tempCCV = tempCCV;
    }

}
