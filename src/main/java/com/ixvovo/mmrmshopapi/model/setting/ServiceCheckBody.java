package com.ixvovo.mmrmshopapi.model.setting;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the shop service check: whether the shop takes orders, and the brands it serves.
 */
public class ServiceCheckBody extends BaseParameterBody<Object> {
    public ServiceCheckBody() {
    }
}
