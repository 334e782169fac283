/*
 * Builds the first recovery request from the account, the security question and the typed answer,
 * with no access token set. The temporary token in ForgetPasswordResponse is the one the later
 * verify step sends.
 */
package com.ixvovo.mmrmmember.model.backend.auth;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the password recovery by security question: account, question and answer.
 */
public class ForgetPasswordBody extends BaseParameterBody<ForgetPasswordBody.Params> {

    public ForgetPasswordBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String account;
        private String security_question;
        private String security_question_answer;

        public Params(String account, String securityQuestion, String securityQuestionAnswer) {
            this.account = account;
            this.security_question = securityQuestion;
            this.security_question_answer = securityQuestionAnswer;
        }
    }
}
