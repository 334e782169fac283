package com.ixvovo.mmrmbase.model.local;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of the member portal screen: its main buttons (log in, register) and the
 * third-party login buttons.
 */
public class MemberPortal extends ButtonModel {
    private List<ButtonBean> third_party_button = new ArrayList<>();

    public List<ButtonBean> getThird_party_button() {
        return third_party_button;
    }
}
