package com.ixvovo.mmrmbase.model.backend.mission;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.LinkBlockBean;

import java.util.ArrayList;
import java.util.List;

import app.util.text.FormatUtils;

/**
 * One mission task: its texts, image, meta rows, link block, how its progress is counted and
 * the rewards it gives.
 */
public class TaskInformationBean {
    private int task_id;
    private String task_type;
    private String title;
    private String description;
    private String content;
    private FeatureImage feature_image;
    private List<KeyValueBean> meta;
    private LinkBlockBean link_block;
    private String progress_mode;
    private String max_complete_amount;
    private String max_progress_amount;
    private MissionRewardInfoBean reward_info;

    public int getTask_id() {
        return task_id;
    }

    /**
     * One of {@link TaskInformationTaskTypeEnum}'s types, or another kind of task.
     */
    public String getTask_type() {
        return task_type == null ? "" : task_type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    /**
     * The task's HTML content.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public FeatureImage getFeature_image() {
        return feature_image == null ? new FeatureImage() : feature_image;
    }

    public List<KeyValueBean> getMeta() {
        return meta == null ? new ArrayList<>() : meta;
    }

    public LinkBlockBean getLink_block() {
        return link_block == null ? new LinkBlockBean() : link_block;
    }

    /**
     * "accumulatively" when progress is an accumulated amount (e.g. money spent); otherwise
     * progress is the number of completions.
     */
    public String getProgress_mode() {
        return progress_mode == null ? "" : progress_mode;
    }

    /**
     * The number of completions needed, as text.
     */
    public String getMax_complete_amount() {
        return max_complete_amount == null ? "" : max_complete_amount;
    }

    /**
     * The accumulated amount needed, as text.
     */
    public String getMax_progress_amount() {
        return max_progress_amount == null ? "" : max_progress_amount;
    }

    public int getMaxCompleteAmountNumeric() {
        return FormatUtils.parseNumber(getMax_complete_amount());
    }

    public int getMaxProgressAmountNumeric() {
        return FormatUtils.parseNumber(getMax_progress_amount());
    }

    public MissionRewardInfoBean getReward_info() {
        return reward_info == null ? new MissionRewardInfoBean() : reward_info;
    }
}
