/*
 * Serves as the process-wide Application: it sets up logging, dependency injection, session
 * tracking, kids-mode checks, analytics and the catalog at startup, and exposes itself through a
 * static instance. It tracks live activities through lifecycle callbacks so that
 * exitAppForKidsHome can finish them all and then force-stop the package. The injected session
 * manager is shared state read by the startup analytics, the sign-in flow and sync requests.
 * reloadAppData refreshes the pause state and starts the push client, either on startup for a
 * signed-in user or on first sign-in.
 */
package com.samsung.kidsplay;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.analytics.AnalyticsManager;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.analytics.AppsFlyer;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.catalog.CatalogMgr;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.modules.AppComponent;
import com.samsung.kidsplay.modules.AppModule;
import com.samsung.kidsplay.modules.DaggerAppComponent;
import com.samsung.kidsplay.onboarding.SyncHelper;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.rest.models.sync.SyncRequest;
import com.samsung.kidsplay.settings.pauseall.GCMclient;
import com.samsung.kidsplay.settings.pauseall.NPauseHandler;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.Utils;
import com.samsung.kidsplay.webapis.SyncAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SKApplication extends MultiDexApplication
        implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = SKApplication.class.getSimpleName();

    /**
     * Assigned at the start of onCreate, so getInstance returns null only before the Application
     * is created.
     */
    private static SKApplication mInstance;
    private AppComponent mAppComponent;

    @Inject
    protected SKSessionManager mSessionManager;

    /**
     * Weak references keep this list from holding destroyed activities in memory; entries are
     * added on creation and removed on destruction.
     */
    private List<WeakReference<Activity>> mActivities = new ArrayList<>();
    /**
     * Created lazily on the first reloadAppData and then reused for the rest of the process.
     */
    private GCMclient mGCMClient;

     /**
     * Singleton pattern
     *
     * @return instance of the SKApplication
     */
    public static SKApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code reached later in onCreate can already call
        // getInstance.
        mInstance = this;
        Ln.init();
        Ln.i(TAG + " App version name = 3.0.8, version code = 11080");
        mAppComponent = createAppComponent();
        // Injection must run before mSessionManager is used a few lines below, or that field would
        // still be null.
        getAppComponent().inject(this);
        Ln.v(TAG + ", ******* onCreate *******");
        registerActivityLifecycleCallbacks(this);

        mSessionManager.setAppOpenTime(System.currentTimeMillis()); //track app open time
        // KHManager is initialised before isKHMode is queried below.
        KHManager.INSTANCE.init();
        KidsModeChecker.INSTANCE.initKidsMode(getPackageName(), getApplicationContext());
        // Initial window flags are only prepared for LandingPageActivity when not running in KH
        // mode.
        if (!KHManager.INSTANCE.isKHMode()) {
            LandingPageActivity.setInitialWindowFlags(getInitialWindowFlags(
                    getApplicationContext()));
        }

        AnalyticsManager.INSTANCE.initialize();
        AppsFlyer.INSTANCE.initApp(this);

        logAppOpenEvent();
        if (mSessionManager.isSignedIn()) {
            // Passing true skips registering the analytics super properties and unique id, so only
            // the pause state and push client are refreshed here.
            reloadAppData(true);
        }
        CatalogMgr.INSTANCE.load();
    }

    private AppComponent createAppComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    public void postSyncRequest() {
        SyncRequest syncRequest = SyncHelper.prepareSyncRequest(mSessionManager, null,
                false, false, false);
        SyncAPI syncApi = new SyncAPI();
        syncApi.post(syncRequest);
    }

    /**
     * Below KitKat, FLAG_SHOW_WHEN_LOCKED is added only when the keyguard is not secure. For
     * example, API 18 with no secure lock gives DISMISS_KEYGUARD | SHOW_WHEN_LOCKED. API 18 with a
     * secure lock or no KeyguardManager, and any API 19 or later, give DISMISS_KEYGUARD alone.
     */
    public static int getInitialWindowFlags(Context context) {
        int windowFlags;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            KeyguardManager keyguardManager = (KeyguardManager)
                    context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
                Log.d(TAG, "onCreate() : keyguard not secure, "
                        + "adding window flag FLAG_SHOW_WHEN_LOCKED");
                windowFlags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            } else {
                windowFlags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            }
        } else {
            windowFlags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        }

        return windowFlags;
    }

    private void logAppOpenEvent() {
        try {
            // A stored first-launch time of 0 marks the first launch. It is read before it is
            // written below, so the "first time" flag on the event is true only on that launch.
            boolean isFirstLaunch = mSessionManager.getFirstAppLaunchTime() == 0;
            String samsungId = AnalyticsUtils.getSamsungId(mSessionManager);
            String planStatus = AnalyticsUtils.getPlanStatus();
            if (isFirstLaunch) {
                // Stored before the JSON is built, so the time is kept even if a JSONException
                // cuts the analytics short.
                mSessionManager.setFirstAppLaunchTime(System.currentTimeMillis());
            }

            JSONObject json = new JSONObject();
            json.put("logged in", AnalyticsUtils.isLoggedIn(mSessionManager));
            json.put("plan status", planStatus);
            json.put("samsung id", samsungId);
            AnalyticsManager.INSTANCE.addSuperProperties(json);

            //added user properties
            JSONObject peopleJson = new JSONObject();
            peopleJson.put("samsung id", samsungId);
            peopleJson.put("plan status", planStatus);
            // On the first launch this reads the time set just above, so "first app open" and
            // "last app open" fall on the same day.
            peopleJson.put("first app open",
                    AnalyticsUtils.getDateInMMDDYY(mSessionManager.getFirstAppLaunchTime()));
            peopleJson.put("last app open",
                    AnalyticsUtils.getDateInMMDDYY(System.currentTimeMillis()));
            AnalyticsManager.INSTANCE.incrementByOne(
                    "total app opens");
            AnalyticsManager.INSTANCE.addPeopleProperties(peopleJson);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("first time", isFirstLaunch);
            AnalyticsManager.INSTANCE.logEvent("app open", jsonObject);
        } catch (JSONException e) {
            // analytics properties that fail to build are ignored
        }
    }

    /**
     * Only the first sign-in ever, with a stored first-login time of 0, records that time, reloads
     * app data with analytics, and optionally logs the sign-in event. Later sign-ins only mark the
     * account as signed in.
     */
    public void onAppSignIn(boolean isLogSignInEvent) {
        Ln.e(TAG + ", onAppSignIn");
        AccountMgr.INSTANCE.setSignedIn(true);
        boolean isFirstLogin = mSessionManager.getFirstLogInTime() == 0;
        if (isFirstLogin) {
            mSessionManager.setFirstLogInTime(System.currentTimeMillis());
            Ln.i(TAG + ", Sign In successful = " + mSessionManager.getAccountType());
            reloadAppData();
            if (isLogSignInEvent) {
                AnalyticsUtils.logSignInSuccessEvent(mSessionManager);
            }
        }
    }

    public void reloadAppData() {
        reloadAppData(false);
    }

    /**
     * Refreshes the pause state and starts the push client; analytics identity
     * is registered unless skipAnalytics is set.
     */
    public void reloadAppData(boolean skipAnalytics) {
        if (!skipAnalytics) {
            AnalyticsManager.INSTANCE.registerSuperProperties();
            AnalyticsManager.INSTANCE.setUniqueId();
        }
        NPauseHandler.INSTANCE.setPauseObj();
        if (mGCMClient == null) {
            mGCMClient = new GCMclient();
        }
        // start is called on every reload, even when the client already exists.
        mGCMClient.start(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added with no duplicate check; the count in the log includes any entries whose activity
        // has already been garbage collected.
        mActivities.add(new WeakReference<>(activity));
        Ln.d("Activity: " + activity.getClass().getSimpleName() + " created. Activities.count: " +
                mActivities.size());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Matches by reference identity and removes only the first match. Entries whose activity was
     * already collected cannot match here and stay until exitAppForKidsHome clears the list.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        int index = -1;
        for (int i = 0; i < mActivities.size(); i++) {
            if (mActivities.get(i).get() == activity) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            mActivities.remove(index);
        }

        Ln.d("Activity: " + activity.getClass().getSimpleName() + " destroyed. Activities.count: " +
                mActivities.size());
    }

    /**
     * Finishes every tracked activity not yet destroyed, clears the list, logs the close event,
     * and then force-stops this package after a delay.
     */
    public void exitAppForKidsHome() {
        Ln.i(TAG + " exitAppForKidsHome");
        for (int i = 0; i < mActivities.size(); i++) {
            if (!Utils.isDestroyed(mActivities.get(i).get())) {
                Ln.i(TAG + " exitApp = " + mActivities.get(i).get());
                mActivities.get(i).get().finish();
            }
        }
        mActivities.clear();

        AnalyticsUtils.logAppCloseEvent(mSessionManager);
        // force stop the app after a short delay
        long DELAY_TO_STOP_APP = 25;
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            Ln.i(TAG + " force stopping the SK app");
            AppManager.INSTANCE.forceStopApp(getPackageName());
        }, DELAY_TO_STOP_APP);
    }
}
