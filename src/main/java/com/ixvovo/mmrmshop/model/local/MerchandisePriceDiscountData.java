package com.ixvovo.mmrmshop.model.local;

/**
 * One row of a price breakdown: what took a price off (its tag title and kind: 1 a promotion,
 * 2 a coupon, 3 a privilege) and the prices before and after, as texts.
 */
public class MerchandisePriceDiscountData {
    private final String promotionTitle;
    private final int promotionType;
    private final String originalUnitPrice;
    private final String sellingUnitPriceAndAmount;
    private final String total;

    public MerchandisePriceDiscountData(String promotionTitle, int promotionType, String originalUnitPrice,
                                        String sellingUnitPriceAndAmount, String total) {
        this.promotionTitle = promotionTitle;
        this.promotionType = promotionType;
        this.originalUnitPrice = originalUnitPrice;
        this.sellingUnitPriceAndAmount = sellingUnitPriceAndAmount;
        this.total = total;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getOriginalUnitPrice() {
        return originalUnitPrice;
    }

    public String getSellingUnitPriceAndAmount() {
        return sellingUnitPriceAndAmount;
    }

    public String getTotal() {
        return total;
    }
}
