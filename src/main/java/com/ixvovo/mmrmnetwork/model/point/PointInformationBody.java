package com.ixvovo.mmrmnetwork.model.point;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request of the Point Information and External Point Information APIs: the kinds of point asked
 * for; without ids, every kind.
 */
public class PointInformationBody extends BaseParameterBody<PointInformationBody.Params> {

    public PointInformationBody(List<Integer> pointIds) {
        setRequestParameter(new Params(pointIds));
    }

    public static class Params {
        private final List<Integer> point_ids;

        Params(List<Integer> pointIds) {
            this.point_ids = pointIds;
        }
    }
}
