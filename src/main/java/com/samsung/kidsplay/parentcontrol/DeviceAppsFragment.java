/*
 * Parent-control screen that shows a grid of device apps for one child, lets the parent toggle
 * which are whitelisted, and runs a sync when Apply is pressed. The child ID comes from the
 * fragment arguments. onViewCreated looks up the child, records the current whitelist size, sets
 * up the grid and asks AppManager for the app list asynchronously. The list arrives as a
 * DeviceAppsEvent on the main thread and becomes a new DeviceAppsAdapter, and a KidSelectedEvent
 * switches the child and reloads. A successful sync response logs analytics that compare the
 * whitelist size with the count recorded at start.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.DeviceApp;
import com.samsung.kidsplay.appmanager.DeviceAppsEvent;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.views.GridItemSpaceDecor3;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAppsFragment extends BaseFragment {
    private GridItemSpaceDecor3 mAppGridDecor;
    @BindView(R.id.apps_grid)
    protected RecyclerView mOutsideAppsGrid;
    @BindView(R.id.apply_btn)
    Button mApplyBtn;
    /**
     * Whitelist size when the view was created; logDeviceAppsEvent subtracts it from the size
     * after sync to count additions. Stays 0 when the list is null or empty.
     */
    private int mDeviceAppsCount = 0;
    private Kid mChild;

    /**
     * The KID_ID argument is left out when childId is null or empty; Bundle.getString then yields
     * null in onViewCreated.
     */
    public static DeviceAppsFragment getInstance(String childId) {
        DeviceAppsFragment fragment = new DeviceAppsFragment();
        Bundle arguments = new Bundle();
        if (!TextUtils.isEmpty(childId)) {
            arguments.putString(ParentControlFragment.KID_ID, childId);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_controls_outside_apps;
    }

    @Override
    public int getTitleId() {
        return R.string.parents;
    }

    @Override
    protected void setTextViews() {
        //not required
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    /**
     * Turns off the activity's loading indicator so it is not left showing once this view goes
     * away, and detaches the grid decoration.
     */
    @Override
    public void onDestroyView() {
        showLoading(false);
        removeItemDecor();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments or a matching child, the grid is never configured and no app load is
        // requested.
        if (args == null) {
            return;
        }
        String kidId = args.getString(ParentControlFragment.KID_ID);
        mChild = AccountMgr.INSTANCE.getChild(kidId);
        if (mChild == null) return;

        // Taken before any toggling on this screen, as the baseline for the added-apps counter.
        final List<DeviceApp> whitelistedApps = AccountMgr.INSTANCE.getWhitelistedApps(mChild);
        if (whitelistedApps != null && !whitelistedApps.isEmpty()) {
            mDeviceAppsCount = whitelistedApps.size();
        }

        initRecyclerView(mOutsideAppsGrid, getContext(), true, RecommendationFilterFragment.getGridRowItemCount());
        updateViews(mChild);
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    /**
     * Only starts the load; the apps come back later through onOutsideAppsLoaded.
     */
    private void updateViews(Kid child) {
        if (child == null) {
            Ln.e("updateViews invalid kid obj");
            return;
        }
        Ln.d("updateViews for kid " + child.getId() + " " + child.getName());
        AppManager.INSTANCE.getDeviceAppsAsync(100, true, false, true, child.getId());
    }

    /**
     * Does nothing if either argument is null. Tablets get the single padding dimension and other
     * devices the double one. The decoration is kept in mAppGridDecor so removeItemDecor can
     * detach it, and callers remove the old one first, as onConfigurationChanged does.
     */
    void initRecyclerView(RecyclerView rv, Context context, boolean showGridItemDecor, int span) {
        if (rv == null || context == null) return;
        rv.setHasFixedSize(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, span, RecyclerView.VERTICAL, false);
        if (showGridItemDecor) {
            final int padding = DisplayHelper.isTablet() ? R.dimen.padding : R.dimen.double_padding;
            mAppGridDecor = new GridItemSpaceDecor3(
                    context, padding, R.dimen.app_icon_size);
            rv.addItemDecoration(mAppGridDecor);
        }
        rv.setLayoutManager(gridLayoutManager);
    }

    /**
     * Repeat calls return early, because mAppGridDecor is null after the first removal.
     */
    public void removeItemDecor() {
        if (mAppGridDecor == null || mOutsideAppsGrid == null) {
            return;
        }
        mOutsideAppsGrid.removeItemDecoration(mAppGridDecor);
        mAppGridDecor = null;
    }

    /**
     * Only the two DisplayHelper checks rebuild the grid, each with its own span constant; any
     * other configuration change keeps the current layout. The old decoration is removed first so
     * only one stays attached.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources resources = getResources();
        if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Main display");
            removeItemDecor();
            initRecyclerView(mOutsideAppsGrid, getContext(), true, RecommendationFilterFragment.SPAN_COUNT_GALAXY_FOLD_MAIN);
        } else if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            Ln.i("onConfigurationChanged -> gFold Cover display");
            removeItemDecor();
            initRecyclerView(mOutsideAppsGrid, getContext(), true, RecommendationFilterFragment.SPAN_COUNT_DEFAULT);
        }
    }

    /**
     * Runs on the main thread because it sets the adapter. Each event builds a new adapter, which
     * re-reads the child's whitelist. Events with no apps, or that arrive when the grid or child
     * is missing, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOutsideAppsLoaded(DeviceAppsEvent event) {
        Ln.d("onOutsideAppsLoaded ");
        if (event.hasApps()) {
            if (mOutsideAppsGrid != null && mChild != null) {
                DeviceAppsAdapter adapter = new DeviceAppsAdapter(event.apps, mChild);
                mOutsideAppsGrid.setAdapter(adapter);
            }
        }
    }

    /**
     * Switches the active child and requests its app list; the grid refreshes when the resulting
     * DeviceAppsEvent arrives. A null kid is ignored.
     */
    @Subscribe
    public void onKidSelected(KidSelectedEvent event) {
        if (event.kid != null) {
            Ln.d("onKidSelected id: " + event.kid.getId() + " name: " + event.kid.getName());
            mChild = event.kid;
            updateViews(mChild);
        }
    }

    /**
     * Without network it shows an error screen and does not sync. Otherwise it shows loading,
     * which also disables the button, until onSyncResponse turns loading off.
     */
    @OnClick(R.id.apply_btn)
    public void onApplyBtnClick() {
        Ln.d("onApplyBtnClick");
        if (!Utils.isNetworkAvailable(getActivity())) {
            IntentUtils.launchError(new ErrorItem(getString(R.string.network_error), false));
            return;
        }
        showLoading(true);
        final SyncRequest syncRequest = SyncHelper.prepareSyncRequest(mSessionManager, null, true, false, false);
        mSyncHelper.sync(syncRequest);
    }

    /**
     * Loading is cleared whatever the outcome; analytics are logged only on success.
     */
    @Override
    protected void onSyncResponse(SyncResponse resp) {
        Ln.d("onSyncResponse");
        showLoading(false);
        if (resp.isSuccess()) {
            logDeviceAppsEvent();
        }
    }

    /**
     * The Apply button is enabled exactly when loading is hidden.
     */
    private void showLoading(boolean show) {
        if (mActivityCallbackListener != null) {
            mActivityCallbackListener.showLoading(show);
        }

        if (mApplyBtn != null) {
            mApplyBtn.setEnabled(!show);
        }
    }

    private void logDeviceAppsEvent() {
        try {
            JSONObject props = new JSONObject();
            // The first-whitelist date is stored in shared preferences on first use and reused
            // afterwards, while the last-added date is always today.
            String timeFirstAppWhitelisted = SharedPreferenceHelper.INSTANCE.getString("first_whitelisted_app_time", null);
            if (TextUtils.isEmpty(timeFirstAppWhitelisted)) {
                timeFirstAppWhitelisted = AnalyticsUtils.getTodaysDate();
                SharedPreferenceHelper.INSTANCE.putString("first_whitelisted_app_time", timeFirstAppWhitelisted);
            }
            props.put("first whitelisted app added", timeFirstAppWhitelisted);
            props.put("last whitelisted app added", AnalyticsUtils.getTodaysDate());
            AnalyticsManager.INSTANCE.addPeopleProperties(props);

            JSONObject appAdded = new JSONObject();
            // Reads the whitelist of the child stored in AccountMgr under the current child's ID.
            // The counter grows by the change since view creation: 5 apps now and 3 at start adds
            // 2, and removing apps gives a negative step.
            final List<DeviceApp> whitelistedApps = AccountMgr.INSTANCE.getWhitelistedApps(AccountMgr.INSTANCE.getChild(mChild.getId()));
            if (whitelistedApps != null && !whitelistedApps.isEmpty()) {
                appAdded.put("content name", getApps(whitelistedApps));
                final int totalWhitelistedAppCount = whitelistedApps.size();
                final int diff = totalWhitelistedAppCount - mDeviceAppsCount;
                AnalyticsManager.INSTANCE.incrementByN("total number of whitelisted apps added", diff);
            }
            // Logged even when the whitelist is empty, in which case the payload has no content
            // name.
            AnalyticsManager.INSTANCE.logEvent("device apps added", appAdded);
        } catch (JSONException e) {
        }
    }

    /**
     * Joins names with commas and no spaces, so apps named A, B and C give A,B,C; an empty list
     * gives an empty string.
     */
    private String getApps(List<DeviceApp> whitelistedApps) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < whitelistedApps.size(); i++) {
            builder.append(whitelistedApps.get(i).name);
            if (i != whitelistedApps.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
