/*
 * Singleton Retrofit client for the order backend. Every request passes an interceptor that adds
 * an API key header, and the order list call sends an encrypted, URL-encoded customer id with size
 * and offset. Server URL and key come from app string resources, HTTPS is on and the timeout is 60
 * in the base builder's unit; encodeBody and encryptParams sign or encrypt values with the
 * "release" signatures.
 */
package order;

import android.util.Base64;

import com.miacucina.app.R;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmencrypt.SecurityCheck;
import com.ixvovo.mmrmsignatures.GetSignatures;
import com.ixvovo.wmaapikit.network.BaseRetrofitBuilder;
import com.ixvovo.wmaapikit.network.ApiRequest;

import java.io.IOException;
import java.net.URLEncoder;

import mainthread.MainThreadSchedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import schedulers.BackgroundSchedulers;

public class OrderApi extends BaseRetrofitBuilder {
    private OrderService service;
    private static volatile OrderApi instance = null;

    private OrderApi() {
        service = retrofitBuilder()
                .build()
                .create(OrderService.class);
    }

    private String getApiKey() {
        // The key is read from resources on every request.
        return BaseMyApplication.getContext().getString(R.string.order_api_key);
    }

    public static OrderApi getInstance() {
        if (instance == null) {
            synchronized (OrderApi.class) {
                if (instance == null) {
                    instance = new OrderApi();
                }
            }
        }
        return instance;
    }

    private Response addApiKeyHeader(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .addHeader("x-auth-api-key", getApiKey())
                .build();
        return chain.proceed(request);
    }

    /**
     * 將傳過來的 bodyBean 轉成 Base64 格式再簽章
     */
    public <T> String encodeBody(T body) {
        String returnStr = "";
        // The body is serialized with Gson without HTML escaping and Base64-encoded without line
        // breaks; for {"a":1} that gives eyJhIjoxfQ==.
        String signBody = Base64.encodeToString(new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(), Base64.NO_WRAP);
        returnStr += signBody;

        String token = SecurityCheck.encryptBody(BaseMyApplication.getContext(),
                GetSignatures.getCustomSignSignatures(BaseMyApplication.getContext(), "release"),
                returnStr);
        // The result has the form payload.token, where the token is computed from the Base64 text
        // before the dot.
        returnStr += ".";
        returnStr += token;

        try {
            // URL-encoding escapes the padding and other reserved characters, so
            // eyJhIjoxfQ==.token becomes eyJhIjoxfQ%3D%3D.token.
            returnStr = URLEncoder.encode(returnStr,"utf-8");
        } catch (Exception e) {
            // fall back to the unencoded value
        }

        return returnStr;
    }

    public String encryptParams(String params) {
        return SecurityCheck.encryptParams(BaseMyApplication.getContext(),
                GetSignatures.getCustomAESSignatures(BaseMyApplication.getContext(), "release"),
                params);
    }

    @Override
    protected String getServerUrl() {
        return BaseMyApplication.getContext().getString(R.string.order_api_url);
    }

    @Override
    protected boolean isHttps() {
        return true;
    }

    @Override
    protected int getTimeOut() {
        return 60;
    }


    /**
     * 訂單列表
     */
    public void fetchOrderList(String customerId,
                               int size,
                               int offset,
                               ApiRequest request) {
        String encodeCustomerId = "";
        try {
            // The encrypted id is URL-encoded here and declared encoded in the path, so Retrofit
            // inserts it unchanged; if encoding throws, the raw encrypted value is used.
            encodeCustomerId = URLEncoder.encode(encryptParams(customerId), "utf-8");
        } catch (Exception e) {
            encodeCustomerId = encryptParams(customerId);
        }
        // Size and offset go out as query strings; work runs on the background scheduler and
        // results reach request on the main thread.
        service.getOrderList(encodeCustomerId,String.valueOf(size),String.valueOf(offset))
                .subscribeOn(BackgroundSchedulers.background())
                .unsubscribeOn(BackgroundSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(request);
    }



    @Override
    protected okhttp3.OkHttpClient.Builder okhttpBuilder() {
        OkHttpClient.Builder builder = super.okhttpBuilder();
        // Adding the interceptor here puts the API key header on every call made through this
        // client.
        builder.addInterceptor(this::addApiKeyHeader);
        return builder;
    }
}
