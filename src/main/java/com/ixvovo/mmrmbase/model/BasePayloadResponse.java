package com.ixvovo.mmrmbase.model;

/**
 * A relayed API's answer inside a relay payload: its own result code and message ("rcrm"),
 * apart from the relay's. RC "C01" is success.
 */
public class BasePayloadResponse {

    private Rcrm rcrm;

    public Rcrm getPayloadRcrm() {
        return rcrm == null ? new Rcrm() : rcrm;
    }

    public boolean isPayloadSuccess() {
        return "C01".equals(getPayloadRcrm().RC);
    }

    /**
     * The relayed API's result code and message.
     */
    public static class Rcrm {
        private String RC;
        private String RM;

        public String getRM() {
            return RM == null ? "" : RM;
        }
    }
}
