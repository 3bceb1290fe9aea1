/*
 * Supplies the app-wide objects of the component's graph: a session manager, the event bus, a
 * Picasso image loader, a locale manager and the analytics manager. Each is scoped @Singleton, so
 * the component creates it at most once.
 */
package com.samsung.kidsplay.modules;

import android.app.Application;

import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.impl.SKSessionManagerImpl;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

@dagger.Module
public class AppModule {

    /**
     * Holds the Application, so the singletons built from it never keep a shorter-lived Activity
     * context alive.
     */
    private Application mContext;

    public AppModule(Application context) {
        mContext = context;
    }

    @Provides
    @Singleton
    SKSessionManager getSKSessionManager() {
        return new SKSessionManagerImpl(mContext);
    }

    @Provides
    @Singleton
    public EventBus getEventBus() {
        // Returns the library's process-wide default bus, so code that calls EventBus.getDefault()
        // directly shares the same bus with injected users.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    public Picasso providePicasso(OkHttpClient client) {
        // Image downloads go through the injected OkHttpClient, so that client's settings apply to
        // every Picasso request.
        return new Picasso.Builder(mContext).downloader(new OkHttp3Downloader(client)).build();
    }

    @Provides
    @Singleton
    LocaleManager getLocaleManager() {
        return new LocaleManager(mContext);
    }

    @Provides
    @Singleton
    AnalyticsManager getAnalyticsManager() {
        // Returns the existing static INSTANCE instead of creating a new object, so injected and
        // direct users share one analytics manager.
        return AnalyticsManager.INSTANCE;
    }
}
