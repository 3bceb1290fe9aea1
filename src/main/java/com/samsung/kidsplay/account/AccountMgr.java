/*
 * Keeps a single account-wide object that holds the cached subscription details, the user-group
 * tags sent with catalog requests, and the kids-tablet flag, and answers onboarding, subscription
 * and per-child questions from them. Subscription data arrives through updateSubscriptionInfo, is
 * written to secure preferences, and is read back on construction. That update also rebuilds the
 * user groups and, if they differ, marks the catalog for reload. Child profiles, the PIN, the
 * active child and the onboarding flag are read from and written back to the injected session
 * manager. A whitelist, recent-video, filter or lock change is applied to the loaded kids object
 * and then saved whole with setKidsInfo.
 */
package com.samsung.kidsplay.account;

import android.content.Intent;
import android.text.TextUtils;

import com.brightcove.player.model.Video;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.appmanager.DeviceApp;
import com.samsung.kidsplay.busevents.EventOnActiveKidChange;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.catalog.FilterData;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.onboarding.OnboardingState;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.playtime.PlaySession;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.playtime.TimeMonitor;
import com.samsung.kidsplay.pojo.VideoCatalog;
import com.samsung.kidsplay.rest.models.CatalogItem;
import com.samsung.kidsplay.rest.models.sync.Kid;
import com.samsung.kidsplay.rest.models.sync.Kids;
import com.samsung.kidsplay.rest.response.Coupon;
import com.samsung.kidsplay.rest.response.sync.PlanNext;
import com.samsung.kidsplay.rest.response.sync.SubscriptionInfo;
import com.samsung.kidsplay.rest.response.sync.TerritoryPlans;
import com.samsung.kidsplay.utils.CouponType;
import com.samsung.kidsplay.utils.CouponValidateResponse;
import com.samsung.kidsplay.utils.DeviceUtils;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Enum singleton, so construction happens once, on first access to INSTANCE, and every caller
 * shares the fields below.
 */
public enum AccountMgr {

    INSTANCE;

    /**
     * Filled by the app component's inject call in the constructor; every method that touches the
     * session depends on that call having run first.
     */
    @Inject
    SKSessionManager mSessionManager;

    private EventBus mEventBus;

    /**
     * Cached subscription snapshot; null means no subscription info is set, which
     * isSubscriptionInfoSet and the checks built on it treat as "not available".
     */
    private SubInfo mSubInfo;

    /**
     * Live list that checkUserGroupsChanged clears and refills in place, so the unmodifiable view
     * handed out by getUserGroups reflects later changes.
     */
    private List<String> mUserGroups;

    /**
     * Outcome of getSubscriptionState, which tests the conditions in the order they are declared
     * here and returns the first one that matches.
     */
    public enum SUBSCRIPTION_STATE {
        STATE_CANCELED_NOT_EXPIRED,
        STATE_CANCELED_EXPIRED,
        STATE_CARD_FAILED_CHARGE,
        STATE_EXPIRED_CARD,
        STATE_ACTIVE_WITH_PROMO,
        STATE_ACTIVE_WITH_CARD,
        STATE_INVALID
    }

    private static final String SUBSCRIPTION_STORAGE_KEY = "SubscriptionInfo";
    private static final String IS_KIDS_TABLET_KEY = "isKidsTablet";
    /**
     * Group tags are plain strings; the prefixed ones get a value appended, e.g. territory "US"
     * gives "territory-US".
     */
    private static final String USER_GROUP_ANDROID = "device-android";
    private static final String USER_GROUP_TERRITORY = "territory-";
    private static final String USER_GROUP_PARTNER = "partner-";
    private static final String USER_GROUP_QA = "qa";
    private static final String USER_GROUP_OPERATOR_CODE = "operator_code-";
    private static final String USER_GROUP_OPERATOR_NAME = "operator_name-";
    /**
     * Copy of the stored kids-tablet preference, read once at construction and kept in step by
     * setKidsTablet.
     */
    private boolean mIsKidsTablet;

    /**
     * Injection must come before buildUserGroups, because that method reads the territory through
     * mSessionManager; the stored subscription must be loaded before it too, so its account groups
     * are included.
     */
    AccountMgr() {
        SKApplication.getInstance().getAppComponent().inject(this);
        mEventBus = EventBus.getDefault();

        // fetch subscription info from app's secure preferences
        mSubInfo = SharedPreferenceHelper.INSTANCE.secureGet(SUBSCRIPTION_STORAGE_KEY, SubInfo.class);
        this.mUserGroups = new ArrayList<>();
        this.mUserGroups.addAll(buildUserGroups());

        // Defaults to false when the preference was never written, so a device counts as a phone
        // until setKidsTablet(true) is called.
        mIsKidsTablet = SharedPreferenceHelper.INSTANCE.getPrefBoolean(IS_KIDS_TABLET_KEY, false);
        Ln.i("Account mgr - kids tablet " + mIsKidsTablet);
    }

    /**
     * Replaces the whole snapshot from a server response; the steps run in this order so that the
     * stored copy, the user groups and then the listeners all see the new data.
     */
    public void updateSubscriptionInfo(SubscriptionInfo subInfo,
                                       List<PlanNext> planNexts,
                                       Map<String, Map<String, TerritoryPlans>> mergedTerritoryPlans) {
        Ln.i("updateSubscriptionInfo");
        mSubInfo = new SubInfo(subInfo, planNexts, mergedTerritoryPlans);
        // store subscription in secure SharedPreferences
        SharedPreferenceHelper.INSTANCE.secureSet(SUBSCRIPTION_STORAGE_KEY, mSubInfo);
        // Must follow the assignment above, since buildUserGroups reads the account groups from
        // mSubInfo; the old list is passed in for comparison.
        checkUserGroupsChanged(mUserGroups);
        // Posted last so subscribers that query state or groups on this event already see the
        // updated values.
        EventBus.getDefault().post(new SubscriptionChangedEvent());
    }

    public boolean isSubscriptionInfoSet() {
        return mSubInfo != null;
    }

    public SubInfo getSubInfo() {
        return isSubscriptionInfoSet() ? mSubInfo : null;
    }

    /**
     * Most subscription checks gate on this, so a signed-out user reads as having no subscription
     * even if a snapshot is cached; getSubscriptionState and hasCreditCardOnFile only need the
     * snapshot.
     */
    public boolean isSubscriptionInfoAvailable() {
        return mSessionManager.isSignedIn() && isSubscriptionInfoSet();
    }

    /**
     * Returns null when no subscription info is set; otherwise the lookup by name is done inside
     * SubInfo.
     */
    public TerritoryPlans getCountryPlans(String countryName) {
        return isSubscriptionInfoSet() ? getSubInfo().getCountryPlans(countryName) : null;
    }

    public TerritoryPlans getCountryPlansUsingCountryCode(String countryCode) {
        return isSubscriptionInfoSet() ? getSubInfo().getCountryPlansUsingCountryCode(countryCode) : null;
    }

    public boolean shouldDisplayCreatePINDialog() {
        String pin = mSessionManager.getServerPin();

        if (TextUtils.isEmpty(pin)) // if we don't have a pin, we shoudld display a pin creation dialog
            return true;

        if (pin.equalsIgnoreCase("TEMP")) // if a pin is temporary, we shoudld display a pin creation dialog
            return true;

        return false;
    }

    /**
     * A missing kids object counts the same as one with no children, so the create-child screen is
     * shown in both cases.
     */
    public boolean shouldDisplayCreateChildScreen() {
        Kids kids = mSessionManager.getKidsInfo();
        if(kids == null){
            return true;
        }
        return !kids.hasKids();
    }

    public boolean shouldDisplayPaymentScreen() {
        return !isSubscriptionValid();
    }

    /**
     * To see if user has completed the onboarding requirements
     * 1. Every device needs to make sure subscription info is valid
     * 2. A kids tablet also needs to create a pin and create a child
     *
     * @return true if onboarding is complete
     */
    public boolean isOnBoardingComplete() {
        // if the stored state is already complete then just return true
        String strState = mSessionManager.getOnboardingState();
        // A stored "complete" state short-circuits every check below, so once it is written this
        // returns true even if the subscription later stops being valid.
        if (!TextUtils.isEmpty(strState)) {
            if (strState.equals(OnboardingState.complete.toString())) {
                return true;
            }
        }
        // check for subscription, profile setup, pin setup
        if (isKidsTablet()) {
            // Tablet checks run in onboarding order (subscription, PIN, child); the first unmet
            // step returns false and nothing is stored.
            if (!isSubscriptionValid()) {
                return false;
            }

            if (shouldDisplayCreatePINDialog()) {
                return false;
            }

            if (shouldDisplayCreateChildScreen()) {
                return false;
            }

            // if everything checks out, set onboarding as complete
            mSessionManager.setOnboardingState(OnboardingState.complete.toString());
        } else { //Phone - only a valid subscription is needed
            if (!isSubscriptionValid()) {
                return false;
            }
            // The phone path stores the complete state as soon as the subscription is valid,
            // because no PIN or child is required there.
            mSessionManager.setOnboardingState(OnboardingState.complete.toString());
            return true;
        }
        return true;
    }

    /**
     * Signed-out users can never enable kids mode; after that the rule depends on whether the
     * device is a kids tablet.
     */
    public boolean canEnableKidsMode() {
        if (!mSessionManager.isSignedIn())
            return false;

        // On a tablet a card on file is enough, even when onboarding is incomplete, e.g. an
        // expired subscription with last4 present still returns true.
        if (isKidsTablet()) {
            // requires either completed onboarding or credit card
            return isOnBoardingComplete() || hasCreditCardOnFile();
        } else { //Phone
            // On a phone an invalid subscription returns true directly; only a valid one goes
            // through the onboarding check.
            if (!isSubscriptionValid()) {
                return true;
            }
            return isOnBoardingComplete();
        }
    }

    /**
     * Returns false until the user is signed in and a snapshot is cached. After that, the active
     * bit is the answer only when one of the two conditions below supports it.
     */
    public boolean isSubscriptionValid() {
        if (!isSubscriptionInfoAvailable()) {
            Ln.w("isSubscriptionValid - subscription info not available yet");
            return false;
        }

        boolean isActiveBit = mSubInfo.mSubscription.getIsActive();
        String strStatus = this.mSubInfo.mSubscription.getStatus();
        boolean bValidSubscription;

        // check specifically for cancelled at end of period
        if (isActiveBit && this.mSubInfo.mSubscription.getCancel_at_period_end()) {
            // An active subscription set to cancel at period end still counts as valid until the
            // server clears the active bit.
            bValidSubscription = true;
        }
        // a pending payment date or a usable status keeps the active bit
        else if ((isActiveBit && this.mSubInfo.mSubscription.getNext_payment_date() != 0) ||
                (!TextUtils.isEmpty(strStatus) && !strStatus.equals("canceled") &&
                        !strStatus.equals("no plan") &&
                        !strStatus.equals("unpaid") &&
                        !this.mSubInfo.mSubscription.getPlan_id().equals("none"))) {
            // Here the active bit decides. For example, status "trialing" with a real plan id but
            // the active bit false gives false, while an active bit with a nonzero next payment
            // date gives true whatever the status.
            bValidSubscription = isActiveBit;
        } else {
            bValidSubscription = false;
        }

        Ln.i("isSubscriptionValid " + bValidSubscription + " isActive " + isActiveBit + ", status = " + mSubInfo.mSubscription.getStatus());
        return bValidSubscription;
    }

    /**
     * True only for a signed-in user whose state resolves to one of the two active states and who
     * has a positive trial day count.
     */
    public boolean isInFreeTrial() {
        boolean bInFreeTrial = false;
        long trialDaysLeft = 0L;
        if (isSubscriptionInfoAvailable()) {
            SUBSCRIPTION_STATE state = getSubscriptionState();
            if ((state == SUBSCRIPTION_STATE.STATE_ACTIVE_WITH_CARD) ||
                    (state == SUBSCRIPTION_STATE.STATE_ACTIVE_WITH_PROMO)) {
                // The assignment inside the test keeps the day count for the log line below; zero
                // or a negative count means no trial.
                if ((trialDaysLeft = getSubInfo().getSubscription().getTrialDaysLeft()) > 0) {
                    bInFreeTrial = true;
                }
            }
        }
        Ln.i("isInFreeTrial " + bInFreeTrial + " " + (trialDaysLeft > 0 ? ("" + trialDaysLeft + " days left") : ""));
        return bInFreeTrial;
    }

    /**
     * Both device flags come straight from the cached subscription and default to false when the
     * info is not available.
     */
    public boolean hasFreeDevice() {
        boolean hasFreeDevice = false;
        if (isSubscriptionInfoAvailable()) {
            hasFreeDevice = getSubInfo().getSubscription().getBHasFreeDevice();
        }
        Ln.i("hasFreeDevice " + hasFreeDevice);
        return hasFreeDevice;
    }

    public boolean hasQualifyingDevice() {
        boolean hasQualifyingDevice = false;
        if (isSubscriptionInfoAvailable()) {
            hasQualifyingDevice = getSubInfo().getSubscription().getBQualifyingDevice();
        }
        Ln.i("hasQualifyingDevice " + hasQualifyingDevice);
        return hasQualifyingDevice;
    }

    /**
     * Checks run in a fixed order and the first failure decides the result: server success flag,
     * redemption limit, coupon validity, same coupon already on the account, then duration type.
     */
    public CouponValidateResponse isValidCoupon(Coupon coupon) {
        CouponValidateResponse response = CouponValidateResponse.INVALID;
        if (!coupon.isSuccess()) {
            return response;
        }
        int timesRedeemed = coupon.getTimes_redeemed();
        int redemptions = coupon.getMax_redemptions();
        // The limit is only enforced when both counts are positive. For example, 3 redeemed of a
        // maximum of 3 gives ALREADY_REDEEMED, while a maximum of 0 skips this check.
        if (timesRedeemed > 0 && redemptions > 0 && timesRedeemed >= redemptions) {
            return CouponValidateResponse.ALREADY_REDEEMED;
        }

        if (!coupon.isValid())
            return response;

        // With no cached subscription, or no coupon on it, the duplicate check is skipped and the
        // coupon proceeds to the duration check.
        SubInfo subInfo = INSTANCE.getSubInfo();
        SubscriptionInfo info = subInfo != null ? subInfo.getSubscription() : null;
        // if there is a coupon already and the coupon ids match, don't apply the same coupon on server
        if (info != null && info.getCoupon() != null && info.getCoupon().getId().equals(coupon.getId()))
            return CouponValidateResponse.DUPLICATE_CODE;

        // check if the coupon is valid in terms of once or repeating duration
        String duration = coupon.getDuration();
        // Only the once and repeating durations are accepted as VALID; any other duration string
        // yields UNKNOWN rather than INVALID.
        if (duration.equals(CouponType.once.toString()) || duration.equals(CouponType.repeating.toString())) {
            response = CouponValidateResponse.VALID;
        } else {
            response = CouponValidateResponse.UNKNOWN;
        }
        return response;
    }

    /**
     * Unlike isSubscriptionValid, this does not require the user to be signed in; it only needs a
     * cached snapshot.
     */
    public SUBSCRIPTION_STATE getSubscriptionState() {
        SUBSCRIPTION_STATE status = SUBSCRIPTION_STATE.STATE_INVALID;

        if (this.mSubInfo == null) {
            return status;
        }
        boolean isActiveBit = mSubInfo.mSubscription.getIsActive();
        String strStatus = this.mSubInfo.mSubscription.getStatus();
        SubscriptionInfo sub = this.mSubInfo.getSubscription();
        // Computed up front for both card branches below. A missing month or year is parsed as
        // zero, and a value that is not a number makes Integer.parseInt throw.
        boolean bCardExpired = isCardExpired(sub.getExp_month(), sub.getExp_year(), sub.getServer_time());

        if (isActiveBit && sub.getCancel_at_period_end()) {
            status = SUBSCRIPTION_STATE.STATE_CANCELED_NOT_EXPIRED;
        } else if (!((isActiveBit && this.mSubInfo.mSubscription.getNext_payment_date() != 0) ||
                (!TextUtils.isEmpty(strStatus) && !strStatus.equals("canceled") &&
                        !strStatus.equals("no plan") &&
                        !strStatus.equals("unpaid") &&
                        !this.mSubInfo.mSubscription.getPlan_id().equals("none")))) {
            // This is the negation of the validity condition used in isSubscriptionValid, so any
            // snapshot that reaches the branches below has a pending payment or a usable status
            // and plan.
            status = SUBSCRIPTION_STATE.STATE_CANCELED_EXPIRED;
        } else if ((!isActiveBit && !TextUtils.isEmpty(sub.getLast4()) && !bCardExpired)) {
            status = SUBSCRIPTION_STATE.STATE_CARD_FAILED_CHARGE;
        } else if (!TextUtils.isEmpty(sub.getLast4()) && (bCardExpired)) {
            status = SUBSCRIPTION_STATE.STATE_EXPIRED_CARD;
        } else if (sub.getCoupon() != null) {
            status = SUBSCRIPTION_STATE.STATE_ACTIVE_WITH_PROMO;
        } else { //active with card
            status = SUBSCRIPTION_STATE.STATE_ACTIVE_WITH_CARD;
        }

        return status;
    }

    /**
     * The month and year are card expiry strings, and server_time is in seconds. The card counts
     * as expired once the server time passes the first day of the month after the expiry month.
     */
    public boolean isCardExpired(String exp_month, String exp_year, long server_time) {
        int nMonth = 0;
        int nYear = 0;
        boolean bExpired;
        if (exp_month != null) {
            nMonth = Integer.parseInt(exp_month);
        }
        if (exp_year != null) {
            nYear = Integer.parseInt(exp_year);
        }

        // Server time is used instead of the device clock, so a wrong device clock does not change
        // the result.
        Date now = new Date(server_time * 1000); //Convert from seconds to ms;
        // make the CC expiry date actual expiration - March expiry => April 1st
        Date ccExpiryDate = new Date(nYear - 1900, (nMonth) /*actual expiration*/, 1, 0, 0, 0);
        // Date's month argument is zero-based, so passing the one-based expiry month lands on the
        // following month. For example, month "3" becomes index 3, which is April 1st, and month
        // "12" rolls over to January 1st of the next year.
        bExpired = ccExpiryDate.before(now);
        return bExpired;
    }

    /**
     * An empty or missing territory falls back to "US", which also determines the territory user
     * group.
     */
    public String getContentTerritory() {
        String contentTerritory = mSessionManager.getTerritory();
        return TextUtils.isEmpty(contentTerritory) ? "US" : contentTerritory;
    }

    /**
     * Group order is: account groups from the subscription, the android tag, the territory, the qa
     * tag on non-production builds, then the operator code and name when the device reports them.
     */
    private List<String> buildUserGroups() {
        List<String> groups = new ArrayList<>();

        if (isSubscriptionInfoSet()) {
            List<String> account = mSubInfo.getSubscription().getUserGroups();
            if (account != null && !account.isEmpty()) {
                groups.addAll(account);
            }
        }

        // insert "android" usergroup
        groups.add(USER_GROUP_ANDROID);

        // insert territory UG
        groups.add(USER_GROUP_TERRITORY + getContentTerritory());

        // insert QA UG
        if (!Utils.isProdVariant()) {
            groups.add(USER_GROUP_QA);
        }

        String operatorCode = DeviceUtils.getDeviceOperatorCode();
        if (!TextUtils.isEmpty(operatorCode)) {
            groups.add(USER_GROUP_OPERATOR_CODE + operatorCode);
        }

        String operatorName = DeviceUtils.getDeviceOperatorName();
        if (!TextUtils.isEmpty(operatorName)) {
            groups.add(USER_GROUP_OPERATOR_NAME + operatorName);
        }

        Ln.v("buildUserGroups " + TextUtils.join(", ", groups));
        return groups;
    }

    /**
     * Rebuilds the groups and, only when the set differs from prevList, replaces the live list and
     * flags the catalog for reload.
     */
    private void checkUserGroupsChanged(List<String> prevList) {
        List<String> newList = buildUserGroups();
        Ln.v("checkUserGroupsChanged() old -> " + TextUtils.join(", ", prevList) + " new -> " + TextUtils.join(", ", newList));
        boolean bNeedsRefresh = false;

        // The comparison ignores order, so [a, b] against [b, a] counts as unchanged and no reload
        // is triggered; a size change or a new entry triggers one.
        if (prevList != null && newList != null
                && !(prevList.size() == newList.size() && newList.containsAll(prevList))) {
            bNeedsRefresh = true;
        }
        if (bNeedsRefresh) {
            mUserGroups.clear();
            mUserGroups.addAll(newList);

            // force catalog reload on next refresh
            CatalogMgr.INSTANCE.setReloadNeeded(true);
        }
        Ln.v("checkUserGroupsChanged()" + bNeedsRefresh);
    }

    /**
     * A read-only view over the live list, not a copy, so callers see later refreshes but cannot
     * modify it.
     */
    public List<String> getUserGroups() {
        return Collections.unmodifiableList(mUserGroups);
    }

    /**
     * Returns null when there are no kids at all; otherwise the result of the id lookup in the
     * kids object.
     */
    public Kid getChild(String childId) {
        Kids kids = mSessionManager.getKidsInfo();
        if (kids == null || !kids.hasKids()) {
            return null;
        }
        return kids.getById(childId);
    }

    /**
     * Returns null when no active child id is stored, or when the id no longer matches a profile.
     */
    public Kid getActiveChild() {
        String childId = mSessionManager.getActiveKid();
        if (TextUtils.isEmpty(childId)) {
            return null;
        }
        return getChild(childId);
    }

    public String getActiveChildId() {
        return mSessionManager.getActiveKid();
    }

    /**
     * The id is stored before the event is posted, so a subscriber that calls getActiveChild sees
     * the new child.
     */
    public void setActiveChild(Kid kid) {
        mSessionManager.setActiveKid(kid.getId());
        mEventBus.post(new EventOnActiveKidChange());
    }

    public Kids getKids() {
        return mSessionManager.getKidsInfo();
    }

    /**
     * On sign-out, kids mode is exited while the session still reports signed in, and only then is
     * the flag cleared.
     */
    public void setSignedIn(boolean bEnabled) {
        Ln.i("setSignedIn " + bEnabled);
        if (bEnabled) {
            mSessionManager.setSignedIn(true);
        } else {
            KidsModeChecker.INSTANCE.exitKidsModeIfNeeded();
            mSessionManager.setSignedIn(false);
        }
    }

    /**
     * Play sessions are cleared and the user signed out before all preferences are wiped. The
     * video categories are reset to null and the time monitor service is stopped last.
     */
    public void signOut() {
        Ln.i("signOut START");
        clearPlaySessions();
        setSignedIn(false);
        SharedPreferenceHelper.INSTANCE.clearAllPrefs();
        VideoCatalog.INSTANCE.setVideoCategories(null);
        stopTimeMonitor();
        Ln.i("signOut END");
    }

    public void onExitApp() {
        Ln.i("onExitApp");
        // stop time monitor service if it's running already
        stopTimeMonitor();
    }

    /**
     * Stops the TimeMonitor service with an explicit intent; Android's stopService has no effect
     * when the service is not running.
     */
    private void stopTimeMonitor() {
        Ln.v("stopTimeMonitor");
        SKApplication app = SKApplication.getInstance();
        Intent stopper = new Intent(SKApplication.getInstance(), TimeMonitor.class);
        app.stopService(stopper);
    }

    private void clearPlaySessions() {
        PlaySessionsTracker.clearSessions();
    }

    public List<PlaySession> getChildSessions(String childId) {
        return PlaySessionsTracker.getSessionsForChild(childId);
    }

    /**
     * Returns an empty list (never null) for a null child or an empty whitelist; packages that
     * AppManager cannot resolve are silently left out.
     */
    public List<DeviceApp> getWhitelistedApps(Kid child) {
        List<DeviceApp> list = new ArrayList<>();

        if (child == null) {
            return list;
        }

        List<String> whitelisted = child.getWhitelistedPackages();
        if (whitelisted == null || whitelisted.isEmpty()) {
            return list;
        }

        for (String pkg : whitelisted) {
            DeviceApp app = AppManager.INSTANCE.getWhiteListedAppInfo(pkg);
            if (app != null) {
                list.add(app);
            }
        }
        return list;
    }

    /**
     * Validates the inputs, loads the kids object, then changes the matching child in place; the
     * change only lasts because the whole kids object is written back afterwards.
     */
    public void addWhitelistedApp(String packageName, String childId) {
        if (TextUtils.isEmpty(packageName)) {
            Ln.e("addWhitelistedApp invalid package. Ignored");
            return;
        }

        if (TextUtils.isEmpty(childId)) {
            Ln.e("addWhitelistedApp invalid child. Cannot whitelist app");
            return;
        }

        Kids kids = mSessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid kid = kids.getById(childId);
            if (kid == null) {
                Ln.e("addWhitelisted app - cannot find the child " + childId + " in kids info..");
                return;
            }
            // Written back only when the child reports a change, e.g. adding a package that is
            // already listed saves nothing.
            boolean bAdded = kid.addWhitelistedPackage(packageName);
            if (bAdded) {
                mSessionManager.setKidsInfo(kids);
            }
            Ln.d("addWhiteListedApp " + packageName + " child " + childId + " result " + bAdded);
        } else {
            Ln.e("addWhitelistedApp invalid kidsinfo... cannot whitelist app");
        }
    }

    /**
     * Mirrors addWhitelistedApp: the same input checks, and the kids object is saved only when a
     * package was actually removed.
     */
    public void removeWhitelistedApp(String packageName, String childId) {
        if (TextUtils.isEmpty(packageName)) {
            Ln.e("removeWhitelistedApp invalid package. Ignored");
            return;
        }

        if (TextUtils.isEmpty(childId)) {
            Ln.e("removeWhitelistedApp invalid child. Cannot whitelist app");
            return;
        }

        Kids kids = mSessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid kid = kids.getById(childId);
            if (kid == null) {
                Ln.e("removeWhitelistedApp app - cannot find the child " + childId + " in kids info..");
                return;
            }
            boolean bRemoved = kid.removeWhitelistedPackage(packageName);
            if (bRemoved) {
                mSessionManager.setKidsInfo(kids);
            }
            Ln.d("removeWhitelistedApp " + packageName + " child " + childId + " result " + bRemoved);
        } else {
            Ln.e("removeWhitelistedApp invalid kidsinfo... cannot whitelist app");
        }
    }

    /**
     * The video is passed to the child unchecked; an invalid child id or missing kids data only
     * logs an error and returns.
     */
    public void addRecentlyWatchedVideo(Video video, String childId) {
        if (TextUtils.isEmpty(childId)) {
            Ln.e("addRecentlyWatchedVideo invalid child. Cannot add video");
            return;
        }

        Kids kids = mSessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid kid = kids.getById(childId);
            if (kid == null) {
                Ln.e("addRecentlyWatchedVideo app - cannot find the child " + childId + " in kids info..");
                return;
            }
            // As with the whitelist, the kids object is saved back only when the child reports the
            // video was added.
            boolean bAdded = kid.addRecentlyWatchedVideo(video);
            if (bAdded) {
                mSessionManager.setKidsInfo(kids);
            }
        } else {
            Ln.e("addRecentlyWatchedVideo invalid kidsinfo... add video");
        }
    }

    /**
     * Returns null for a bad id, a missing child or no kids data; otherwise it returns whatever
     * list the child profile holds.
     */
    public List<com.samsung.kidsplay.rest.models.Video> getRecentlyWatchedVideos(String childId) {
        if (TextUtils.isEmpty(childId)) {
            Ln.e("getRecentlyWatchedVideos invalid child. Cannot get videos");
            return null;
        }

        Kids kids = mSessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid kid = kids.getById(childId);
            if (kid == null) {
                Ln.e("getRecentlyWatchedVideos app - cannot find the child " + childId + " in kids info..");
                return null;
            }
            return kid.getRecentlyWatchedVideos();
        } else {
            Ln.e("getRecentlyWatchedVideos invalid kidsinfo... cannot get videos");
            return null;
        }
    }

    /**
     * Builds a fresh FilterData from the child on every call; changes to it only persist through
     * saveCurrentFilterData.
     */
    public FilterData getCurrentFilterData(Kid child) {
        if (child == null) {
            Ln.e("getCurrentFilterData invalid child object");
            return null;
        }
        Ln.d("getCurrentFilterData for child " + child.getId() + " " + child.getName());
        return new FilterData(child);
    }

    /**
     * Always writes the kids object back after setting the filters, with no change check; returns
     * false only when the kids data or the child is missing.
     */
    public boolean saveCurrentFilterData(FilterData data, String childId) {
        Kids kids = mSessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid kid = kids.getById(childId);
            if (kid == null) {
                Ln.e("setCurrentFilterData - cannot find the child " + childId + " in kids info..");
                return false;
            }
            kid.setFilters(data);
            mSessionManager.setKidsInfo(kids);
            Ln.d("setCurrentFilterData for child " + kid.getId());
            return true;
        } else {
            Ln.e("setCurrentFilterData invalid kidsinfo... cannot set filter data");
            return false;
        }
    }

    /**
     * Same load, change and save pattern as the filters; the return value tells whether the child
     * was found and saved.
     */
    public boolean setFunVideosLocked(boolean bLocked, String childId) {
        Kids kids = mSessionManager.getKidsInfo();
        if (kids != null && kids.hasKids()) {
            Kid kid = kids.getById(childId);
            if (kid == null) {
                Ln.e("setFunVideosLocked - cannot find the child " + childId + " in kids info..");
                return false;
            }
            kid.setFunVideosLocked(bLocked);
            mSessionManager.setKidsInfo(kids);
            Ln.d("setFunVideosLocked for child " + kid.getId() + " " + bLocked);
            return true;
        }
        Ln.e("setFunVideosLocked invalid kidsinfo...");
        return false;
    }

    public boolean isFunVideosLocked(Kid child) {
        if (child == null) {
            Ln.e("isFunVideosLocked - invalid child");
            return false;
        }
        boolean funLocked = child.isFunVideosLocked();
        Ln.v("funVideosLocked " + funLocked + " for child " + child.getId() + " " + child.getName());
        return funLocked;
    }

    /**
     * No active child, or an active id with no matching profile, reads as unlocked (false).
     */
    public boolean isFunVideosLockedForActiveChild() {
        Kid child = getActiveChild();
        if (child == null) {
            Ln.e("isFunVideosLocked - invalid child");
            return false;
        }
        boolean funLocked = child.isFunVideosLocked();
        Ln.v("isFunVideosLockedForActiveChild " + funLocked + " for child " + child.getId() + " " + child.getName());
        return funLocked;
    }

    /**
     * Only items marked free can be unlocked, and any one of three conditions is enough: a valid
     * subscription, a free trial, or a free device; a null or paid item returns false.
     */
    public boolean isFreeAppUnlocked(CatalogItem item) {
        boolean bFreeUnlocked = false;
        if (item != null && item.getFree()) {
            if (isSubscriptionValid() || isInFreeTrial() || hasFreeDevice()) {
                bFreeUnlocked = true;
            } else {
                bFreeUnlocked = false;
            }
            Ln.v("isFreeAppUnlocked " + item.getAppId() + " " + bFreeUnlocked + " free " + item.getFree());
        }
        return bFreeUnlocked;
    }

    public boolean isKidsTablet() {
        return mIsKidsTablet;
    }

    /**
     * The preference is written first, so the value read at the next construction matches the
     * in-memory flag set here.
     */
    public void setKidsTablet(boolean kidsTablet) {
        SharedPreferenceHelper.INSTANCE.setPrefBoolean(IS_KIDS_TABLET_KEY, kidsTablet);
        mIsKidsTablet = kidsTablet;
    }

    public boolean isGalaxyFoldDevice() {
        return DeviceUtils.isGalaxyFoldDevice();
    }

    /**
     * Only needs a cached snapshot, not a signed-in user; a non-empty last-four field counts as a
     * card on file.
     */
    public boolean hasCreditCardOnFile() {
        return isSubscriptionInfoSet() && !TextUtils.isEmpty(mSubInfo.getSubscription().getLast4());
    }
}
