package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * What a search drawer shows: its title and cancel button title (string resource names) and its
 * search items.
 */
public class SearchModel {
    private String title;
    private String cancel_button_title;
    private List<SearchItemBean> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancel_button_title() {
        return cancel_button_title;
    }

    public void setCancel_button_title(String cancel_button_title) {
        this.cancel_button_title = cancel_button_title;
    }

    public List<SearchItemBean> getItems() {
        return items;
    }

    public void setItems(List<SearchItemBean> items) {
        this.items = items;
    }
}
