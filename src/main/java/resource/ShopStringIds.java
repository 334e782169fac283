package resource;

import settings.AppSettings;

/**
 * The shop's texts, looked up by name.
 */
public class ShopStringIds {
    private static final ShopStringIds INSTANCE = new ShopStringIds();

    public static ShopStringIds getInstance() {
        return INSTANCE;
    }

    /**
     * The label of a promotion's duration.
     */
    public int getValidDateLabelRes() {
        return AppSettings.getInstance().getStringId("shoppromotiondetail_validdate");
    }

    public int getRatingRequiredMessageId() {
        return AppSettings.getInstance().getStringId("shoporderrating_a_ratingrequired");
    }

    public int getCommentTooLongTitleId() {
        return AppSettings.getInstance().getStringId("shoporderrating_a_commenttoolong_title");
    }

    /**
     * "Please shorten your comment by %s characters."
     */
    public int getCommentTooLongMessageId() {
        return AppSettings.getInstance().getStringId("shoporderrating_a_commenttoolong_msg");
    }

    /**
     * The label of an order row's rating link.
     */
    public int getCommentTextResId() {
        return AppSettings.getInstance().getStringId("shoporderrating_b_rate");
    }

    public int getCommentButtonText() {
        return AppSettings.getInstance().getStringId("shoporderrating_b_rate");
    }

    public int getRatingTitle() {
        return AppSettings.getInstance().getStringId("shoporderrating_rating");
    }

    public int getCommentTitle() {
        return AppSettings.getInstance().getStringId("shoporderrating_comment");
    }

    public int getRatingHeader() {
        return AppSettings.getInstance().getStringId("shoporderrating_header");
    }

    /**
     * The packaging fee as a price: "$%s".
     */
    public int getPackagingFeeFormat() {
        return AppSettings.getInstance().getStringId("g_shop_price");
    }

    /**
     * The packaging rule's name in the summary: "(%s)".
     */
    public int getPackagingRuleFormat() {
        return AppSettings.getInstance().getStringId("shoporderrecord_packagingruleformat");
    }

    /**
     * The checkout's packaging section title.
     */
    public Integer getPackagingTitleStringId() {
        return AppSettings.getInstance().getStringId("shopcheckout_packagingtitle");
    }

    /**
     * The packaging choice of no packaging.
     */
    public Integer getNoPackagingStringId() {
        return AppSettings.getInstance().getStringId("shopcheckout_nopackaging");
    }

    public Integer getPackagingFeeStringId() {
        return getPackagingFeeFormat();
    }

    public Integer getPackagingRuleNameStringId() {
        return getPackagingRuleFormat();
    }
}
