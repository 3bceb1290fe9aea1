/*
 * Fills the injected SKSessionManager field of a BillBoardAdapter2 from a Provider, calling get()
 * on each injection. The field is protected, so this class in the same package writes it directly.
 */
package com.samsung.kidsplay.adapter;

import com.samsung.kidsplay.managers.SKSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillBoardAdapter2_MembersInjector
    implements MembersInjector<BillBoardAdapter2> {
  private final Provider<SKSessionManager> mSessionManagerProvider;

  public BillBoardAdapter2_MembersInjector(Provider<SKSessionManager> mSessionManagerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<BillBoardAdapter2> create(
      Provider<SKSessionManager> mSessionManagerProvider) {
    return new BillBoardAdapter2_MembersInjector(mSessionManagerProvider);
  }

  @Override
  public void injectMembers(BillBoardAdapter2 instance) {
    // A null target fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Single-field variant. It has no null check, so a null instance throws at the field access.
   */
  public static void injectMSessionManager(
      BillBoardAdapter2 instance, Provider<SKSessionManager> mSessionManagerProvider) {
    instance.mSessionManager = mSessionManagerProvider.get();
  }
}
