package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of form fields, shown together in the order given.
 */
public class FormSettingDataSection {
    private List<FormSettingDataItem> items = new ArrayList<>();

    public List<FormSettingDataItem> getItems() {
        return items;
    }
}
