/*
 * Sends transaction history and detail requests through one shared TransactionApi, which takes its
 * server URL, context, debug flag and response-code handling from NetworkConfig for the Base_API
 * parent. The Retrofit service is created only once, in the constructor, so the server URL must be
 * configured before the first getInstance call. resetInstance lets the next getInstance call
 * rebuild against the current configuration.
 */
package app.network.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.network.Base_API;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionDetailBody;
import com.ixvovo.mmrmtransactionapi.model.backend.TransactionHistoryBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import app.network.config.NetworkConfig;

public class TransactionApi extends Base_API {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static TransactionApi instance;
    private TransactionService service;

    private TransactionApi() {
        // When no server URL is configured, service stays null for the life of this instance.
        if (!TextUtils.isEmpty(getServerUrl())) {
            service = retrofitBuilder().build().create(TransactionService.class);
        }
    }

    public static TransactionApi getInstance() {
        if (instance == null) {
            synchronized (TransactionApi.class) {
                if (instance == null) {
                    instance = new TransactionApi();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServerUrl() {
        return NetworkConfig.getServerUrl();
    }

    @Override
    protected Context getContext() {
        return NetworkConfig.getContext();
    }

    @Override
    protected boolean isDebug() {
        return NetworkConfig.isDebug();
    }

    @Override
    protected String getNetworkReflectClassName() {
        return NetworkConfig.getNetworkReflectClassName();
    }

    @Override
    protected void handleResponseCode(String responseCode, String message) {
        // Special response codes are passed on only when a handler is registered; otherwise
        // nothing is done with them here.
        if (NetworkConfig.getResponseCodeHandler() != null) {
            NetworkConfig.getResponseCodeHandler().onHandleSpecialRC(responseCode, message);
        }
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    /**
     * The body goes through encrypt to get the signed body type the service takes, and the
     * resulting Observable is handed to toSubscribe together with apiRequest.
     */
    public void getTransactionHistory(TransactionHistoryBody body, ApiRequest apiRequest) {
        toSubscribe(service.fetchTransactionHistory(encrypt(body)), apiRequest);
    }

    public void getTransactionDetail(TransactionDetailBody body, ApiRequest apiRequest) {
        toSubscribe(service.fetchTransactionDetail(encrypt(body)), apiRequest);
    }
}
