package com.ixvovo.mmrmnetwork.model.member;

import com.google.gson.Gson;
import com.ixvovo.mmrmnetwork.model.FeatureImage;

import java.util.HashMap;
import java.util.Map;

/**
 * The member's profile as the backend sends and takes it: a JSON object of profile fields keyed
 * by their names (e.g. "name", "mobile", "gender", plus any custom form field). The bean is that
 * map, so Gson reads and writes it as a flat object and leaves out fields that are null.
 */
public class MemberProfileDataBean extends HashMap<String, Object> {

    public MemberProfileDataBean() {
    }

    /**
     * A profile holding a copy of the given fields.
     */
    public MemberProfileDataBean(Map<String, Object> memberProfileMap) {
        super(memberProfileMap);
    }

    /**
     * The profile's own fields, keyed by name; changes to the map change the profile.
     */
    public Map<String, Object> getMemberProfileMap() {
        return this;
    }

    /**
     * Sets any profile field by name, e.g. the value of a form item under its tag.
     */
    public void setCustomKeyParameter(String key, Object value) {
        put(key, value);
    }

    public String getName() {
        return getText("name");
    }

    public String getMobile() {
        return getText("mobile");
    }

    public String getPassword() {
        return getText("password");
    }

    public String getEmail() {
        return getText("email");
    }

    /**
     * The gender's abbreviation.
     */
    public String getGender() {
        return getText("gender");
    }

    public String getCity() {
        return getText("city");
    }

    public void setCity(String city) {
        put("city", city);
    }

    public String getDistrict() {
        return getText("district");
    }

    public void setDistrict(String district) {
        put("district", district);
    }

    public String getAddress() {
        return getText("address");
    }

    /**
     * The value of the chosen security question.
     */
    public String getSecurity_question() {
        return getText("security_question");
    }

    public String getMember_no() {
        return getText("member_no");
    }

    /**
     * The member's own code for inviting others.
     */
    public String getReferralCode() {
        return getText("referral_code");
    }

    /**
     * The member's e-invoice carrier number.
     */
    public String getEinvoiceCarrierNo() {
        return getText("einvoice_carrier_no");
    }

    public void setEinvoiceCarrierNo(String einvoiceCarrierNo) {
        put("einvoice_carrier_no", einvoiceCarrierNo);
    }

    /**
     * The member's card number in the third-party CRM.
     */
    public String getThirdpartyCRMCardNo() {
        return getText("thirdparty_crm_card_no");
    }

    /**
     * The member's photo; one with an empty URL when none is set.
     */
    public FeatureImage getPhoto() {
        Object photo = get("photo");
        if (photo == null) {
            return new FeatureImage();
        }
        if (photo instanceof FeatureImage) {
            return (FeatureImage) photo;
        }
        // Read from JSON, the photo is a plain map of its fields.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(photo), FeatureImage.class);
    }

    /**
     * A field's value as text; "" when the field is not set.
     */
    private String getText(String key) {
        Object value = get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
