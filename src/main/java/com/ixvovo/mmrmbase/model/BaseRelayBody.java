package com.ixvovo.mmrmbase.model;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * A request passed through the relay endpoint: the relayed API's name, its data, and the member's
 * passwords and birthday when the relayed API asks for them.
 *
 * @param <T> the relayed API's request data
 */
public abstract class BaseRelayBody<T> extends BaseParameterBody<BaseRelayBody.RelayParameter<T>> {

    public BaseRelayBody(T requestData) {
        setRequestParameter(new RelayParameter<>(getApiName(), requestData));
        setMemberAccessToken(getMemberAccessToken());
    }

    /**
     * The relayed API's path, e.g. "/TapPayWallet/bind_card".
     */
    public abstract String getApiName();

    @Override
    public abstract String getMemberAccessToken();

    public static class RelayParameter<T> {
        private final String api_name;
        private final T request_data;
        private String member_password;
        private String payment_password;
        private String birthday;

        RelayParameter(String apiName, T requestData) {
            this.api_name = apiName;
            this.request_data = requestData;
        }

        public T getRequestData() {
            return request_data;
        }

        public void setMember_password(String member_password) {
            this.member_password = member_password;
        }

        public void setPayment_password(String payment_password) {
            this.payment_password = payment_password;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
