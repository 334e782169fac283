package com.ixvovo.mmrmpointactivity.model.local;

import com.ixvovo.mmrmbase.model.backend.pointactivity.ObtainPointBean;
import com.ixvovo.mmrmbase.model.backend.pointactivity.PointActivityInformationBean;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A point activity as its detail page shows it: the activity's information plus its brand's
 * name and icon, set once they are loaded.
 */
public class PointActivityData {
    private final PointActivityInformationBean bean;
    private String brandTitle;
    private String brandImageUrl;

    public PointActivityData(PointActivityInformationBean bean) {
        this.bean = bean;
    }

    public int getActivityId() {
        return bean.getPoint_activity_id();
    }

    public int getBrandId() {
        return bean.getBrand_id();
    }

    public String getActivityTitle() {
        return bean.getTitle();
    }

    public String getActivityImageUrl() {
        return bean.getFeature_image().getUrl();
    }

    public String getActivityStartDatetime() {
        return bean.getStart_datetime();
    }

    public String getActivityEndDatetime() {
        return bean.getEnd_datetime();
    }

    /**
     * "unopened", "opening" or "closed".
     */
    public String getActivityStatus() {
        return bean.getStatus();
    }

    /**
     * "free" or "redeem_code".
     */
    public String getActivityRedeemType() {
        return bean.getRedeem_type();
    }

    public String getActivityContent() {
        return bean.getContent();
    }

    public List<ObtainPointBean> getActivityObtainPointList() {
        return bean.getObtain_points();
    }

    /**
     * A copy of the activity's details, which the caller may add to.
     */
    public List<KeyValueBean> getMeta() {
        return new ArrayList<>(bean.getMeta());
    }

    public String getBrandTitle() {
        return brandTitle == null ? "" : brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public String getBrandImageUrl() {
        return brandImageUrl == null ? "" : brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }
}
