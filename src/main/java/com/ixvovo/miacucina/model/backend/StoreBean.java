package com.ixvovo.miacucina.model.backend;

/**
 * Backend model for the store an order belongs to: its display name and its code name (the one
 * order detail URLs use).
 */
public class StoreBean {
    private String name;
    private String cname;

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getCname() {
        return this.cname == null ? "" : this.cname;
    }
}
