package com.ixvovo.mmrmshopapi.model.shop;

import android.text.TextUtils;
import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A merchandise: "single" (one item) or a set of combination blocks, its prices as text (an
 * empty discounted price means no discount), the quantity range of one order line, and the
 * promotion applied to it.
 */
public class ShopMerchandiseBean {
    private int id;
    private String type;
    private String title;
    private String description;
    private String content;
    private FeatureImage feature_image = new FeatureImage();
    private String original_price;
    private String discounted_price;
    private int shop_min;
    private int shop_max;
    private boolean available;
    private List<ShopCombinationBlock> item_combination = new ArrayList<>();
    private PromotionalActivityAppliedBean promotional_activity_applied = new PromotionalActivityAppliedBean();

    public int getId() {
        return id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public FeatureImage getFeature_image() {
        return feature_image;
    }

    public String getOriginal_price() {
        return original_price == null ? "" : original_price;
    }

    public String getDiscounted_price() {
        return discounted_price == null ? "" : discounted_price;
    }

    public int getShop_min() {
        return shop_min;
    }

    public int getShop_max() {
        return shop_max;
    }

    public boolean isAvailable() {
        return available;
    }

    public List<ShopCombinationBlock> getItem_combination() {
        return item_combination;
    }

    public PromotionalActivityAppliedBean getPromotional_activity_applied() {
        return promotional_activity_applied;
    }

    /**
     * The original price as a number.
     */
    public int getIntOriginalPrice() {
        return TextUtils.isEmpty(original_price) ? 0 : Integer.parseInt(original_price);
    }

    /**
     * The discounted price as a number; 0 without a discount.
     */
    public int getIntDiscountedPrice() {
        return TextUtils.isEmpty(discounted_price) ? 0 : Integer.parseInt(discounted_price);
    }
}
