package com.ixvovo.mmrmpointapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Point History API: one page of records, newest first, and where the next page
 * starts.
 */
public class PointHistoryResponse extends BaseResponse<PointHistoryResponse.Results> {

    @Override
    public List<PointHistoryBean> getData() {
        return results == null || results.point_histories == null ? new ArrayList<>() : results.point_histories;
    }

    /**
     * The offset of the next page; not above the requested offset on the last page.
     */
    public int getNext() {
        return results == null ? 0 : results.next;
    }

    public static class Results {
        private List<PointHistoryBean> point_histories;
        private int next;
    }
}
