package com.ixvovo.mmrmmission.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Search My Mission API: the ids of one page of the member's missions, in display
 * order, and where the next page starts.
 */
public class SearchMyMissionResponse extends BaseResponse<SearchMyMissionResponse.Results> {

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }

    /**
     * The offset of the next page; not above the requested offset on the last page.
     */
    public Integer getNext() {
        return getData().getNext();
    }

    public static class Results {
        private List<Integer> mission_ids;
        private Integer next;

        public List<Integer> getMission_ids() {
            return mission_ids == null ? new ArrayList<>() : mission_ids;
        }

        /**
         * -1 when the server sends none.
         */
        public Integer getNext() {
            return next == null ? -1 : next;
        }
    }
}
