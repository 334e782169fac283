package com.ixvovo.mmrmtransactionapi.model.backend;

/**
 * One line item of a transaction: what was bought, its unit price, quantity and line total.
 */
public class TransactionEntryBean {
    private String title;
    private String price;
    private String quantity;
    private String total;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getQuantity() {
        return quantity == null ? "" : quantity;
    }

    public String getTotal() {
        return total == null ? "" : total;
    }
}
