package com.ixvovo.mmrmnetwork.network.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory store of the last successful answer of each API request, keyed by
 * {@link APICacheInterceptor}'s request key. Lives as long as the process.
 */
public final class APICacheMap {

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private APICacheMap() {
    }

    /**
     * The stored answer body for the request key, or null when none was kept.
     */
    public static String get(String key) {
        return CACHE.get(key);
    }

    public static void put(String key, String body) {
        CACHE.put(key, body);
    }

    /**
     * Drops every stored answer, so the next failed request gets no fallback.
     */
    public static void clearAllCache() {
        CACHE.clear();
    }
}
