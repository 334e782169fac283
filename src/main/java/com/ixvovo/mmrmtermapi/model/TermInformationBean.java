package com.ixvovo.mmrmtermapi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms of one type, e.g. "register" or "member_void".
 */
public class TermInformationBean {
    private String type;
    private List<TermBean> terms;

    public String getType() {
        return type == null ? "" : type;
    }

    /**
     * Never null: an entry without terms gives an empty list.
     */
    public List<TermBean> getTerms() {
        if (terms == null) {
            terms = new ArrayList<>();
        }
        return terms;
    }
}
