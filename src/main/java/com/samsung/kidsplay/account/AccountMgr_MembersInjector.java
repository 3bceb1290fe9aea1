/*
 * Fills the session-manager field of an AccountMgr through Dagger's MembersInjector contract.
 * create wraps a Provider, and injectMembers assigns the field from it. The static
 * injectMSessionManager makes the same assignment with a provider the caller passes in.
 */
package com.samsung.kidsplay.account;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountMgr_MembersInjector implements MembersInjector<AccountMgr> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public AccountMgr_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<AccountMgr> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new AccountMgr_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(AccountMgr instance) {
    // A null target is rejected up front with NullPointerException rather than failing on the
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on the provider once.
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static void injectMSessionManager(AccountMgr instance,
      Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
