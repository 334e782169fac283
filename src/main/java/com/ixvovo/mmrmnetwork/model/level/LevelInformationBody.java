/*
 * Wraps the given level ids in Params and stores them as the request parameter; no member access
 * token is set.
 */
package com.ixvovo.mmrmnetwork.model.level;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Level Information API: the levels asked for.
 */
public class LevelInformationBody extends BaseParameterBody<LevelInformationBody.Params> {

    public LevelInformationBody(List<Integer> levelIds) {
        setRequestParameter(new Params(levelIds));
    }

    public static class Params {
        private final List<Integer> level_ids;

        /**
         * Package-private, so Params is only built through this body's constructor.
         */
        Params(List<Integer> levelIds) {
            this.level_ids = levelIds;
        }
    }
}
