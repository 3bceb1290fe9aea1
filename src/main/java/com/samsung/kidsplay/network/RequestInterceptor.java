/*
 * OkHttp application interceptor that compares each request's scheme, host and port with the
 * configured server. On any mismatch it rebuilds the URL with the server's values before passing
 * the request on.
 */
package com.samsung.kidsplay.network;

import com.samsung.kidsplay.utils.Ln;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request of the shared OkHttpClient to the configured server: a request for another
 * scheme, host or port (the absolute URLs in WebAPIs, images) gets the server's, keeping its path
 * and query.
 */
@Singleton
public class RequestInterceptor implements Interceptor {
    private static final String TAG = RequestInterceptor.class.getSimpleName();

    /**
     * Parsed once when the interceptor is built; later changes to the property do not reach it.
     */
    private final HttpUrl mServer;

    @Inject
    public RequestInterceptor() {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, so a bad setting fails
        // when the interceptor is built.
        mServer = HttpUrl.get(NetworkModule.getServerUrl());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // HttpUrl.port() fills in the scheme's default, so a URL with an explicit :443 and one
        // without a port both count as 443 for https.
        if (!url.scheme().equals(mServer.scheme()) || !url.host().equals(mServer.host())
                || url.port() != mServer.port()) {
            Ln.v(TAG + " redirecting request for " + url.host() + " to " + mServer.host());
            // Only scheme, host and port change. A request for http on port 80 with path
            // /img/1.png goes to the server's scheme, host and port with /img/1.png kept, and the
            // server URL's own path is not added.
            url = url.newBuilder().scheme(mServer.scheme()).host(mServer.host()).port(mServer.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
