/*
 * Builds the request body for registering a member with third-party CRM data. The caller fills a
 * Params through its setters and passes it to the constructor, which stores it as the request
 * parameter. setRegister copies the member profile map and replaces mobile and password with
 * values encrypted by EncryptHelper.encryptParamsAES. setThirdPartyCrmData turns any object into
 * JSON and encrypts that string the same way.
 */
package com.ixvovo.mmrmmember.model.backend.auth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

import java.util.HashMap;
import java.util.Map;

public class RegisterWithThirdPartyCrmDataBody extends BaseParameterBody<RegisterWithThirdPartyCrmDataBody.Params> {

    public RegisterWithThirdPartyCrmDataBody(Params params) {
        setRequestParameter(params);
    }

    /**
     * Always returns null, so this body supplies no member access token.
     */
    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params {

        private String fb_token;

        private Map<String, Object> register;

        private BindThirdPartyBean bind_third_party;  //綁定參數

        private String third_party_crm_data;

        public void setBind_third_party(BindThirdPartyBean bind_third_party) {
            this.bind_third_party = bind_third_party;
        }

        public void setFb_token(String fb_token) {
            this.fb_token = fb_token;
        }

        public void setRegister(MemberProfileDataBean memberProfileDataBean) {

            String mobile = memberProfileDataBean.getMobile();
            String password = memberProfileDataBean.getPassword();

            // Copying into a new HashMap means the puts below leave the map returned by
            // getMemberProfileMap unchanged.
            Map<String, Object> requestParameter = new HashMap<>(memberProfileDataBean.getMemberProfileMap());
            requestParameter.put("mobile", EncryptHelper.encryptParamsAES(BaseMyApplication.getContext(), mobile));
            requestParameter.put("password", EncryptHelper.encryptParamsAES(BaseMyApplication.getContext(), password));

            register = requestParameter;
        }

        public void setThirdPartyCrmData(Object crmData) {

            // serializeNulls keeps null fields as explicit JSON nulls. disableHtmlEscaping leaves
            // characters such as < > & = unescaped in the string that is then encrypted.
            Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
            String crmDataEnText = gson.toJson(crmData);

            third_party_crm_data = EncryptHelper.encryptParamsAES(BaseMyApplication.getContext(), crmDataEnText);
        }
    }
}
