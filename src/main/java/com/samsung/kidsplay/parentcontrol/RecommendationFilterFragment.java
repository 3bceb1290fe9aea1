/*
 * Shows a grid of filtered catalog apps for one child, chosen by the kid id stored in the fragment
 * arguments. In onViewCreated the fragment looks up the child through AccountMgr and sets up the
 * grid, with a column count based on the device type. Results arrive as a FilteredAppsLoadedEvent
 * on the main thread, which replaces the adapter and switches between the grid and the no-results
 * view. When the configuration changes on a Galaxy Fold main or cover display, the spacing
 * decoration is swapped and the grid is rebuilt with that display's column count.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.adapter.AppRecyclerAdapter;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.views.GridItemSpaceDecor3;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendationFilterFragment extends BaseFragment {
    /**
     * Column counts: 3 by default, 5 on tablets and 4 on the Galaxy Fold main display.
     */
    static final int SPAN_COUNT_DEFAULT = 3;

    static final int SPAN_COUNT_TABLET = 5;
    static final int SPAN_COUNT_GALAXY_FOLD_MAIN = 4;

    @BindView(R.id.filtered_apps)
    protected RecyclerView mFilteredAppsView;
    @BindView(R.id.no_results)
    protected View mNoResultsView;

    private Kid mSelectedChild;
    private GridItemSpaceDecor3 mAppGridDecor;

    /**
     * The kid id is stored only when it is non-empty. A fragment created with an empty id still
     * gets an argument bundle, and onViewCreated then logs an error and stops.
     */
    public static RecommendationFilterFragment getInstance(final String kidId) {
        RecommendationFilterFragment fragment = new RecommendationFilterFragment();
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(kidId)) {
            b.putString(ParentControlFragment.KID_ID, kidId);
        }
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    protected void setTextViews() {

    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    @Override
    public int getTitleId() {
        return R.string.parents;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_controls_recomm_filter_frag2;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each early return below leaves mSelectedChild null or the grid without a layout manager.
        // In that case showResults later does nothing.
        Bundle b = getArguments();
        if (b == null) {
            return;
        }
        String kidId = b.getString(ParentControlFragment.KID_ID);
        if (TextUtils.isEmpty(kidId)) {
            Ln.e("onViewCreated invalid child id");
            return;
        }
        mSelectedChild = AccountMgr.INSTANCE.getChild(kidId);
        if (mSelectedChild == null) {
            Ln.e("onViewCreated invalid child");
            return;
        }
        DisplayHelper.dumpDisplayParams(getContext());
        initGridRecyclerView(mFilteredAppsView, getContext(), true, getGridRowItemCount());

    }

    /**
     * Sets a new vertical GridLayoutManager each time it is called. With addItemDecoration it also
     * creates a new spacing decoration and stores it in mAppGridDecor, so any earlier decoration
     * must be removed first or the spacing is added twice.
     */
    private void initGridRecyclerView(RecyclerView v, final Context context, boolean addItemDecoration, int spanCount) {
        if (v == null || context == null) {
            return;
        }
        v.setHasFixedSize(false);
        GridLayoutManager manager = new GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false);
        v.setLayoutManager(manager);
        if (addItemDecoration) {
            mAppGridDecor = new GridItemSpaceDecor3(context, R.dimen.padding, R.dimen.app_icon_size);
            v.addItemDecoration(mAppGridDecor);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources res = getResources();
        // Only the two Galaxy Fold displays cause a rebuild; any other configuration change keeps
        // the current column count.
        if (DisplayHelper.isGalaxyFoldMainDisplay(res)) {
            Ln.i("onConfigurationChanged -> gFold Main display");
            // The old decoration is removed first because initGridRecyclerView adds a fresh one.
            mFilteredAppsView.removeItemDecoration(mAppGridDecor);
            initGridRecyclerView(mFilteredAppsView, getContext(), true, SPAN_COUNT_GALAXY_FOLD_MAIN);
        } else if (DisplayHelper.isGalaxyFoldCoverDisplay(res)) {
            Ln.i("onConfigurationChanged -> gFold Cover display");
            mFilteredAppsView.removeItemDecoration(mAppGridDecor);
            initGridRecyclerView(mFilteredAppsView, getContext(), true, SPAN_COUNT_DEFAULT);
        }
    }

    /**
     * The tablet check comes first, so a tablet always gets 5 columns; the Fold main display is
     * checked only on non-tablets, and everything else gets 3.
     */
    static int getGridRowItemCount() {
        return DisplayHelper.isTablet() ? SPAN_COUNT_TABLET : DisplayHelper.isGalaxyFoldMainDisplay() ? SPAN_COUNT_GALAXY_FOLD_MAIN : SPAN_COUNT_DEFAULT;
    }

    @Override
    public void onDestroyView() {
        // The loading indicator is hidden before the view goes away. The decoration is removed
        // after super, while mFilteredAppsView may still be set.
        showLoading(false);
        super.onDestroyView();
        removeItemDecor();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main thread because showResults changes view visibility and sets the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilteredAppLoaded(FilteredAppsLoadedEvent event) {
        showResults(event.apps);
    }

    private void showResults(List<CatalogItem> catalogItems) {
        // A null list counts as empty, so count 0 shows the no-results view.
        int count = catalogItems != null ? catalogItems.size() : 0;
        // Nothing happens while the views are unbound or no child was found.
        if (mFilteredAppsView != null && mNoResultsView != null && mSelectedChild != null) {
            if (count > 0) {
                mFilteredAppsView.setVisibility(View.VISIBLE);
                mNoResultsView.setVisibility(View.GONE);
            } else {
                mFilteredAppsView.setVisibility(View.GONE);
                mNoResultsView.setVisibility(View.VISIBLE);
            }
            // An adapter is built even for an empty list, so any earlier results are replaced.
            FilteredAppsAdapter adapter = new FilteredAppsAdapter(catalogItems, AppRecyclerAdapter.ViewType.GAME, mSelectedChild.getId());
            mFilteredAppsView.setAdapter(adapter);
        }
    }

    public void removeItemDecor() {

        // The field is set to null afterwards, so a second call does nothing.
        if (mAppGridDecor != null && mFilteredAppsView != null) {
            mFilteredAppsView.removeItemDecoration(mAppGridDecor);
            mAppGridDecor = null;
        }
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {
        // Only logs the result; the screen does not change on sync.
        Ln.d("onSyncResponse " + response.isSuccess());
    }

    private void showLoading(boolean loading) {
        // The listener can be null, for example when the fragment is not attached to a host.
        if (mActivityCallbackListener != null) {
            mActivityCallbackListener.showLoading(loading);
        }
    }
}
