/*
 * Lazily created singleton client for the e-invoice carrier server, built on RelayAPI. The
 * constructor creates the EinvoiceCarrierQuery Retrofit service from retrofitBuilder.
 * verifyMobileBarcode encrypts the body and hands the call and callback to toSubscribe.
 */
package com.ixvovo.mmrmmember.network;

import com.ixvovo.mmrmbase.network.RelayAPI;
import com.ixvovo.mmrmmember.model.backend.VerifyMobileBarcodeBody;
import com.ixvovo.wmaapikit.network.ApiRequest;

import settings.AppSettings;

public class EinvoiceCarrierAPI extends RelayAPI {

    private static volatile EinvoiceCarrierAPI instance = null;

    private EinvoiceCarrierQuery mEinvoiceCarrierQuery;

    private EinvoiceCarrierAPI() {
        mEinvoiceCarrierQuery = retrofitBuilder().build().create(EinvoiceCarrierQuery.class);
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static EinvoiceCarrierAPI getInstance() {
        if (instance == null) {
            synchronized (EinvoiceCarrierAPI.class) {
                if (instance == null) {
                    instance = new EinvoiceCarrierAPI();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getServerUrl() {
        return AppSettings.getInstance().getEinvoiceCarrierServerUrl();
    }

    @Override
    public void resetInstance() {
        instance = null;
    }

    public void verifyMobileBarcode(VerifyMobileBarcodeBody requestBody, ApiRequest callback) {
        toSubscribe(mEinvoiceCarrierQuery.verifyMobileBarcode(encrypt(requestBody)), callback);
    }

}
