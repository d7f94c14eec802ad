/*
 * Builds the OkHttp client and Retrofit once, on the first getInstance call. After that it creates
 * each API interface's implementation at most once and keeps it in a map keyed by the interface
 * class. Interceptors run in the order they were added, the common parameters one first and then
 * logging.
 */
package com.meltezo.model.net.manager;

import com.meltezo.commonutil.AppContext;
import com.meltezo.model.R;
import com.meltezo.model.net.manager.converter.GsonConverterFactory;
import com.meltezo.model.net.manager.interceptor.CommonParamsInterceptor;
import com.meltezo.model.net.manager.interceptor.LoggingInterceptor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit for the app, against the host that R.string.api_host names, and one service
 * instance per interface.
 */
public class ServiceCache {

    /**
     * Volatile for the double-checked locking in getInstance, so another thread never sees a
     * half-built cache.
     */
    private static volatile ServiceCache instance;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ServiceCache() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(new LoggingInterceptor("api"))
                .build();
        // AppContext must be ready, because the base URL is read from resources here. Retrofit
        // requires that URL to end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(AppContext.getResources().getString(R.string.api_host))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ServiceCache getInstance() {
        if (instance == null) {
            synchronized (ServiceCache.class) {
                if (instance == null) {
                    instance = new ServiceCache();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized, so two threads asking for the same interface get the same instance.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        T cached = (T) services.get(service);
        if (cached == null) {
            cached = retrofit.create(service);
            services.put(service, cached);
        }
        return cached;
    }
}
