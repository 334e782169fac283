package com.ixvovo.mmrmnetwork.network.cache;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Keeps the last successful answer of each request (method, URL and body) in {@link APICacheMap},
 * and answers with it when the same request later fails to reach the server.
 */
public final class APICacheInterceptor implements Interceptor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final APICacheInterceptor INSTANCE = new APICacheInterceptor();

    private APICacheInterceptor() {
    }

    public static Interceptor getInterceptor() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = cacheKey(request);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            String cached = APICacheMap.get(key);
            if (cached == null) {
                throw e;
            }
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(JSON, cached))
                    .build();
        }
        if (!response.isSuccessful() || response.body() == null) {
            return response;
        }
        // The body can be read only once: it is kept, then handed on in a fresh body.
        MediaType contentType = response.body().contentType();
        String body = response.body().string();
        APICacheMap.put(key, body);
        return response.newBuilder()
                .body(ResponseBody.create(contentType != null ? contentType : JSON, body))
                .build();
    }

    /**
     * "METHOD URL BODY", e.g. "POST http://host/api/cms/search_list_item {...}".
     */
    private static String cacheKey(Request request) throws IOException {
        StringBuilder key = new StringBuilder(request.method()).append(' ').append(request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            key.append(' ').append(buffer.readUtf8());
        }
        return key.toString();
    }
}
