/*
 * Holds the service check answer; a null results becomes a fresh ServiceCheckResultBean whose
 * switch reads disabled and whose brand list is empty.
 */
package com.ixvovo.mmrmshopapi.model.setting;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

/**
 * Answer of the shop service check.
 */
public class ServiceCheckResponse extends BaseResponse<ServiceCheckResultBean> {
    @Override
    public ServiceCheckResultBean getData() {
        return results == null ? new ServiceCheckResultBean() : results;
    }
}
