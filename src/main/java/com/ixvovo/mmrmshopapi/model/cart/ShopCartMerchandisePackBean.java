package com.ixvovo.mmrmshopapi.model.cart;

import android.text.TextUtils;
import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeAppliedBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One cart entry: the chosen merchandise, its quantity, its unit prices with what was chosen (text;
 * an empty discounted price means no discount), and the promotions and privileges applied to it
 * (each with the units it covers and the price it takes off).
 */
public class ShopCartMerchandisePackBean {
    private int id;
    private ShopCartMerchandiseBean merchandise = new ShopCartMerchandiseBean();
    private int amount;
    private String original_price;
    private String discounted_price;
    private List<PromotionalActivityAppliedBean> promotional_activity_applied = new ArrayList<>();
    private List<PrivilegeAppliedBean> privilege_applied = new ArrayList<>();

    public int getId() {
        return id;
    }

    public ShopCartMerchandiseBean getMerchandise() {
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
        return promotional_activity_applied;
    }

    public List<PrivilegeAppliedBean> getPrivilege_applied() {
        return privilege_applied;
    }

    /**
     * The original unit price as a number.
     */
    public int getOriginalPriceNumeric() {
        return TextUtils.isEmpty(original_price) ? 0 : Integer.parseInt(original_price);
    }
}
