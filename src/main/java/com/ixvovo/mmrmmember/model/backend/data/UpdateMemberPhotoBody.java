package com.ixvovo.mmrmmember.model.backend.data;

/**
 * Request to replace the member's photo with a new picture (Base64 of its JPEG).
 */
public class UpdateMemberPhotoBody extends MemberBody<UpdateMemberPhotoBody.Params> {

    public UpdateMemberPhotoBody(Params params) {
        super(params);
    }

    public static class Params {
        private String photo;

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
