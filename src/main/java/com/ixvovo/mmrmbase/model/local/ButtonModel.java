package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons configured for one screen: its main buttons and its bottom bar buttons. Lists the
 * file leaves out are empty.
 */
public class ButtonModel {
    private List<ButtonBean> main_button = new ArrayList<>();
    private List<ButtonBean> bottom_button = new ArrayList<>();

    public List<ButtonBean> getMain_button() {
        return main_button;
    }

    public List<ButtonBean> getBottom_button() {
        return bottom_button;
    }
}
