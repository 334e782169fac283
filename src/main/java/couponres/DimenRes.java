package couponres;

import com.miacucina.app.R;

/**
 * Sizes of the coupon code screen.
 */
public final class DimenRes {
    /** One linear barcode with its texts. */
    public static final int barcodeHeight = R.dimen.coupon_code_barcode_height;
    public static final int barcodeTopTextSize = R.dimen.coupon_code_barcode_text_size;
    public static final int barcodeBottomTextSize = R.dimen.coupon_code_barcode_text_size;
}
