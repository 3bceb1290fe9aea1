/*
 * Shows a menu screen with a horizontal list of kid profiles and buttons for parental controls,
 * settings and exit. Each button click is passed to one LandingPageMenuHandler held by the
 * fragment. The profile adapter is built in onViewCreated and built again after every successful
 * sync. The fragment asks for event-bus registration so that it gets locale changes, which set the
 * four labels again, and active-kid changes, which refresh the current adapter without replacing
 * it.
 */
package com.samsung.kidsplay.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.LandingPageMenuHandler;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.adapter.ProfileSwitcherAdapter;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.EventOnActiveKidChange;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFragment extends BaseFragment {

    private static final String TAG = MenuFragment.class.getSimpleName();

    @BindView(R.id.txt_exit)
    protected TextView mExit;

    @BindView(R.id.txt_parents)
    protected TextView mParents;

    @BindView(R.id.txt_settings)
    protected TextView mSettings;

    @BindView(R.id.txt_kids_profile)
    protected TextView mKidsProfile;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Created together with the fragment, so all three click methods share this one handler.
     */
    private LandingPageMenuHandler mMenuHandler = new LandingPageMenuHandler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    public static MenuFragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public int getTitleId() {
        return 0;
    }

    @Override
    protected void setTextViews() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Ln.i(TAG + " onViewCreated");
        // Horizontal and not reversed, so the first profile sits at the left edge.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Added here and not in setAdapter, because setAdapter runs again after each sync and each
        // extra add would stack more spacing.
        mRecyclerView.addItemDecoration(mDecor);
        setAdapter();
    }

    private void setAdapter() {
        // Each call makes a new adapter over the current session and swaps it in; the third
        // argument is passed as it stands.
        ProfileSwitcherAdapter adapter = new ProfileSwitcherAdapter(getActivity(), mSessionManager, true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSyncResponse(SyncResponse syncResponse) {
        // A failed sync leaves the adapter that is already shown in place.
        if (syncResponse.isSuccess()) {
            Ln.d(TAG + " onMessageEvent: Success");
            setAdapter();
        }
    }

    /**
     * A field initializer, so it exists before onViewCreated uses it; getResources is only called
     * when items are laid out, while the fragment is attached.
     */
    private RecyclerView.ItemDecoration mDecor = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item, the last one too, gets a right gap of the dp_30 dimension in pixels, and
            // the cast drops any fraction.
            outRect.right = (int) getResources().getDimension(R.dimen.dp_30);
        }
    };

    @OnClick(R.id.btn_parent)
    protected void onClickParentControls() {
        mMenuHandler.onParentalControlItemSelected();
    }

    @OnClick(R.id.btn_settings)
    protected void onClickSettings() {
        mMenuHandler.onSettingsItemSelected();
    }

    @OnClick(R.id.btn_exit)
    protected void onClickExitApp() {
        mMenuHandler.onAppExitItemSelected();
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    public boolean canHandleOnBackPress() {
        // Returning false leaves the back press for other code to handle.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent localeChangedEvent) {
        // The labels are set again from getLocalizedString, so they follow the new locale without
        // rebuilding the view; the profile list is not rebuilt here.
        mExit.setText(getLocalizedString(R.string.exit));
        mParents.setText(getLocalizedString(R.string.parents));
        mSettings.setText(getLocalizedString(R.string.settings));
        mKidsProfile.setText(getLocalizedString(R.string.kids_profiles));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKidProfileChange(EventOnActiveKidChange eventOnActiveKidChange) {
        // The guard covers an event that comes before any adapter is set.
        if (mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
