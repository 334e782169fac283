package com.ixvovo.mmrmtransactionapi.model.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.Calendar;

import app.util.text.FormatUtils;

/**
 * Request of the Transaction History API: one page of the member's transactions within a date
 * range, newest first.
 */
public class TransactionHistoryBody extends BaseParameterBody<TransactionHistoryBody.Params> {

    public TransactionHistoryBody(Params params, String accessToken) {
        setRequestParameter(params);
        setMemberAccessToken(accessToken);
    }

    /**
     * The field names match the search drawer's request JSON, so that JSON reads into Params.
     */
    public static class Params {
        private String query_start_datetime;
        private String query_end_datetime;
        private int offset;

        public void setQuery_start_datetime(Context context, Calendar calendar) {
            this.query_start_datetime = FormatUtils.createDateFormat(context).format(calendar.getTime());
        }

        public void setQuery_end_datetime(Context context, Calendar calendar) {
            this.query_end_datetime = FormatUtils.createDateFormat(context).format(calendar.getTime());
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
