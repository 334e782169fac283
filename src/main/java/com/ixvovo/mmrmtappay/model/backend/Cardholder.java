package com.ixvovo.mmrmtappay.model.backend;

/**
 * The cardholder sent with a card: the member's name, contact details and member number.
 */
public class Cardholder {

    private String phone_number;
    private String name;
    private String email;
    private String zip_code;
    private String address;
    private String national_id;
    private String member_id;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNational_id(String national_id) {
        this.national_id = national_id;
    }

    /**
     * The member number of the member the card belongs to.
     */
    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
}
