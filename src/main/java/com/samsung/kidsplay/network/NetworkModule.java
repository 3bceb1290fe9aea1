/*
 * Wires the network stack in order: interceptor, client, Retrofit, WebAPIs, then helper. The
 * client, Retrofit and WebAPIs are singletons, while each RestServiceHelper is new. Both Retrofit
 * and RequestInterceptor read the server URL when they are built, so changing the property later
 * has no effect on objects already built.
 */
package com.samsung.kidsplay.network;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the network stack: one OkHttpClient around the RequestInterceptor, the Retrofit on top of
 * it, the WebAPIs service and the RestServiceHelper the API classes use.
 */
@Module
public class NetworkModule {

    /**
     * Java system property that overrides the server_url string resource.
     */
    public static final String SERVER_PROPERTY = "kidsplay.server";

    /**
     * The server every request goes to: the kidsplay.server system property when set, else the
     * server_url string resource. Always ends with a slash, as Retrofit needs for its base URL.
     */
    public static String getServerUrl() {
        // A null or empty property falls back to the resource.
        String url = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = SKApplication.getInstance().getString(R.string.server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(RequestInterceptor interceptor) {
        // The one client every WebAPIs call runs on, so RequestInterceptor sees every request.
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    /**
     * The Gson is lenient so that a bare string body, as the Google user id call returns, parses.
     */
    @Provides
    @Singleton
    Retrofit retrofit(OkHttpClient client) {
        // baseUrl rejects a malformed URL by throwing while the graph is being built.
        return new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    @Provides
    @Singleton
    WebAPIs SKidsWebService(Retrofit retrofit) {
        // Retrofit builds the WebAPIs implementation from the interface's annotations.
        return retrofit.create(WebAPIs.class);
    }

    @Provides
    RestServiceHelper SKidsRestService(WebAPIs webService) {
        // Helpers keep no state of their own, so separate instances behave the same.
        return new RestServiceHelper(webService);
    }
}
