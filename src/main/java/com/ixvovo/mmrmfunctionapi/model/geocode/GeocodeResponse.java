package com.ixvovo.mmrmfunctionapi.model.geocode;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the geocoding function: the places found, best match first.
 */
public class GeocodeResponse extends BaseResponse<GeocodeResponse.Results> {

    public static class Results {
        private List<GeocodeInformationBean> geocoding_information = new ArrayList<>();

        public List<GeocodeInformationBean> getGeocoding_information() {
            return geocoding_information;
        }
    }
}
