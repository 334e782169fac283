/*
 * Gathers everything the mission detail shows in one object with plain getters and setters, so it
 * can be filled step by step and read back by each tab. The current milestone and its reward
 * progress sit in nested objects and lists, and the overview list holds one entry per milestone.
 * The count of reached rewards is worked out from the reward progress list on request rather than
 * stored.
 */
package com.ixvovo.mmrmmission.model.local;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the mission detail's tabs show, passed to them as JSON: the mission, the member's
 * progress, the current milestone with its tasks and rewards, and every milestone's overview.
 */
public class MissionDetailData {
    private int missionId;
    private String missionTitle;
    private String startDatetime;
    private String endDatetime;
    private List<KeyValueBean> meta;
    private List<FeatureImage> missionProgressImages;
    private String missionStatus;
    private String missionContent;
    private int missionTaskAmount;
    private int missionTaskCompleteCount;
    private MissionDetailMilestoneData milestoneData;
    private List<MissionDetailMilestoneOverviewData> milestoneOverviewData;
    private List<MissionDetailMilestoneProgressData> rewardProgressDataList;
    /**
     * Stored as set and not derived from rewardProgressDataList; nothing here keeps the two in
     * step.
     */
    private int milestoneRewardCompleteAmount;

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public List<KeyValueBean> getMeta() {
        // The new list is stored, so entries added to the list this getter returns stay in the
        // object and are serialized with it.
        if (meta == null) {
            meta = new ArrayList<>();
        }
        return meta;
    }

    public void setMeta(List<KeyValueBean> meta) {
        this.meta = meta;
    }

    public List<FeatureImage> getMissionProgressImages() {
        // The empty list given for null is not stored, so adding to it changes nothing here; fill
        // the field through setMissionProgressImages.
        return missionProgressImages == null ? new ArrayList<>() : missionProgressImages;
    }

    public void setMissionProgressImages(List<FeatureImage> missionProgressImages) {
        this.missionProgressImages = missionProgressImages;
    }

    public String getMissionStatus() {
        return missionStatus;
    }

    public void setMissionStatus(String missionStatus) {
        this.missionStatus = missionStatus;
    }

    public String getMissionContent() {
        return missionContent;
    }

    public void setMissionContent(String missionContent) {
        this.missionContent = missionContent;
    }

    public int getMissionTaskAmount() {
        return missionTaskAmount;
    }

    public void setMissionTaskAmount(int missionTaskAmount) {
        this.missionTaskAmount = missionTaskAmount;
    }

    public int getMissionTaskCompleteCount() {
        return missionTaskCompleteCount;
    }

    public void setMissionTaskCompleteCount(int missionTaskCompleteCount) {
        this.missionTaskCompleteCount = missionTaskCompleteCount;
    }

    public MissionDetailMilestoneData getMilestoneData() {
        // Like meta, the substitute is kept, so a caller can fill the milestone's fields through
        // this getter and see them again on the next call.
        if (milestoneData == null) {
            milestoneData = new MissionDetailMilestoneData();
        }
        return milestoneData;
    }

    public void setMilestoneData(MissionDetailMilestoneData milestoneData) {
        this.milestoneData = milestoneData;
    }

    public List<MissionDetailMilestoneOverviewData> getMilestoneOverviewData() {
        // Returns a fresh empty list for null without storing it, so use the setter to fill it.
        return milestoneOverviewData == null ? new ArrayList<>() : milestoneOverviewData;
    }

    public void setMilestoneOverviewData(List<MissionDetailMilestoneOverviewData> milestoneOverviewData) {
        this.milestoneOverviewData = milestoneOverviewData;
    }

    public List<MissionDetailMilestoneProgressData> getRewardProgressDataList() {
        // Follows the same null rule as the overview list; this is also the list that
        // getMilestoneRewardProgressCount walks.
        return rewardProgressDataList == null ? new ArrayList<>() : rewardProgressDataList;
    }

    public void setRewardProgressDataList(List<MissionDetailMilestoneProgressData> rewardProgressDataList) {
        this.rewardProgressDataList = rewardProgressDataList;
    }

    /**
     * The number of the current milestone's rewards.
     */
    public int getMilestoneRewardCompleteAmount() {
        return milestoneRewardCompleteAmount;
    }

    public void setMilestoneRewardCompleteAmount(int milestoneRewardCompleteAmount) {
        this.milestoneRewardCompleteAmount = milestoneRewardCompleteAmount;
    }

    /**
     * The number of the current milestone's rewards the member has reached.
     */
    public int getMilestoneRewardProgressCount() {
        // Counts the entries whose complete flag is true; for example, three rewards with flags
        // true, false, true give 2, and an absent list gives 0.
        int count = 0;
        for (MissionDetailMilestoneProgressData reward : getRewardProgressDataList()) {
            if (reward.isComplete()) {
                count++;
            }
        }
        return count;
    }
}
