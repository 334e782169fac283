package com.ixvovo.mmrmsubscriptionapi.model.mysubscription;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the Get My Program List API: one pack per subscription the member holds.
 */
public class SubscriptionGetMyProgramListResponse extends BaseResponse<SubscriptionGetMyProgramListResponse.Results> {
    @Override
    public List<SubscriptionMyProgramPack> getData() {
        return results == null || results.subscription_program_info == null ? new ArrayList<>() : results.subscription_program_info;
    }

    public boolean isEmpty() {
        return getData().isEmpty();
    }

    public static class Results {
        private List<SubscriptionMyProgramPack> subscription_program_info;
    }
}
