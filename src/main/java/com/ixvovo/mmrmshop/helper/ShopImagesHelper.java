package com.ixvovo.mmrmshop.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.ImagesHelper;
import com.ixvovo.mmrmshop.R;

/**
 * The image settings of the shop's detail screens, from the app's image config file.
 */
public class ShopImagesHelper extends ImagesHelper {

    public ShopImagesHelper(Context context) {
        super(context, context.getString(R.string.g_images_config_file_name));
    }
}
