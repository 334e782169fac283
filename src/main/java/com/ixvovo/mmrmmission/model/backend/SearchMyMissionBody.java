package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Search My Mission API: one page of the missions open to the signed-in member,
 * or of those the member has joined only.
 */
public class SearchMyMissionBody extends BaseParameterBody<SearchMyMissionBody.Params> {

    public SearchMyMissionBody(Params params) {
        setRequestParameter(params);
        setMemberAccessToken(MemberHelper.getMemberAccessToken(BaseMyApplication.getContext()));
    }

    public static class Params {
        private int offset;
        private boolean participated;

        /**
         * @param offset where the page starts: 0, then the previous answer's next
         */
        public Params(int offset) {
            this.offset = offset;
        }

        /**
         * @param offset       where the page starts: 0, then the previous answer's next
         * @param participated true for only the missions the member has joined
         */
        public Params(int offset, boolean participated) {
            this.offset = offset;
            this.participated = participated;
        }
    }
}
