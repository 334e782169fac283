package com.ixvovo.mmrmmission.model.local;

import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a task's rewards: by view type a title (1), a description (2), a coupon or point
 * ticket (3) or a separator (4).
 */
public class TaskRewardListData {
    private final int viewType;
    private String title = "";
    private String imageUrl = "";
    private String usageDuration = "";
    private String description = "";
    private String brandName = "";
    private String brandImageUrl = "";

    public TaskRewardListData(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUsageDuration(String usageDuration) {
        this.usageDuration = usageDuration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    /**
     * A ticket shows the brand only when it has one.
     */
    public boolean isBrandVisibility() {
        return !TextUtils.isEmpty(brandName);
    }

    /**
     * The ticket's lines: how long it is valid, then where it can be used.
     */
    public List<KeyValueBean> getMeta() {
        return metaLines(usageDuration, description);
    }

    static List<KeyValueBean> metaLines(String... lines) {
        List<KeyValueBean> meta = new ArrayList<>();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                KeyValueBean bean = new KeyValueBean();
                bean.setKey(line);
                meta.add(bean);
            }
        }
        return meta;
    }
}
