package com.ixvovo.mmrmmemberdataapi.model.backend;

import android.content.Context;

import com.ixvovo.mmrmnetwork.helper.EncryptHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the password recovery by SMS: the account (AES-encrypted) to send the code to.
 */
public class ForgetPasswordSMSBody extends BaseParameterBody<ForgetPasswordSMSBody.Params> {

    public ForgetPasswordSMSBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String account;

        public Params(Context context, String account) {
            this.account = EncryptHelper.encryptParamsAES(context, account);
        }
    }
}
