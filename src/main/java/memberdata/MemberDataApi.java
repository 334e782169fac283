package memberdata;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmmemberdataapi.model.backend.AddCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.DeleteCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.ForgetPasswordSMSBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMyCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.UpdateCustomAddressBody;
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
     * The member's saved addresses.
     */
    public void getMyCustomAddress(GetMyCustomAddressBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.getMyCustomAddress(encrypt(body)), request);
        }
    }

    /**
     * Same as {@link #getMyCustomAddress}.
     */
    public void getCustomAddresses(GetMyCustomAddressBody body, ApiRequest request) {
        getMyCustomAddress(body, request);
    }

    /**
     * Saves a new address for the member.
     */
    public void addCustomAddress(AddCustomAddressBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.addCustomAddress(encrypt(body)), request);
        }
    }

    /**
     * Changes one of the member's saved addresses.
     */
    public void updateCustomAddress(UpdateCustomAddressBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.updateCustomAddress(encrypt(body)), request);
        }
    }

    /**
     * Deletes one of the member's saved addresses.
     */
    public void deleteCustomAddress(DeleteCustomAddressBody body, ApiRequest request) {
        if (service != null) {
            toSubscribe(service.deleteCustomAddress(encrypt(body)), request);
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
