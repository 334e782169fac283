package image;

import settings.AppSettings;

/**
 * Drawables shown while an image loads or when loading fails, and on error pages.
 */
public class PlaceholderImageManager {

    private static volatile PlaceholderImageManager sInstance;

    private PlaceholderImageManager() {
    }

    public static PlaceholderImageManager getInstance() {
        if (sInstance == null) {
            synchronized (PlaceholderImageManager.class) {
                if (sInstance == null) {
                    sInstance = new PlaceholderImageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The picture placeholder, img_common_placeholder_pic_n.
     */
    public int getPlaceholderResId() {
        return AppSettings.getInstance().getDrawableResId("img_common_placeholder_pic_n");
    }

    /**
     * The picture for failed loads and error pages, img_common_error_pic_n.
     */
    public int getErrorImageResId() {
        return AppSettings.getInstance().getDrawableResId("img_common_error_pic_n");
    }
}
