package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the member login screen: the text buttons under the form (register, forgotten
 * password) and the third-party login buttons.
 */
public class MemberLogin {
    private List<ButtonBean> accessory_button = new ArrayList<>();
    private List<ButtonBean> third_party_button = new ArrayList<>();

    public List<ButtonBean> getAccessory_button() {
        return accessory_button;
    }

    public List<ButtonBean> getThird_party_button() {
        return third_party_button;
    }
}
