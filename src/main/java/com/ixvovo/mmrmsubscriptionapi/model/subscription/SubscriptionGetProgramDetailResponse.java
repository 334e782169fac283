package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Get Program Detail API: the program and the server's time.
 */
public class SubscriptionGetProgramDetailResponse extends BaseResponse<SubscriptionGetProgramDetailResponse.Results> {

    public static class Results {
        private SubscriptionProgramBean program;
        private String system_datetime;

        public SubscriptionProgramBean getProgram() {
            return program == null ? new SubscriptionProgramBean() : program;
        }

        public String getSystem_datetime() {
            return system_datetime == null ? "" : system_datetime;
        }
    }
}
