/*
 * Sets the Picasso and LocaleManager fields of a BaseSpeedBumpPopup from two Providers.
 * injectMembers calls get on each provider every time and assigns both fields. The static helpers
 * each set one field, for callers that inject fields one at a time.
 */
package com.samsung.kidsplay.fragments;

import com.samsung.kidsplay.language.LocaleManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSpeedBumpPopup_MembersInjector implements MembersInjector<BaseSpeedBumpPopup> {
    private final Provider<Picasso> mPicassoProvider;
    private final Provider<LocaleManager> mLocaleManagerProvider;

    public BaseSpeedBumpPopup_MembersInjector(Provider<Picasso> mPicassoProvider, Provider<LocaleManager> mLocaleManagerProvider) {
        this.mPicassoProvider = mPicassoProvider;
        this.mLocaleManagerProvider = mLocaleManagerProvider;
    }

    public static MembersInjector<BaseSpeedBumpPopup> create(Provider<Picasso> mPicassoProvider, Provider<LocaleManager> mLocaleManagerProvider) {
        return new BaseSpeedBumpPopup_MembersInjector(mPicassoProvider, mLocaleManagerProvider);
    }

    @Override
    public void injectMembers(BaseSpeedBumpPopup instance) {
        // A null instance fails with a fixed message before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection calls the provider anew. Whether popups share one Picasso or
            // LocaleManager depends on how the providers are scoped.
            instance.mPicasso = mPicassoProvider.get();
            instance.mLocaleManager = mLocaleManagerProvider.get();
        }
    }

    public static void injectMPicasso(BaseSpeedBumpPopup instance, Provider<Picasso> mPicassoProvider) {
        instance.mPicasso = mPicassoProvider.get();
    }

    public static void injectMLocaleManager(BaseSpeedBumpPopup instance, Provider<LocaleManager> mLocaleManagerProvider) {
        instance.mLocaleManager = mLocaleManagerProvider.get();
    }
}
