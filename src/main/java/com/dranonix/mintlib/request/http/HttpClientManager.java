/*
 * Hands out one process-wide manager that lazily builds a single OkHttpClient through
 * OkHttpClientFactory and then reuses it, so all callers share one client, its connection pool and
 * its timeouts.
 */
package com.dranonix.mintlib.request.http;

import okhttp3.OkHttpClient;

public class HttpClientManager {
    public static HttpClientManager getInstance() {
        //多线程安全懒汉模式
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a client; every later call
     * returns the same instance.
     */
    public synchronized OkHttpClient getClient() {
        if(client == null) {
            client = OkHttpClientFactory.create();
        }

        return client;
    }

    private OkHttpClient client = null;

    private HttpClientManager() {
    }

    public static HttpClientManager instance;
}
