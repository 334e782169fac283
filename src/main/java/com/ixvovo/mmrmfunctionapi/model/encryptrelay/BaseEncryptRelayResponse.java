package com.ixvovo.mmrmfunctionapi.model.encryptrelay;

import com.ixvovo.mmrmencrypt.SecurityCheck;
import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import app.util.text.FormatUtils;
import l9.ApiModuleInitializerL9;

/**
 * 帶有 encrypt ，實體 response 的 base
 *
 * @param <T> response 與解密後 payload 對應的 model 實體類別
 */
public abstract class BaseEncryptRelayResponse<T>
        extends BaseResponse<BaseEncryptRelayResponse.Results> {

    @Override
    public DataBean getData() {
        return results.getData();
    }

    /**
     * 對原始加密過的 payload 進行解密, 並將解密後的原始字串輸出
     *
     * @return 解密後的原始字串(部分含 api 回傳的 escape chars \ )
     */
    public String getDecryptedPayloadString() {
        return decrypt(getData().getPayload());
    }

    /**
     * 對含 api 回傳的 escape chars \ 進行移除
     *
     * @return 字串
     */
    public String getUnescapeAndDecryptedPayloadString() {
        String decrypt = getDecryptedPayloadString();
        // Each end is checked separately and only one quote is removed per end, e.g. "\"abc\""
        // becomes abc before unescaping.
        if (decrypt.startsWith("\"")) {
            decrypt = decrypt.substring(1);
        }
        decrypt = decrypt.endsWith("\"") ? decrypt.substring(0, decrypt.length() -1) : decrypt;
        decrypt = FormatUtils.unescape(decrypt);
        return decrypt;
    }

    /**
     * enc_api_relay 解密後的資料物件
     *
     * @return Payload 物件
     */
    public abstract T getPayload();

    /**
     * @return 解密過後的字串
     */
    @Deprecated
    public String getPayloadEncryptString() {
        return decrypt(getData().getPayload());
    }

    /**
     * On any exception the argument is returned unchanged, so a failed decrypt yields the
     * still-encrypted payload.
     */
    public String decrypt(String encryptData) {
        try {
            // The helper class is looked up by name at runtime; it must extend
            // BaseNetworkReflectHelper and have an accessible no-arg constructor, or the catch
            // below returns the input as is.
            Class<?> helperClass = Class.forName(
                    ApiModuleInitializerL9.getHelperClassName());
            BaseNetworkReflectHelper helper =
                    (BaseNetworkReflectHelper) helperClass.newInstance();
            encryptData = SecurityCheck.decryptParams(
                    ApiModuleInitializerL9.getEncryptKey(), helper.getParamsKey(), encryptData);
        } catch (Exception ignore) {
        }
        return encryptData;
    }

    /**
     * enc_api_relay 固定的 Results model 物件
     */
    public static class Results {
        private DataBean data;

        public DataBean getData() {
            // A missing data object gives a fresh empty DataBean, so getData().getPayload() yields
            // "" instead of throwing.
            return this.data == null ? new DataBean() : this.data;
        }
    }

    /**
     * enc_api_relay 固定的 Data model 物件
     */
    public static class DataBean {
        private String status_code;

        private String payload;

        public String getStatus_code() {
            return status_code == null ? "" : status_code;
        }

        public String getPayload() {
            return payload == null ? "" : payload;
        }
    }
}
