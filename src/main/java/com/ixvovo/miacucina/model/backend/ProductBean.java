/*
 * Holds one ordered product: its name, notes, price, quantity and a list of ExtrasBean options.
 * The getters replace null with an empty string, -1 or a new empty list; that list is created on
 * each call and not kept, so items added to it are lost unless passed to setExtras.
 */
package com.ixvovo.miacucina.model.backend;

import java.util.ArrayList;
import java.util.List;

public class ProductBean {
    private List<ExtrasBean> extras;
    private String name;
    private String notes;
    private Integer price;
    private Integer quantity;

    public List<ExtrasBean> getExtras() {
        return this.extras == null ? new ArrayList<>() : this.extras;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getNotes() {
        return this.notes == null ? "" : this.notes;
    }

    public Integer getPrice() {
        return this.price != null ? this.price : -1;
    }

    public Integer getQuantity() {
        return this.quantity != null ? this.quantity : -1;
    }

    public void setExtras(List<ExtrasBean> extras) {
        this.extras = extras;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
