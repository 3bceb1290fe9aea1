/*
 * Shows the child profiles during onboarding or from settings, lets the user add, edit or delete
 * up to three, and on Next or Save sends the list to the server through a sync. The kids come from
 * the session manager into mKidsList, which feeds the adapter. Adding and editing happen in
 * AddChildFragment, which gets the current list in its arguments and reports back through
 * EventOnAddChild events handled on the main thread. onNext stores the list and any deleted ids in
 * the session and starts the sync. The reply arrives in onSyncResponse, which either sets the
 * activity result for onboarding or posts EventOnChildAdded and goes back when opened from
 * settings.
 */
package com.samsung.kidsplay.onboarding;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.NirvanaActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.EventOnAddChild;
import com.samsung.kidsplay.busevents.EventOnChildAdded;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.utils.DisplayHelper;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.KidsUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildListFragment extends BaseFragment {

    public static final String TAG = ChildListFragment.class.getSimpleName();
    /**
     * Cap on profiles: checkKidsCount hides the add container once the adapter holds this many, so
     * with 2 kids the add row shows and with 3 it is gone.
     */
    public static final int MAX_KIDS_COUNT = 3;

    @BindView(R.id.child_list)
    protected RecyclerView mChildList;
    @BindView(R.id.add_child)
    protected View mAddChildView;
    @BindView(R.id.next_button)
    protected Button mNextButton;
    @BindView(R.id.title)
    protected TextView mHeaderView;
    @BindView(R.id.desc)
    protected TextView mDescription;
    @BindView(R.id.img_add)
    protected ImageView mAddImage;
    @BindView(R.id.txt_add_child)
    protected TextView mAddChildText;
    @BindView(R.id.add_child_container)
    protected View mAddChildContainer;

    private ChildListAdapter mAdapter;
    private Kids mKidsList;
    /**
     * Ids of kids removed through DELETE events while this fragment lives; they reach the session
     * and analytics only when onNext runs.
     */
    private List<String> mDeletedKidIds = new ArrayList<>();
    /**
     * Saves the value indicating whether we were launched from the Settings Screen.
     */
    private boolean mIsLaunchedFromSettings;

    public static ChildListFragment getInstance() {
        return new ChildListFragment();
    }

    /**
     * The flag is stored under "mode" and read back in onViewCreated; the no-argument getInstance
     * leaves the arguments null, which is read as onboarding.
     */
    public static ChildListFragment getInstance(boolean inSettings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mode", inSettings);
        ChildListFragment fragment = new ChildListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.child_list_fragment;
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    protected void setTextViews() {
        mHeaderView.setText(getLocalizedString(R.string.child_profiles));
        mDescription.setText(getLocalizedString(R.string.create_a_profile_subline));
        mAddChildText.setText(getLocalizedString(R.string.add_a_child));
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    @Override
    public int getTitleId() {
        return R.string.change_child_profiles;
    }

    /**
     * On tablets, where the list runs horizontally, each item gets dp_16 of right spacing so
     * neighbours don't touch; on phones the offset is zero.
     */
    private RecyclerView.ItemDecoration mItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = DisplayHelper.isTablet()
                    ?
                    (int) getResources().getDimension(R.dimen.dp_16)
                    :
                    0;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsLaunchedFromSettings = getArguments() != null && getArguments().getBoolean("mode", false);
        if (mIsLaunchedFromSettings) {
            mHeaderView.setVisibility(View.GONE);
            // The separator is looked up by id and checked for null, so layouts without it still
            // work.
            View headerSeperator = view.findViewById(R.id.view);
            if(headerSeperator != null){
                headerSeperator.setVisibility(View.GONE);
            }
        }
        mKidsList = mSessionManager.getKidsInfo();
        // With no kids stored in the session, an empty list is used so the adapter and the size
        // checks below never see null.
        if (mKidsList == null) {
            mKidsList = new Kids();
            mKidsList.setKids(new ArrayList<Kid>());
        }

        mChildList.setLayoutManager(
                new LinearLayoutManager(getContext(),
                        !DisplayHelper.isTablet() ?
                                LinearLayoutManager.VERTICAL :
                                LinearLayoutManager.HORIZONTAL, false));
        mChildList.setHasFixedSize(true);
        mChildList.addItemDecoration(mItemDecoration);
        mAdapter = new ChildListAdapter(mKidsList.getKids());
        mChildList.setAdapter(mAdapter);

        // Must come after the adapter is set, because it reads the adapter's item count.
        checkKidsCount();

        // A user with no profiles yet is sent straight to the add screen.
        if (mKidsList.getKids().isEmpty()) {
            onAddChild();
        }
    }

    @OnClick(R.id.add_child)
    public void onAddChild() {
        Fragment fragment = AddChildFragment.getInstance();
        // false means add mode; the current list goes along so the add screen can return an
        // updated list in its event.
        fragment.setArguments(getAddChildFragmentArgs(false));
        FragmentUtils.openFragment(getActivity(), fragment, false, true, false);
    }

    @OnClick(R.id.next_button)
    public void onNext() {
        // Without a network nothing is written to the session; an error screen is launched
        // instead.
        if (Utils.isNetworkAvailable(getContext())) {
            if (mKidsList.getKids().size() > 0) {

                // The kids and deleted ids are written to the session before prepareSyncRequest is
                // given the session manager.
                mSessionManager.setKidsInfo(mKidsList);
                if (mDeletedKidIds.size() > 0) {
                    for (String kidId : mDeletedKidIds) {
                        mSessionManager.setDeletedKidId(kidId);
                    }
                    logDeletedProfileCount(mDeletedKidIds.size());
                }
                mActivityCallbackListener.showLoading(true);
                // A phone user without a valid subscription gets billing; a kids tablet, or any
                // user with a valid subscription, gets complete.
                OnboardingState onboardingBarState =
                        !AccountMgr.INSTANCE.isSubscriptionValid() && !AccountMgr.INSTANCE.isKidsTablet() ? OnboardingState.billing : OnboardingState.complete;
                SyncRequest request = SyncHelper.prepareSyncRequest(mSessionManager, onboardingBarState.toString(), true, false, false);
                Ln.i(TAG + " sending kids info (sync started)");
                // The result comes back later in onSyncResponse, which hides the loading indicator
                // shown above.
                new SyncHelper().sync(request);
            } else {
                displayMessage(R.string.add_a_child);
            }
        } else {
            IntentUtils.launchError(new ErrorItem(getString(R.string.network_error), true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddChildEvent(EventOnAddChild event) {
        // ADD and UPDATE close the add screen, take the event's list as the new source, refresh
        // the adapter and recheck the count; only ADD logs the creation analytics.
        if (event.mAddChildType == EventOnAddChild.AddChildType.ADD || event.mAddChildType == EventOnAddChild.AddChildType.UPDATE) {
            getActivity().onBackPressed();
            mKidsList.setKids(event.mKidsList);
            mAdapter.refreshList(event.mKidsList);
            checkKidsCount();
            if (event.mAddChildType == EventOnAddChild.AddChildType.ADD) {
                logProfileCreatedEvent();
            }
        } else if (event.mAddChildType == EventOnAddChild.AddChildType.EDIT) {
            // EDIT reopens the add screen in edit mode with the id of the kid to change.
            Fragment fragment = AddChildFragment.getInstance();
            Bundle bundle = getAddChildFragmentArgs(true);
            bundle.putString("id", event.mEditedKidId);
            fragment.setArguments(bundle);
            FragmentUtils.openFragment(getActivity(), fragment, false, true, false);
        } else if (event.mAddChildType == EventOnAddChild.AddChildType.DELETE) {
            // DELETE remembers the id for onNext, then updates the list like ADD.
            mDeletedKidIds.add(event.mEditedKidId);
            getActivity().onBackPressed();
            mKidsList.setKids(event.mKidsList);
            mAdapter.refreshList(event.mKidsList);
            checkKidsCount();
        }
    }

    /**
     * Keys launch_mode, kids and edit_mode carry the settings flag, the current list and the edit
     * flag.
     */
    private Bundle getAddChildFragmentArgs(boolean isEditMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("launch_mode", mIsLaunchedFromSettings);
        bundle.putSerializable("kids", mKidsList);
        bundle.putBoolean("edit_mode", isEditMode);
        return bundle;
    }

    /**
     * Next is enabled only with at least one kid; its label is Save in settings and Next during
     * onboarding.
     */
    private void checkKidsCount() {
        int size = mAdapter.getItemCount();
        mAddChildContainer.setVisibility(size < MAX_KIDS_COUNT ? View.VISIBLE : View.GONE);
        mNextButton.setEnabled(size > 0);
        mNextButton.setText(getLocalizedString(mIsLaunchedFromSettings ? R.string.save : R.string.next));
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {
        mActivityCallbackListener.showLoading(false);
        if (response.isSuccess()) {
            // In onboarding the result code depends on the device: 0 for a kids tablet,
            // RESULT_CREATE_CHILD_SUCCESS otherwise.
            if (!mIsLaunchedFromSettings) {
                if (mActivityCallbackListener != null) {

                    Ln.i(TAG + " sync success");

                    if (AccountMgr.INSTANCE.isKidsTablet()) {

                        // FOR TABLETS
                        mActivityCallbackListener.setActivityResult(0);

                    } else {

                        // FOR PHONE
                        mActivityCallbackListener.setActivityResult(NirvanaActivity.RESULT_CREATE_CHILD_SUCCESS);

                    }
                }
            } else {
                // From settings: show success, post EventOnChildAdded for other subscribers, and
                // leave this screen.
                displayMessage(getLocalizedString(R.string.update_success));
                EventBus.getDefault().post(new EventOnChildAdded());
                getActivity().onBackPressed();
            }
        } else {
            // On failure the error is shown and the user stays here; what onNext wrote to the
            // session is kept.
            Ln.e(TAG + " sync failed = " + response.getError());
            displayMessage(response.getError());
        }
    }

    /**
     * Logs the new profile for the active child, or for the last kid in the list when none is
     * active; a JSONException skips the rest of the logging.
     */
    private void logProfileCreatedEvent() {
        try {
            if (mKidsList.getKids().size() > 0) {
                // find newly created child from active child
                Kid activeChild = AccountMgr.INSTANCE.getActiveChild();
                if (activeChild == null) {
                    // if active not set, just get last child in list
                    activeChild = mKidsList.getKids().get(mKidsList.getKids().size() - 1);
                }
                JSONObject superProps = new JSONObject();
                superProps.put("child age", activeChild.getAge());
                superProps.put("profile id", activeChild.getId());

                AnalyticsManager.INSTANCE.addSuperProperties(superProps);

                // People Properties

                JSONObject peopleProps = new JSONObject();
                // Holds the ages of every kid in the list, not only the new one.
                peopleProps.put("profile ages", KidsUtils.getCommaSeparatedKidsAge(mKidsList.getKids()));
                // created at needs to be formatted
                peopleProps.put("first profile added date", AnalyticsUtils.getDateInMMDDYY(activeChild.getCreatedAt()));
                peopleProps.put("last profile added date", AnalyticsUtils.getDateInMMDDYY(mKidsList.getKids().get(0).getCreatedAt()));
                AnalyticsManager.INSTANCE.addPeopleProperties(peopleProps);
                // increment user property
                AnalyticsManager.INSTANCE.incrementByOne("total profiles");

                JSONObject eventProps = new JSONObject();
                eventProps.put("age", activeChild.getAge());
                eventProps.put("id", activeChild.getId());
                AnalyticsManager.INSTANCE.logEvent("create child profile", eventProps);
            }
        } catch (JSONException exception) {

        }
    }

    private void logDeletedProfileCount(int count) {
        // Negated count: deleting 2 kids calls incrementByN("total profiles", -2), offsetting the
        // +1 each creation adds.
        AnalyticsManager.INSTANCE.incrementByN("total profiles", count * -1);
    }
}
