/*
 * Defines the request body for a point-history query. `Params` holds a point id, a paging offset,
 * a start and end datetime stored as formatted strings, and a value type. The constructor passes
 * the params and the access token to the `BaseParameterBody` setters, so callers fill `Params`
 * first and then wrap it.
 */
package com.ixvovo.mmrmpointapi.model.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import app.util.text.FormatUtils;

import java.util.Calendar;

public class PointHistoryBody extends BaseParameterBody<PointHistoryBody.Params> {

    public PointHistoryBody(Params params, String accessToken) {
        setRequestParameter(params);
        setMemberAccessToken(accessToken);
    }

    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params {
        private int point_id;
        private int offset;
        private String query_start_datetime;
        private String query_end_datetime;
        private String value_type;

        public void setPoint_id(int point_id) {
            this.point_id = point_id;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        /**
         * Formats the calendar's instant with a new formatter from
         * `FormatUtils.createDateFormat(context)` on each call. The pattern of the stored string
         * therefore comes from that helper, not from this class.
         */
        public void setQuery_start_datetime(Context context, Calendar calendar) {
            this.query_start_datetime = FormatUtils.createDateFormat(context).format(calendar.getTime());
        }

        public void setQuery_end_datetime(Context context, Calendar calendar) {
            this.query_end_datetime = FormatUtils.createDateFormat(context).format(calendar.getTime());
        }

        /**
         * The annotation only limits accepted values at lint time. Any string still compiles and
         * is stored unchanged.
         */
        public void setValue_type(@PointValueTypeEnum.PointValueTypeEnumDef String value_type) {
            this.value_type = value_type;
        }
    }
}
