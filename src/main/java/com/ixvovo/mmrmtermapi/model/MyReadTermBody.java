package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the My Read Term API: the terms of the given types the member has read.
 */
public class MyReadTermBody extends BaseParameterBody<MyReadTermBody.Params> {

    public MyReadTermBody(Params params, String accessToken) {
        setRequestParameter(params);
        setMemberAccessToken(accessToken);
    }

    public static class Params {
        private List<String> type;

        public Params(List<String> type) {
            this.type = type;
        }
    }
}
