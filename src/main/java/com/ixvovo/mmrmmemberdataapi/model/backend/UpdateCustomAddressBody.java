/*
 * Builds the request that changes one saved address. The caller fills a Params with the address id
 * and the new city, district and address, may set a remark, then passes it with the member's
 * access token to the constructor.
 */
package com.ixvovo.mmrmmemberdataapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request to change one of the member's saved addresses.
 */
public class UpdateCustomAddressBody extends BaseParameterBody<UpdateCustomAddressBody.Params> {
    public UpdateCustomAddressBody(String memberAccessToken, Params params) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int my_custom_address_id;
        private String city;
        private String district;
        private String address;
        private String remark;

        public Params(int myCustomAddressId, String city, String district, String address) {
            this.my_custom_address_id = myCustomAddressId;
            this.city = city;
            this.district = district;
            this.address = address;
        }

        /**
         * Optional; when never called, the remark stays null.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
