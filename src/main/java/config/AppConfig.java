package config;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.miacucina.app.R;

import settings.AppSettings;

/**
 * Drawables and colors of the app's forms and lists, built from the theme colors in
 * {@link AppSettings}. Every getter returns a new drawable, so one result is never shared by two
 * views.
 */
public class AppConfig {

    private static volatile AppConfig sInstance;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    public static AppConfig instance() {
        return getInstance();
    }

    public static AppConfig get() {
        return getInstance();
    }

    private Context context() {
        return AppSettings.getInstance().getContext();
    }

    private int color(String name) {
        return AppSettings.getInstance().getColor(name);
    }

    private int dimen(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    // region Dividers

    /**
     * A line one divider thick in the list separator color, for item decorations.
     */
    public Drawable getDividerDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color("common_list_separate_line"));
        drawable.setSize(dimen(R.dimen.formkit_line_height), dimen(R.dimen.formkit_line_height));
        return drawable;
    }

    public Drawable getListDivider() {
        return getDividerDrawable();
    }

    public Drawable getListDividerDrawable() {
        return getDividerDrawable();
    }

    public Drawable getDivider() {
        return getDividerDrawable();
    }

    // endregion

    // region Page backgrounds

    /**
     * Plain page background in the main background color.
     */
    public Drawable getBackgroundDrawable() {
        return new ColorDrawable(color("background_main"));
    }

    public Drawable getBackground() {
        return getBackgroundDrawable();
    }

    public Drawable getPageBackground() {
        return getBackgroundDrawable();
    }

    /**
     * Background behind a whole form.
     */
    public Drawable getFormBackgroundDrawable() {
        return new ColorDrawable(getFormBackground());
    }

    /**
     * Color behind a whole form, as a color value.
     */
    public int getFormBackground() {
        return color("common_form_entry_background");
    }

    /**
     * Color used for highlights such as checked marks and hints, as a color value.
     */
    public int getAccentColor() {
        return color("theme_primary");
    }

    // endregion

    // region List items

    /**
     * A list row: list background, darkened by the separator color while pressed.
     */
    public Drawable getListItemBackground() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color("common_list_separate_line")));
        drawable.addState(new int[]{}, new ColorDrawable(color("common_list_background")));
        return drawable;
    }

    public Drawable getRootBackground() {
        return getListItemBackground();
    }

    // endregion

    // region Form items

    /**
     * Background of a single form row; the drawable handed to the form kit's item getters.
     */
    public Drawable getFormItemStyle() {
        return groupedItem(false, false);
    }

    public Drawable getFormSetting() {
        return getFormItemStyle();
    }

    public Drawable getFormSettingData() {
        return getFormItemStyle();
    }

    public Drawable getEditTextItemSetting() {
        return getFormItemStyle();
    }

    public Drawable getEditTextStyle() {
        return getFormItemStyle();
    }

    public Drawable getPasswordSetting() {
        return getFormItemStyle();
    }

    public Drawable getPaymentPasswordSetting() {
        return getFormItemStyle();
    }

    public Drawable getPaymentPasswordConfig() {
        return getFormItemStyle();
    }

    public Drawable getVerifyCodeSetting() {
        return getFormItemStyle();
    }

    public Drawable getLastAccount() {
        return getFormItemStyle();
    }

    public Drawable getMemberSettings() {
        return getFormItemStyle();
    }

    public Drawable getPickerItemSetting() {
        return getFormItemStyle();
    }

    public Drawable getPickerIcon() {
        return getFormItemStyle();
    }

    public Drawable getStartTimeSetting() {
        return getFormItemStyle();
    }

    public Drawable getEndTimeSetting() {
        return getFormItemStyle();
    }

    /**
     * First row of a group of rows: top corners rounded.
     */
    public Drawable getFirstItemBackground() {
        return groupedItem(true, false);
    }

    public Drawable getTopItemBackground() {
        return getFirstItemBackground();
    }

    /**
     * Row inside a group: no rounded corners.
     */
    public Drawable getMiddleItemBackground() {
        return groupedItem(false, false);
    }

    /**
     * Last row of a group: bottom corners rounded.
     */
    public Drawable getLastItemBackground() {
        return groupedItem(false, true);
    }

    public Drawable getBottomItemBackground() {
        return getLastItemBackground();
    }

    /**
     * A row standing alone: all corners rounded.
     */
    public Drawable getSingleItemBackground() {
        return groupedItem(true, true);
    }

    /**
     * Rounded card in the form input color.
     */
    public Drawable getCardBackground() {
        return groupedItem(true, true);
    }

    /**
     * Rounded input box with a thin separator-colored border.
     */
    public Drawable getInputBackground() {
        GradientDrawable drawable = (GradientDrawable) groupedItem(true, true);
        drawable.setStroke(dimen(R.dimen.formkit_stroke_width), color("common_form_input_separate_line"));
        return drawable;
    }

    private Drawable groupedItem(boolean roundTop, boolean roundBottom) {
        float top = roundTop ? dimen(R.dimen.formkit_corner_radius) : 0;
        float bottom = roundBottom ? dimen(R.dimen.formkit_corner_radius) : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color("common_form_input_background"));
        drawable.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        return drawable;
    }

    // endregion

    // region Tags and icons

    /**
     * Tag in the main tag color.
     */
    public Drawable getMainTagBackground() {
        return tag("common_tag_main_background");
    }

    public Drawable getTagBackground() {
        return getMainTagBackground();
    }

    public Drawable getPromotionTagBackground() {
        return getMainTagBackground();
    }

    /**
     * Tag in the third tag color.
     */
    public Drawable getThirdTagBackground() {
        return tag("common_tag_third_background");
    }

    private Drawable tag(String colorName) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color(colorName));
        drawable.setCornerRadius(dimen(R.dimen.formkit_tag_corner_radius));
        return drawable;
    }

    /**
     * A dot in the accent color while the view is selected, nothing otherwise.
     */
    public Drawable getSelectedIconDrawable() {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(getAccentColor());
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, dot);
        drawable.addState(new int[]{}, new ColorDrawable(0));
        return drawable;
    }

    /**
     * Browser "back" arrow, grayed out while its button is disabled.
     */
    public Drawable getBackIcon() {
        return navigationIcon(R.drawable.formkit_ic_web_back);
    }

    /**
     * Browser "forward" arrow, grayed out while its button is disabled.
     */
    public Drawable getForwardIcon() {
        return navigationIcon(R.drawable.formkit_ic_web_forward);
    }

    private Drawable navigationIcon(int resId) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context(), resId).mutate());
        DrawableCompat.setTintList(drawable, new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{color("background_text_second"), color("background_text_main")}));
        return drawable;
    }

    // endregion

    /**
     * Display settings of the local config.
     */
    public LocalConfigHelper getDisplayConfig() {
        return AppSettings.getInstance().getDisplaySettings();
    }
}
