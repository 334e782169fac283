package resource;

import settings.AppSettings;

/**
 * Resources looked up by name.
 */
public class ResourceIdHelper {

    private static final ResourceIdHelper sInstance = new ResourceIdHelper();

    public static ResourceIdHelper getInstance() {
        return sInstance;
    }

    public int getStringId(String name) {
        return AppSettings.getInstance().getStringId(name);
    }

    /**
     * The name of the drawable the app uses for that image name.
     */
    public String getImageName(String name) {
        return name;
    }
}
