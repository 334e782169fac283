package com.ixvovo.mmrmbase.model.local;

/**
 * A popup menu entry built in code: an id the screen matches on, the title text and an icon.
 */
public class CommonSettingButton {
    private final int id;
    private final String title;
    private final int imageResId;

    public CommonSettingButton(int id, String title, int imageResId) {
        this.id = id;
        this.title = title;
        this.imageResId = imageResId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }
}
