/*
 * Builds a request body for querying coupon transactions: the constructor passes a filled Params
 * and an access token to the BaseParameterBody setters. Params holds the query window as formatted
 * date strings, plus store codes, a transaction type and a paging offset.
 */
package com.ixvovo.mmrmmycouponapi.model.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import app.util.text.FormatUtils;

import java.util.Calendar;
import java.util.List;

public class MyCouponTransactionBody extends BaseParameterBody<MyCouponTransactionBody.Params> {

    public MyCouponTransactionBody(MyCouponTransactionBody.Params params, String access_token) {
        this.setRequestParameter(params);
        this.setMemberAccessToken(access_token);
    }

    /**
     * Overrides the base getter, so any call to getMemberAccessToken on this body returns null,
     * not the token given to the constructor.
     */
    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params {
        private String query_start_datetime;
        private String query_end_datetime;
        private List<String> store_codes;
        private String transaction_type;
        /**
         * Boxed, so it stays null when setOffset is never called.
         */
        private Integer offset;

        public void setOffset(Integer offset) {
            this.offset = offset;
        }

        public void setQuery_end_datetime(Context context, Calendar query_end_datetime) {
            // Formats the Calendar's moment with the context-dependent format from FormatUtils and
            // keeps only the resulting string; a null Calendar throws NullPointerException.
            this.query_end_datetime = FormatUtils.createDateFormat(context).format(query_end_datetime.getTime());
        }

        public void setQuery_start_datetime(Context context, Calendar query_start_datetime) {
            this.query_start_datetime = FormatUtils.createDateFormat(context).format(query_start_datetime.getTime());
        }

        public void setStore_codes(List<String> store_codes) {
            this.store_codes = store_codes;
        }

        public void setTransaction_type(@MyCouponTransactionType.MyCouponTransactionTypeDef String transaction_type) {
            this.transaction_type = transaction_type;
        }
    }
}
