package com.ixvovo.mmrmmember.model.backend.auth;

import java.util.Map;

/**
 * The third-party account a registration binds: its source and the source's proof of the
 * account.
 */
public class BindThirdPartyBean {
    private String source;
    private Map<String, Object> verify_data;

    public BindThirdPartyBean(String source, Map<String, Object> verifyData) {
        this.source = source;
        this.verify_data = verifyData;
    }
}
