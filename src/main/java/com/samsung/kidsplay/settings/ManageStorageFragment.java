/*
 * Lists the active child's installed apps with a divider between rows and shows a storage bottom
 * drawer, both filled from an asynchronous app load. onViewCreated prepares the list and drawer,
 * requests the apps from AppManager and turns on the activity's loading indicator. The result
 * comes back as an InstalledAppsEvent on the main thread, is stored in the activity-scoped
 * ManageStorageModel and is drawn by updateViews. Configuration changes draw the views again and
 * reapply the layout constraints, and back presses go to the drawer helper first.
 */
package com.samsung.kidsplay.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.adapter.AppListAdapter3;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.InstalledAppsEvent;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManageStorageFragment extends BaseFragment {

    @BindView(R.id.header)
    protected TextView mManageStorageDescription;
    @BindView(R.id.device_header)
    protected TextView mDeviceHeader;
    @BindView(R.id.bottom_sheet_container)
    protected View mBottomDrawerContainer;
    @BindView(R.id.installed_apps_list)
    protected RecyclerView mRecyclerView;
    /**
     * Created in onViewCreated from the bound drawer container and released in onDestroyView;
     * isViewCreated counts it as part of a ready view.
     */
    private StorageBottomDrawerHelper mBottomDrawerHelper;

    /**
     * Obtained with the activity as owner, so fragments of the same activity share one instance
     * and the apps loaded into it.
     */
    private ManageStorageModel mManageStorageModel;
    /**
     * Root from the base class; updateLayout casts it to ConstraintLayout, so the layout root must
     * be one.
     */
    protected View mContainer;

    public static ManageStorageFragment getInstance() {
        return new ManageStorageFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManageStorageModel = ViewModelProviders.of(getActivity()).get(ManageStorageModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = super.onCreateView(inflater, container, savedInstanceState);
        return mContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Ln.d("onViewCreated");

        Context context = getContext();
        // initRecyclerView returns without changes when the list or context is null.
        initRecyclerView(mRecyclerView, context);
        mBottomDrawerHelper = new StorageBottomDrawerHelper(mBottomDrawerContainer);
        // The answer arrives later as an event handled by onInstalledAppsLoaded.
        AppManager.INSTANCE.getInstalledAppsAsync(100, false, false, false, AccountMgr.INSTANCE.getActiveChildId());
        // Turned off again only in onInstalledAppsLoaded, so the indicator stays visible until an
        // event arrives.
        mActivityCallbackListener.showLoading(true);
    }

    @Override
    public void onDestroyView() {
        if (mBottomDrawerHelper != null) {
            mBottomDrawerHelper.onDestroy();
        }
        super.onDestroyView();
        Ln.d("onDestroyView");
    }

    @Override
    protected void setTextViews() {
        mManageStorageDescription.setText(getLocalizedString(R.string.manage_storage_desc));
        mDeviceHeader.setText(getLocalizedString(R.string.device));
    }

    @Override
    public int getTitleId() {
        return R.string.manage_storage;
    }

    /**
     * Returning true tells SettingsActivity.onBackPressed the press was consumed, so it neither
     * pops the back stack nor changes the title.
     */
    @Override
    public boolean canHandleOnBackPress() {
        return mBottomDrawerHelper.canHandleOnBackPress();
    }

    /**
     * Sets up a vertical list with a grey divider between rows; a null list or context leaves it
     * untouched.
     */
    static void initRecyclerView(RecyclerView recyclerView, Context context) {
        if (recyclerView == null || context == null) {
            return;
        }
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(context,
                layoutManager.getOrientation());
        dividerDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.grey_divider));
        recyclerView.addItemDecoration(dividerDecoration);
    }

    /**
     * The event is stored in the model before drawing, so a later updateLayout can draw it again
     * even though no new event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstalledAppsLoaded(InstalledAppsEvent appsEvent) {
        Ln.d("onInstalledAppsLoaded ");
        mManageStorageModel.installedAppsEvent = appsEvent;
        mActivityCallbackListener.showLoading(false);
        updateViews();
    }

    private void updateViews() {
        // Nothing is drawn until an event is stored and all four views checked by isViewCreated
        // exist; an event that arrives while the views are null is kept in the model but not
        // shown.
        if (mManageStorageModel.installedAppsEvent == null || !isViewCreated()) {
            Ln.w("updateViews -> no data or views are not initialized");
            return;
        }
        if (mRecyclerView != null) {
            // A new adapter is built on each call, so the whole list is replaced rather than
            // updated.
            mRecyclerView.setAdapter(new AppListAdapter3(mManageStorageModel.installedAppsEvent.apps, false));
        }
        if (mBottomDrawerHelper != null) {
            // Whether a removable SD card is mounted is read at drawing time and passed with the
            // same app list.
            mBottomDrawerHelper.showBottomDrawer(AppManager.INSTANCE.isRemovableSdCardMounted(), mManageStorageModel.installedAppsEvent.apps);
        }
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Ln.i("onConfigurationChanged " + newConfig.toString());
        Resources res = getResources();
        // Only these two DisplayHelper cases change the layout; other configuration changes leave
        // it as it is.
        if (DisplayHelper.isGalaxyFoldMainDisplay(res)) {
            Ln.d("onConfigurationChanged -> gFold Main display");
            updateLayout(false);
        } else if (DisplayHelper.isGalaxyFoldCoverDisplay(res)) {
            Ln.d("onConfigurationChanged -> gFold Cover display");
            updateLayout(true);
        }
    }

    private boolean isViewCreated() {
        return mRecyclerView != null && mBottomDrawerHelper != null
                && mManageStorageDescription != null && mDeviceHeader != null;
    }

    /**
     * The flag changes only the text given to Ln.d; both cases draw the views again and reapply
     * the constraints from settings_manage_storage2, which resets any constraints changed at run
     * time.
     */
    private void updateLayout(boolean gFoldCoverDisplay) {
        if (!isViewCreated()) {
            Ln.w("updateLayout - view is not created... ignoring");
            return;
        }
        Ln.d("updateLayout gFoldCover " + gFoldCoverDisplay);
        // update all views while configuration is changing.
        updateViews();

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(getContext(), R.layout.settings_manage_storage2);
        constraintSet.applyTo((ConstraintLayout) mContainer);
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        // updateLayout clones constraints from this same layout, so the two must stay in step.
        return R.layout.settings_manage_storage2;
    }
}
