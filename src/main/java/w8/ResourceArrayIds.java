package w8;

import com.miacucina.app.R;

/**
 * Lists of the resources the brand module looks up by name: its texts and its images.
 */
public final class ResourceArrayIds {
    public static final int STRING_ARRAY = R.array.brand_string_resources;
    public static final int IMAGE_ARRAY = R.array.brand_image_resources;
}
