/*
 * Records each HTTP call that passes through it as a WMAHttpTransactionOverviewEntity when
 * BuildConfigManager reports a debug build; otherwise it only forwards the request. Request fields
 * are copied before the call, and the response fields or the error after it. The row is inserted
 * in a finally block, so it is stored whether the call succeeds or throws.
 */
package com.ixvovo.wmadebugtoolkit.interceptor;

import android.content.Context;

import com.ixvovo.mmrmbase.common.BuildConfigManager;
import com.ixvovo.wmadebugtoolkit.db.HttpTransactionDebugToolDB;
import com.ixvovo.wmadebugtoolkit.model.local.WMAHttpTransactionOverviewEntity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * In debug builds, captures each HTTP call (request, response or failure, timing) into the debug
 * tool's database.
 */
public class HttpTransactionInterceptor implements Interceptor {
    /** The most of a response body that is kept. */
    private static final long MAX_BODY_BYTES = 250_000;

    private final Context context;

    public HttpTransactionInterceptor(Context context) {
        // Keeps the application context, which outlives any activity passed in; it is what the
        // database lookup in intercept receives.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!BuildConfigManager.isDebug()) {
            return chain.proceed(request);
        }
        WMAHttpTransactionOverviewEntity transaction = new WMAHttpTransactionOverviewEntity();
        transaction.url = request.url().toString();
        transaction.host = request.url().host();
        transaction.path = request.url().encodedPath();
        transaction.method = request.method();
        transaction.requestHeaders = request.headers().toString();
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // Copies the request body into a separate buffer so it can be kept as UTF-8 text.
            request.body().writeTo(buffer);
            transaction.requestBody = buffer.readUtf8();
            transaction.contentType = String.valueOf(request.body().contentType());
        }
        transaction.requestTimeAt = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            transaction.duration = System.currentTimeMillis() - transaction.requestTimeAt;
            transaction.responseCode = String.valueOf(response.code());
            transaction.responseHeaders = response.headers().toString();
            // peekBody reads at most MAX_BODY_BYTES into a copy, so the caller still gets the
            // response body unread.
            transaction.responseBody = response.peekBody(MAX_BODY_BYTES).string();
            return response;
        } catch (IOException e) {
            transaction.duration = System.currentTimeMillis() - transaction.requestTimeAt;
            transaction.error = e.toString();
            // The failure is rethrown after its error text and duration are set, so callers see it
            // unchanged while finally still stores the row.
            throw e;
        } finally {
            HttpTransactionDebugToolDB.getDatabase(context).getHttpTransactionDao().insert(transaction);
        }
    }
}
