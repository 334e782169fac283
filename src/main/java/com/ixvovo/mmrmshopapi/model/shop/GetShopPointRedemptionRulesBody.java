package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/**
 * Request of the shop's point redemption rules.
 */
public class GetShopPointRedemptionRulesBody extends BaseParameterBody<Object> {
}
