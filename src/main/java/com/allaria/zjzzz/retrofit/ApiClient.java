/*
 * Builds the single Retrofit service the app uses, with Gson for JSON bodies and RxJava
 * Observables for replies. An OkHttp interceptor reads the token from SessionManager on each
 * request rather than at build time, so a login or logout changes the header without a rebuild.
 */
package com.allaria.zjzzz.retrofit;

import com.allaria.zjzzz.config.Constants;
import com.allaria.zjzzz.utils.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The cached service and the base address it was built with; both are compared on every call.
     */
    private static ApiService service;
    private static String baseUrl;

    /**
     * One service for the whole app; it is built again only when Constants.BASE_URL changes.
     * Every request carries the session's token in the header "token".
     */
    public static synchronized ApiService getService() {
        // synchronized so two threads cannot build the service at the same time or read a
        // half-updated pair.
        if (service == null || !Constants.BASE_URL.equals(baseUrl)) {
            // Copied first so the cached address matches the one this build uses.
            baseUrl = Constants.BASE_URL;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder()
                            .header("token", SessionManager.getInstance().getToken()).build());
                }
            }).build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
