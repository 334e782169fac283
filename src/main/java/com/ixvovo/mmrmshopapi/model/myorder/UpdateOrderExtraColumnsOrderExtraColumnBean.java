package com.ixvovo.mmrmshopapi.model.myorder;

/**
 * One extra column of an order: its code ("rating", "comment") and its value.
 */
public class UpdateOrderExtraColumnsOrderExtraColumnBean {
    private String code;
    private String value;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
