package com.ixvovo.mmrmnetwork.model.base;

/**
 * The signed form every request body is sent in: "base64(JSON).signature".
 */
public class GeneralSignBody {
    private final String represent;

    public GeneralSignBody(String represent) {
        this.represent = represent;
    }

    public String getRepresent() {
        return represent;
    }
}
