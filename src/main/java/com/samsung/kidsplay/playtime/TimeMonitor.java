/*
 * Times one app play session at a time as a started service and enforces its limit. The static
 * doStartSession, doEndSessionIfAny and doSessionEvent methods send action intents, and
 * onStartCommand routes them to startSession, endSessionIfAny and sessionEvent. startSession
 * schedules monitor every 250 ms on a one-thread scheduler. monitor adds play time only while the
 * screen is on and no dialog is pending, then posts a warning toast and later the full-screen
 * expired dialog to the main-thread handler. Ending a session may force stop the app, saves the
 * session through TimeStore, and relaunches this app. Session fields are read and written from the
 * scheduler thread, the main handler and the screen receiver.
 */
package com.samsung.kidsplay.playtime;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.analytics.AnalyticsUtils;
import com.samsung.kidsplay.appmanager.AppManager;
import com.samsung.kidsplay.catalog.ImageHelper;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.platform.KidsModeChecker;
import com.samsung.kidsplay.platform.KidsModeManager;
import com.samsung.kidsplay.platform.ParentPinEntryResultEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.utils.Ln;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TimeMonitor extends Service {
    /**
     * Tick length in milliseconds. Play time is counted by adding this per tick, not by reading a
     * clock.
     */
    private static final int CHECK_TIME_PERIOD = 250;
    /**
     * When acceleration is on, each tick adds 250 × 60 = 15000 ms, so one real second counts as
     * one minute.
     */
    private static final int ACCELERATE_FACTOR = 60;

    private static final String ACTION_START_SESSION = "startSession";
    private static final String ACTION_END_SESSION_IF_ANY = "endSessionIfAny";
    private static final String ACTION_SESSION_EVENT = "sessionEvent";

    private String mAppId;
    private String mPackageName;
    private String mAppType;
    /**
     * Limit in milliseconds, set from seconds in startSession. A limit of 0 is reached on the
     * first tick because mElapsed starts at 0.
     */
    private int mLimit;
    private long mStart;
    /**
     * Counted play time in milliseconds. Only monitor advances it, and it is reset per session.
     */
    private long mElapsed;
    /**
     * The warning toast shows once the remaining time drops to this value or below; startSession
     * sets it to 5 minutes.
     */
    private long mToastTime;
    /**
     * The screen receiver clears this on screen off, which makes monitor return without counting.
     */
    private boolean mbScreenOn = true;
    boolean mbAccelerateTime;
    private Handler mHandler;
    private ScheduledExecutorService mScheduler;
    private ScreenReceiver mScreenReceiver = new ScreenReceiver();
    private boolean mbDidToast;
    /**
     * While true, monitor adds no time. It is set when the expired dialog is posted and by the
     * sleep events, so it can be true with no dialog.
     */
    private boolean mbShowingDialog;
    private Dialog mExpiredDialog;
    /**
     * When true, the package is force stopped at session end even if the limit was not reached.
     */
    private boolean mForceQuit;
    private AppSession mAppSession = new AppSession();
    boolean mbGotUsageStatsException;
    /**
     * Handle to the repeating monitor task. cancelTimer cancels and clears it so that at most one
     * task adds time.
     */
    private ScheduledFuture mTimer = null;

    /**
     * Resets all per-session state and reads the acceleration flag (only the string "true" enables
     * it). It then schedules monitor with no initial delay. For example, sec 1800 gives mLimit
     * 1800000 ms.
     */
    private void startSession(String appId, String pkg, String type, int sec, boolean forceQuit) {
        log("startSession " + appId + ", " + pkg + ", " + type + ", limit " + sec + ", forceQuit " + forceQuit);
        mAppId = appId;
        mPackageName = pkg;
        mAppType = type;
        mLimit = sec * 1000;
        mForceQuit = forceQuit;
        mbDidToast = false;
        mbShowingDialog = false;
        mToastTime = 5 * 60 * 1000L;
        mElapsed = 0;
        mStart = System.currentTimeMillis();
        String accelerate = SharedPreferenceHelper.INSTANCE.getString("bAccelerateTime", null);
        mbAccelerateTime = accelerate != null && accelerate.equals("true");
        mbGotUsageStatsException = false;
        // Cancelling first means a new session that replaces an old one does not leave two tasks
        // both adding to mElapsed.
        cancelTimer();
        mTimer = mScheduler.scheduleAtFixedRate(() -> {
            monitor();
        }, 0, CHECK_TIME_PERIOD, TimeUnit.MILLISECONDS);
        mAppSession.incAppCount();
    }

    private void endSessionIfAny() {
        endSessionIfAny(false);
    }
    /**
     * Stops the timer and dismisses any expired dialog on the main thread. If a package is active,
     * it force stops it when the limit is reached or a quit is forced, and records the session
     * when the limit is positive. Unless skipLaunch is set, it then launches this app. Clearing
     * mPackageName at the end makes later calls only stop the timer and close the dialog.
     */
    private void endSessionIfAny(boolean skipLaunch) {
        log("endSessionIfAny " + skipLaunch + " " + mPackageName);
        cancelTimer();
        if (mbShowingDialog) {
            mHandler.post(() -> {
                try {
                    if (mExpiredDialog != null) {
                        // The fields are cleared before cancel because cancel fires the onCancel
                        // listener, which calls sessionEvent("close"). That branch then finds
                        // mExpiredDialog null and does nothing, so the session is not ended twice.
                        Dialog dismiss = mExpiredDialog;
                        mbShowingDialog = false;
                        mExpiredDialog = null;
                        dismiss.cancel();
                    }
                } catch (Exception e) {
                    // ignore
                }
            });
        }
        if (!TextUtils.isEmpty(mPackageName)) {
            if (mElapsed >= mLimit || mForceQuit) {
                log("endSessionIfAny force stopping " + mPackageName);
                AppManager.INSTANCE.forceStopApp(mPackageName);
            }
            if (mLimit > 0) {
                // Start and elapsed are stored in whole seconds; for example, 90500 ms elapsed is
                // saved as 90.
                TimeStore.savePlaySession(mAppId, mStart / 1000, mElapsed / 1000);
                log("elapsed time= " + (mElapsed / 1000));
                AnalyticsUtils.logContentCloseEvent(mAppId, (mElapsed / 1000));
            }
            Context mcontext = SKApplication.getInstance();
            String masterAppPackageName = mcontext.getPackageName();
            boolean launchMasterApp = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Skip the launch if Master App is already on top (only checked below API 21)
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                log("endSessionIfAny() CURRENT Activity :" + (taskInfo.get(0)).topActivity.toString());
                // Skips the launch when the top task's activity belongs to this app's own package.
                launchMasterApp = !(taskInfo.get(0)).topActivity.getPackageName().equals(masterAppPackageName);
            }
            if (launchMasterApp && !skipLaunch) {
                log("endSessionIfAny() - Launching Master App Activity...");
                mcontext.startActivity(mcontext.getPackageManager().getLaunchIntentForPackage(masterAppPackageName));
            } else {
                log("endSessionIfAny() - Master App is already active, skipping launch...");
            }
            // Marks the session inactive for isActiveSession and for the screen receiver's
            // app-count check.
            mPackageName = null;
        }
    }

    private boolean isActiveSession() {
        return (!TextUtils.isEmpty(mPackageName));
    }

    /**
     * Handles event strings. appExit and appResume go to AppSession. KHExit and KHAppResumed
     * force-end an active session without relaunching this app, and KHExit also posts the exit PIN
     * result even with no session. The sleep events pause or resume counting through
     * mbShowingDialog. Any other string acts only while the expired dialog exists.
     */
    private void sessionEvent(String event) {
        log("sessionEvent: " + event);
        if (event.equals("appExit")) {
            mAppSession.onExit();
        } else if (event.equals("appResume")) {
            mAppSession.onResume();
        } else if (event.equals("KHExit")) {
            if (isActiveSession()) {
                log("sessionEvent " + event + " stopping 3rd party app " + mPackageName + " by setting force quit to true");
                mForceQuit = true;
                // Skip relaunching the master app
                endSessionIfAny(true);
            }
            sendAppExitEvent();
        } else if (event.equals("KHSleepStarted")) {
            if (isActiveSession()) {
                mbShowingDialog = true;
            }
        } else if (event.equals("KHSleepExited")) {
            if (isActiveSession()) {
                mbShowingDialog = false;
            }
        } else if (event.equals("KHAppResumed")) {
            if (isActiveSession()) {
                log("sessionEvent " + event + " stopping 3rd party app " + mPackageName + " by setting force quit to true");
                mForceQuit = true;
                // Skip relaunching the master app
                endSessionIfAny(true);
            }
        } else {
            if (mExpiredDialog != null) {
                // Both "ok" and "close" end the session. Since the limit was reached,
                // endSessionIfAny also force stops the app.
                if (event.equals("ok")) {
                    endSessionIfAny();
                } else if (event.equals("close")) {
                    endSessionIfAny();
                } else if (event.startsWith("add")) {
                    // Takes the number after the colon as seconds: "add:600" raises mLimit by
                    // 600000 ms. Clearing mbDidToast lets the warning toast show again for the
                    // extended time.
                    int extra = Integer.parseInt(event.substring(event.indexOf(":") + 1));
                    mLimit += (extra * 1000);
                    mbDidToast = false;
                }
                // Dismisses the dialog right away. Any dismissal runnable that endSessionIfAny
                // posted then finds mExpiredDialog null and skips. For "add", clearing the flag
                // resumes counting.
                mbShowingDialog = false;
                mExpiredDialog.dismiss();
                mExpiredDialog = null;
            }
        }
    }

    /**
     * Posts a successful parent PIN result for exiting the app
     */
    private void sendAppExitEvent() {
        // Posted to the main-thread handler, so subscribers receive the event on the main thread.
        mHandler.post(() ->
                EventBus.getDefault().post(new ParentPinEntryResultEvent(true, ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP)));
    }

    /**
     * Queries daily usage stats for the last 10 seconds and picks the package with the latest
     * last-used time. If that package is not this app and is the normal-mode package or contains
     * ".launcher", the session is ended. Any exception sets mbGotUsageStatsException, which turns
     * the check off until startSession resets it.
     */
    private void checkPieAbnormalAppExit() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // on API 28+, end the session when the most recently used app is the launcher
                if (KidsModeManager.instance.isKidsMode()) {
                    if (!mbGotUsageStatsException) {
                        UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                        Date date = new Date();
                        List<UsageStats> list = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, date.getTime() - 10000, date.getTime());
                        int n = list.size();
                        long last = 0;
                        String nm = "";
                        for (int i = 0; i < n; i++) {
                            UsageStats s = list.get(i);
                            long lastUse = s.getLastTimeUsed();
                            if (lastUse > last) {
                                last = lastUse;
                                nm = s.getPackageName();
                            }
                        }
                        String kidsModePackage = KidsModeManager.instance.getNormalMode().getPackageName();
                        if (nm != null) {
                            if (!nm.equals(getPackageName())) {
                                if (nm.equals(kidsModePackage) || nm.contains(".launcher")) {
                                    log("#### Returned to Launcher, Ending Play Session");
                                    endSessionIfAny();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("checkPieAbnormalAppExit() exception" + e.toString());
            mbGotUsageStatsException = true;
        }
    }

    /**
     * Runs on the scheduler thread every tick. For example, with a 600000 ms limit and the 300000
     * ms toast threshold, the toast is posted on the tick where elapsed reaches 300000 and the
     * dialog on the tick where it reaches 600000.
     */
    private void monitor() {
        if (!mbScreenOn) return;
        if (!mbShowingDialog) {
            checkPieAbnormalAppExit();
            if (mbAccelerateTime) {
                mElapsed += (CHECK_TIME_PERIOD * ACCELERATE_FACTOR);
            } else {
                mElapsed += CHECK_TIME_PERIOD;
            }
            if (mElapsed >= mLimit) {
                // Set before posting so that later ticks stop counting and do not post a second
                // dialog while the first is being built.
                mbShowingDialog = true;
                mHandler.post(this::showDialog);
            }
            // The mLimit > 10000 condition gives no toast for limits of 10 seconds or less.
            // mbDidToast limits the toast to once per limit.
            if (!mbDidToast && mLimit - mElapsed <= mToastTime && mLimit > 10000) {
                mbDidToast = true;
                mHandler.post(()-> {
                    log("showAlmostOutOfTimeToast");
                    Toast.makeText(SKApplication.getInstance(), R.string.almost_out_of_time, Toast.LENGTH_LONG).show();
                });
            }
        }
    }

    /**
     * Builds a full-screen translucent dialog on the application context. This needs an overlay
     * window type: application overlay on API 26+ and system alert below that. Exceptions are only
     * logged, and mbShowingDialog stays true, so counting stays paused.
     */
    private void showDialog() {
        log("showDialog");

        try {
            mExpiredDialog = new Dialog(SKApplication.getInstance(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            mExpiredDialog.getWindow().getDecorView().setSystemUiVisibility(
                    mExpiredDialog.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.copyFrom(mExpiredDialog.getWindow().getAttributes());
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Must run after mExpiredDialog is assigned, because createExpiredDialogView does
            // nothing while it is null.
            createExpiredDialogView();
            mExpiredDialog.getWindow().setAttributes(p);
            mExpiredDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mExpiredDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mExpiredDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mExpiredDialog.setCancelable(true);
            // Back or outside-cancel routes to the same "close" handling as the buttons.
            mExpiredDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    sessionEvent("close");
                }
            });
            mExpiredDialog.show();
        } catch (Exception e) {
            log(e.toString());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        log("onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        createExpiredDialogView();
    }

    /**
     * Fills the generic dialog layout and hides the cancel button. Both remaining buttons send
     * "close", so the only way to continue is through an "add" event.
     */
    private void createExpiredDialogView() {
        if (mExpiredDialog != null) {
            mExpiredDialog.setContentView(R.layout.generic_dialog);
            ((ImageView) mExpiredDialog.findViewById(R.id.icon)).setImageResource(R.drawable.oops_2);
            ((TextView) mExpiredDialog.findViewById(R.id.title)).setText(R.string.unlock_popup_title);
            ((TextView) mExpiredDialog.findViewById(R.id.message)).setText(R.string.play_time_limit_is_up);
            (mExpiredDialog.findViewById(R.id.btn_close)).setOnClickListener(view -> {
                sessionEvent("close");
            });
            (mExpiredDialog.findViewById(R.id.btn_cancel)).setVisibility(View.GONE);
            Button btnOk = mExpiredDialog.findViewById(R.id.btn_ok);
            btnOk.setText(R.string.unlock);
            btnOk.setOnClickListener(view -> {
                sessionEvent("close");
            });
        }
    }

    /**
     * Screen off pauses counting and informs AppSession. Screen on resumes counting and counts an
     * app use again when a package is set.
     */
    class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ) {
                log("screen off");
                mbScreenOn = false;
                mAppSession.onScreenOff();
            } else if ( intent.getAction().equals(Intent.ACTION_SCREEN_ON) ) {
                log("screen on");
                // This checks for null, while isActiveSession also treats an empty string as
                // inactive.
                if (mPackageName != null) mAppSession.incAppCount();
                mbScreenOn = true;
                mAppSession.onScreenOn();
            }
        }
    }

    private void log(String s) {
        Ln.d("KHH_TimeMonitor " + s);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        log("onCreate");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenReceiver, filter);
        mScheduler = Executors.newScheduledThreadPool(1);
        mHandler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
        cancelTimer();
        try {
            unregisterReceiver(mScreenReceiver);
        } catch (Exception e) {
            Ln.e("onDestroy() exception unregistering ScreenReceiver", e);
        }
        mScheduler.shutdownNow();
        mScheduler = null;
        mHandler = null;
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel(true);
            mTimer = null;
        }
    }

    /**
     * Action names carry the package-name prefix, and onStartCommand compares full strings against
     * it.
     */
    private static String getActionPrefix() {
        return SKApplication.getInstance().getPackageName() + ".TimeMonitor.";
    }

    /**
     * Builds an ongoing notification with the app icon and label. On API 26+ it first creates the
     * low-importance channel if it does not exist.
     */
    private Notification createForegroundNotification() {
        String notificationChannelId = "SKIDS_CHANNEL_GENERAL";
        Context context = SKApplication.getInstance();
        String pkgName = context.getPackageName();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Use the app icon for the notification
        int iconId = ImageHelper.getAppIconResourceId(context, pkgName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager.getNotificationChannel(notificationChannelId) == null) {
                CharSequence name = context.getString(R.string.notification_channel_name);
                String description = context.getString(R.string.notification_channel_description);
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(notificationChannelId, name, importance);
                mChannel.setDescription(description);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        final CharSequence applicationLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        final String appName;
        if (applicationLabel != null ) {
            appName = applicationLabel.toString();
        } else {
            appName = "";
        }

        return new NotificationCompat.Builder(context, notificationChannelId)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(iconId)
                .setContentTitle(appName) // app name
                .build();
    }

    /**
     * On API 26+ a service started with startForegroundService must call startForeground. An
     * active notification with the kids-mode ID is reused, so the service shares that
     * notification; a new one is built only when none is found.
     */
    private void startForegroundIfNecessary() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) SKApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
            Notification notification = null;
            for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
                if (statusBarNotification.getId() == KidsModeManager.KIDSMODE_NOTIFICATION_ID) {
                    notification = statusBarNotification.getNotification();
                }
            }
            if (notification == null) {
                notification = createForegroundNotification();
            }
            startForeground(KidsModeManager.KIDSMODE_NOTIFICATION_ID, notification);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startForegroundIfNecessary();
        if (intent != null) {
            try {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    Ln.e("onStartCommand invalid action ");
                } else if (action.equals(getActionPrefix() + ACTION_START_SESSION)) {
                    startSession(intent);
                } else if (action.equals(getActionPrefix() + ACTION_END_SESSION_IF_ANY)) {
                    endSessionIfAny();
                } else if (!TextUtils.isEmpty(action) && action.equals(getActionPrefix() + ACTION_SESSION_EVENT)) {
                    sessionEvent(intent);
                }
            } catch (Exception e) {
                Ln.e("onStartCommand exception");
            }
        }
        // if killed, restart with null intent
        return START_STICKY;
    }

    /**
     * The limit is passed in seconds; startSession converts it to milliseconds.
     */
    static void doStartSession(String appId, String pkg, String type, int limitSeconds, boolean forceQuit) {
        Intent intent = new Intent(SKApplication.getInstance(), TimeMonitor.class);
        intent.setAction(getActionPrefix() + ACTION_START_SESSION);
        intent.putExtra("appId", appId);
        intent.putExtra("packageName", pkg);
        intent.putExtra("appType", type);
        intent.putExtra("limit", limitSeconds);
        intent.putExtra("forceQuit", forceQuit);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            SKApplication.getInstance().startForegroundService(intent);
        } else {
            SKApplication.getInstance().startService(intent);
        }
    }
    private void startSession(Intent intent) {
        startSession(
                intent.getStringExtra("appId"),
                intent.getStringExtra("packageName"),
                intent.getStringExtra("appType"),
                intent.getIntExtra("limit", 0),
                intent.getBooleanExtra("forceQuit", false));
    }

    static void doEndSessionIfAny() {
        Intent intent = new Intent(SKApplication.getInstance(), TimeMonitor.class);
        intent.setAction(getActionPrefix() + ACTION_END_SESSION_IF_ANY);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            SKApplication.getInstance().startForegroundService(intent);
        } else {
            SKApplication.getInstance().startService(intent);
        }
    }

    static void doSessionEvent(String event) {
        Intent intent = new Intent(SKApplication.getInstance(), TimeMonitor.class);
        intent.putExtra("event", event);
        intent.setAction(getActionPrefix() + ACTION_SESSION_EVENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            SKApplication.getInstance().startForegroundService(intent);
        } else {
            SKApplication.getInstance().startService(intent);
        }
    }

    /**
     * The event is handled first, and then the foreground state may be dropped depending on the
     * event.
     */
    private void sessionEvent(Intent intent) {
        String event = intent.getStringExtra("event");
        sessionEvent(event);
        stopForegroundIfNecessary(event);
    }

    /**
     * On API 26+, leaves the foreground after appExit or KHExit, or whenever neither KH mode nor
     * kids mode is active.
     */
    private void stopForegroundIfNecessary(String event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (event.equals("appExit") || event.equals("KHExit") || canStopForeground())) {
            log("stopForeground");
            stopForeground(true);
        }
    }

    private boolean canStopForeground() {
        return !KHManager.INSTANCE.isKHMode() && !KidsModeChecker.INSTANCE.isKidsModeEnabled();
    }

}
