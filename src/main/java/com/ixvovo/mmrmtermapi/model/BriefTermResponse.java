package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Brief Term API: one entry per requested type that has terms.
 */
public class BriefTermResponse extends BaseResponse<List<TermInformationBean>> {

    @Override
    public List<TermInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
