/*
 * Supplies the payment-password settings of the wallet from two sources. One is a LocalConfigBean
 * loaded under the app's local config name. The other is an optional project class, named by a
 * string resource and created by reflection. Stored values take priority, then the project class,
 * then fixed defaults.
 */
package com.ixvovo.mmrmtappay.helper;

import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.helper.LocalConfigHelper;
import com.ixvovo.mmrmbase.model.local.LocalConfigBean;
import com.ixvovo.mmrmtappay.StringRes;

import utils.AppUtils;

import settings.AppSettings;

public class TapPayWalletLocalConfigHelper {

    private static volatile TapPayWalletLocalConfigHelper sInstance;
    private BaseTapPayWalletLocalConfig baseLocalConfig;
    private LocalConfigBean mLocalConfigBean;

    /**
     * Runs once, from getInstance.
     */
    private TapPayWalletLocalConfigHelper() {

        // Optional project config class, named by a string resource
        String baseClassName = BaseMyApplication.getContext().getString(StringRes.local_config_class_name);

        String configKey = AppSettings.getInstance().getLocalConfigName();

        if (!TextUtils.isEmpty(baseClassName)) {

            try {

                // The named class needs a public no-argument constructor and must extend
                // BaseTapPayWalletLocalConfig; a missing class or a failed cast is caught and
                // leaves baseLocalConfig null, so the defaults below apply.
                Class baseConfigClass = Class.forName(BaseMyApplication.getContext().getString(StringRes.local_config_class_name));
                this.baseLocalConfig = (BaseTapPayWalletLocalConfig) baseConfigClass.newInstance();
            } catch (Exception ex) {
                // Keep the default config
            }
        }

        mLocalConfigBean = AppUtils.loadObject(BaseMyApplication.getContext(), configKey, LocalConfigBean.class);

        // When nothing is stored under the key, an empty bean is used, so the getters can still
        // test its fields.
        if (mLocalConfigBean == null) {

            mLocalConfigBean = new LocalConfigBean();
        }
    }

    /**
     * Get instance of TapPayWalletLocalConfigHelper.
     * This method is double-checked locking
     *
     * @return instance of TapPayWalletLocalConfigHelper.
     */
    public static TapPayWalletLocalConfigHelper getInstance() {

        if (sInstance == null) {
            synchronized (LocalConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new TapPayWalletLocalConfigHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns 0 for text that is not an integer, e.g. "5" gives 5 but "five" gives 0.
     */
    private Integer getInt(String v) {
        try {
            return Integer.valueOf(v);
        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * 取得付款/支付碼之付款密碼的輸入最大嘗試次數
     *
     * @return 付款/支付碼之付款密碼的輸入最大嘗試次數
     */
    public int getPaymentPasswordRetryTimes() {

        // A non-empty stored value wins even if it cannot be parsed, and then yields 0 attempts;
        // otherwise the project class decides, or 3 when there is none.
        if (mLocalConfigBean != null && !TextUtils.isEmpty(mLocalConfigBean.getWallettappay_payment_password_retry_times())) {

            return getInt(mLocalConfigBean.getWallettappay_payment_password_retry_times());
        } else {

            return baseLocalConfig != null ? baseLocalConfig.getPaymentPasswordRetryTimes() : 3;
        }
    }

    /**
     * 獲取是否關閉付款密碼複製貼上功能
     *
     * @return 是否關閉付款密碼複製貼上功能
     */
    public boolean isPaymentPasswordCopyPasteDisabled() {

        // Copy and paste stay enabled unless the project class disables them.
        return baseLocalConfig != null ? baseLocalConfig.isPaymentPasswordCopyPasteDisabled() : false;
    }
}
