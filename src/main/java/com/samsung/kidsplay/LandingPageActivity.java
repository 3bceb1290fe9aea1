/*
 * Runs the app's landing screen. On create it applies any static window flags, binds views,
 * notifies registered lifecycle handlers and fetches the trial message when none is cached. It
 * then shows the landing fragment and picks a bottom-drawer prompt from subscription state. Phones
 * get a locked side drawer with a kid profile list, while tablets hide the toolbar, menu, search
 * and list. Parent-PIN flows run over the EventBus: a ShowEnterParentPinPopupEvent opens a PIN
 * dialog, and a ParentPinEntryResultEvent then exits or opens parental controls or settings by
 * purpose. A profile switch that needs a PIN parks the clicked kid id in a field until the
 * PIN-success event arrives.
 */
package com.samsung.kidsplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.navigation.NavigationView;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.account.ShowSubscriptionPromptEvent;
import com.samsung.kidsplay.account.SubscriptionChangedEvent;
import com.samsung.kidsplay.activities.ChangeAvatarActivity;
import com.samsung.kidsplay.activities.SyncRecentlyWatchedVideos;
import com.samsung.kidsplay.adapter.ProfileSwitcherAdapter;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.appupdate.AppUpdateChecker;
import com.samsung.kidsplay.busevents.EventOnActiveKidChange;
import com.samsung.kidsplay.busevents.EventProfileClicked;
import com.samsung.kidsplay.busevents.EventSwitchChildProfilePINSuccess;
import com.samsung.kidsplay.busevents.OnStartSyncEvent;
import com.samsung.kidsplay.dialog.PinDialerDialogFragment;
import com.samsung.kidsplay.dialog.PinDialerForContentDialogFragment;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.language.LocaleChangedEvent;
import com.samsung.kidsplay.onboarding.BottomDrawerHelper;
import com.samsung.kidsplay.onboarding.FragmentCallback;
import com.samsung.kidsplay.onboarding.LandingPageFragment;
import com.samsung.kidsplay.onboarding.OnboardingEvent;
import com.samsung.kidsplay.onboarding.OnboardingState;
import com.samsung.kidsplay.parentcontrol.ParentControlFragment;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.platform.ParentPinEntryResultEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinToUnlockFunVideoEvent;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.response.TrialMsgResponse;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler;
import com.samsung.kidsplay.utils.FragmentUtils;
import com.samsung.kidsplay.utils.IntentUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.TrialMsgUtils;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.TrialMsgAPI;

import java.util.HashSet;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageActivity extends SyncBaseActivity implements FragmentCallback {
    private static final String TAG = "SKIDS" + LandingPageActivity.class.getSimpleName();

    /**
     * Lifecycle hooks this activity forwards to registered objects. Each stage calls them after
     * the activity's own work: onCreate after view binding and pause-all init, onResume after the
     * kid views refresh, onPause after super, and onDestroy after views are unbound.
     */
    public interface ActivityEventHandler {
        void onCreate();
        void onResume();
        void onPause();
        void onDestroy();
    }

    /**
     * Being a set, the same handler added twice is called once per stage, and handlers run in no
     * defined order. onDestroy sets this to null, so add and remove calls must come before the
     * activity is destroyed.
     */
    private HashSet<ActivityEventHandler> mActivityEventHandlers = new HashSet<ActivityEventHandler>();

    public void addActivityEventHandler(ActivityEventHandler activityEventHandler){
        mActivityEventHandlers.add(activityEventHandler);
    }

    public void removeActivityEventHandler(ActivityEventHandler activityEventHandler){
        mActivityEventHandlers.remove(activityEventHandler);
    }


    /**
     * Static, so one value is shared by every instance and outlives any single activity. Zero
     * means add nothing. It is never reset here, so flags set once are applied to every later
     * onCreate and onNewIntent.
     */
    private static int gInitialWindowFlags = 0;
    protected Unbinder mUnbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.landing_page_activity;
    }

    /**
     * Does nothing for this activity.
     */
    @Override
    public void setToolbarTitle(int nameResId) {
    }

    public static void setInitialWindowFlags(int flags) {
        Log.d(TAG, "setInitialWindowFlags() : " + flags);
        gInitialWindowFlags = flags;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing for this activity.
     */
    @Override
    public void setActivityResult(int resultCode) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags are added before super.onCreate runs.
        if (gInitialWindowFlags != 0) {
            Log.d(TAG, "onCreate() - adding window flags: " + gInitialWindowFlags);
            getWindow().addFlags(gInitialWindowFlags);
        }else{
            Log.d(TAG, "onCreate() - no window flags set");
        }

        super.onCreate(savedInstanceState);
        // Binding needs the content view set up by the base class, so it must follow
        // super.onCreate. Until then every bound view field is null and no click handler is wired.
        mUnbinder = ButterKnife.bind(this);
        // The spinner starts hidden; getTrialPeriod below may show it again.
        mLoadingView.hide();

        //Initialize pause-all
        NPauseHandler.INSTANCE.init(this);

        // Only handlers added before this point receive onCreate.
        Iterator<ActivityEventHandler> it = mActivityEventHandlers.iterator();
        while (it.hasNext()) {
            ActivityEventHandler activityEventHandler = it.next();
            activityEventHandler.onCreate();
        }

        // Created before the trial fetch and the subscription check. onMessageEvent, onBackPressed
        // and onDestroy use it without a null check.
        mBottomDrawerHelper = new BottomDrawerHelper(mBottomDrawerContainer, mSessionManager);

        // Clearing a stale message first can make getTrialMsg return empty, which triggers a fresh
        // fetch. Its TrialMsgResponse later hides the spinner in onMessageEvent.
        TrialMsgUtils.clearOldTrialMsgIfRequired(mSessionManager);
        String newTrialMsg = TrialMsgUtils.getTrialMsg();
        if (TextUtils.isEmpty(newTrialMsg)) {
            getTrialPeriod();
        }
        displayLandingPageFragment();
        // Without a valid subscription, prompt to start the free trial
        if (!AccountMgr.INSTANCE.isSubscriptionValid()) {
            if (mBottomDrawerHelper != null) {
                mBottomDrawerHelper.showExpandedStartFreeTrialPrompt();
            }

        } else {
            if (mBottomDrawerHelper != null) {
                mBottomDrawerHelper.showBottomDrawerIfNeeded();
            }
        }
        // Locked closed, so the user cannot swipe the drawer open. DrawerLayout still allows
        // openDrawer from code, which is how the hamburger click opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(mDrawerListener);
        // On tablets mMenuHandler is never created. The settings, parents, exit and emergency
        // clicks all call it, so they rely on the phone branch having run.
        if (mIsTablet) {
            mToolbar.setVisibility(View.GONE);
            mHamBurgerMenu.setVisibility(View.GONE);
            mSearchIcon.setVisibility(View.GONE);

            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mProfileListView.setVisibility(View.GONE);
        } else {
            // Profile list runs top to bottom with no reversal.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            layoutManager.setReverseLayout(false);
            mProfileListView.setLayoutManager(layoutManager);
            if (mMenuHandler == null) {
                mMenuHandler = new LandingPageMenuHandler();
            }
        }

        // Set emergency dialer visibility based on KH state
        mEmergencyDialerContainer.setVisibility(KHManager.INSTANCE.isKHMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the spinner and starts the trial-info request. The spinner stays up until a
     * TrialMsgResponse reaches onMessageEvent.
     */
    private void getTrialPeriod() {
        showLoading(true);
        TrialMsgAPI trialMsgAPI = new TrialMsgAPI();
        trialMsgAPI.getTrialInfo();
    }

    /**
     * Runs on the main thread. It hides the spinner and rebuilds the start-trial text whether or
     * not the response succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TrialMsgResponse event) {
        showLoading(false);
        Ln.i(TAG + " fetched new trial message. Response status = " + event.isSuccess());
        mBottomDrawerHelper.buildStartTrialStr();
    }

    /**
     * As a sticky subscriber it also receives an event posted before this activity registered.
     * removeStickyEvent returns null once the event has been taken, so only the first delivery
     * triggers work. That work cancels any pending sync and then requests a forced one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateRecentlyWatchedVideos(SyncRecentlyWatchedVideos info) {
        SyncRecentlyWatchedVideos stickyEvent = EventBus.getDefault().removeStickyEvent(SyncRecentlyWatchedVideos.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // "Consume" the sticky event, sync recently data.
            cancelSyncRequest();
            getOnStartSyncUpdate(true);
        }
    }

    /**
     * A new sync is skipped while one is in progress; otherwise the session decides whether
     * children must be synced. The update checker is built lazily because onStop discards it, so
     * each start gets a fresh one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");

        if (!isSyncRequestInProgress()){
            getOnStartSyncUpdate(mSessionManager.shouldSyncChildren());
        }

        if (mAppUpdateChecker == null) {
            mAppUpdateChecker = new AppUpdateChecker(this);
        }

        mAppUpdateChecker.checkForUpdate();
    }

    /**
     * Kids mode is entered only for a signed-in session. Speech-recognition activities are
     * re-allowed on every resume and revoked only in onDestroy. Kid views refresh before handlers
     * are told, so they see current state.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.i(TAG, "onResume " + getResources().getConfiguration().toString());

        if (mSessionManager.isSignedIn()) {
            KidsModeChecker.INSTANCE.enterKidsModeIfNeeded();
        }

        KidsModeChecker.INSTANCE.allowSpeechRecogActivitiesInKidsMode(true);

        displayKids();

        Iterator<ActivityEventHandler> it = mActivityEventHandlers.iterator();
        while (it.hasNext()) {
            ActivityEventHandler activityEventHandler = it.next();
            activityEventHandler.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");

        Iterator<ActivityEventHandler> it = mActivityEventHandlers.iterator();
        while (it.hasNext()) {
            ActivityEventHandler activityEventHandler = it.next();
            activityEventHandler.onPause();
        }
    }


    /**
     * Cleaning and nulling the checker here pairs with the lazy creation in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");
        if (mAppUpdateChecker != null) {
            mAppUpdateChecker.clean();
        }
        mAppUpdateChecker = null;
    }

    @Override
    protected void onOnStartSyncUpdate(OnStartSyncEvent info) {
        if (info.mIsSuccessful) {
            AccountMgr.INSTANCE.isOnBoardingComplete();
        }
    }

    /**
     * Steps run after super.onDestroy. Handlers are notified only after mUnbinder.unbind, when the
     * bound view fields are already null, so a handler's onDestroy must not touch this activity's
     * views. Analytics are flushed last.
     */
    @Override
    protected void onDestroy() {
        Ln.i("onDestroy");
        super.onDestroy();
        KidsModeChecker.INSTANCE.allowSpeechRecogActivitiesInKidsMode(false);
        mBottomDrawerHelper.onDestroy();
        mUnbinder.unbind();

        Iterator<ActivityEventHandler> it = mActivityEventHandlers.iterator();
        while (it.hasNext()) {
            ActivityEventHandler activityEventHandler = it.next();
            activityEventHandler.onDestroy();
        }
        mActivityEventHandlers = null;

        AnalyticsManager.INSTANCE.flush();
    }

    /**
     * The drawer list and title bar are filled only on phones with a signed-in session. The
     * my-stuff icon is refreshed on every device.
     */
    private void displayKids() {
        if (!mIsTablet) {
            if (mSessionManager.isSignedIn()) {
                addKidsToDrawerMenu();
                displayKidInfoOnTitleBar();
            }
        }
        updateMyStuffIcon();
    }

    private void displayLandingPageFragment() {
        Ln.d("displayLandingPageFragment");
        LandingPageFragment landingPageFragment = LandingPageFragment.createInstance();
        FragmentUtils.openFragmentIfNotExist(this, landingPageFragment, false, false, false);
    }

    /**
     * Back is handled in priority order: bottom drawer, then open side drawer, then the landing
     * fragment's exit flow, then default. On the landing fragment with one back-stack entry, that
     * entry is popped and the exit flow still runs in the same press. In KH mode the app exits at
     * once; otherwise a PIN prompt is posted, which onPromptParentPin turns into a dialog.
     */
    @Override
    public void onBackPressed() {
        Ln.i("onBackPressed");
        if (mBottomDrawerHelper.canHandleOnBackPress()) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (mDrawerLayout.isDrawerOpen(mNavView)) {
            mDrawerLayout.closeDrawer(mNavView);
        } else if (fragment instanceof LandingPageFragment) {
            int entryCount = getSupportFragmentManager().getBackStackEntryCount();
            if (entryCount > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }

            if (KHManager.INSTANCE.isKHMode()) {
                // KH exit doesn't need verification.
                exitApp();
            } else {
                EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP));
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles the locked drawer from code. Opening it fires onDrawerOpened, which rebuilds the
     * profile list.
     */
    @OnClick(R.id.hamburger_menu)
    public void onMenuClick() {
        if (mDrawerLayout.isDrawerOpen(mNavView)) {
            mDrawerLayout.closeDrawer(mNavView);
        } else {
            mDrawerLayout.openDrawer(mNavView);
        }
    }

    @OnClick(R.id.search)
    public void onSearchClick() {
        IntentUtils.launchSearch(this);
    }

    @OnClick(R.id.txt_settings)
    public void onSettingsClick() {
        mMenuHandler.onSettingsItemSelected();
    }

    /**
     * The drawer is closed before the handler runs so it does not stay open behind the dialer.
     */
    @OnClick(R.id.emergency_dialer)
    public void onEmergencyDialerClick() {
        closeDrawer();
        mMenuHandler.onEmergencyDialerItemSelected(this);
    }

    @OnClick(R.id.txt_parents)
    public void onShowParentControlsClick() {
        mMenuHandler.onParentalControlItemSelected();
    }

    @OnClick(R.id.txt_exit)
    public void onExitTheApp() {
        mMenuHandler.onAppExitItemSelected();
    }


    private void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(mNavView)) {
            mDrawerLayout.closeDrawer(mNavView);
        }
    }

    /**
     * A new adapter is built on every call (resume, active-kid change, drawer open), so the list
     * shows the session's current kids.
     */
    private void addKidsToDrawerMenu() {
        ProfileSwitcherAdapter profileAdapter =
                new ProfileSwitcherAdapter(this, mSessionManager);
        mProfileListView.setAdapter(profileAdapter);
    }

    /**
     * With no active kid the whole name container is hidden rather than showing an empty name.
     */
    private void displayKidInfoOnTitleBar() {
        Kid activeKid = AccountMgr.INSTANCE.getActiveChild();
        if (activeKid != null) {
            mActiveKidName.setText(activeKid.getName());
            mActiveKidContainer.setVisibility(View.VISIBLE);
        } else {
            mActiveKidContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when a kid is active and the landing fragment is the one in frag_container;
     * otherwise it does nothing.
     */
    private void updateMyStuffIcon() {
        Kid activeChild = AccountMgr.INSTANCE.getActiveChild();
        if (activeChild != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frag_container);
            if (fragment instanceof LandingPageFragment) {
                LandingPageFragment landingPageFragment = (LandingPageFragment) fragment;
                landingPageFragment.updateMyStuffIcon();
            }
        }
    }

    /**
     * The last PIN dialog shown. Each new dialog dismisses the previous one first, so this
     * activity shows at most one at a time.
     */
    private PinDialerDialogFragment mPinDialerDialog;

    private void hidePinDialerDialog() {
        if (mPinDialerDialog != null) {
            mPinDialerDialog.dismiss();
        }
    }

    /**
     * Parental controls open only when signed in with an active child; any other case goes to the
     * paywall.
     */
    private void showParentControl(int tabPosition) {
        if (mSessionManager.isSignedIn() && AccountMgr.INSTANCE.getActiveChild() != null) {
            IntentUtils.launchParentControls(this, tabPosition);
        } else {
            IntentUtils.launchPaywall(this);
        }
    }

    /**
     * Id of the kid picked in the drawer while a PIN is pending. Set in onKidProfileClicked; read
     * and cleared in onSwitchChildProfilePINSuccess.
     */
    private String mDrawerMenuClickedKidId;

    /**
     * Leaves kids mode, lets the account and locale reset, and clears KH state before the
     * application-level exit.
     */
    private void exitApp() {
        Ln.i(TAG + " exitApp");
        KidsModeChecker.INSTANCE.exitKidsModeIfNeeded();
        AccountMgr.INSTANCE.onExitApp();
        mLocaleManager.resetLocale();
        KHManager.INSTANCE.clean();
        SKApplication.getInstance().exitAppForKidsHome();
    }

    /**
     * The purpose goes in as a PinPopupPurpose ordinal under "pin_type". The dialog must read it
     * with the same enum order, so reordering those constants changes which purpose a dialog
     * serves.
     */
    private void showPinDialog(int pinDialogPurpose) {
        hidePinDialerDialog();
        mPinDialerDialog = new PinDialerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pin_type", pinDialogPurpose);
        mPinDialerDialog.setArguments(bundle);
        mPinDialerDialog.show(getSupportFragmentManager(), PinDialerDialogFragment.TAG);
    }

    /**
     * All three ids are required. If any is null or empty, the request is logged and dropped
     * without touching the current dialog.
     */
    private void showPinDialogToUnlockFunVideos(String contentType, String contentId, String childId) {
        if (TextUtils.isEmpty(contentType) || TextUtils.isEmpty(contentId) || TextUtils.isEmpty(childId)) {
            Ln.e("showPinDialogToUnlockFunVideos invalid content type or contentId or childId. Ignoring...");
            return;
        }
        hidePinDialerDialog();
        mPinDialerDialog = new PinDialerForContentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pin_type",
                ShowEnterParentPinPopupEvent.PinPopupPurpose.UNLOCK_FUN_VIDEOS.ordinal());
        bundle.putString("content_type", contentType);
        bundle.putString("content_id", contentId);
        bundle.putString("child_id", childId);
        mPinDialerDialog.setArguments(bundle);
        mPinDialerDialog.show(getSupportFragmentManager(), PinDialerDialogFragment.TAG);
    }

    /**
     * Only the complete state is acted on. It expands the enjoy-trial drawer and logs the
     * trial-start analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnboardingEvent(OnboardingEvent event) {
        Ln.i("onboarding Event " + event.state);
        if (event.state == OnboardingState.complete) {
            if (mBottomDrawerHelper != null) {
                mBottomDrawerHelper.showExpandedEnjoyFreeTrial();
            }
            logFreeTrialStartedEvents();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionChangeEvent(SubscriptionChangedEvent event) {
        Ln.v("onSubscriptionChangeEvent ");
        if (mBottomDrawerHelper != null) {
            mBottomDrawerHelper.showBottomDrawerIfNeeded();
        }
    }

    /**
     * Ids are compared ignoring case. Tapping the already active kid opens the avatar screen with
     * no transition animation. Tapping another kid switches at once, or parks its id and posts a
     * PIN prompt when the session asks for a PIN first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKidProfileClicked(EventProfileClicked eventKidClicked) {
        closeDrawer();
        Kid activeKid = AccountMgr.INSTANCE.getActiveChild();
        if (activeKid != null && activeKid.getId().equalsIgnoreCase(eventKidClicked.mClickedKid.getId())) {
            Intent intent = new Intent(this, ChangeAvatarActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            if (mSessionManager.shouldAskPinBeforeSwitchingProfile()) {
                mDrawerMenuClickedKidId = eventKidClicked.mClickedKid.getId();
                EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.SWITCH_CHILD_PROFILE));
            } else {
                onProfileSelected(eventKidClicked.mClickedKid);
            }
        }
    }

    /**
     * The pending id is always cleared, so a repeated success event does nothing. An id that
     * getChild cannot resolve yields null, which onProfileSelected ignores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchChildProfilePINSuccess(EventSwitchChildProfilePINSuccess event) {
        if (!TextUtils.isEmpty(mDrawerMenuClickedKidId)) {
            onProfileSelected(AccountMgr.INSTANCE.getChild(mDrawerMenuClickedKidId));
        }
        mDrawerMenuClickedKidId = null;
    }

    /**
     * A null kid is ignored: no switch, analytics or vibration.
     */
    private void onProfileSelected(Kid selectedKid) {
        if (selectedKid != null) {
            AccountMgr.INSTANCE.setActiveChild(selectedKid);
            logProfileSwitchEvent(selectedKid);
            Utils.vibrate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKidProfileChange(EventOnActiveKidChange eventOnActiveKidChange) {
        displayKids();
    }


    /**
     * Each purpose opens the plain PIN dialog, with two exceptions. EXIT_APP in KH mode skips the
     * dialog and posts a success result, which onParentPinEntryResult turns into exitApp.
     * UNLOCK_FUN_VIDEOS needs the event subclass carrying content ids; a plain event with that
     * purpose is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromptParentPin(ShowEnterParentPinPopupEvent event) {
        if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP) {
            if (KHManager.INSTANCE.isKHMode()) {
                EventBus.getDefault().post(new ParentPinEntryResultEvent(true, ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP));
            } else {
                showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP.ordinal());
            }
        } else if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS) {
            showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS.ordinal());
        } else if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SWITCH_CHILD_PROFILE) {
            showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.SWITCH_CHILD_PROFILE.ordinal());
        } else if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL) {
            showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL.ordinal());
        } else if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.APP_UPDATE) {
            showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.APP_UPDATE.ordinal());
        } else if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME) {
            showPinDialog(ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME.ordinal());
        } else if (event.purpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.UNLOCK_FUN_VIDEOS) {
            if (event instanceof ShowEnterParentPinToUnlockFunVideoEvent) {
                ShowEnterParentPinToUnlockFunVideoEvent e = (ShowEnterParentPinToUnlockFunVideoEvent) event;
                showPinDialogToUnlockFunVideos(e.contentType, e.contentId, e.childId);
            }
        }
    }

    /**
     * A failed entry does nothing. A success closes the drawer, then acts on four purposes: exit,
     * usage tab, settings, or time-limit tab. Other purposes have no branch here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParentPinEntryResult(ParentPinEntryResultEvent event) {
        if (event.success) {
            closeDrawer();
            if (event.mPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP) {
                exitApp();
            } else if (event.mPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL) {
                showParentControl(ParentControlFragment.TAB_POS_USAGE);
            } else if (event.mPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS) {
                IntentUtils.launchSettings(this);
            } else if (event.mPurpose == ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME) {
                showParentControl(ParentControlFragment.TAB_POS_TIME_LIMIT);
            }
        }
    }

    /**
     * Re-applies the static flags when an existing instance gets a new intent. Flags are only ever
     * added, never cleared.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent()");

        if (gInitialWindowFlags != 0) {
            Log.d(TAG, "onNewIntent() - adding window flags: " + gInitialWindowFlags);
            getWindow().addFlags(gInitialWindowFlags);
        }else{
            Log.d(TAG, "onNewIntent() - no window flags set");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSubscriptionPrompt(ShowSubscriptionPromptEvent event) {
        Ln.d("onShowSubscriptionPromptEvent");
        IntentUtils.launchPaywall(this);
    }

    /**
     * Relabels the four drawer texts in the new locale without recreating the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocaleChangedEvent event) {

        mExit.setText(getLocalizedString(R.string.exit));
        mParents.setText(getLocalizedString(R.string.parents));
        mSettings.setText(getLocalizedString(R.string.settings));
        mEmergencyDial.setText(getLocalizedString(R.string.emergency_dial));

    }

    /**
     * Showing sets the view visible first, then calls ContentLoadingProgressBar's delayed show;
     * hiding goes through its delayed hide.
     */
    @Override
    public void showLoading(boolean shouldShow) {
        if (shouldShow) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.show();
        } else {
            mLoadingView.hide();
        }
    }

    /**
     * The kid's id and age become super properties before the event, so this and later events
     * carry them. A JSONException skips both calls silently.
     */
    private void logProfileSwitchEvent(Kid kid) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("profile id", kid.getId());
            properties.put("child age", kid.getAge());
            AnalyticsManager.INSTANCE.addSuperProperties(properties);
            AnalyticsManager.INSTANCE.logEvent("profile changed");
        } catch (JSONException ignored) {
        }
    }

    /**
     * The display event is logged outside the try, so it is sent even if building properties
     * fails. Plan status is added both in the properties object and as a separate super property.
     */
    private static void logFreeTrialStartedEvents() {
        AnalyticsManager.INSTANCE.logEvent("free trial message displayed");

        try {
            String planStatus = AnalyticsUtils.getPlanStatus();

            JSONObject properties = new JSONObject();
            properties.put("free trial start date", AnalyticsUtils.getTodaysDate());
            properties.put("number of trials", 1);
            properties.put("plan status", planStatus);
            AnalyticsManager.INSTANCE.addSuperProperties(properties);
            AnalyticsManager.INSTANCE.addSuperProperty("plan status", planStatus);

            properties = new JSONObject();
            properties.put("trial length", 1);
            AnalyticsManager.INSTANCE.logEvent("new trial start", properties);
        } catch (JSONException e) {
            Ln.e(e);
        }
    }

    /**
     * ButterKnife binds these view fields in onCreate and sets them back to null in onDestroy.
     */
    @BindView(R.id.htab_toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.hamburger_menu)
    protected ImageView mHamBurgerMenu;

    @BindView(R.id.search)
    protected ImageView mSearchIcon;

    @BindView(R.id.txt_settings)
    protected TextView mSettings;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    @BindView(R.id.nav_view)
    protected NavigationView mNavView;

    @BindView(R.id.txt_exit)
    protected TextView mExit;

    @BindView(R.id.txt_parents)
    protected TextView mParents;

    @BindView(R.id.active_kid_icon)
    protected ImageView mActiveKidAvatar;


    @BindView(R.id.active_kid_name)
    protected TextView mActiveKidName;

    @BindView(R.id.active_kid_container)
    protected View mActiveKidContainer;

    @BindView(R.id.profile_list)
    protected RecyclerView mProfileListView;

    @BindView(R.id.loading)
    protected ContentLoadingProgressBar mLoadingView;

    @BindView(R.id.bottom_sheet_container)
    protected View mBottomDrawerContainer;

    @BindView(R.id.emergency_dialer)
    protected ViewGroup mEmergencyDialerContainer;
    @BindView(R.id.txt_emergency_dial)
    protected TextView mEmergencyDial;

    /**
     * Built only on phones.
     */
    private LandingPageMenuHandler mMenuHandler;
    /**
     * Created in onCreate and torn down in onDestroy.
     */
    private BottomDrawerHelper mBottomDrawerHelper;
    /**
     * Exists only between onStart and onStop.
     */
    private AppUpdateChecker mAppUpdateChecker;


    /**
     * Only onDrawerOpened acts: it rebuilds the profile list so each opening shows current kids.
     */
    DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            LandingPageActivity.this.addKidsToDrawerMenu();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };

}
