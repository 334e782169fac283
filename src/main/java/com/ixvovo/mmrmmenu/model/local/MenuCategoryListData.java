package com.ixvovo.mmrmmenu.model.local;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * One row of the category list: a parent category's title, or a category to open, shown with the
 * image of one of its menu items.
 */
public class MenuCategoryListData {
    private final String title;
    private final int categoryId;
    private final int menuItemId;
    private final boolean titleRow;
    private FeatureImage featureImage = new FeatureImage();

    /**
     * A title row, which opens nothing.
     */
    public MenuCategoryListData(String title) {
        this.title = title;
        this.categoryId = 0;
        this.menuItemId = 0;
        this.titleRow = true;
    }

    /**
     * @param menuItemId the menu item whose image the row shows; 0 or less for none
     */
    public MenuCategoryListData(String title, int categoryId, int menuItemId) {
        this.title = title;
        this.categoryId = categoryId;
        this.menuItemId = menuItemId;
        this.titleRow = false;
    }

    public String getTitle() {
        return title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public boolean isTitleRow() {
        return titleRow;
    }

    public FeatureImage getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(FeatureImage featureImage) {
        this.featureImage = featureImage;
    }
}
