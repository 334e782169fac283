/*
 * Singleton that sends TapPay card requests through the relay endpoint. Each request method passes
 * its body through the inherited encrypt to get the signed body, calls the matching TapPayQuery
 * method and hands the resulting Observable, with the caller's ApiRequest, to toSubscribe. The
 * Retrofit service is built once, in the constructor, from the server URL in AppSettings.
 * resetInstance drops the singleton so that the next getInstance builds a new service from the
 * current URL.
 */
package com.ixvovo.mmrmtappay.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.network.RelayAPI;
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayHistoryBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetPayStatusBody;
import com.ixvovo.wmaapikit.network.ApiRequest;
import settings.AppSettings;
import io.reactivex.Observable;

public class TapPayAPI extends RelayAPI {

    /**
     * Volatile so that double-checked locking in getInstance never lets another thread see a
     * partly constructed instance.
     */
    private static volatile TapPayAPI instance;

    private TapPayQuery mTapPayQuery;

    /**
     * When the server URL is empty, mTapPayQuery stays null and every request method would fail
     * when it calls it. Configure the URL before the first getInstance, or call resetInstance
     * after setting it.
     */
    private TapPayAPI() {
        if (!TextUtils.isEmpty(getServerUrl())) {
            mTapPayQuery = retrofitBuilder().build().create(TapPayQuery.class);
        }
    }

    /**
     * The first null check avoids locking on every call; the second, inside the lock, stops two
     * threads that both saw null from each creating an instance.
     */
    public static TapPayAPI getInstance() {
        if (instance == null) {
            synchronized (TapPayAPI.class) {
                if (instance == null) {
                    instance = new TapPayAPI();
                }
            }
        }
        return instance;
    }

    @Override
    public void resetInstance() {
        // Nothing else is cleared; the next getInstance constructs a new instance, which reads
        // getServerUrl again.
        instance = null;
    }

    @Override
    protected String getServerUrl() {
        return AppSettings.getInstance().getServerUrl();
    }

    public void bindcard(TapPayBindCardBody tapPayBindCardBody, ApiRequest request) {
        Observable observable = mTapPayQuery.bindCard(encrypt(tapPayBindCardBody));
        toSubscribe(observable, request);
    }

    public void deleteCard(TapPayDeleteCardBody tapPayDeleteCardBody, ApiRequest request) {
        Observable observable = mTapPayQuery.deleteCard(encrypt(tapPayDeleteCardBody));
        toSubscribe(observable, request);
    }

    public void getCardList(TapPayGetCardListBody tapPayGetCardListBody, ApiRequest request) {
        Observable observable = mTapPayQuery.getCardList(encrypt(tapPayGetCardListBody));
        toSubscribe(observable, request);
    }

    public void getCardPayCode(TapPayGetCardPayCodeBody tapPayGetCardPayCodeBody, ApiRequest request) {
        Observable observable = mTapPayQuery.getCardPayCode(encrypt(tapPayGetCardPayCodeBody));
        toSubscribe(observable, request);
    }

    /**
     * Parses the JSON with Gson and delegates to the body overload. JSON that Gson cannot parse
     * throws before any request is sent.
     */
    public void getCardPayCode(String tapPayGetCardPayCodeBodyJson, ApiRequest request) {
        Gson gson = new Gson();
        TapPayGetCardPayCodeBody body = gson.fromJson(tapPayGetCardPayCodeBodyJson, new TypeToken<TapPayGetCardPayCodeBody>() {
        }.getType());
        getCardPayCode(body, request);
    }

    public void getCardPayHistory(TapPayGetCardPayHistoryBody tapPayGetCardPayHistoryBody, ApiRequest request) {
        Observable observable = mTapPayQuery.getCardPayHistory(encrypt(tapPayGetCardPayHistoryBody));
        toSubscribe(observable, request);
    }

    public void getPayStatus(TapPayGetPayStatusBody tapPayGetPayStatusBody, ApiRequest request) {
        Observable observable = mTapPayQuery.getPayStatus(encrypt(tapPayGetPayStatusBody));
        toSubscribe(observable, request);
    }

}
