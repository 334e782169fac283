/*
 * A bottom-anchored, title-less dialog with a transparent full-width window that lists rows of
 * icon and title. The setters return this for chaining, build turns getMenuEntries into rows, and
 * show displays the dialog. The button list is read only in build, so it must be set before build;
 * the listener is read at tap time. Subclasses can override getMenuEntries to supply rows from
 * another source.
 */
package com.ixvovo.mmrmbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.R;
import com.ixvovo.mmrmbase.model.local.CommonSettingButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu listing entries with an icon and a title, shown at the bottom of the screen. A tap
 * closes it and reports the entry's position.
 */
public class CommonPopupMenu {

    public interface OnPopMenuClickListener {
        void onPopMenuClick(int position);
    }

    /**
     * One shown entry.
     */
    protected static class MenuEntry {
        final String title;
        final int iconResId;

        MenuEntry(String title, int iconResId) {
            this.title = title;
            this.iconResId = iconResId;
        }
    }

    protected final Context mContext;
    private final Dialog dialog;
    private final LinearLayout itemContainer;
    /**
     * Starts empty, so build before setCommonSettingButtonList produces no rows.
     */
    private List<CommonSettingButton> commonSettingButtons = new ArrayList<>();
    private OnPopMenuClickListener onPopMenuClickListener;

    public CommonPopupMenu(Context context) {
        mContext = context;
        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // window size is set below instead.
        View root = LayoutInflater.from(context).inflate(R.layout.view_common_popup_menu, null, false);
        itemContainer = root.findViewById(R.id.common_popup_menu_item_container);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow can return null, in which case the styling is skipped and the dialog keeps its
        // default window.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public CommonPopupMenu setCommonSettingButtonList(List<CommonSettingButton> buttons) {
        commonSettingButtons = buttons;
        return this;
    }

    public CommonPopupMenu setOnPopMenuClickListener(OnPopMenuClickListener listener) {
        onPopMenuClickListener = listener;
        return this;
    }

    /**
     * The entries to show, in order.
     */
    protected List<MenuEntry> getMenuEntries() {
        // One entry per button, in list order. The row positions reported to the listener are
        // indexes into this list.
        List<MenuEntry> entries = new ArrayList<>();
        for (CommonSettingButton button : commonSettingButtons) {
            entries.add(new MenuEntry(button.getTitle(), button.getImageResId()));
        }
        return entries;
    }

    /**
     * Creates the entry rows; call before {@link #show()}.
     */
    public CommonPopupMenu build() {
        // Clearing first lets build run again without duplicating rows.
        itemContainer.removeAllViews();
        List<MenuEntry> entries = getMenuEntries();
        for (int i = 0; i < entries.size(); i++) {
            MenuEntry entry = entries.get(i);
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_common_popup_menu, itemContainer, false);
            ImageView icon = row.findViewById(R.id.common_popup_menu_item_icon);
            TextView title = row.findViewById(R.id.common_popup_menu_item_title);
            title.setText(entry.title);
            // An icon id of 0 means no icon, so the image view is removed from the layout and the
            // title stands alone.
            if (entry.iconResId != 0) {
                icon.setImageResource(entry.iconResId);
            } else {
                icon.setVisibility(View.GONE);
            }
            // Copied into a final local for the lambda; for example, the third row reports 2.
            final int position = i;
            row.setOnClickListener(v -> {
                // The menu closes before the listener runs, so a tap both dismisses the menu and
                // reports the row.
                dialog.dismiss();
                if (onPopMenuClickListener != null) {
                    onPopMenuClickListener.onPopMenuClick(position);
                }
            });
            itemContainer.addView(row);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
