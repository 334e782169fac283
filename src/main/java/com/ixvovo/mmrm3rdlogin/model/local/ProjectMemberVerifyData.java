package com.ixvovo.mmrm3rdlogin.model.local;

import java.util.Map;

/**
 * The project's own member system's proof of the member, sent as the verify data of an external member login.
 */
public class ProjectMemberVerifyData {

    private final Map<String, Object> verifyDataMap;

    public ProjectMemberVerifyData(Map<String, Object> verifyDataMap) {
        this.verifyDataMap = verifyDataMap;
    }

    public Map<String, Object> getVerifyDataMap() {
        return verifyDataMap;
    }
}
