/*
 * Settings screen that hosts the language list. Once its view is created, it gives the bound
 * RecyclerView a vertical LinearLayoutManager and a new ChangeLanguageAdapter, which does the
 * actual selecting. The fragment does not register on the event bus, does not handle back presses,
 * and leaves text setup and sync responses empty. Its title is the language string.
 */
package com.samsung.kidsplay.settings;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.Ln;

public class ChangeLanguageFragment extends BaseFragment {
  private static final String TAG = ChangeLanguageFragment.class.getSimpleName();

  @BindView(R.id.recycler_view)
  public RecyclerView mRecyclerView;

  public ChangeLanguageFragment() {

  }

  public static ChangeLanguageFragment getInstance() {
    return new ChangeLanguageFragment();
  }

  @Override
  protected void setTextViews() {

  }

  @Override
  protected boolean isEventBusRegistrationRequired() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.change_language;
  }

  @Override
  protected void onSyncResponse(SyncResponse syncResponse) {

  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    Ln.d(TAG + " onViewCreated");
    super.onViewCreated(v, savedInstanceState);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Each view creation builds a fresh adapter, so the checked row is read again from
    // LocaleManager.
    mRecyclerView.setAdapter(new ChangeLanguageAdapter(getContext()));
  }

  @Override
  public boolean canHandleOnBackPress() {
    return false;
  }

  @Override
  public int getTitleId() {
    return R.string.language;
  }
}
