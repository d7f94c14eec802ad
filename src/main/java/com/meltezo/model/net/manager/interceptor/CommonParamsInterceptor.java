/*
 * Adds the same five identifying values to requests: as headers for POST, as query parameters for
 * GET, while other methods pass through unchanged. click-time is the local clock in milliseconds
 * minus the stored server time interval, e.g. 1,000,000 local minus 2,000 gives 998,000.
 */
package com.meltezo.model.net.manager.interceptor;

import android.support.annotation.NonNull;

import com.meltezo.model.net.util.RequestSigner;
import com.meltezo.model.prefs.AppPrefs;
import com.meltezo.model.prefs.UserPrefs;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头参数拦截器
 */
public class CommonParamsInterceptor implements Interceptor {

    /**
     * POST request and GET request to add public parameters
     */
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Built once per call, so the header and query paths each carry a single u-key; it is
        // built even for methods left untouched.
        String uKey = RequestSigner.buildCookie(6);

        Request originalRequest = chain.request();
        Response response;
        // The comparison is case-sensitive, so only the exact strings "POST" and "GET" get the
        // extra values.
        if (originalRequest.method().equals("POST")) {
            // addHeader appends, so a request that already has one of these names ends up carrying
            // two values for it.
            Request signedRequest = originalRequest.newBuilder()
                    .addHeader("click-time", String.valueOf(System.currentTimeMillis() - AppPrefs.getServerTimeInterval()))
                    .addHeader("meltezo-id", UserPrefs.getAccountId())
                    .addHeader("device_uuid", UserPrefs.getDeviceUuid())
                    .addHeader("u-key", uKey)
                    .addHeader("base-key", RequestSigner.buildToken())
                    .build();
            response = chain.proceed(signedRequest);

        } else if (originalRequest.method().equals("GET")) {

            HttpUrl.Builder httpUrl = originalRequest.url().newBuilder()
                    .addQueryParameter("click-time", String.valueOf(System.currentTimeMillis() - AppPrefs.getServerTimeInterval()))
                    .addQueryParameter("meltezo-id", UserPrefs.getAccountId())
                    .addQueryParameter("device_uuid", UserPrefs.getDeviceUuid())
                    .addQueryParameter("u-key", uKey)
                    .addQueryParameter("base-key", RequestSigner.buildToken());

            // Only the URL changes; method and body are carried over as they were.
            Request signedRequest = originalRequest
                    .newBuilder()
                    .method(originalRequest.method(), originalRequest.body())
                    .url(httpUrl.build())
                    .build();
            response = chain.proceed(signedRequest);
        } else {
            response = chain.proceed(originalRequest);
        }
        return response;
    }
}
