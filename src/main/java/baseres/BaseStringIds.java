package baseres;

import settings.AppSettings;

/**
 * The base module's common texts, looked up by name.
 */
public class BaseStringIds {
    private static final BaseStringIds INSTANCE = new BaseStringIds();

    public static BaseStringIds getInstance() {
        return INSTANCE;
    }

    /**
     * The title of a notice dialog.
     */
    public int getAlertTitleId() {
        return AppSettings.getInstance().getStringId("g_hint");
    }
}
