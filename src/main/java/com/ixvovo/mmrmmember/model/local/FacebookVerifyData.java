package com.ixvovo.mmrmmember.model.local;

import java.util.HashMap;
import java.util.Map;

/**
 * A Facebook sign-in as the verify data of a third-party login or binding: the member's Facebook
 * access token.
 */
public class FacebookVerifyData {

    private String facebookToken;

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public Map<String, Object> getVerifyDataMap() {
        Map<String, Object> verifyData = new HashMap<>();
        verifyData.put("access_token", facebookToken);
        return verifyData;
    }
}
