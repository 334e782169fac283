/*
 * Builds two-state ColorStateList objects for buttons and a segmented toolbar from colors supplied
 * by ColorResources. Every method creates a fresh list on each call, reading both colors through
 * AppSettings.getInstance().getColorResources(), so the colors reflect whatever that object
 * resolves at call time. All but one list switch on the enabled state; getSelectedColorStateList
 * switches on selection.
 */
package colors;

import android.content.res.ColorStateList;

import settings.AppSettings;

public class ColorStateLists {
    public ColorStateList getBottomBackgroundColorStateList() {
        // ColorStateList picks the first spec that matches, so order matters: {-state_enabled}
        // matches only when the view is not enabled, and the empty spec {} matches everything
        // else. A disabled button gets the first color, and an enabled one fails that check and
        // gets the second. With the rows swapped, the empty spec would catch every state.
        int[][] states={{-android.R.attr.state_enabled}, {}};
        // Colors must line up index by index with the states, and the Integer getters are unboxed
        // here.
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundBottomDisabledBackground(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundBottomMainBackground()
        };
        return new ColorStateList(states,colors);
    }

    /**
     * Text counterpart of getBottomBackgroundColorStateList, with the same disabled-first
     * ordering.
     */
    public ColorStateList getBottomTextColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundBottomDisabledText(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundBottomMainText()
        };
        return new ColorStateList(states,colors);
    }

    /**
     * Inside button background, built from the inside disabled and main keys in the same order as
     * above.
     */
    public ColorStateList getInsideBackgroundColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundInsideDisabledBackground(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundInsideMainBackground()
        };
        return new ColorStateList(states,colors);
    }

    public ColorStateList getInsideTextColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundInsideDisabledText(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundInsideMainText()
        };
        return new ColorStateList(states,colors);
    }

    /**
     * The foreground filled and unfilled variants below follow the same two-row pattern; only the
     * color keys differ.
     */
    public ColorStateList getBottomFilledForegroundColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomFilledDisabledBackground(),
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomFilledMainBackground()
        };
        return new ColorStateList(states,colors);
    }

    public ColorStateList getBottomFilledForegroundTextColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomFilledDisabledText(),
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomFilledMainText()
        };
        return new ColorStateList(states,colors);
    }


    public ColorStateList getBottomUnfilledForegroundColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomUnfilledDisabledBackground(),
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomUnfilledMainBackground()
        };
        return new ColorStateList(states,colors);
    }

    public ColorStateList getBottomUnfilledForegroundTextColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomUnfilledDisabledText(),
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundBottomUnfilledMainText()
        };
        return new ColorStateList(states,colors);
    }

    public ColorStateList getInsideFilledForegroundColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundInsideFilledDisabledBackground(),
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundInsideFilledMainBackground()
        };
        return new ColorStateList(states,colors);
    }

    public ColorStateList getInsideFilledForegroundTextColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundInsideFilledDisabledText(),
                AppSettings.getInstance().getColorResources().getCommonBtnForegroundInsideFilledMainText()
        };
        return new ColorStateList(states,colors);
    }

    /**
     * Purchase lists take their disabled colors from the shared purchase disabled keys, so
     * purchase and purchase info buttons differ only when enabled.
     */
    public ColorStateList getPurchaseBackgroundColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseDisabledBackground(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseActionBackground()
        };
        return new ColorStateList(states,colors);
    }

    public ColorStateList getPurchaseTextColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseDisabledText(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseActionText()
        };
        return new ColorStateList(states,colors);
    }

    /**
     * Same disabled background as getPurchaseBackgroundColorStateList; only the enabled color
     * comes from the info key.
     */
    public ColorStateList getPurchaseInfoBackgroundColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseDisabledBackground(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseInfoBackground()
        };
        return new ColorStateList(states,colors);
    }

    public ColorStateList getPurchaseInfoTextColorStateList() {
        int[][] states={{-android.R.attr.state_enabled}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseDisabledText(),
                AppSettings.getInstance().getColorResources().getCommonBtnBackgroundPurchaseInfoText()
        };
        return new ColorStateList(states,colors);
    }

    /**
     * Uses a positive state_selected spec, so a selected view gets the selected text color. Any
     * other view, including a pressed or focused one that is not selected, falls to the empty spec
     * and gets the normal text color. The enabled state is not checked, so a disabled view still
     * shows one of these two colors.
     */
    public ColorStateList getSelectedColorStateList() {
        int[][] states={{android.R.attr.state_selected}, {}};
        int[] colors = new int[]{
                AppSettings.getInstance().getColorResources().getCommonToolbarSegmentationBarSelectedText(),
                AppSettings.getInstance().getColorResources().getCommonToolbarSegmentationBarNormalText()
        };
        return new ColorStateList(states,colors);
    }
}
