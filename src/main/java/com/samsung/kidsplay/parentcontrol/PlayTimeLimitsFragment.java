/*
 * Shows and edits one child's play-time limits and pause state. The child comes from the KID_ID
 * argument, and each range bar's pin index selects an entry of mTimeLimitIntervals. The switch
 * chooses between a single overall limit (unchecked) and separate game, book and video limits
 * (checked). Apply copies the bar values into the session's kid list and posts a sync, and
 * onSyncResponse then reloads mChild. Pause asks for confirmation first but resume does not; both
 * go through SetPauseStateAPI. The event-bus handlers then refresh pause data and redraw through
 * updateViews, which reads the shared fields mChild, mPlayTime and mPausedState.
 */
package com.samsung.kidsplay.parentcontrol;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.basefragments.BaseFragment;
import com.samsung.kidsplay.busevents.OnPauseAllStateChangedEvent;
import com.samsung.kidsplay.busevents.OnPauseConfirmEvent;
import com.samsung.kidsplay.catalog.ContentConstants;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.playtime.PlayTime;
import com.samsung.kidsplay.pojo.ErrorItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.rest.pause_all.SetPauseStateResponse;
import com.samsung.kidsplay.rest.response.sync.SyncResponse;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.views.rangebar.RangeBar;
import com.samsung.kidsplay.webapis.SyncAPI;
import com.samsung.kidsplay.webapis.pause_all.SetPauseStateAPI;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Display child's pause all state and play time limits.
 */

public class PlayTimeLimitsFragment extends BaseFragment implements
        RangeBar.OnRangeBarChangeListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = PlayTimeLimitsFragment.class.getSimpleName();

    //Set up the time limit interval values for each seekbar
    private final int[] mTimeLimitIntervals = {0, 15, 30, 60, ContentConstants.MAX_TIME_LIMIT};

    @BindView(R.id.overall_time_seekbar)
    protected RangeBar mOverAllTimeSeekBar;

    @BindView(R.id.games_time_seekbar)
    protected RangeBar mGamesTimeSeekBar;

    @BindView(R.id.books_time_seekbar)
    protected RangeBar mBooksTimeSeekBar;

    @BindView(R.id.videos_time_seekbar)
    protected RangeBar mVideosTimeSeekBar;

    @BindView(R.id.loading)
    protected ContentLoadingProgressBar mLoadingView;

    @BindView(R.id.btn_apply)
    protected Button mApplyButton;

    @BindView(R.id.custom_intervals_switch)
    protected SwitchCompat mCustomTimeIntervalsSwitchBtn;

    @BindView(R.id.pause_resume_btn)
    protected Button mPauseResumeButton;

    @BindView(R.id.games_time_text)
    protected TextView mGamesText;

    @BindView(R.id.books_time_text)
    protected TextView mBooksText;

    @BindView(R.id.videos_time_text)
    protected TextView mVideosText;

    @BindView(R.id.overall_time_remaining)
    protected TextView mOverAllTimeReamining;

    /**
     * Cached from NPauseHandler in setPauseState. It decides whether the Pause button asks for
     * confirmation and which state the next pause request sends, and it hides the remaining-time
     * text while true.
     */
    private boolean mPausedState;

    /**
     * The child whose limits are shown. When it is null, onViewCreated returns before any listener
     * is attached, so the screen stays inert.
     */
    private Kid mChild;

    /**
     * Usage snapshot from AppManager. When it is null, displayRemainingPlayTime hides the
     * remaining-time text.
     */
    private PlayTime mPlayTime;

    public static PlayTimeLimitsFragment getInstance(String kidId) {

        PlayTimeLimitsFragment fragment = new PlayTimeLimitsFragment();
        Bundle args = new Bundle();
        // When no id is given, the bundle has no KID_ID entry, and onViewCreated reads a null id.
        if (!TextUtils.isEmpty(kidId)) {
            args.putString(ParentControlFragment.KID_ID, kidId);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        if (args == null) {
            return;
        }

        String kidId = args.getString(ParentControlFragment.KID_ID);
        mChild = AccountMgr.INSTANCE.getChild(kidId);

        if (mChild == null) {
            return;
        }

        // Listeners are attached only after updateViews has loaded the stored values. The first
        // load therefore never reaches onCheckedChanged or onRangeChangeListener, and Apply stays
        // disabled until the parent changes something.
        enableApplyButton(false);
        updateViews();

        mCustomTimeIntervalsSwitchBtn.setOnCheckedChangeListener(this);
        mOverAllTimeSeekBar.setOnRangeBarChangeListener(this);
        mGamesTimeSeekBar.setOnRangeBarChangeListener(this);
        mBooksTimeSeekBar.setOnRangeBarChangeListener(this);
        mVideosTimeSeekBar.setOnRangeBarChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == mCustomTimeIntervalsSwitchBtn.getId()) {
            enableApplyButton(true);
            // Unchecked enables only the overall bar, and checked enables only the three category
            // bars.
            setCustomIntervalsVisibility(!isChecked);
            if (!isChecked) {
                // The condition makes this always set true. It updates the in-memory child so the
                // recalculated play time uses the overall limit; the session copy changes only on
                // Apply.
                mChild.setBTotalLimitEnabled(!mCustomTimeIntervalsSwitchBtn.isChecked());
                calculateRemainingPlayTime();
            }

            // In custom mode this only hides the remaining-time text, because
            // displayRemainingPlayTime returns early when the switch is checked.
            displayRemainingPlayTime(mOverAllTimeSeekBar);
        }
    }

    private void setCustomSwitchCheck(boolean checked) {
        // Detaching the listener keeps a programmatic change from calling onCheckedChanged, which
        // would enable Apply and modify mChild.
        mCustomTimeIntervalsSwitchBtn.setOnCheckedChangeListener(null);
        mCustomTimeIntervalsSwitchBtn.setChecked(checked);
        mCustomTimeIntervalsSwitchBtn.setOnCheckedChangeListener(this);
    }

    @OnClick(R.id.btn_apply)
    protected void onApplyClick() {
        // Without a network the sync is not attempted, and the Apply button stays enabled.
        if (!Utils.isNetworkAvailable(getActivity())) {
            ErrorItem item = new ErrorItem(getString(R.string.network_error), false);
            IntentUtils.launchError(item);

            return;
        }

        postSyncAPI();
    }

    @OnClick(R.id.pause_resume_btn)
    public void onPauseButton() {
        if (mChild == null) {
            return;
        }
        // Pausing goes through PauseConfirmationDialog and returns as OnPauseConfirmEvent to
        // onPauseConfirm. Resuming posts the request at once.
        if (!mPausedState) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The tag lookup stops a second tap from stacking a second dialog while one is already
            // showing.
            if (fm.findFragmentByTag(PauseConfirmationDialog.TAG) == null) {
                PauseConfirmationDialog dialog = PauseConfirmationDialog
                        .getInstance(mChild.getId());
                dialog.show(fm, PauseConfirmationDialog.TAG);
            }
        } else {
            postPauseState();
        }
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                      String leftPinValue, String rightPinValue) {
        displayRemainingPlayTime(rangeBar);
        enableApplyButton(true);
    }

    private void calculateRemainingPlayTime() {
        mPlayTime = AppManager.INSTANCE.calculateRemainingPlayTime(mChild, null);
    }

    private void displayRemainingPlayTime(RangeBar rangeBar) {
        // Remaining time is shown only for the overall bar, in overall mode, while not paused.
        if (mPausedState || mCustomTimeIntervalsSwitchBtn.isChecked() || mPlayTime == null) {
            mOverAllTimeReamining.setVisibility(View.GONE);
            return;
        }

        if (rangeBar.getId() != R.id.overall_time_seekbar) {
            return;
        }

        long elapsedTime = 0;

        if (rangeBar.getId() == R.id.overall_time_seekbar &&
                mPlayTime.elapsed > 0) {
            // Integer division by 60 brings elapsed into the same unit as the interval values. For
            // example, 1250 becomes 20.
            elapsedTime = mPlayTime.elapsed / 60;
        } else if (rangeBar.getId() == R.id.games_time_seekbar &&
                mPlayTime.elapsedGameTime > 0) {
            elapsedTime = mPlayTime.elapsedGameTime / 60;
        } else if (rangeBar.getId() == R.id.books_time_seekbar &&
                mPlayTime.elapsedBookTime > 0) {
            elapsedTime = mPlayTime.elapsedBookTime / 60;
        } else if (rangeBar.getId() == R.id.videos_time_seekbar &&
                mPlayTime.elapsedVideoTime > 0) {
            elapsedTime = mPlayTime.elapsedVideoTime / 60;
        }

        // Example: the pin at index 3 selects 60, and with 20 elapsed the text shows 40 minutes
        // remaining. At index 1 (15), the elapsed 20 meets the limit, so the reached message is
        // shown instead.
        int selectedTime = mTimeLimitIntervals[rangeBar.getRightIndex()];

        // Selecting the last interval hides the text entirely.
        if (selectedTime != ContentConstants.MAX_TIME_LIMIT) {
            mOverAllTimeReamining.setVisibility(View.VISIBLE);
            if (selectedTime > elapsedTime) {
                long remainingTime = selectedTime - elapsedTime;
                mOverAllTimeReamining.setText(getRemainingTime((int) remainingTime));
            } else {
                mOverAllTimeReamining.setText(getLocalizedString(R.string.play_time_reached));
            }
        } else {
            mOverAllTimeReamining.setVisibility(View.GONE);
        }
    }

    private String getRemainingTime(int minutes) {
        return String.format(getLocalizedString(R.string.play_time_remaining_in_min), minutes);
    }

    private void updateViews() {
        calculateRemainingPlayTime();

        boolean customSwitchStatus = mChild.getBTotalLimitEnabled();

        // The switch is the inverse of the total-limit flag, and it is set without firing
        // onCheckedChanged.
        setCustomSwitchCheck(!customSwitchStatus);
        setCustomIntervalsVisibility(customSwitchStatus);

        // Each stored limit is snapped to the nearest interval index before the pin is moved.
        int totalLimit = getClosestInterval(mChild.getTotalLimit());
        if (totalLimit > -1) {
            mOverAllTimeSeekBar.setSeekPinByIndex(totalLimit);

            displayRemainingPlayTime(mOverAllTimeSeekBar);
        }

        int gamesLimit = getClosestInterval(mChild.getGamesLimit());
        if (gamesLimit > -1) {
            mGamesTimeSeekBar.setSeekPinByIndex(gamesLimit);
        }

        int booksLimit = getClosestInterval(mChild.getBooksLimit());
        if (booksLimit > -1) {
            mBooksTimeSeekBar.setSeekPinByIndex(booksLimit);
        }

        int videosLimit = getClosestInterval(mChild.getVideosLimit());
        if (videosLimit > -1) {
            mVideosTimeSeekBar.setSeekPinByIndex(videosLimit);
        }

        // This runs last because it overrides the enabled states set above: while paused, every
        // bar is disabled and the switch is unchecked.
        setPauseState();
    }

    private void setPauseState() {
        mPausedState = NPauseHandler.INSTANCE.shouldPause(mChild.getId());
        mPauseResumeButton.setText(getString(mPausedState ? R.string.resume : R.string.pause));
        mCustomTimeIntervalsSwitchBtn.setVisibility(mPausedState ? View.GONE : View.VISIBLE);
        // While paused, the switch and Apply are hidden, so limits cannot be edited until the
        // child is resumed.
        mApplyButton.setVisibility(mPausedState ? View.GONE : View.VISIBLE);

        enableApplyButton(false);

        boolean customSwitchStatus = mChild.getBTotalLimitEnabled();

        setCustomSwitchCheck(!mPausedState && !customSwitchStatus);

        mOverAllTimeSeekBar.setEnabled(!mPausedState && customSwitchStatus);
        mGamesTimeSeekBar.setEnabled(!mPausedState && !customSwitchStatus);
        mBooksTimeSeekBar.setEnabled(!mPausedState && !customSwitchStatus);
        mVideosTimeSeekBar.setEnabled(!mPausedState && !customSwitchStatus);
        enableLabels(!mPausedState && !customSwitchStatus);
    }

    /**
     * Despite its name, this changes enabled state, not visibility. Exactly one side is enabled:
     * the overall bar or the three category bars, whose labels are colored to match.
     */
    private void setCustomIntervalsVisibility(boolean showOverallTime) {
        mOverAllTimeSeekBar.setEnabled(showOverallTime);
        mGamesTimeSeekBar.setEnabled(!showOverallTime);
        mBooksTimeSeekBar.setEnabled(!showOverallTime);
        mVideosTimeSeekBar.setEnabled(!showOverallTime);
        enableLabels(!showOverallTime);
    }

    private void enableLabels(boolean enable) {
        // Enabled labels use the gray color and disabled labels use lightGray.
        int gray = ContextCompat.getColor(getActivity(), R.color.color_696969);
        int lightGray = ContextCompat.getColor(getActivity(), R.color.color_dedede);
        mGamesText.setTextColor(enable ? gray : lightGray);
        mBooksText.setTextColor(enable ? gray : lightGray);
        mVideosText.setTextColor(enable ? gray : lightGray);
    }

    private void enableApplyButton(boolean enable) {
        mApplyButton.setEnabled(enable);
    }

    private void showLoading(boolean loading) {
        // ContentLoadingProgressBar delays showing and keeps itself up for a minimum time, so very
        // short requests may never flash the indicator.
        if (loading) {
            mLoadingView.show();
        } else {
            mLoadingView.hide();
        }
    }

    private void postSyncAPI() {
        // Apply stays disabled and loading stays visible until onSyncResponse clears them, which
        // blocks a duplicate submit.
        enableApplyButton(false);
        showLoading(true);

        //Modify the session kid info first and submit to server
        Kids kids = mSessionManager.getKidsInfo();
        List<Kid> kidList = kids.getKids();
        // Ids match case-insensitively, and only the first match is updated. With no match, the
        // session is left unchanged but the sync is still posted.
        for (Kid kid : kidList) {
            if (kid.getId().equalsIgnoreCase(mChild.getId())) {
                kid.setBTotalLimitEnabled(!mCustomTimeIntervalsSwitchBtn.isChecked());
                // All four limits are saved whichever mode is active. The flag tells which of them
                // applies.
                kid.setTotalLimit(mTimeLimitIntervals[mOverAllTimeSeekBar.getRightIndex()]);
                kid.setGamesLimit(mTimeLimitIntervals[mGamesTimeSeekBar.getRightIndex()]);
                kid.setBooksLimit(mTimeLimitIntervals[mBooksTimeSeekBar.getRightIndex()]);
                kid.setVideosLimit(mTimeLimitIntervals[mVideosTimeSeekBar.getRightIndex()]);
                mSessionManager.setKidsInfo(kids);

                break;
            }
        }

        SyncRequest request = SyncHelper.prepareSyncRequest(mSessionManager, null,
                true, false, false);

        SyncAPI api = new SyncAPI();
        api.post(request);
    }

    @Override
    protected void onSyncResponse(SyncResponse response) {
        showLoading(false);
        if (mChild == null) {
            return;
        }
        if (response.isSuccess()) {
            // mChild is reloaded from AccountMgr so later redraws use the saved values, and
            // analytics are logged from the current bar positions. On success, Apply stays
            // disabled until the next change.
            mChild = AccountMgr.INSTANCE.getChild(mChild.getId());
            logPlayTimeLimitsEvent();
            displayMessage(R.string.update_success);
        } else {
            // Re-enabling Apply on failure lets the parent retry the same values.
            enableApplyButton(true);
        }
    }

    @Subscribe
    public void onKidSelected(KidSelectedEvent event) {
        Ln.d("onKidSelected id: " + event.kid.getId() + " name: " + event.kid.getName());
        // Switches the screen to another child and redraws with that child's stored limits and
        // pause state.
        mChild = AccountMgr.INSTANCE.getChild(event.kid.getId());
        updateViews();
    }

    private void postPauseState() {
        // With no network, nothing is sent and no error is shown, unlike Apply.
        if (Utils.isNetworkAvailable(getActivity())) {
            mLoadingView.show();

            SetPauseStateAPI api = new SetPauseStateAPI();
            // The request sends the opposite of the cached state, so it pauses when running and
            // resumes when paused.
            api.pause(!mPausedState, mChild.getId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseConfirm(OnPauseConfirmEvent event) {
        this.postPauseState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Response<List<SetPauseStateResponse>> response) {
        // Pause data is requested again whether the call succeeded or not. On success, the loading
        // indicator stays up until the OnPauseAllStateChangedEvent handler hides it.
        NPauseHandler.requestPauseData();
        if (response.isSuccessful()) {
            displayMessage(R.string.update_success);
        } else {
            mLoadingView.hide();
            displayMessage(R.string.update_failure);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnPauseAllStateChangedEvent event) {
        mLoadingView.hide();
        // updateViews re-reads mPausedState before the log call, so the event records the new
        // state.
        updateViews();
        logPauseToggledEvent(mPausedState);
    }

    @Override
    protected boolean isEventBusRegistrationRequired() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.play_time_limits;
    }

    @Override
    protected void setTextViews() {

    }

    @Override
    public int getTitleId() {
        return R.string.parents;
    }

    @Override
    public boolean canHandleOnBackPress() {
        return false;
    }

    private void logPlayTimeLimitsEvent() {
        try {
            int overallTimeLimit = mTimeLimitIntervals[mOverAllTimeSeekBar.getRightIndex()];
            int gamesTimeLimit = mTimeLimitIntervals[mGamesTimeSeekBar.getRightIndex()];
            int booksTimeLimit = mTimeLimitIntervals[mBooksTimeSeekBar.getRightIndex()];
            int videosTimeLimit = mTimeLimitIntervals[mVideosTimeSeekBar.getRightIndex()];

            JSONObject userProperties = new JSONObject();
            // The same keys go to both people properties and the event. Overall mode records only
            // the overall limit, and custom mode records the three category limits, all read from
            // the bars rather than from mChild.
            userProperties.put("overall time limit enabled", !mCustomTimeIntervalsSwitchBtn.isChecked());

            if (!mCustomTimeIntervalsSwitchBtn.isChecked()) {
                userProperties.put("overall time limit", overallTimeLimit);
            } else {
                userProperties.put("game time limit", gamesTimeLimit);
                userProperties.put("book time limit", booksTimeLimit);
                userProperties.put("video time limit", videosTimeLimit);
            }
            AnalyticsManager.INSTANCE.addPeopleProperties(userProperties);

            JSONObject properties = new JSONObject();
            properties.put("overall time limit enabled", !mCustomTimeIntervalsSwitchBtn.isChecked());
            if (!mCustomTimeIntervalsSwitchBtn.isChecked()) {
                properties.put("overall time limit", overallTimeLimit);
            } else {
                properties.put("game time limit", gamesTimeLimit);
                properties.put("book time limit", booksTimeLimit);
                properties.put("video time limit", videosTimeLimit);
            }
            AnalyticsManager.INSTANCE.logEvent("play time limits changed", properties);
        } catch (JSONException e) {
            Ln.e(TAG + " Exception " + e.getMessage());
        }
    }

    private void logPauseToggledEvent(boolean paused) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The local hour, 0 to 23, at which the toggle was observed.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);//24 hour format

            JSONObject properties = new JSONObject();
            properties.put("activity paused", paused);
            properties.put("paused hour", hour);

            AnalyticsManager.INSTANCE.logEvent("pause toggled", properties);
        } catch (JSONException e) {
            //ignore
        }
    }

    /**
     * Returns the index of the interval nearest to number. Because the comparison is strict, a tie
     * keeps the lower index: 45 is 15 away from both 30 and 60, so it returns index 2 (30). A
     * value of 20 returns index 1 (15), and negative values return index 0.
     */
    public int getClosestInterval(int number) {
        int currentInterval = 0;
        int currentDifference = Math.abs(number - mTimeLimitIntervals[currentInterval]);

        for (int i = 1; i < mTimeLimitIntervals.length; i++) {
            int difference = Math.abs(number - mTimeLimitIntervals[i]);
            if (difference < currentDifference) {
                currentInterval = i;
                currentDifference = difference;
            }
        }
        return currentInterval;
    }

}
