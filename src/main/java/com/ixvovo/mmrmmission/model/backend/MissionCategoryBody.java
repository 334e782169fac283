package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the Mission Category API: every mission category.
 */
public class MissionCategoryBody extends BaseParameterBody<MissionCategoryBody.Params> {

    public MissionCategoryBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
    }
}
