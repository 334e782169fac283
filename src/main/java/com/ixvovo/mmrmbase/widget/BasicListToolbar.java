/*
 * A horizontal bar that forwards filter taps to a listener and rebuilds a row of view-mode switch
 * buttons for a chosen group. Each switch button carries its view mode as a tag.
 * updateSwitchButtons compares that tag with the selected mode and picks a selected or normal icon
 * by resource name through AppSettings. Both setSwitchButtonGroupType and setSwitchButtonSelected
 * refresh the buttons, so they can be called in either order. A tap on a switch button selects it
 * and then reports it.
 */
package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;

import settings.AppSettings;

/**
 * Bar above a list: a filter button with a count badge on the start side and a group of view
 * mode switch buttons on the end side. View modes: 102 map, 103 card, 104 list.
 */
public class BasicListToolbar extends LinearLayout {

    /** Switch group of list (104) and map (102) buttons. */
    public static final int SWITCH_GROUP_LIST_MAP = 201;
    /** Switch group of card (103) and list (104) buttons. */
    public static final int SWITCH_GROUP_CARD_LIST = 202;

    public static final int VIEW_MODE_MAP = 102;
    public static final int VIEW_MODE_CARD = 103;
    public static final int VIEW_MODE_LIST = 104;

    /**
     * Receives the bar's button clicks.
     */
    public interface BasicListToolbarButtonClickListener {
        /**
         * A switch button was tapped; the value is its view mode.
         */
        void onSwitchButtonClick(int viewMode);

        void onFilterButtonClick();
    }

    private View filterButton;
    private TextView filterText;
    private TextView badgeText;
    private LinearLayout switchGroup;
    /**
     * Starts at 0, which matches none of the view modes, so no switch button shows as selected
     * until setSwitchButtonSelected runs or a button is tapped.
     */
    private int selectedViewMode;
    /**
     * May stay null; both click handlers check it before calling, so taps before setClickListener
     * are simply dropped.
     */
    private BasicListToolbarButtonClickListener clickListener;

    public BasicListToolbar(Context context) {
        super(context);
        init(context);
    }

    public BasicListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasicListToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this, so the child views exist however the bar is created.
     * Inflating with attachToRoot true puts the layout's children directly under this
     * LinearLayout, which is why the findViewById lookups on the bar itself succeed.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_basic_list_toolbar, this, true);
        filterButton = findViewById(R.id.basic_list_toolbar_filter_button);
        filterText = findViewById(R.id.basic_list_toolbar_filter_text);
        badgeText = findViewById(R.id.basic_list_toolbar_badge_text);
        switchGroup = findViewById(R.id.basic_list_toolbar_switch_group);
        filterButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onFilterButtonClick();
            }
        });
    }

    public void setClickListener(BasicListToolbarButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFilterTextTitle(int resId) {
        filterText.setText(resId);
    }

    public void setFilterTextTitle(String title) {
        filterText.setText(title);
    }

    public void setFilterTextButtonVisibility(boolean visible) {
        filterButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBadgeText(String text) {
        badgeText.setText(text);
    }

    public void setBadgeTextVisibility(boolean visible) {
        badgeText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the switch buttons of the group, {@link #SWITCH_GROUP_LIST_MAP} or
     * {@link #SWITCH_GROUP_CARD_LIST}; none are shown for other values.
     */
    public void setSwitchButtonGroupType(int groupType) {
        // Clearing first makes a second call replace the group instead of appending to it, and the
        // order of the addSwitchButton calls below sets the buttons' order from start to end.
        switchGroup.removeAllViews();
        switch (groupType) {
            case SWITCH_GROUP_LIST_MAP:
                addSwitchButton(VIEW_MODE_LIST);
                addSwitchButton(VIEW_MODE_MAP);
                break;
            case SWITCH_GROUP_CARD_LIST:
                addSwitchButton(VIEW_MODE_CARD);
                addSwitchButton(VIEW_MODE_LIST);
                break;
            default:
                break;
        }
        // Applies the current selection to the new buttons. For example, selecting 104 and then
        // setting group 201 still highlights the list button.
        updateSwitchButtons();
    }

    /**
     * Marks the button of the view mode as selected, without reporting it.
     */
    public void setSwitchButtonSelected(int viewMode) {
        selectedViewMode = viewMode;
        updateSwitchButtons();
    }

    private void addSwitchButton(int viewMode) {
        // Inflated with attachToRoot false so switchGroup's layout params apply; the view is added
        // explicitly at the end of this method.
        ImageView button = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_basic_list_toolbar_switch, switchGroup, false);
        // updateSwitchButtons casts this tag back to Integer, so every child of switchGroup must
        // carry an Integer tag.
        button.setTag(viewMode);
        button.setOnClickListener(v -> {
            // The bar updates its own selection before the listener runs, so the listener sees the
            // tapped button already marked.
            setSwitchButtonSelected(viewMode);
            if (clickListener != null) {
                clickListener.onSwitchButtonClick(viewMode);
            }
        });
        switchGroup.addView(button);
    }

    private void updateSwitchButtons() {
        for (int i = 0; i < switchGroup.getChildCount(); i++) {
            ImageView button = (ImageView) switchGroup.getChildAt(i);
            int viewMode = (Integer) button.getTag();
            boolean selected = viewMode == selectedViewMode;
            button.setSelected(selected);
            // The name is built from mode and state: the map button when selected gives
            // "btn_filter_view_map_h", and an unselected list button gives
            // "btn_filter_view_list_n".
            button.setImageResource(AppSettings.getInstance().getDrawableResId(getIconName(viewMode) + (selected ? "_h" : "_n")));
        }
    }

    private static String getIconName(int viewMode) {
        switch (viewMode) {
            case VIEW_MODE_MAP:
                return "btn_filter_view_map";
            case VIEW_MODE_CARD:
                return "btn_filter_view_big";
            // Any mode other than map or card, list included, gets the list icon.
            default:
                return "btn_filter_view_list";
        }
    }
}
