package com.ixvovo.mmrmbase.model;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.StringIds;
import com.ixvovo.mmrmencrypt.SecurityCheck;
import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * An answer from the relay endpoint: its payload is the relayed API's answer, as (encrypted) JSON
 * text.
 *
 * @param <T> the payload's model
 */
public abstract class BaseRelayResponse<T> extends BaseResponse<BaseRelayResponse.Results> {

    @Override
    public Results getResults() {
        return results == null ? new Results() : results;
    }

    public abstract T getPayload();

    /**
     * @return true when the answer carries no payload
     */
    public boolean isPayloadEmpty() {
        return getPayload() == null;
    }

    /**
     * Decrypts the payload with the app's parameter key; without a key (or on any failure) the
     * text is returned as it came.
     */
    public String decrypt(String encryptData) {
        try {
            BaseNetworkReflectHelper helper = (BaseNetworkReflectHelper) Class.forName(
                    BaseMyApplication.getContext().getString(StringIds.NETWORK_REFLECT_CLASS_NAME)).newInstance();
            return SecurityCheck.decryptParams(BaseMyApplication.getContext(), helper.getParamsKey(), encryptData);
        } catch (Exception e) {
            return encryptData;
        }
    }

    public static class Results {
        private String payload;

        public String getPayload() {
            return payload == null ? "" : payload;
        }
    }
}
