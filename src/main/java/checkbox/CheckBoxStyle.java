package checkbox;

import android.content.res.ColorStateList;

import settings.AppSettings;

/**
 * Colors of the app's check boxes.
 */
public class CheckBoxStyle {

    private static final CheckBoxStyle INSTANCE = new CheckBoxStyle();

    private CheckBoxStyle() {
    }

    public static CheckBoxStyle getInstance() {
        return INSTANCE;
    }

    /**
     * Tint of a check box: the theme color when checked, the secondary text color otherwise.
     */
    public ColorStateList getCurrentStyle() {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{AppSettings.getInstance().getColor("theme_primary"),
                        AppSettings.getInstance().getColor("background_text_second")});
    }
}
