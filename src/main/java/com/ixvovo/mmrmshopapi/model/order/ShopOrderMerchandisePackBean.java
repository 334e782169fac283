package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of an order: the merchandise, its quantity, its unit prices (text; an empty
 * discounted price means no discount), the promotions and privileges applied to it, and its state
 * ("normal", "exception_out_of_stock", "refund_pending", "refund_success", "refund_fail").
 */
public class ShopOrderMerchandisePackBean {
    private int id;
    private Merchandise merchandise = new Merchandise();
    private int amount;
    private String original_price;
    private String discounted_price;
    private List<PromotionalActivityAppliedBean> promotional_activity_applied;
    private List<PrivilegeAppliedBean> privilege_applied;
    private String status;

    public int getId() {
        return id;
    }

    public Merchandise getMerchandise() {
        return merchandise;
    }

    public int getAmount() {
        return amount;
    }

    public String getOriginal_price() {
        return original_price == null ? "" : original_price;
    }

    public String getDiscounted_price() {
        return discounted_price == null ? "" : discounted_price;
    }

    public List<PromotionalActivityAppliedBean> getPromotional_activity_applied() {
        return promotional_activity_applied == null ? new ArrayList<>() : promotional_activity_applied;
    }

    public List<PrivilegeAppliedBean> getPrivilege_applied() {
        return privilege_applied == null ? new ArrayList<>() : privilege_applied;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    /**
     * The ordered merchandise.
     */
    public static class Merchandise {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }
    }
}
