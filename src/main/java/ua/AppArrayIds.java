package ua;

import com.miacucina.app.R;

/**
 * Lists of the resources the member's coupon module looks up by name: its texts and its images.
 */
public final class AppArrayIds {
    public static final int STRING_ARRAY = R.array.my_coupon_string_resources;
    public static final int IMAGE_ARRAY = R.array.my_coupon_image_resources;
}
