package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.helper.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One configured button. The screen's handler picks the action by button_id; title is the name
 * of a string resource, image holds drawable names, url is the page that ids 97 (in-app web view)
 * and 98 (browser) open, and sub_buttons are the items of a "more" (99) button.
 */
public class ButtonBean {
    private int button_id;
    private String title;
    private ColorBean title_color = new ColorBean();
    private ColorBean background_color = new ColorBean();
    private ImageBean image = new ImageBean();
    private String url;
    private boolean login_required;
    private List<ButtonBean> sub_buttons = new ArrayList<>();

    public int getButton_id() {
        return button_id;
    }

    public void setButton_id(int button_id) {
        this.button_id = button_id;
    }

    /**
     * The title text: the string resource the title names, or the title as written when no
     * string has that name.
     */
    public String getTitle(Context context) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        int id = ResourceHelper.getId(context, title, "string");
        return id != 0 ? context.getString(id) : title;
    }

    public ColorBean getTitle_color() {
        return title_color;
    }

    public ColorBean getBackground_color() {
        return background_color;
    }

    public ImageBean getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A button for members only is hidden while nobody is logged in.
     */
    public boolean isButtonHidden(Context context) {
        return login_required && !LoginChecker.isLogin(context);
    }

    public List<ButtonBean> getSub_buttons() {
        return sub_buttons;
    }
}
