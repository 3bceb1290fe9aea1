/*
 * Decides, as an IActivityController, whether each activity may start or resume, by checking the
 * package name against three sets: home packages, a mutable whitelist managed by callers, and a
 * built-in list filled in the constructor and extended by the speech, camera and gallery toggles.
 * activityStarting adds per-package rules on top, and for every allowed start it asks
 * KidsModeManager to disable the recent-apps menu for that component, remembering each success so
 * enableRecentMenuAll can undo them. UI work from these callbacks, such as toasts and delayed
 * repeated recent-menu blocking, is posted to the Handler passed in.
 */
package com.samsung.kidsplay.platform;

import android.app.IActivityController;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ActivityController extends IActivityController.Stub {
    private static final String TAG = ActivityController.class.getSimpleName();

    private Context mContext;
    private Handler mHandler;
    /**
     * Built-in allowed packages and class names; the toggle methods add to and remove from this
     * same set.
     */
    private Set<String> mAllowedActivities = new TreeSet<>();
    private Set<String> mHomeActivities = new TreeSet<>();
    /**
     * Components whose recent menu was successfully disabled, keyed by class name so disabling the
     * same class again replaces the entry rather than adding one.
     */
    private TreeMap<String, ComponentName> mDisabledRecentMenu = new TreeMap<>();

    private Set<String> mWhitelistedApps = new TreeSet<>();

    private static final String APP_CRASHED = "app_crashed";
    private static final String APP_CRASHED_PACKAGEID = "package_id";
    private static final String APP_CRASHED_LONGMSG = "long_message";
    private static final String APP_CRASHED_SHORTMSG = "short_message";

    private static final int RECENT_MENU_BLOCK_DELAY_INCREMENT = 200;
    private static final int RECENT_MENU_BLOCK_DELAY_MAX = 3000;

    private static final String ACTION_STORAGE_DIALOG = "com.samsung.android.sm.ACTION_STORAGE_DIALOG";

    private static final String ACTION_SHOW_EMERGENCY_DETAIL = "com.samsung.contacts.action.SHOW_MY_EMERGENCY_DETAIL";
    private static final String ACTION_EMERGENCY_CONTACTS = "com.samsung.contacts.action.SHOW_EMERGENCY_DIALER_CONTACTS";
    private static final String ACTION_CALL_PRIVILEGED = "android.intent.action.CALL_PRIVILEGED";
    private static final String ACTION_CALL_EMERGENCY = "android.intent.action.CALL_EMERGENCY";

    public ActivityController(Context context, Handler handler) throws KidsModeException {
        mHandler = handler;
        mContext = context;
        addAllowedActivities(mContext);
    }

    public void addAllowedActivity(String allowedName) {
        mWhitelistedApps.add(allowedName);
    }

    public void removeAllowedActivity(String name) {
        mWhitelistedApps.remove(name);
    }

    public void addAllowedActivities(Set<String> allowed) {
        mWhitelistedApps.addAll(allowed);
    }

    public void removeAllowedActivities(Set<String> disallowed) {
        mWhitelistedApps.removeAll(disallowed);
    }

    public void clearAllowedActivities() {
        mWhitelistedApps.clear();
    }

    /**
     * Returns the live whitelist set rather than a copy, so changes made by the caller change what
     * isAllowedActivity accepts.
     */
    public Set<String> getAllowedActivities() throws KidsModeException {
        return mWhitelistedApps;
    }

    /*
     * Set home activities name dynamically
     */
    public void setHomeActivities(Set<String> homeActivities) {
        // Replaces the whole home set rather than merging, so a package left out of the new set
        // stops being allowed through this path.
        mHomeActivities.clear();
        mHomeActivities.addAll(homeActivities);
    }

    /*
     * Set Activities those should be allowed regardless of white list app
     */
    private void addAllowedActivities(Context context) {
        mAllowedActivities.add("com.android.bluetooth.opp.BluetoothOppIncomingFileConfirmActivity");
        mAllowedActivities.add("com.android.internal.app.ChooserActivity");
        mAllowedActivities.add("com.android.server.ShutdownActivity");
        mAllowedActivities.add("com.sec.android.app.popupuireceiver.popupNetworkError");
        mAllowedActivities.add("com.sec.android.app.clockpackage");
        mAllowedActivities.add("com.android.phone");
        mAllowedActivities.add("com.android.incallui");
        mAllowedActivities.add("com.samsung.android.incallui");
        mAllowedActivities.add("com.samsung.android.app.telephonyui");
        mAllowedActivities.add("com.samsung.android.contacts");
        mAllowedActivities.add("com.android.server.telecom");
        mAllowedActivities.add("com.sec.dsm.system");
        mAllowedActivities.add("com.sec.android.app.videoplayer");
        mAllowedActivities.add("com.osp.app.signin");
        mAllowedActivities.add("com.google.android.packageinstaller");
        mAllowedActivities.add("com.android.packageinstaller");
        mAllowedActivities.add("com.android.mms");
        mAllowedActivities.add("com.google.android.permissioncontroller");
        mAllowedActivities.add("android");
    }

    /**
     * Allowing also disables the recent menu for that activity's component; disallowing removes
     * the package from the same shared set, including any entry the constructor put there.
     */
    private void allowActivity(ResolveInfo activity, boolean allowed) {
        if(allowed) {
            disableRecentMenu(new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name));
            mAllowedActivities.add(activity.activityInfo.packageName);
        } else {
            mAllowedActivities.remove(activity.activityInfo.packageName);
        }
    }

    public void allowSpeechRecogActivities(boolean allowed) {
        for(ResolveInfo r : getSpeechRecogActivities()) {
            allowActivity(r, allowed);
        }
    }

    /**
     * Camera and gallery permissions are applied independently; a package that handles both ends
     * up allowed or removed by whichever loop reaches it last, so the gallery setting wins.
     */
    public void allowCameraActivities(boolean allowed_camera, boolean allowed_photos) {
        for(ResolveInfo r : getCameraActivities()) {
            allowActivity(r, allowed_camera);
        }

        for(ResolveInfo r : getGalleryActivities()) {
            allowActivity(r, allowed_photos);
        }
    }

    public static List<ResolveInfo> getSpeechRecogActivities() {
        return SKApplication.getInstance().getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static List<ResolveInfo> getCameraActivities() {
        return SKApplication.getInstance().getPackageManager().queryIntentActivities(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static List<ResolveInfo> getGalleryActivities() {
        List<ResolveInfo> activities = new ArrayList<>();
        PackageManager pm = SKApplication.getInstance().getPackageManager();
        Intent picture_intent = new Intent(Intent.ACTION_VIEW);
        picture_intent.setType("image/*");
        activities.addAll(pm.queryIntentActivities(picture_intent, PackageManager.MATCH_DEFAULT_ONLY));
        Intent video_intent = new Intent(Intent.ACTION_VIEW);
        video_intent.setType("video/*");
        activities.addAll(pm.queryIntentActivities(video_intent, PackageManager.MATCH_DEFAULT_ONLY));
        return activities;
    }

    /**
     * Re-enables the menu for every recorded component, then forgets them all, so a later call
     * does nothing until new components are disabled.
     */
    public void enableRecentMenuAll() {
        Ln.d("enableRecentMenuAll");
        for(ComponentName c : mDisabledRecentMenu.values()){
            KidsModeManager.enableRecentMenu(c, true);
        }
        mDisabledRecentMenu.clear();
    }

    /**
     * Shown through mHandler because these controller callbacks arrive over Binder rather than on
     * the handler's thread.
     */
    private class ErrorToast implements Runnable {
        private String mText;
        public ErrorToast(String text) {
            mText = text;
        }

        public void run() {
            Toast toast = Toast.makeText(mContext, mText, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    /**
     * Re-disables the recent menu at growing intervals following Fibonacci steps of 200 ms,
     * stopping once the next step reaches 15 (3000 / 200).
     */
    private class DelayedRecentMenuBlocker implements Runnable {
        private ComponentName mComponent;

        private int mFibbonacci1 = 0;
        private int mFibbonacci2 = 1;

        public DelayedRecentMenuBlocker(ComponentName component, int fibbonacci1, int fibbonacci2) {
            mFibbonacci1 = fibbonacci1;
            mFibbonacci2 = fibbonacci2;
            mComponent = component;
        }

        public void run() {
            Log.d(TAG, "Disabling recent menu for " + mComponent.getClassName() +
                " after " + Integer.toString(mFibbonacci2 * RECENT_MENU_BLOCK_DELAY_INCREMENT) +
                " milliseconds");
            disableRecentMenu(mComponent);
            // Starting from (0,1), runs happen at (0,1),(1,1),(1,2),(2,3),(3,5),(5,8),(8,13), each
            // after 200, 200, 400, 600, 1000, 1600 and 2600 ms; at (8,13) the sum is 21, which is
            // not below 15, so the chain ends after seven runs.
            if (mFibbonacci1 + mFibbonacci2 < RECENT_MENU_BLOCK_DELAY_MAX / RECENT_MENU_BLOCK_DELAY_INCREMENT) {
                mHandler.postDelayed(new DelayedRecentMenuBlocker(mComponent, mFibbonacci2, mFibbonacci1 + mFibbonacci2), ((mFibbonacci1 + mFibbonacci2) * RECENT_MENU_BLOCK_DELAY_INCREMENT));
            }
        }
    }

    /**
     * A component is recorded only when KidsModeManager reports the change took effect, so
     * enableRecentMenuAll only touches components it actually disabled.
     */
    public void disableRecentMenu(ComponentName component) {
        if (KidsModeManager.enableRecentMenu(component, false)) {
            mDisabledRecentMenu.put(component.getClassName(), component);
            Log.d(TAG, "disableRecentMenu for " + component.toString());
        }
    }

    public boolean activityResuming(String packageName) throws RemoteException {
        boolean allowed = isAllowedActivity(packageName);
        // The camera chain is scheduled on every camera resume, whether or not the camera package
        // is allowed.
        if (packageName.equals("com.sec.android.app.camera")) {
            mHandler.postDelayed(new DelayedRecentMenuBlocker(new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"), 0, 1), 200);
        }

        if (allowed)
            Log.d(TAG, "Allowed activity resume: " + packageName);
        else
            Log.d(TAG, "Blocked activity resume: " + packageName);
        return allowed;
    }

    /**
     * The else-if chain applies the first matching rule only: the storage-dialog toast, camera
     * recent-menu blocking, then narrowing the search app to speech recognition and the telecom
     * package to emergency or privileged calls.
     */
    public boolean activityStarting(Intent intent, String packageName) throws RemoteException {
        boolean allowed = isAllowedActivity(packageName);

        // Defaults to an empty action so the equals checks below have a value when no Intent is
        // given.
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }

        /* StorageManager storage dialog action: show a low storage toast in kids-mode */
        if (packageName.equals("com.samsung.android.sm") && action.equals(ACTION_STORAGE_DIALOG)) {
            String mAppName;
            PackageManager mPackageManager = mContext.getPackageManager();
            // Falls back to an empty app name when the package manager returns no label, keeping
            // the toast text well formed.
            final CharSequence label = mPackageManager.getApplicationLabel(mContext.getApplicationInfo());
            if (label != null) {
                mAppName = label.toString();
            } else{
                mAppName = "";
            }
            String text = "Your device is low on storage. Please uninstall some apps or exit " + mAppName + " and delete other files to free up storage.";
            // The storage branch only posts the toast; the allowed result still comes from
            // isAllowedActivity.
            mHandler.postDelayed(new ErrorToast(text), 0);
        } else if (allowed && packageName.equals("com.sec.android.app.camera")) {
            mHandler.postDelayed(new DelayedRecentMenuBlocker(new ComponentName("com.sec.android.app.camera", "com.sec.android.app.camera.Camera"), 0, 1), 200);
        } else if (allowed && (packageName.equals("com.google.android.googlequicksearchbox") && !RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(action))) {
            allowed = false;
        } else if (allowed && (packageName.equals("com.android.server.telecom") &&
                // Don't block emergency dialing
                !(ACTION_CALL_EMERGENCY.equals(action) || ACTION_CALL_PRIVILEGED.equals(action)))) {
            allowed = false;
        }

        // Every allowed start also disables the recent menu for the started component and records
        // it.
        if (allowed) {
            disableRecentMenu(intent.getComponent());
        }

        Log.d(TAG, (allowed?"Allowed":"Blocked") + " activity start: " + packageName + " ("+ intent.getComponent().toString() +") with ACTION: " + action);
        return allowed;
    }


    public boolean appCrashed(String processName, int pid, String shortMsg, String longMsg, long timeMillis, String stackTrace) throws RemoteException {
        return false;
    }


    public int appEarlyNotResponding(String processName, int pid, String annotation) throws RemoteException {
        return 0;
    }


    public int appNotResponding(String processName, int pid, String processStats) throws RemoteException  {
        return 0;
    }

    public int systemNotResponding(String msg) throws RemoteException { return 0; }

    /**
     * A package passes if any one of the three sets contains it; no set can veto another.
     */
    private boolean isAllowedActivity(String packageName) {
        return mHomeActivities.contains(packageName) ||
                mWhitelistedApps.contains(packageName) ||
                mAllowedActivities.contains(packageName);
    }

}
