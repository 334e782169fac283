/*
 * Resolves named theme colors to color ints for the current context. Each named getter passes a
 * fixed snake_case key to getColorByName, which prepends the prefix from getResourcePrefix, looks
 * the combined name up as a color resource through ResourceHelper, and resolves it with
 * ContextCompat. getContext and getResourcePrefix come from BaseResources, so both must be usable
 * before any getter runs. The class also exposes one ColorStateLists object that builds
 * enabled/disabled and selected state lists from pairs of these getters.
 */
package colors;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.helper.ResourceHelper;

import settings.BaseResources;

public class ColorResources extends BaseResources {
    /**
     * Built once with this object and returned by getColorStateLists; its methods do not use this
     * field's owner but fetch colors again through AppSettings.getInstance().getColorResources()
     * on every call.
     */
    private ColorStateLists colorStateLists = new ColorStateLists();

    /**
     * Disabled-state entry of ColorStateLists.getBottomFilledForegroundColorStateList; its enabled
     * counterpart is getCommonBtnForegroundBottomFilledMainBackground, and nothing is cached, so
     * each call repeats the lookup.
     */
    public Integer getCommonBtnForegroundBottomFilledDisabledBackground(){
        return getColorByName("common_btn_foreground_bottom_filled_disabled_background");
    }
    public Integer getCommonSlidedotForegroundSelectedTint(){
        return getColorByName("common_slidedot_foreground_selected_tint");
    }
    /**
     * Disabled-state text color in getBottomFilledForegroundTextColorStateList, paired with
     * getCommonBtnForegroundBottomFilledMainText for every other state.
     */
    public Integer getCommonBtnForegroundBottomFilledDisabledText(){
        return getColorByName("common_btn_foreground_bottom_filled_disabled_text");
    }
    public Integer getCommonSlidedotImageNormalTint(){
        return getColorByName("common_slidedot_image_normal_tint");
    }
    /**
     * Enabled color of getBottomFilledForegroundColorStateList; it sits under the catch-all empty
     * state, so it applies to any state that is not disabled.
     */
    public Integer getCommonBtnForegroundBottomFilledMainBackground(){
        return getColorByName("common_btn_foreground_bottom_filled_main_background");
    }
    public Integer getCommonSlidedotImageSelectedTint(){
        return getColorByName("common_slidedot_image_selected_tint");
    }
    /**
     * Enabled text of getBottomFilledForegroundTextColorStateList.
     */
    public Integer getCommonBtnForegroundBottomFilledMainText(){
        return getColorByName("common_btn_foreground_bottom_filled_main_text");
    }
    public Integer getCommonTagMainBackground(){
        return getColorByName("common_tag_main_background");
    }
    /**
     * Disabled entry of getBottomUnfilledForegroundColorStateList; the enabled side uses
     * getCommonBtnForegroundBottomUnfilledMainBackground.
     */
    public Integer getCommonBtnForegroundBottomUnfilledDisabledBackground(){
        return getColorByName("common_btn_foreground_bottom_unfilled_disabled_background");
    }
    public Integer getCommonTagThirdBackground(){
        return getColorByName("common_tag_third_background");
    }
    /**
     * Disabled text of getBottomUnfilledForegroundTextColorStateList, matched with
     * getCommonBtnForegroundBottomUnfilledMainText.
     */
    public Integer getCommonBtnForegroundBottomUnfilledDisabledText(){
        return getColorByName("common_btn_foreground_bottom_unfilled_disabled_text");
    }
    public Integer getCommonToolbarSegmentationBarBlockBackground(){
        return getColorByName("common_toolbar_segmentation_bar_block_background");
    }
    /**
     * Enabled background of getBottomUnfilledForegroundColorStateList.
     */
    public Integer getCommonBtnForegroundBottomUnfilledMainBackground(){
        return getColorByName("common_btn_foreground_bottom_unfilled_main_background");
    }
    /**
     * Fallback color of ColorStateLists.getSelectedColorStateList, used whenever the view is not
     * selected; getCommonToolbarSegmentationBarSelectedText supplies the selected color.
     */
    public Integer getCommonToolbarSegmentationBarNormalText(){
        return getColorByName("common_toolbar_segmentation_bar_normal_text");
    }
    /**
     * Enabled text of getBottomUnfilledForegroundTextColorStateList.
     */
    public Integer getCommonBtnForegroundBottomUnfilledMainText(){
        return getColorByName("common_btn_foreground_bottom_unfilled_main_text");
    }
    public Integer getCommonToolbarSegmentationBarSelectedBackground(){
        return getColorByName("common_toolbar_segmentation_bar_selected_background");
    }
    /**
     * Disabled entry of getInsideFilledForegroundColorStateList, with
     * getCommonBtnForegroundInsideFilledMainBackground as the enabled color.
     */
    public Integer getCommonBtnForegroundInsideFilledDisabledBackground(){
        return getColorByName("common_btn_foreground_inside_filled_disabled_background");
    }
    /**
     * Selected-state color in getSelectedColorStateList; it is listed first there, so it wins
     * whenever the view is selected.
     */
    public Integer getCommonToolbarSegmentationBarSelectedText(){
        return getColorByName("common_toolbar_segmentation_bar_selected_text");
    }
    /**
     * Disabled text of getInsideFilledForegroundTextColorStateList;
     * getCommonBtnForegroundInsideFilledMainText covers the enabled case.
     */
    public Integer getCommonBtnForegroundInsideFilledDisabledText(){
        return getColorByName("common_btn_foreground_inside_filled_disabled_text");
    }
    /**
     * The fixed_ keys go through the same prefix as every other key, so they can still resolve to
     * different colors under different prefixes.
     */
    public Integer getFixedDarkGray(){
        return getColorByName("fixed_dark_gray");
    }
    /**
     * Enabled background of getInsideFilledForegroundColorStateList.
     */
    public Integer getCommonBtnForegroundInsideFilledMainBackground(){
        return getColorByName("common_btn_foreground_inside_filled_main_background");
    }
    public Integer getFixedLightGray(){
        return getColorByName("fixed_light_gray");
    }
    /**
     * Enabled text of getInsideFilledForegroundTextColorStateList.
     */
    public Integer getCommonBtnForegroundInsideFilledMainText(){
        return getColorByName("common_btn_foreground_inside_filled_main_text");
    }
    public Integer getFixedWhite(){
        return getColorByName("fixed_white");
    }
    public Integer getCommonBtnForegroundInsideUnfilledDisabledBackground(){
        return getColorByName("common_btn_foreground_inside_unfilled_disabled_background");
    }
    public Integer getForegroundMain(){
        return getColorByName("foreground_main");
    }
    public Integer getCommonBtnForegroundInsideUnfilledDisabledBorder(){
        return getColorByName("common_btn_foreground_inside_unfilled_disabled_border");
    }
    public Integer getForegroundTextMain(){
        return getColorByName("foreground_text_main");
    }
    public Integer getCommonBtnForegroundInsideUnfilledMainBackground(){
        return getColorByName("common_btn_foreground_inside_unfilled_main_background");
    }
    public Integer getForegroundTextSecond(){
        return getColorByName("foreground_text_second");
    }
    public Integer getCommonBtnForegroundInsideUnfilledMainBorder(){
        return getColorByName("common_btn_foreground_inside_unfilled_main_border");
    }
    public Integer getHtmlBackground(){
        return getColorByName("html_background");
    }
    public Integer getCommonBtnForegroundInsideUnfilledMainText(){
        return getColorByName("common_btn_foreground_inside_unfilled_main_text");
    }
    public Integer getIndividualLevelInformationProgressTintCompleted(){
        return getColorByName("individual_level_information_progress_tint_completed");
    }
    public Integer getCommonBtnForegroundInsideUnfilledSecondBackground(){
        return getColorByName("common_btn_foreground_inside_unfilled_second_background");
    }
    /**
     * The key is used verbatim after the prefix, so it must match the color resource name
     * character for character.
     */
    public Integer getIndividualLevelInformationProgressTintIncompleted(){
        return getColorByName("individual_level_information_progress_tint_incompleted");
    }
    public Integer getCommonBtnForegroundInsideUnfilledSecondBorder(){
        return getColorByName("common_btn_foreground_inside_unfilled_second_border");
    }
    public Integer getIndividualLevelInformationProgressTintProgressBackground(){
        return getColorByName("individual_level_information_progress_tint_progress_background");
    }
    public Integer getCommonBtnForegroundInsideUnfilledThirdBackground(){
        return getColorByName("common_btn_foreground_inside_unfilled_third_background");
    }
    public Integer getIndividualPointHistoryHeaderPointAmount(){
        return getColorByName("individual_point_history_header_point_amount");
    }
    public Integer getCommonBtnForegroundInsideUnfilledThirdBorder(){
        return getColorByName("common_btn_foreground_inside_unfilled_third_border");
    }
    public Integer getIndividualPointHistoryHeaderPointDuration(){
        return getColorByName("individual_point_history_header_point_duration");
    }
    public Integer getCommonBtnForegroundInsideUnfilledThirdText(){
        return getColorByName("common_btn_foreground_inside_unfilled_third_text");
    }
    public Integer getIndividualPointHistoryHeaderPointName(){
        return getColorByName("individual_point_history_header_point_name");
    }
    public Integer getCommonFormEntryBackground(){
        return getColorByName("common_form_entry_background");
    }
    public Integer getIndividualPointHistoryHeaderPointUnit(){
        return getColorByName("individual_point_history_header_point_unit");
    }
    public Integer getCommonFormInputBackground(){
        return getColorByName("common_form_input_background");
    }
    public Integer getMemberHomeLevelProgressCompletedTint(){
        return getColorByName("member_home_level_progress_completed_tint");
    }
    public Integer getCommonFormInputMainText(){
        return getColorByName("common_form_input_main_text");
    }
    public Integer getMemberHomeLevelProgressIncompletedTint(){
        return getColorByName("member_home_level_progress_incompleted_tint");
    }
    public Integer getCommonFormInputPlaceholderText(){
        return getColorByName("common_form_input_placeholder_text");
    }
    public Integer getMemberHomeLevelProgressProgressBackgroundTint(){
        return getColorByName("member_home_level_progress_progress_background_tint");
    }
    public Integer getCommonFormInputSeparateLine(){
        return getColorByName("common_form_input_separate_line");
    }
    public Integer getMissionProgressCompletedTint(){
        return getColorByName("mission_progress_completed_tint");
    }
    public Integer getCommonListBackground(){
        return getColorByName("common_list_background");
    }
    public Integer getMissionProgressIncompletedTint(){
        return getColorByName("mission_progress_incompleted_tint");
    }
    public Integer getBackgroundMain(){
        return getColorByName("background_main");
    }
    public Integer getCommonListMainText(){
        return getColorByName("common_list_main_text");
    }
    public Integer getMissionProgressLockedTint(){
        return getColorByName("mission_progress_locked_tint");
    }
    public Integer getBackgroundSeparateLine(){
        return getColorByName("background_separate_line");
    }
    public Integer getCommonListSecondText(){
        return getColorByName("common_list_second_text");
    }
    public Integer getMissionProgressProgressBackgroundTint(){
        return getColorByName("mission_progress_progress_background_tint");
    }
    public Integer getBackgroundTextMain(){
        return getColorByName("background_text_main");
    }
    public Integer getCommonListSeparateLine(){
        return getColorByName("common_list_separate_line");
    }
    public Integer getProjectMain(){
        return getColorByName("project_main");
    }
    public Integer getBackgroundTextSecond(){
        return getColorByName("background_text_second");
    }
    public Integer getCommonMoreBackground(){
        return getColorByName("common_more_background");
    }
    public Integer getProjectSecond(){
        return getColorByName("project_second");
    }
    public Integer getBarcodeBackground(){
        return getColorByName("barcode_background");
    }
    public Integer getCommonMoreText(){
        return getColorByName("common_more_text");
    }

    /**
     * Returns the resource ID rather than the color, for APIs that take a color resource; the name
     * is built exactly as in getColorByName, so both agree on which resource a key denotes.
     */
    public Integer getColorResourceId(String colorName){
        return ResourceHelper.getId(getContext(), (getResourcePrefix() + colorName),"color");
    }

    /**
     * Builds prefix plus colorName, asks ResourceHelper for the ID of a resource of type "color"
     * with that name, then resolves it through ContextCompat.getColor, which applies the context's
     * theme on API 23 and later. If getResourcePrefix returned "night_",
     * getColorByName("fixed_white") would resolve the color named "night_fixed_white". The int
     * result is boxed, so the returned Integer is never null; ColorStateLists unboxes these values
     * into int arrays.
     */
    public Integer getColorByName(String colorName){
        return ContextCompat.getColor(getContext(), ResourceHelper.getId(getContext(), (getResourcePrefix() + colorName),"color"));
    }

    public Integer getCommonPopupCheckContentBackgroundBackground(){
        return getColorByName("common_popup_check_content_background_background");
    }
    public Integer getShopOrderRecordShopinfoBackgroundColor(){
        return getColorByName("shop_order_record_shopinfo_background_color");
    }

    /**
     * Returns the same ColorStateLists instance on every call; its lists are rebuilt each time one
     * of its methods runs.
     */
    public ColorStateLists getColorStateLists(){
        return colorStateLists;
    }
    public Integer getCommonPopupCheckContentForegroundBackground(){
        return getColorByName("common_popup_check_content_foreground_background");
    }
    public Integer getTextImportant(){
        return getColorByName("text_important");
    }
    public Integer getCommonBrandSmallText(){
        return getColorByName("common_brand_small_text");
    }
    public Integer getCommonPopupCheckHeaderBackground(){
        return getColorByName("common_popup_check_header_background");
    }
    public Integer getTextSystemTint(){
        return getColorByName("text_system_tint");
    }
    /**
     * Disabled background of ColorStateLists.getBottomBackgroundColorStateList;
     * getCommonBtnBackgroundBottomMainBackground is the enabled color.
     */
    public Integer getCommonBtnBackgroundBottomDisabledBackground(){
        return getColorByName("common_btn_background_bottom_disabled_background");
    }
    public Integer getCommonPopupCheckHeaderText(){
        return getColorByName("common_popup_check_header_text");
    }
    /**
     * Disabled text of getBottomTextColorStateList, paired with
     * getCommonBtnBackgroundBottomMainText.
     */
    public Integer getCommonBtnBackgroundBottomDisabledText(){
        return getColorByName("common_btn_background_bottom_disabled_text");
    }
    public Integer getCommonPopupSelectBackground(){
        return getColorByName("common_popup_select_background");
    }
    /**
     * Enabled background of getBottomBackgroundColorStateList.
     */
    public Integer getCommonBtnBackgroundBottomMainBackground(){
        return getColorByName("common_btn_background_bottom_main_background");
    }
    public Integer getCommonSelectorBarFixedBackground(){
        return getColorByName("common_selector_bar_fixed_background");
    }
    /**
     * Enabled text of getBottomTextColorStateList.
     */
    public Integer getCommonBtnBackgroundBottomMainText(){
        return getColorByName("common_btn_background_bottom_main_text");
    }
    public Integer getCommonSelectorBarFixedSelectedLine(){
        return getColorByName("common_selector_bar_fixed_selected_line");
    }
    public Integer getCommonBtnBackgroundFloatBackground(){
        return getColorByName("common_btn_background_float_background");
    }
    public Integer getCommonSelectorBarFixedText(){
        return getColorByName("common_selector_bar_fixed_text");
    }
    public Integer getCommonBtnBackgroundFloatText(){
        return getColorByName("common_btn_background_float_text");
    }
    public Integer getCommonSelectorBarSlideBackground(){
        return getColorByName("common_selector_bar_slide_background");
    }
    /**
     * Disabled background of getInsideBackgroundColorStateList, with
     * getCommonBtnBackgroundInsideMainBackground for enabled views.
     */
    public Integer getCommonBtnBackgroundInsideDisabledBackground(){
        return getColorByName("common_btn_background_inside_disabled_background");
    }
    public Integer getCommonSelectorBarSlideNormalText(){
        return getColorByName("common_selector_bar_slide_normal_text");
    }
    /**
     * Disabled text of getInsideTextColorStateList; getCommonBtnBackgroundInsideMainText covers
     * the enabled state.
     */
    public Integer getCommonBtnBackgroundInsideDisabledText(){
        return getColorByName("common_btn_background_inside_disabled_text");
    }
    public Integer getCommonSelectorBarSlideSelectedLine(){
        return getColorByName("common_selector_bar_slide_selected_line");
    }
    public Integer getCommonBtnBackgroundInsideMainBackground(){
        return getColorByName("common_btn_background_inside_main_background");
    }
    public Integer getCommonSelectorBarSlideSelectedText(){
        return getColorByName("common_selector_bar_slide_selected_text");
    }
    public Integer getCommonBtnBackgroundInsideMainText(){
        return getColorByName("common_btn_background_inside_main_text");
    }
    public Integer getCommonShopQuantityBtnBackground(){
        return getColorByName("common_shop_quantity_btn_background");
    }
    /**
     * Enabled background of ColorStateLists.getPurchaseBackgroundColorStateList.
     */
    public Integer getCommonBtnBackgroundPurchaseActionBackground(){
        return getColorByName("common_btn_background_purchase_action_background");
    }
    public Integer getCommonShopQuantityBtnBorder(){
        return getColorByName("common_shop_quantity_btn_border");
    }
    /**
     * Enabled text of getPurchaseTextColorStateList, paired with
     * getCommonBtnBackgroundPurchaseDisabledText.
     */
    public Integer getCommonBtnBackgroundPurchaseActionText(){
        return getColorByName("common_btn_background_purchase_action_text");
    }
    public Integer getCommonSlidedotBackgroundNormalTint(){
        return getColorByName("common_slidedot_background_normal_tint");
    }
    /**
     * Shared disabled background: both getPurchaseBackgroundColorStateList and
     * getPurchaseInfoBackgroundColorStateList use it, so changing this key alters disabled
     * purchase and purchase info buttons together.
     */
    public Integer getCommonBtnBackgroundPurchaseDisabledBackground(){
        return getColorByName("common_btn_background_purchase_disabled_background");
    }
    public Integer getCommonSlidedotBackgroundSelectedTint(){
        return getColorByName("common_slidedot_background_selected_tint");
    }
    /**
     * Shared disabled text for getPurchaseTextColorStateList and
     * getPurchaseInfoTextColorStateList, so both button kinds look the same when disabled.
     */
    public Integer getCommonBtnBackgroundPurchaseDisabledText(){
        return getColorByName("common_btn_background_purchase_disabled_text");
    }
    public Integer getCommonSlidedotFixedWhiteNormalTint(){
        return getColorByName("common_slidedot_fixed_white_normal_tint");
    }
    /**
     * Enabled background of getPurchaseInfoBackgroundColorStateList; its disabled state borrows
     * getCommonBtnBackgroundPurchaseDisabledBackground.
     */
    public Integer getCommonBtnBackgroundPurchaseInfoBackground(){
        return getColorByName("common_btn_background_purchase_info_background");
    }
    public Integer getCommonSlidedotFixedWhiteSelectedTint(){
        return getColorByName("common_slidedot_fixed_white_selected_tint");
    }
    /**
     * Enabled text of getPurchaseInfoTextColorStateList, paired with the shared purchase disabled
     * text.
     */
    public Integer getCommonBtnBackgroundPurchaseInfoText(){
        return getColorByName("common_btn_background_purchase_info_text");
    }
    /**
     * Like the other slide dot getters, this returns a single color; the normal and selected tints
     * are separate keys, and no state list in ColorStateLists combines them.
     */
    public Integer getCommonSlidedotForegroundNormalTint(){
        return getColorByName("common_slidedot_foreground_normal_tint");
    }
}
