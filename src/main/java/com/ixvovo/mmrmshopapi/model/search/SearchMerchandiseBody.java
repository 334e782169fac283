/*
 * Builds the keyword search request for a menu. An empty Params is filled through setters with
 * menu, store, search string, service type and estimated date-time. It is then handed to the body
 * constructor as its request parameter.
 */
package com.ixvovo.mmrmshopapi.model.search;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the menu's merchandise whose title or description holds a keyword.
 */
public class SearchMerchandiseBody extends BaseParameterBody<SearchMerchandiseBody.Params> {
    public SearchMerchandiseBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        /**
         * Both ids stay 0, and the strings stay null, for any setter that is not called.
         */
        private int menu_id;
        private int store_id;
        private String search_string;
        private String type;
        private String estimated_datetime;

        public Params() {
        }

        public void setMenu_id(int menu_id) {
            this.menu_id = menu_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setSearch_string(String search_string) {
            this.search_string = search_string;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setEstimated_datetime(String estimated_datetime) {
            this.estimated_datetime = estimated_datetime;
        }
    }
}
