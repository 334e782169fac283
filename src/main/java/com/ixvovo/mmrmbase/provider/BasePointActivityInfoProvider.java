/*
 * Declares point activity lookups reached through ARouter: details for an id list delivered
 * through a callback, and a redeem type name returned directly from its value.
 */
package com.ixvovo.mmrmbase.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixvovo.mmrmbase.model.backend.PointActivityInfoDataCallback;

import java.util.List;

public interface BasePointActivityInfoProvider extends IProvider {

	void getPointActivityInformation(List<Integer> pointActivityIdList, final PointActivityInfoDataCallback callback);

    String getRedeemTypeName(final String redeemTypeValue);
}
