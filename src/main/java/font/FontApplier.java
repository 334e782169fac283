package font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the app's typefaces to a text view, or to every text view inside a view group (for
 * example a button layout or a tab layout). The app text face is medium sans-serif; emphasised
 * text (totals, highlights, the selected tab) is bold; reset goes back to the system default.
 */
public final class FontApplier {

    private static final Typeface APP_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private static final Typeface BOLD_TYPEFACE = Typeface.create("sans-serif", Typeface.BOLD);

    private FontApplier() {
    }

    /**
     * Applies the app typeface.
     */
    public static void apply(View view) {
        setTypeface(view, APP_TYPEFACE);
    }

    /**
     * Same as {@link #apply}.
     */
    public static void applyFont(View view) {
        apply(view);
    }

    /**
     * Same as {@link #apply}.
     */
    public static void applyTo(View view) {
        apply(view);
    }

    /**
     * Same as {@link #apply}.
     */
    public static void applyToView(View view) {
        apply(view);
    }

    /**
     * Same as {@link #apply}.
     */
    public static void applyToTextView(View view) {
        apply(view);
    }

    /**
     * Same as {@link #apply}, for the tabs of a tab layout.
     */
    public static void applyToTabLayout(View tabLayout) {
        apply(tabLayout);
    }

    /**
     * Same as {@link #apply}, for a tab.
     */
    public static void applyTabStyle(View tab) {
        apply(tab);
    }

    /**
     * Same as {@link #apply}, for a button.
     */
    public static void applyButtonFont(View button) {
        apply(button);
    }

    /**
     * Same as {@link #apply}, for a button.
     */
    public static void applyButtonStyle(View button) {
        apply(button);
    }

    /**
     * Same as {@link #apply}, for the main action button of a screen.
     */
    public static void applyPrimaryButtonStyle(View button) {
        apply(button);
    }

    /**
     * Same as {@link #apply}, for the checkout button.
     */
    public static void applyCheckoutButtonStyle(View button) {
        apply(button);
    }

    /**
     * Same as {@link #apply}, for a subtotal.
     */
    public static void applySubtotalStyle(View view) {
        apply(view);
    }

    /**
     * Same as {@link #apply}, for an unselected tab.
     */
    public static void applyUnselectedFont(View tab) {
        apply(tab);
    }

    /**
     * Applies the bold typeface.
     */
    public static void applyBold(View view) {
        setTypeface(view, BOLD_TYPEFACE);
    }

    /**
     * Same as {@link #applyBold}, for highlighted text.
     */
    public static void applyHighlightFont(View view) {
        applyBold(view);
    }

    /**
     * Same as {@link #applyBold}, for a total.
     */
    public static void applyTotalFont(View view) {
        applyBold(view);
    }

    /**
     * Same as {@link #applyBold}, for the selected tab.
     */
    public static void applySelectedFont(View tab) {
        applyBold(tab);
    }

    /**
     * Puts back the system default typeface.
     */
    public static void reset(View view) {
        setTypeface(view, Typeface.DEFAULT);
    }

    /**
     * Same as {@link #reset}, for the second tab of a pair.
     */
    public static void resetSecond(View view) {
        reset(view);
    }

    private static void setTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }
}
