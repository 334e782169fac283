package com.ixvovo.mmrm3rdlogin.model.local;

import java.util.Map;

/**
 * A TCRM member system's proof of the member, sent as the verify data of an external member login.
 */
public class TCRMVerifyData {

    private final Map<String, Object> verifyDataMap;

    public TCRMVerifyData(Map<String, Object> verifyDataMap) {
        this.verifyDataMap = verifyDataMap;
    }

    public Map<String, Object> getVerifyDataMap() {
        return verifyDataMap;
    }
}
