/*
 * Shows four parent-control tabs in a pager with a tab strip, a horizontal list of children and a
 * recommendation bottom drawer tied to the selected child. onViewCreated picks the first tab from
 * the arguments or the saved preference, builds the pages, wires up the tabs, then posts a
 * KidSelectedEvent for the active child. Each tab change goes through highLightCurrentTab, which
 * redraws the tab views, moves the label, shows or hides the drawer and logs analytics. Child and
 * filter events arrive over EventBus on the main thread. Applying a filter saves it and starts a
 * sync, and onSyncResponse moves the drawer to its applied state.
 */
package com.samsung.kidsplay.parentcontrol;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.adapter.ParentControlKidAdapter;
import com.samsung.kidsplay.adapter.ParentControlPageData;
import com.samsung.kidsplay.adapter.ParentControlTabAdapter;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.EventAddChild;
import com.samsung.kidsplay.busevents.EventOnChildAdded;
import com.samsung.kidsplay.catalog.FilterData;
import com.samsung.kidsplay.catalog.Skill;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.onboarding.ChildListFragment;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.views.CustomFontTextView;
import com.samsung.kidsplay.views.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentControlFragment extends BaseFragment
        implements TabLayout.OnTabSelectedListener {

    private static final String TAG = ParentControlFragment.class.getSimpleName();
    /**
     * Built from the simple class name, giving "ParentControlFragment.kidId".
     */
    public static final String KID_ID = TAG + ".kidId";
    public static final String SELECTED_TAB = "selectedTab";

    /**
     * Argument key for the initially selected tab
     */
    public static final String TAB_TYPE = "tab_type";

    /**
     * These positions must match the order of pages built in onViewCreated and the four-tab layout
     * assumed by setSelectedTabLabel.
     */
    public static final int TAB_POS_USAGE = 0;
    public static final int TAB_POS_RECOMMEND = 1;
    public static final int TAB_POS_DEVICE_APPS = 2;
    public static final int TAB_POS_TIME_LIMIT = 3;

    /**
     * Seeded from the arguments or preferences, updated by every highlight and saved to
     * preferences in onDestroyView.
     */
    private int mCurrentTabPosition;

    @BindView(R.id.tab_label)
    protected CustomFontTextView mSelectedTabLabel;
    @BindView(R.id.tab_label_guide)
    protected Guideline mSelectedTabLabelGuide;

    @BindView(R.id.parent_controls_tabLayout)
    protected TabLayout mTabs;

    @BindView(R.id.parent_controls_viewPager)
    protected CustomViewPager mTabContentPager;

    private ParentControlTabAdapter mTabAdapter;
    private RecommendBottomDrawerHelper mBottomDrawerHelper;

    @BindView(R.id.bottom_sheet_container)
    protected View mBottomDrawerContainer;

    private Unbinder mUnbinder;

    /**
     * Stays null when the account has no kids, and onKidSelected replaces it.
     */
    private Kid mSelectedChild;

    @BindView(R.id.kids_list)
    RecyclerView mKidsListRecyclerView;

    /**
     * @param tab the tab to be selected initially
     * @return a new instance of the ParentControlFragment
     */
    public static ParentControlFragment createInstance(int tab) {
        ParentControlFragment fragment = new ParentControlFragment();
        Bundle bundle = new Bundle();
        // A stored tab takes precedence over the saved preference in onViewCreated.
        bundle.putInt(TAB_TYPE, tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean canHandleOnBackPress() {
        // Only the recommend tab can consume back, and then only when the drawer helper accepts
        // it. The short-circuit means the helper is not consulted on any other tab.
        return (mCurrentTabPosition == TAB_POS_RECOMMEND)
                && (mBottomDrawerHelper.canHandleOnBackPress());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_controls_fragment;
    }

    @Override
    public int getTitleId() {
        return R.string.parents;
    }

    @Override
    protected void setTextViews() {
    }

    @Override
    protected void postSyncRequest(String childId) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.i("onCreate");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Ln.i("onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Ln.i("onDetach");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Ln.i("onViewCreated " + savedInstanceState);
        Bundle bundle = getArguments();

        // The preference fallback is used only when the fragment has no tab argument, since
        // createInstance always sets one.
        if (bundle != null && bundle.containsKey(TAB_TYPE)) {
            mCurrentTabPosition = bundle.getInt(TAB_TYPE);
        } else {
            mCurrentTabPosition = SharedPreferenceHelper.INSTANCE.getInt(SELECTED_TAB, 0);
        }

        // With four pages, a limit of 3 keeps every page alive once created, because no page is
        // more than three positions from the current one.
        mTabContentPager.setOffscreenPageLimit(3);
        mTabContentPager.setPagingEnabled(true);

        Kids kids = AccountMgr.INSTANCE.getKids();
        String selectedChildId = null;

        // With no kids, selectedChildId stays null for both the tab adapter and the kids list.
        if ((kids != null) && (kids.hasKids())) {
            mSelectedChild = AccountMgr.INSTANCE.getActiveChild();
            selectedChildId = mSelectedChild.getId();
        }

        mTabAdapter = new ParentControlTabAdapter(getChildFragmentManager(),
                getActivity().getApplicationContext(), selectedChildId);

        List<ParentControlPageData> pages = new ArrayList<>();

        pages.add(new ParentControlPageData(TAB_POS_USAGE, R.drawable.usage_white,
                R.drawable.usage_blue, getLocalizedString(R.string.parent_controls_activity)));
        pages.add(new ParentControlPageData(TAB_POS_RECOMMEND, R.drawable.recommend_white,
                R.drawable.recommend_blue, getLocalizedString(R.string.parent_controls_recommendations)));
        pages.add(new ParentControlPageData(TAB_POS_DEVICE_APPS, R.drawable.device_app_white,
                R.drawable.device_app_blue, getLocalizedString(R.string.parent_controls_device_apps)));
        pages.add(new ParentControlPageData(TAB_POS_TIME_LIMIT, R.drawable.time_limit_white,
                R.drawable.time_limit_blue, getLocalizedString(R.string.parent_controls_play_time_limits)));

        mTabAdapter.setPageData(pages);

        mTabContentPager.setAdapter(mTabAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views are
        // applied after it. The listener is added after the first highlight, and
        // mBottomDrawerHelper is still null at that point, so the drawer is not touched on that
        // pass.
        mTabs.setTabRippleColor(null);
        mTabs.setupWithViewPager(mTabContentPager);
        highLightCurrentTab(mCurrentTabPosition);
        mTabs.addOnTabSelectedListener(this);

        initKidsListRecyclerView(getContext(), kids, selectedChildId);

        // The helper is created after the first highlight and then given the selected child. A
        // null mSelectedChild only logs in updateViews.
        mBottomDrawerHelper = new RecommendBottomDrawerHelper(mBottomDrawerContainer, mSelectedChild, null);
        updateViews(mSelectedChild);

        // Only select initial tab here...
        mTabContentPager.setCurrentItem(mCurrentTabPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Ln.i("onDestroy");
    }

    private void highLightCurrentTab(int position) {
        mCurrentTabPosition = position;
        int tabCount = mTabs.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabs.getTabAt(i);
            // Every tab's custom view is cleared before the new one is set. Only the selected tab
            // gets the selected view and moves the label.
            tab.setCustomView(null);
            if (i == mCurrentTabPosition) {
                tab.setCustomView(mTabAdapter.getSelectedTabView(mCurrentTabPosition));
                setSelectedTabLabel(mCurrentTabPosition, tabCount);
            } else {
                tab.setCustomView(mTabAdapter.getTabView(i));
            }
        }

        // The helper is null only during the first highlight from onViewCreated.
        if (mBottomDrawerHelper != null) {
            if (mCurrentTabPosition == TAB_POS_RECOMMEND) {
                mBottomDrawerHelper.setDrawer(RecommendBottomDrawerHelper.DrawerSubState.INITIAL);
            } else {
                mBottomDrawerHelper.hide();
            }
        }

        // Analytics are logged on every highlight, the initial one included.
        CharSequence tabTitle = mTabAdapter.getPageTitle(mCurrentTabPosition);
        logNavigationTabChangeEvent(tabTitle.toString());
    }

    private void setSelectedTabLabel(int selectedTab, int tabCount) {

        // Label placement assumes exactly four equal-width tabs. Any other count leaves the label
        // where it is.
        if (tabCount != 4) {
            Ln.e("setSelectedLabel tabCount " + tabCount + " expected 4");
            return;
        }

        if ((selectedTab < 0) || (selectedTab >= tabCount)) {
            return;
        }

        // 1st tab centered at 12.5%, 2nd at 37.5%, ...
        float fraction = (0.125f + (selectedTab * 0.25f));
        // Places the guideline at the centre of the tab: index 3 gives 0.125 + 3 × 0.25 = 0.875.
        mSelectedTabLabelGuide.setGuidelinePercent(fraction);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mSelectedTabLabel.getLayoutParams();

        // The usage and time-limit labels get 30% of the width, while device apps shares the 50%
        // given to recommendations.
        if ((selectedTab == TAB_POS_USAGE) || (selectedTab == TAB_POS_TIME_LIMIT)) {
            params.matchConstraintPercentWidth = 0.3f;
        } else {
            // Label: "Recommendations" needs 50%
            params.matchConstraintPercentWidth = 0.5f;
        }
        mSelectedTabLabel.setText(mTabAdapter.getPageTitle(selectedTab));
    }

    @Override
    public void onDestroyView() {
        // The drawer helper is torn down before the base view teardown.
        if (mBottomDrawerHelper != null) {
            mBottomDrawerHelper.onDestroy();
        }
        super.onDestroyView();
        Ln.i("onDestroyView");
        // Saved so that a later instance without a tab argument reopens the same tab.
        SharedPreferenceHelper.INSTANCE.putInt(SELECTED_TAB, mCurrentTabPosition);
    }

    @Override
    public void onStop() {
        super.onStop();
        Ln.i("onStop");
        if (mBottomDrawerHelper != null) {
            mBottomDrawerHelper.onStop();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        highLightCurrentTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // ignore
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // ignore
    }

    private void initKidsListRecyclerView(Context context, Kids kids, String selectedChildId) {

        // Without the list view or a context, nothing is set up and no selection event is posted.
        if ((mKidsListRecyclerView == null) || (context == null)) {
            return;
        }

        boolean hasFixedSize = false;
        mKidsListRecyclerView.setHasFixedSize(hasFixedSize);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false);
        mKidsListRecyclerView.setLayoutManager(layoutManager);

        if (mKidsListRecyclerView != null) {
            ParentControlKidAdapter adapter = new ParentControlKidAdapter(kids);
            mKidsListRecyclerView.setAdapter(adapter);
        }
        // The event carries the child with selectedChildId. onKidSelected drops it when that child
        // is already mSelectedChild, which is the usual case on first display.
        if ((kids != null) && (kids.hasKids())) {
            Kid child = AccountMgr.INSTANCE.getChild(selectedChildId);
            EventBus.getDefault().post(new KidSelectedEvent(child));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Ln.d("onPause");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddChild(EventAddChild event) {
        Ln.d("onEventAddChild");
        FragmentUtils.openFragment(getActivity(), ChildListFragment.getInstance(true),
                false, true, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventOnChildAdded event) {
        Ln.d("onEventOnChildAdded");
        Kids kids = AccountMgr.INSTANCE.getKids();
        // The adapter is replaced with the refreshed kids list, then the active child is selected
        // again through the event path.
        if (mKidsListRecyclerView != null) {
            mKidsListRecyclerView.setAdapter(new ParentControlKidAdapter(kids));
        }
        String selectChildId = AccountMgr.INSTANCE.getActiveChildId();
        if (kids != null && kids.hasKids()) {
            EventBus.getDefault().post(new KidSelectedEvent(
                    AccountMgr.INSTANCE.getChild(selectChildId)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKidSelected(KidSelectedEvent event) {

        // A null kid or an empty id is rejected before any state changes.
        if ((event.kid == null) || (TextUtils.isEmpty(event.kid.getId()))) {
            Ln.e("onKidSelected invalid kid obj");
            return;
        }

        // Reselecting the same id does nothing, so the drawer is not refreshed and no switch event
        // is logged.
        if ((mSelectedChild != null) && (mSelectedChild.getId().equals(event.kid.getId()))) {
            Ln.w("onKidSelected same child - not updating...");
            return;
        }

        Ln.d("onKidSelected id: " + event.kid.getId() + " name: " + event.kid.getName());

        // The child is reloaded from AccountMgr instead of using the event object. If that lookup
        // fails, mSelectedChild is left null, so filter events are rejected until another valid
        // selection arrives.
        mSelectedChild = AccountMgr.INSTANCE.getChild(event.kid.getId());
        if (mSelectedChild == null) {
            Ln.e("updateViews invalid child");
            return;
        }

        updateViews(mSelectedChild);
        logProfileSwitchedEvent();
    }

    private void updateViews(Kid selectedChild) {

        if (selectedChild == null) {
            Ln.e("updateViews invalid child obj");
            return;
        }

        if (mBottomDrawerHelper != null) {
            mBottomDrawerHelper.updateViews(selectedChild);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyFilterEvent(ApplyFilterEvent event) {
        Ln.d("onApplyFilterEvent " + event.filterData
                + " for child " + event.childId);
        Kid kid = AccountMgr.INSTANCE.getChild(event.childId);
        // The filter is applied only when the event's child exists and is the child currently
        // selected.
        if ((kid == null) || (mSelectedChild == null)
                || (!kid.getId().equals(mSelectedChild.getId()))) {
            Ln.e("updateViews invalid child");
            return;
        }

        // The overlay is shown through the activity callback and hidden again in onSyncResponse.
        showLoading(true);

        AccountMgr.INSTANCE.saveCurrentFilterData(event.filterData, mSelectedChild.getId());
        SyncRequest syncRequest = SyncHelper.prepareSyncRequest(mSessionManager,
                null, true, false, false);
        mSyncHelper.sync(syncRequest);
    }

    @Override
    protected void onSyncResponse(SyncResponse syncResponse) {
        Ln.d("onSyncResponse applied filter " + syncResponse.isSuccess());
        // The overlay is hidden and the drawer moved to APPLIED whether or not the sync succeeded.
        // Only the analytics event depends on success.
        showLoading(false);

        if (mBottomDrawerHelper != null) {
            mBottomDrawerHelper.setDrawer(RecommendBottomDrawerHelper.DrawerSubState.APPLIED);
        }

        if (syncResponse.isSuccess()) {
            logRecommendedFilterEvent();
        }

    }

    private void showLoading(boolean shouldShow) {
        // When no activity callback is attached, loading calls do nothing.
        if (mActivityCallbackListener != null) {
            mActivityCallbackListener.showLoading(shouldShow);
        }
    }

    private void logNavigationTabChangeEvent(String selectedTabName) {
        // A JSON error drops the analytics event without affecting the UI.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab viewed", selectedTabName);
            AnalyticsManager.INSTANCE.logEvent("Child activity viewed", jsonObject);
        } catch (JSONException e) {
        }
    }

    private void logProfileSwitchedEvent() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Child profile select", mSelectedChild.getName());
            jsonObject.put("profile id", mSelectedChild.getId());
            AnalyticsManager.INSTANCE.logEvent("Switch child profile", jsonObject);
        } catch (JSONException e) {
        }
    }

    private void logRecommendedFilterEvent() {
        try {
            // The child is fetched again after the sync so the filter is read from the stored
            // record.
            mSelectedChild = AccountMgr.INSTANCE.getChild(mSelectedChild.getId());
            FilterData selectedFilter = AccountMgr.INSTANCE.getCurrentFilterData(mSelectedChild);
            if (selectedFilter != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lower age limit", selectedFilter.getMinAge());
                jsonObject.put("upper age limit", selectedFilter.getMaxAge());

                String mediaTypes = getMediaTypes(selectedFilter.getMediaTypes());
                jsonObject.put("media types", mediaTypes);

                String typesNames = getSkillsTypes(selectedFilter.getSkillTypes());
                jsonObject.put("skill types", typesNames);

                // The label is inverted: locked fun videos are reported as "off".
                String noFunMode = selectedFilter.funVideosLocked() ? "off" : "on";
                jsonObject.put("Allow just for fun videos", noFunMode);

                AnalyticsManager.INSTANCE.logEvent("recommend filters", jsonObject);
            }
        } catch (JSONException e) {
        }
    }

    private String getMediaTypes(List<String> mediaTypes) {
        // Joins the items with ", ": for example ["a", "b"] gives "a, b", and an empty list gives
        // "".
        StringBuilder typesNames = new StringBuilder();
        for (int i = 0; i < mediaTypes.size(); ++i) {
            typesNames.append(mediaTypes.get(i));
            if (i != mediaTypes.size() - 1) {
                typesNames.append(", ");
            }
        }
        return typesNames.toString();
    }

    private String getSkillsTypes(List<Skill.Type> skillTypes) {
        // Same joining as getMediaTypes, using each enum constant's name.
        StringBuilder typesNames = new StringBuilder();
        for (int i = 0; i < skillTypes.size(); ++i) {
            typesNames.append(skillTypes.get(i).name());
            if (i != skillTypes.size() - 1) {
                typesNames.append(", ");
            }
        }
        return typesNames.toString();
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        // Opts into EventBus registration, which the @Subscribe handlers in this class depend on.
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Ln.i("onConfigurationChanged");

        Resources resources = getResources();
        // Only the fold main and cover displays trigger a drawer relayout. Other configurations
        // only log.
        if (DisplayHelper.isGalaxyFoldMainDisplay(resources)) {
            Ln.d("onConfigurationChanged -> gFold Main display");
            updateLayout(false);
        } else if (DisplayHelper.isGalaxyFoldCoverDisplay(resources)) {
            Ln.d("onConfigurationChanged -> gFold Cover display");
            updateLayout(true);
        }
    }

    private void updateLayout(boolean isGFoldCover) {
        // The cover flag is only logged; the drawer helper is told to relayout either way.
        Ln.d("updateLayout gFoldCover " + isGFoldCover);
        if (mBottomDrawerHelper != null) {
            mBottomDrawerHelper.onConfigurationChanged();
        }
    }
}
