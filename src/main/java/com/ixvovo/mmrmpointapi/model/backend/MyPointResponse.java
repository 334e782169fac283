package com.ixvovo.mmrmpointapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the My Point API: the member's balance of each kind of point.
 */
public class MyPointResponse extends BaseResponse<List<MyPointResponse.PointBalance>> {

    @Override
    public List<PointBalance> getData() {
        return results == null ? new ArrayList<>() : results;
    }

    public static class PointBalance {
        private int point_id;
        private int amount;

        public int getPoint_id() {
            return point_id;
        }

        public int getAmount() {
            return amount;
        }
    }
}
