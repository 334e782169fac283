package com.ixvovo.mmrmfunctionapi.model.geocode;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the geocoding function: an address to locate, or a position ("lat,lng") to name, with
 * the language of the answer.
 */
public class GeocodeBody extends BaseParameterBody<GeocodeBody.Params> {
    public GeocodeBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private String address;
        private String latlng;
        private String language;

        public Params() {
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatlng(String latlng) {
            this.latlng = latlng;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
