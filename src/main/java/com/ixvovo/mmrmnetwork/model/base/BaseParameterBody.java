package com.ixvovo.mmrmnetwork.model.base;

/**
 * Every MMRM API request: its parameters and the member's access token, if any.
 *
 * @param <T> the parameters' model
 */
public class BaseParameterBody<T> {
    private T request_parameter;
    private String member_access_token;

    public T getRequestParameter() {
        return request_parameter;
    }

    public void setRequestParameter(T requestParameter) {
        this.request_parameter = requestParameter;
    }

    public String getMemberAccessToken() {
        return member_access_token;
    }

    public void setMemberAccessToken(String memberAccessToken) {
        this.member_access_token = memberAccessToken;
    }
}
