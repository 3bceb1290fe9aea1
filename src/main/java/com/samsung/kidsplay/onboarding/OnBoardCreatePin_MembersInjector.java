/*
 * Gives OnBoardCreatePin its session manager through Dagger's MembersInjector contract. The single
 * provider is kept at construction. injectMembers, or the static injectMSessionManager, reads one
 * value from it into the fragment's mSessionManager field.
 */
package com.samsung.kidsplay.onboarding;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnBoardCreatePin_MembersInjector implements MembersInjector<OnBoardCreatePin> {
    private final Provider<SKSessionManager> mSessionManagerProvider;

    public OnBoardCreatePin_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
        this.mSessionManagerProvider = mSessionManagerProvider;
    }

    public static MembersInjector<OnBoardCreatePin> create(Provider<SKSessionManager> mSessionManagerProvider) {
        return new OnBoardCreatePin_MembersInjector(mSessionManagerProvider);
    }

    @Override
    public void injectMembers(OnBoardCreatePin instance) {
        // A null fragment is rejected with NullPointerException before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mSessionManager = mSessionManagerProvider.get();
    }

    public static void injectMSessionManager(OnBoardCreatePin instance, Provider<SKSessionManager> mSessionManagerProvider) {
        instance.mSessionManager = mSessionManagerProvider.get();
    }
}
