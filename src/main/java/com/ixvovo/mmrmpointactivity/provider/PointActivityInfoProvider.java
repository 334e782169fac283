/*
 * Serves point activity data to other modules through an ARouter route.
 * getPointActivityInformation sends the given ids to the information API and relays the start,
 * success, failure and finish events to the caller's callback. getRedeemTypeName maps a redeem
 * type to a string resource that it looks up by name. Both methods rely on the context that init
 * stores.
 */
package com.ixvovo.mmrmpointactivity.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.model.backend.PointActivityInfoDataCallback;
import com.ixvovo.mmrmbase.provider.BasePointActivityInfoProvider;
import com.ixvovo.mmrmpointactivity.model.backend.PointActivityInformationBody;
import com.ixvovo.mmrmpointactivity.model.backend.PointActivityInformationResponse;
import com.ixvovo.mmrmpointactivity.network.PointActivityAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.util.List;

import settings.AppSettings;

/**
 * Looked up by this route path: the point activities' information (without their content) for
 * other modules, and the names of the redeem types.
 */
@Route(path = "/pointactivity/PointActivityInfoProvider")
public class PointActivityInfoProvider implements BasePointActivityInfoProvider {

    /**
     * Set only in init; it is used as the request's context and for getString, so init must run
     * before either method.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void getPointActivityInformation(List<Integer> pointActivityIdList, PointActivityInfoDataCallback callback) {
        PointActivityInformationBody.Params params = new PointActivityInformationBody.Params();
        params.setPoint_activity_ids(pointActivityIdList);
        params.setFull_info(false);
        // onStartLoad fires before the request is handed to the API; the matching onFinishLoad
        // comes only from onRequestDone.
        callback.onStartLoad();
        PointActivityAPI.getInstance().pointActivityInformation(new PointActivityInformationBody(params),
                new ApiRequest<>(mContext, new ApiCallback<PointActivityInformationResponse>() {
                    @Override
                    public void onRequestSuccess(PointActivityInformationResponse response) {
                        // The response's data is passed on exactly as getData returns it.
                        callback.onRequestSuccess(response.getData());
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String code, String message) {
                        // The backend code is dropped, because the callback only takes the network
                        // flag and the message.
                        callback.onRequestFailure(isNetworkError, message);
                    }

                    @Override
                    public void onRequestDone(String tag) {
                        callback.onFinishLoad();
                    }
                }));
    }

    /**
     * "free" and "redeem_code" by their display names; any other value as it is.
     */
    @Override
    public String getRedeemTypeName(String redeemTypeValue) {
        // For example, "free" looks up the resource named pointactivity_redeemtype_free; a type
        // that has no such resource gives id 0.
        int nameId = AppSettings.getInstance().getStringResId("pointactivity_redeemtype_" + redeemTypeValue);
        // An id of 0 means no resource was found, so the raw value is returned instead of calling
        // getString with an invalid id.
        return nameId == 0 ? redeemTypeValue : mContext.getString(nameId);
    }
}
