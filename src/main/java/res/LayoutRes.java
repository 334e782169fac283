package res;

import com.miacucina.app.R;

/**
 * Layouts of the member's coupon screens.
 */
public final class LayoutRes {
    public static final int ITEM_COUPON = R.layout.item_my_coupon;
    public static final int mmrmmycoupon_activity_detail = R.layout.activity_my_coupon_detail;
    public static final int mmrmmycoupon_detail_header = R.layout.layout_my_coupon_detail_header;
    public static final int mmrmmycoupon_detail_information = R.layout.layout_my_coupon_detail_information;
    public static final int mmrmmycoupon_detail_html = R.layout.layout_my_coupon_detail_html;
}
