package com.ixvovo.mmrmmember.model.backend.data;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The member card's codes: each card_info entry is one number shown as a barcode under its name.
 */
public class GetMemberCardBean {
    private CodeInfo code_info;

    public CodeInfo getCode_info() {
        return code_info == null ? new CodeInfo() : code_info;
    }

    public static class CodeInfo {
        private List<KeyValueBean> card_info;

        public List<KeyValueBean> getCard_info() {
            return card_info == null ? new ArrayList<>() : card_info;
        }
    }
}
