package com.ixvovo.mmrmshop.model.local;

/**
 * The e-invoice carrier chosen at checkout: source 0 none, 1 the member's own carrier, 2 a
 * one-time carrier typed in and verified.
 */
public class ShopCheckoutInvoiceCarrierData {
    private int invoiceCarrierSource;
    private String memberInvoiceCarrier = "";
    private String oneTimeInvoiceCarrier = "";

    public int getInvoiceCarrierSource() {
        return invoiceCarrierSource;
    }

    public void setInvoiceCarrierSource(int invoiceCarrierSource) {
        this.invoiceCarrierSource = invoiceCarrierSource;
    }

    public String getMemberInvoiceCarrier() {
        return memberInvoiceCarrier;
    }

    public void setMemberInvoiceCarrier(String memberInvoiceCarrier) {
        this.memberInvoiceCarrier = memberInvoiceCarrier == null ? "" : memberInvoiceCarrier;
    }

    public String getOneTimeInvoiceCarrier() {
        return oneTimeInvoiceCarrier;
    }

    public void setOneTimeInvoiceCarrier(String oneTimeInvoiceCarrier) {
        this.oneTimeInvoiceCarrier = oneTimeInvoiceCarrier == null ? "" : oneTimeInvoiceCarrier;
    }

    /**
     * The carrier of the chosen source, "" with none.
     */
    public String getSelectedTypeInvoiceCarrier() {
        switch (invoiceCarrierSource) {
            case 1:
                return memberInvoiceCarrier;
            case 2:
                return oneTimeInvoiceCarrier;
            default:
                return "";
        }
    }
}
