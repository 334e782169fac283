/*
 * Holds a member number, mobile and name; the getters return an empty string for any unset field.
 */
package com.ixvovo.miacucina.model.backend;

import order.OrderApi;

public class OrderWebBody {
    private String member_no;
    private String mobile;
    private String name;

    public String getMember_no() {
        return this.member_no == null ? "" : this.member_no;
    }

    public String getMobile() {
        return this.mobile == null ? "" : this.mobile;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    /**
     * Stores the result of OrderApi's encryptParams on the given number, not the raw value, so
     * getMember_no returns that processed form.
     */
    public void setMember_no(String member_no) {
        this.member_no = OrderApi.getInstance()
                .encryptParams(member_no);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
