/*
 * Holds one wallet card as sent by the backend, with getters that return empty strings instead of
 * null. The card type code picks both the card background and the brand logo through AppSettings
 * drawable lookups by name.
 */
package com.ixvovo.mmrmtappay.model.backend;

import settings.AppSettings;

/**
 * Tappay 卡面資料
 *
 */

public class CardDataBean {

    /**
     * Compare these with getCard_status(); a status that was never set reads 0, which matches
     * neither constant.
     */
    public static final int CARD_STATUS_NORMAL = 1;
    public static final int CARD_STATUS_SUSPEND = 2;

    private String card_name;
    private String card_name_zh_tw;
    private String card_number;
    private String card_type;
    private String card_identifier;
    private String bank_id;

    /**
     * 1：正常(可交易)
     * 2：暫停交易(不可交易)
     */
    private int card_status;

    public String getBank_id() {

        // Every String getter maps null to "", so callers can compare and display the values
        // without null checks.
        return bank_id == null ? "" : bank_id;
    }

    public int getCardBackground() {

        // getCard_type() never returns null, so a missing type reaches default; codes "1" to "5"
        // each pick their own brand background, and any other code, including an empty one, gets
        // the default background.
        switch (getCard_type()) {

            case "1":

                return AppSettings.getInstance().getDrawableId("img_wallet_cardbg_visa_n");
            case "2":

                return AppSettings.getInstance().getDrawableId("img_wallet_cardbg_master_n");
            case "3":

                return AppSettings.getInstance().getDrawableId("img_wallet_cardbg_jcb_n");
            case "4":

                return AppSettings.getInstance().getDrawableId("img_wallet_cardbg_union_n");
            case "5":

                return AppSettings.getInstance().getDrawableId("img_wallet_cardbg_ae_n");
            default:

                return AppSettings.getInstance().getDrawableId("img_wallet_cardbg_default_n");
        }
    }

    public int getCardTypeLogo() {

        // Unlike the background, an unknown or empty type has no default logo and returns 0, so 0
        // here means no logo.
        switch (getCard_type()) {

            case "1":

                return AppSettings.getInstance().getDrawableId("img_wallet_logo_visa_n");
            case "2":

                return AppSettings.getInstance().getDrawableId("img_wallet_logo_master_n");
            case "3":

                return AppSettings.getInstance().getDrawableId("img_wallet_logo_jcb_n");
            case "4":

                return AppSettings.getInstance().getDrawableId("img_wallet_union_logo_n");
            case "5":

                return AppSettings.getInstance().getDrawableId("img_wallet_ae_logo_n");
            default:

                return 0;
        }
    }

    public String getCard_identifier() {

        return card_identifier == null ? "" : card_identifier;
    }

    public String getCard_name() {

        return card_name == null ? "" : card_name;
    }

    public String getCard_name_zh_tw() {

        return card_name_zh_tw == null ? "" : card_name_zh_tw;
    }

    public String getCard_number() {

        return card_number == null ? "" : card_number;
    }

    public int getCard_status() {

        return card_status;
    }

    public String getCard_type() {

        return card_type == null ? "" : card_type;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setCard_identifier(String card_identifier) {
        this.card_identifier = card_identifier;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_name_zh_tw(String card_name_zh_tw) {
        this.card_name_zh_tw = card_name_zh_tw;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setCard_status(int card_status) {
        this.card_status = card_status;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
}
