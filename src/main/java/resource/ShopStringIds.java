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
}
