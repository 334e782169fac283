package memberdata;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.network.ApiModuleSettings;
import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.wmaapikit.network.ApiRequest;

import memberapi.MemberApiInitializer;

/**
 * Singleton client of the member data APIs, on the settings given to MemberApiInitializer.
 */
public class MemberDataApi extends Base_API {
    private static volatile MemberDataApi instance;
    private MemberDataService service;

    private MemberDataApi() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(MemberDataService.class);
        }
    }

    public static MemberDataApi getInstance() {
        if (instance == null) {
            synchronized (MemberDataApi.class) {
                if (instance == null) {
                    instance = new MemberDataApi();
                }
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new client on the current settings.
     */
    @Override
    public void resetInstance() {
        instance = null;
    }

    /**
     * Password recovery by SMS: sends a code to the account's mobile.
     */
    public void forgetPasswordSMS(ForgetPasswordSMSBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.forgetPasswordSMS(encrypt(body)), request);
        }
    }

    /**
     * The member's level, points and coupons at a glance.
     */
    public void getMemberSummary(MemberSummaryBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMemberSummary(encrypt(body)), request);
        }
    }

    private static ApiModuleSettings settings() {
        return MemberApiInitializer.getSettings();
    }

    @Override
    protected Context getContext() {
        return settings().getContext();
    }

    @Override
    protected String getServerUrl() {
        return settings().getServerUrl();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return settings().getNetworkReflectClassName();
    }

    @Override
    protected boolean isDebug() {
        return settings().isDebug();
    }

    /**
     * Token failures go to the listener given to MemberApiInitializer.
     */
    @Override
    protected void handleResponseCode(String rc, String rm) {
        settings().getSpecialRCListener().onHandleSpecialRC(rc, rm);
    }
}
