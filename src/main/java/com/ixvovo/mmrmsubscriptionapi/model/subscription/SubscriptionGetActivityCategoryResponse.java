/*
 * Unwraps the category list from the response's results. A missing results object and a missing
 * list both give a new empty list, so callers never get null.
 */
package com.ixvovo.mmrmsubscriptionapi.model.subscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Get Activity Category API.
 */
public class SubscriptionGetActivityCategoryResponse extends BaseResponse<SubscriptionGetActivityCategoryResponse.Results> {
    @Override
    public List<SubscriptionActivityCategoryBean> getData() {
        return results == null || results.category == null ? new ArrayList<>() : results.category;
    }

    /**
     * Also true when the results themselves are absent.
     */
    public boolean isEmpty() {
        return getData().isEmpty();
    }

    public static class Results {
        private List<SubscriptionActivityCategoryBean> category;
    }
}
