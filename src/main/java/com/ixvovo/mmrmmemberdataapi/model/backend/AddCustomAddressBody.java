/*
 * Builds the add-address request from the address parts and a member access token that the caller
 * passes in.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to save a new address for the member.
 */
public class AddCustomAddressBody extends BaseParameterBody<AddCustomAddressBody.Params> {
    public AddCustomAddressBody(String memberAccessToken, Params params) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private String city;
        private String district;
        private String address;
        private String remark;

        /**
         * The constructor requires city, district and address. The remark stays null unless
         * setRemark is called.
         */
        public Params(String city, String district, String address) {
            this.city = city;
            this.district = district;
            this.address = address;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
