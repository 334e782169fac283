/*
 * Carries the old and the new login password, with the logged-in member's access token that
 * MemberBody sets.
 */
package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request to change the login password.
 */
public class UpdateMemberPasswordBody extends MemberBody<UpdateMemberPasswordBody.Params> {

    public UpdateMemberPasswordBody(Params params) {
        // MemberBody reads the stored member access token first and then sets these params, so the
        // token is the one saved when the body is built.
        super(params);
    }

    public static class Params {
        private final String old_password;
        private final String new_password;

        /**
         * The old password comes first, so swapped arguments would send each password in the
         * other's field.
         */
        public Params(String oldPassword, String newPassword) {
            this.old_password = oldPassword;
            this.new_password = newPassword;
        }
    }
}
