package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation bar buttons: the left and right lists, and the centre button, shown as its image or,
 * without one, as its title.
 */
public class NavigationBar {
    private List<ButtonBean> left = new ArrayList<>();
    private ButtonBean center = new ButtonBean();
    private List<ButtonBean> right = new ArrayList<>();

    public List<ButtonBean> getLeft() {
        return left;
    }

    public ButtonBean getCenter() {
        return center;
    }

    public List<ButtonBean> getRight() {
        return right;
    }
}
