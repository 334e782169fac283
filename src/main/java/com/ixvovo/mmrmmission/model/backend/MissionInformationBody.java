package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Mission Information API: some missions by id, with or without their full
 * information.
 */
public class MissionInformationBody extends BaseParameterBody<MissionInformationBody.Params> {

    public MissionInformationBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private List<Integer> mission_ids;
        private boolean full_info;

        public void setMission_ids(List<Integer> mission_ids) {
            this.mission_ids = mission_ids;
        }

        /**
         * Whether each mission comes with its content, meta and milestones.
         */
        public void setFull_info(boolean full_info) {
            this.full_info = full_info;
        }
    }
}
