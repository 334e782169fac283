package com.ixvovo.mmrmmission.model.local;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * One achievement: a mission the member has finished, shown by its last progress picture.
 */
public class MyAchievementListData {
    private final int missionId;
    private final FeatureImage image;

    public MyAchievementListData(int missionId, FeatureImage image) {
        this.missionId = missionId;
        this.image = image;
    }

    public int getMissionId() {
        return missionId;
    }

    public FeatureImage getImage() {
        return image;
    }
}
