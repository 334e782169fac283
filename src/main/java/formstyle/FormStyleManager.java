package formstyle;

import android.graphics.drawable.Drawable;

import config.AppConfig;

/**
 * Style of the rows the form kit builds.
 */
public class FormStyleManager {

    private static final FormStyleManager INSTANCE = new FormStyleManager();

    private FormStyleManager() {
    }

    public static FormStyleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Background of a form row, a new drawable on every call.
     */
    public Drawable getFormStyle() {
        return AppConfig.getInstance().getFormItemStyle();
    }
}
