package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Milestone Information API: some milestones by id, with or without their full
 * information.
 */
public class MilestoneInformationBody extends BaseParameterBody<MilestoneInformationBody.Params> {

    public MilestoneInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> milestone_ids;
        private boolean full_info;

        public void setMilestone_ids(List<Integer> milestone_ids) {
            this.milestone_ids = milestone_ids;
        }

        /**
         * Whether each milestone comes with its rewards' details.
         */
        public void setFull_info(boolean full_info) {
            this.full_info = full_info;
        }
    }
}
