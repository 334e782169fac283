package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * One search item of a drawer. item_id tells what it searches by (1 brand, 3 coupon redeem type,
 * 5 city and district, 7 view mode, 8 start date, 9 end date); title is a string resource name.
 * The screen fills in the options and the selected ones; date items carry their default date.
 */
public class SearchItemBean {
    private int item_id;
    private String title;
    private String text;
    private SearchDate date = new SearchDate();
    private List<SearchOption> options = new ArrayList<>();
    private SearchOption selected_option;
    private List<SearchOption> selected_options = new ArrayList<>();

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SearchDate getDate() {
        return date;
    }

    public List<SearchOption> getOptions() {
        return options;
    }

    public void setOptions(List<SearchOption> options) {
        this.options = options;
    }

    public SearchOption getSelected_option() {
        return selected_option;
    }

    public void setSelected_option(SearchOption selected_option) {
        this.selected_option = selected_option;
    }

    public List<SearchOption> getSelected_options() {
        return selected_options;
    }

    public void setSelected_options(List<SearchOption> selected_options) {
        this.selected_options = selected_options;
    }
}
