package com.ixvovo.mmrmbase.widget;

import android.content.Context;

import com.ixvovo.mmrmbase.model.local.ButtonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu of the sub buttons of a "more" button, each shown with its title and normal image.
 */
public class MoreButtonPopupMenu extends CommonPopupMenu {

    private List<ButtonBean> buttonBeans = new ArrayList<>();

    public MoreButtonPopupMenu(Context context) {
        super(context);
    }

    public MoreButtonPopupMenu setLinkBeanList(List<ButtonBean> buttonBeans) {
        this.buttonBeans = buttonBeans;
        return this;
    }

    @Override
    protected List<MenuEntry> getMenuEntries() {
        List<MenuEntry> entries = new ArrayList<>();
        for (ButtonBean button : buttonBeans) {
            entries.add(new MenuEntry(button.getTitle(mContext), button.getImage().getNormalResId(mContext)));
        }
        return entries;
    }
}
