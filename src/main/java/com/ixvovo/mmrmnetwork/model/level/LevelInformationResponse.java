/*
 * Reads the Level Information answer; getData never returns null, giving an empty list when
 * results are missing.
 */
package com.ixvovo.mmrmnetwork.model.level;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Level Information API.
 */
public class LevelInformationResponse extends BaseResponse<List<LevelInformationBean>> {

    @Override
    public List<LevelInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
