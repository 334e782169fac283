/*
 * Holds the results of a program-list call: the category, its programs and the server time. Each
 * is read through a getter that gives an empty value when the server left the field out.
 */
package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Get Program List API: the category, its programs and the server's time.
 */
public class SubscriptionGetProgramListResponse extends BaseResponse<SubscriptionGetProgramListResponse.Results> {

    public static class Results {
        private SubscriptionActivityCategoryBean category;
        private List<SubscriptionProgramBean> program;
        private String system_datetime;

        /**
         * A missing category gives a new blank bean whose id is 0 and whose texts are empty.
         */
        public SubscriptionActivityCategoryBean getCategory() {
            return category == null ? new SubscriptionActivityCategoryBean() : category;
        }

        public List<SubscriptionProgramBean> getProgram() {
            return program == null ? new ArrayList<>() : program;
        }

        public String getSystem_datetime() {
            return system_datetime == null ? "" : system_datetime;
        }
    }
}
