package com.ixvovo.mmrmshop.model.local;

/**
 * The member's comment on an order ("" when none), and whether the order may still be commented.
 */
public class MyShopOrderCommentData {
    private String comment;
    private boolean updateVisibility;

    public MyShopOrderCommentData(String comment, boolean updateVisibility) {
        this.comment = comment;
        this.updateVisibility = updateVisibility;
    }

    public String getComment() {
        return comment == null ? "" : comment;
    }

    public boolean isUpdateVisibility() {
        return updateVisibility;
    }
}
