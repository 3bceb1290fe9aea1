/*
 * Fills the four dependency fields of a GetStubVersionAPI: an event bus, a session manager, a REST
 * service helper and an OkHttp client. Each field has its own Provider, which is handed in through
 * the constructor or create and kept for the injector's life. injectMembers asks every provider
 * for a value at the moment it runs, so whether objects are shared or new depends on how the
 * providers are bound. injectMOkHttpClient sets only the client field, for callers that need to
 * inject that one member alone.
 */
package com.samsung.kidsplay.webapis;

import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.network.RestServiceHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public final class GetStubVersionAPI_MembersInjector
    implements MembersInjector<GetStubVersionAPI> {
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SKSessionManager> mSessionManagerProvider;
  private final Provider<RestServiceHelper> mRestServiceProvider;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public GetStubVersionAPI_MembersInjector(Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider, 
      Provider<OkHttpClient> mOkHttpClientProvider) {
    this.mEventBusProvider = mEventBusProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mRestServiceProvider = mRestServiceProvider;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  public static MembersInjector<GetStubVersionAPI> create(
      Provider<EventBus> mEventBusProvider, 
      Provider<SKSessionManager> mSessionManagerProvider, 
      Provider<RestServiceHelper> mRestServiceProvider, 
      Provider<OkHttpClient> mOkHttpClientProvider) {
    return new GetStubVersionAPI_MembersInjector(
        mEventBusProvider, mSessionManagerProvider, mRestServiceProvider, mOkHttpClientProvider);
  }

  @Override
  public void injectMembers(GetStubVersionAPI instance) {
    // A null target fails at once with a NullPointerException, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly from this class, so they must stay visible within the
    // package.
    instance.mEventBus = mEventBusProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mRestService = mRestServiceProvider.get();
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }

  public static void injectMOkHttpClient(
      GetStubVersionAPI instance, Provider<OkHttpClient> mOkHttpClientProvider) {
    instance.mOkHttpClient = mOkHttpClientProvider.get();
  }
}
