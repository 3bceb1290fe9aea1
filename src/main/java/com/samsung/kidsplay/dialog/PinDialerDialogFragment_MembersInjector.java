/*
 * Implements Dagger's MembersInjector for PinDialerDialogFragment. It first fills the base class's
 * locale manager and then the session manager field, using the two providers it holds.
 */
package com.samsung.kidsplay.dialog;

import com.samsung.kidsplay.basefragments.BaseDialogFragment_MembersInjector;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinDialerDialogFragment_MembersInjector implements MembersInjector<PinDialerDialogFragment> {
    private final Provider<LocaleManager> mLocaleManagerProvider;
    private final Provider<SKSessionManager> mSessionManagerProvider;

    /**
     * Stores providers rather than instances, so each injection asks them for a value.
     */
    public PinDialerDialogFragment_MembersInjector(Provider<LocaleManager> mLocaleManagerProvider,
                                                   Provider<SKSessionManager> mSessionManagerProvider) {
        this.mLocaleManagerProvider = mLocaleManagerProvider;
        this.mSessionManagerProvider = mSessionManagerProvider;
    }

    public static MembersInjector<PinDialerDialogFragment> create(Provider<LocaleManager> mLocaleManagerProvider,
                                                                  Provider<SKSessionManager> mSessionManagerProvider) {
        return new PinDialerDialogFragment_MembersInjector(mLocaleManagerProvider, mSessionManagerProvider);
    }

    @Override
    public void injectMembers(PinDialerDialogFragment instance) {
        // Null targets are rejected with an exception and nothing is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields of the base class are filled first through its own injector, then this
            // class's field.
            BaseDialogFragment_MembersInjector.injectMLocaleManager(instance, this.mLocaleManagerProvider);
            instance.mSessionManager = this.mSessionManagerProvider.get();
        }
    }

    /**
     * Sets only the session field on an existing instance, reading the provider once.
     */
    public static void injectMSessionManager(PinDialerDialogFragment instance, Provider<SKSessionManager> mSessionManagerProvider) {
        instance.mSessionManager = mSessionManagerProvider.get();
    }
}
