/*
 * Maps the program detail answer. Its getters replace a missing subscription with an empty
 * SubscriptionMyProgramPack and a missing time with an empty string, so callers need no null
 * checks.
 */
package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the Get My Program Detail API: the subscription and the server's time.
 */
public class SubscriptionGetMyProgramDetailResponse extends BaseResponse<SubscriptionGetMyProgramDetailResponse.Results> {

    public static class Results {
        private SubscriptionMyProgramPack subscription_program_info;
        private String system_datetime;

        public SubscriptionMyProgramPack getSubscription_program_info() {
            return subscription_program_info == null ? new SubscriptionMyProgramPack() : subscription_program_info;
        }

        /**
         * Empty when the server sent no time.
         */
        public String getSystem_datetime() {
            return system_datetime == null ? "" : system_datetime;
        }
    }
}
