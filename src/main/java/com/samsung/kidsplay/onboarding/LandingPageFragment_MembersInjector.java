/*
 * Supplies LandingPageFragment with its session manager and locale manager through Dagger's
 * MembersInjector contract. The constructor or create stores two providers. injectMembers takes
 * one value from each provider and writes it straight into the fragment's fields. The two static
 * inject methods do the same for a single field.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingPageFragment_MembersInjector implements MembersInjector<LandingPageFragment> {
    private final Provider<SKSessionManager> mSessionManagerProvider;
    private final Provider<LocaleManager> mLocaleManagerProvider;

    public LandingPageFragment_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider, Provider<LocaleManager> mLocaleManagerProvider) {
        this.mSessionManagerProvider = mSessionManagerProvider;
        this.mLocaleManagerProvider = mLocaleManagerProvider;
    }

    /**
     * Builds the same object as the constructor, but gives callers a factory that returns the
     * interface type.
     */
    public static MembersInjector<LandingPageFragment> create(Provider<SKSessionManager> mSessionManagerProvider, Provider<LocaleManager> mLocaleManagerProvider) {
        return new LandingPageFragment_MembersInjector(mSessionManagerProvider, mLocaleManagerProvider);
    }

    @Override
    public void injectMembers(LandingPageFragment instance) {
        // A null target fails fast with NullPointerException before either provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mSessionManager = mSessionManagerProvider.get();
        instance.mLocaleManager = mLocaleManagerProvider.get();
    }

    public static void injectMSessionManager(LandingPageFragment instance, Provider<SKSessionManager> mSessionManagerProvider) {
        instance.mSessionManager = mSessionManagerProvider.get();
    }

    public static void injectMLocaleManager(LandingPageFragment instance, Provider<LocaleManager> mLocaleManagerProvider) {
        instance.mLocaleManager = mLocaleManagerProvider.get();
    }
}
