package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search Point Activity API: the activities' ids in display order.
 */
public class SearchPointActivityResponse extends BaseResponse<SearchPointActivityResponse.Results> {

    @Override
    public List<Integer> getData() {
        return results == null || results.point_activity_ids == null ? new ArrayList<>() : results.point_activity_ids;
    }

    public static class Results {
        private List<Integer> point_activity_ids;
    }
}
