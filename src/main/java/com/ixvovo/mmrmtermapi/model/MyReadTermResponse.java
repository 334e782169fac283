package com.ixvovo.mmrmtermapi.model;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the My Read Term API: per type, the terms the member has read, each in the version
 * read.
 */
public class MyReadTermResponse extends BaseResponse<List<TermInformationBean>> {

    @Override
    public List<TermInformationBean> getData() {
        return results == null ? new ArrayList<>() : results;
    }
}
