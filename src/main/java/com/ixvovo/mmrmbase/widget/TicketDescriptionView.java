/*
 * Builds a vertical layout from view_ticket_description and exposes its icon, label and title
 * views, plus a KeyValueView that init places into the layout's key-value container. Row data
 * takes two steps: setKeyValueDataList copies the rows into a private list, then buildKeyValue
 * clears the KeyValueView and fills it from that list. Setting data alone changes nothing on
 * screen. The color and size setters forward to the matching child, and the size setters take a
 * dimension resource rather than a raw size.
 */
package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Text side of a ticket: a brand icon with a label, a title and key-value rows.
 */
public class TicketDescriptionView extends LinearLayout {

    private LinearLayout iconLabelContainer;
    private ImageView icon;
    private TextView label;
    private TextView title;
    private KeyValueView keyValueView;
    /**
     * Holds a copy of the rows, so later changes to the caller's list do not reach this view
     * unless the list is set again.
     */
    private final List<KeyValueBean> keyValueDataList = new ArrayList<>();

    public TicketDescriptionView(Context context) {
        super(context);
        init(context);
    }

    public TicketDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TicketDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this, so every child field is assigned as long as the layout
     * contains each id.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        // Passing attachToRoot true inflates the layout's views straight into this LinearLayout,
        // which is why findViewById on this works just after.
        LayoutInflater.from(context).inflate(R.layout.view_ticket_description, this, true);
        iconLabelContainer = findViewById(R.id.ticket_description_icon_label_container);
        icon = findViewById(R.id.ticket_description_icon);
        label = findViewById(R.id.ticket_description_label);
        title = findViewById(R.id.ticket_description_title);
        // The key-value view is created in code rather than found in the layout, and its view is
        // then added to the container.
        keyValueView = new KeyValueView(context);
        FrameLayout keyValueContainer = findViewById(R.id.ticket_description_key_value_container);
        keyValueContainer.addView(keyValueView.getView());
    }

    public View getIconLabelContainer() {
        return iconLabelContainer;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getLabel() {
        return label;
    }

    public TextView getTitle() {
        return title;
    }

    public KeyValueView getKeyValueView() {
        return keyValueView;
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public void setLabelTextColor(int color) {
        label.setTextColor(color);
    }

    /**
     * @param dimenResId dimension resource of the text size
     */
    public void setLabelTextSize(int dimenResId) {
        // getDimension returns pixels, so the size is applied in PX units to avoid scaling it
        // twice; for example, a 14sp resource at density scale 2 gives 28px.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    /**
     * @param dimenResId dimension resource of the text size
     */
    public void setTitleTextSize(int dimenResId) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenResId));
    }

    public void setKeyValueTextColor(int color) {
        keyValueView.setKeyValueTextColor(color);
    }

    /**
     * @param dimenResId dimension resource of the text size
     */
    public void setKeyValueTextSize(int dimenResId) {
        keyValueView.setKeyValueTextSize(dimenResId);
    }

    /**
     * Sets the rows shown by the next {@link #buildKeyValue()}.
     */
    public void setKeyValueDataList(List<KeyValueBean> list) {
        // Clearing first makes this a replacement rather than an append, and a null list leaves no
        // rows.
        keyValueDataList.clear();
        if (list != null) {
            keyValueDataList.addAll(list);
        }
    }

    /**
     * Shows the rows set by {@link #setKeyValueDataList(List)} in place of the shown ones.
     */
    public void buildKeyValue() {
        keyValueView.clear();
        keyValueView.addKeyValueDataList(keyValueDataList).build();
    }

    /**
     * Removes the shown rows and the set ones.
     */
    public void clearKeyValue() {
        // Both the stored rows and the shown ones are cleared, so a later buildKeyValue shows
        // nothing instead of the earlier rows.
        keyValueDataList.clear();
        keyValueView.clear();
    }
}
