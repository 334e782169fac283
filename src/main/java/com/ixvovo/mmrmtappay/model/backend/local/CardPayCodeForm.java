/*
 * Holds the values shown or sent with a card payment code: the code itself, the mobile number, a
 * third-party card number and an e-invoice carrier number. Each getter returns an empty string
 * when its field is null, so callers never see null. The setters store values unchanged, with no
 * validation.
 */
package com.ixvovo.mmrmtappay.model.backend.local;

public class CardPayCodeForm {
    private String card_pay_code;
    private String mobile;
    private String thirdparty_crm_card_no;
    private String einvoice_carrier_no;

    // region get / set

    public String getCard_pay_code() {
        // An empty string stands for both an unset field and a field set to null, so the two cases
        // cannot be told apart.
        return (card_pay_code == null) ? ("") : (card_pay_code);
    }

    public void setCard_pay_code(String card_pay_code) {
        this.card_pay_code = card_pay_code;
    }

    public String getMobile() {
        return (mobile == null) ? ("") : (mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getThirdparty_crm_card_no() {
        return (thirdparty_crm_card_no == null) ? ("") : (thirdparty_crm_card_no);
    }

    public void setThirdparty_crm_card_no(String thirdparty_crm_card_no) {
        this.thirdparty_crm_card_no = thirdparty_crm_card_no;
    }

    public String getEinvoice_carrier_no() {
        return (einvoice_carrier_no == null) ? ("") : (einvoice_carrier_no);
    }

    public void setEinvoice_carrier_no(String einvoice_carrier_no) {
        this.einvoice_carrier_no = einvoice_carrier_no;
    }

    // endregion get / set
}
