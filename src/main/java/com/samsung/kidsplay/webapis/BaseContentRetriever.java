/*
 * Base for the REST callers. It holds the event bus, session manager and REST service helper that
 * Dagger fills in, keeps the last Retrofit Call so that it can be cancelled, and acts as that
 * call's callback. Subclasses start a request, store its Call in mRequest and handle the reply in
 * onResponse.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;
import com.samsung.kidsplay.utils.ErrorUtils;
import com.samsung.kidsplay.utils.IntentUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseContentRetriever<T> implements Callback<T> {
    protected static final int HTTP_OK = 200;

    @Inject protected EventBus mEventBus;
    @Inject protected SKSessionManager mSessionManager;
    @Inject protected RestServiceHelper mRestService;

    protected Call<T> mRequest;

    protected boolean mIsRunningInBgThread;

    public BaseContentRetriever() {
        // inject runs here, inside the superclass constructor, before any subclass field
        // initializers, so a subclass's inject must not rely on that subclass's own fields.
        init();
    }

    protected void init() {
        //Use Dagger to inject the bus and the service for making REST calls
        inject();
    }

    protected abstract void inject();

    @Override
    public abstract void onResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // By default the message derived by ErrorUtils goes to IntentUtils.launchError; each
        // subclass shown here overrides this.
        IntentUtils.launchError(ErrorUtils.getMessage(t));
    }

    public void cancel() {
        // mRequest is null until a subclass starts a request, and only the most recently stored
        // Call is cancelled.
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    public void shouldRunInBackgroundThread(boolean runInBackgroundThread) {
        this.mIsRunningInBgThread = runInBackgroundThread;
    }
}
