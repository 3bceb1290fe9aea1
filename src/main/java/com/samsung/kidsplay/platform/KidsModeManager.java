/*
 * Switches the device between its usual home launcher and a restricted kids home by changing
 * system state through public APIs and through hidden framework APIs reached by reflection. init
 * looks up the hidden status bar, activity manager and activity controller methods once and caches
 * them in the single enum instance, and every other operation depends on that lookup having
 * succeeded. enableKidsMode then runs an ordered entry or exit sequence over audio focus, the
 * recent-apps key, the multi-window and screen timeout settings, the activity controller, the home
 * component, the preferred launcher, the keyguard, the status bar and an ongoing notification. The
 * launcher in use before entry is written to the kidsModeSettings preferences, where the exit path
 * reads it back.
 */
package com.samsung.kidsplay.platform;

import android.app.IActivityController;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.UserHandle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.Ln;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * KidsModeManager checks and switches between normal and KidsMode.
 *
 */
public enum KidsModeManager {
   /** The single instance of KidsModeManager class */
   instance;

   /**
    * Name of the preference.
    */
   public static final String KIDS_MODE_SETTINGS = "kidsModeSettings";

   /** Name of the package used for the preference to save the old default home launcher **/
   public static final String OLD_LAUNCHER_PACKAGENAME = "oldDefaultLauncherPackagename";

   /** Name of the class used for the preference to save the old default home launcher **/
   public static final String OLD_LAUNCHER_CLASSNAME = "oldDefaultLauncherClassname";

   public static final String TAG = "KidsModeManager";
   /**
    * Written into multi_window_enabled as a marker of our own change. restoreMultiWindow turns
    * multi-window back on only while the setting still holds this exact value, so a value someone
    * else set during kids mode is left alone.
    */
   public static final int DISABLE_UNIQUE_VAL = -2329076;
   /**
    * Flag values for the hidden status bar disable(int) call: NONE lifts every restriction, and
    * EXPAND blocks pulling down the notification shade.
    */
   public static final int StatusBarManager_DISABLE_NONE = 0x00000000;
   public static final int StatusBarManager_DISABLE_EXPAND = 0x00010000;

   /**
    * Kids home and normal home components. init sets them once, and they are never changed after
    * that.
    */
   private ComponentName mSKidsHome;
   private ComponentName mNormalMode;
   private Context mContext;
   /**
    * The value -1 means no icon was given, and sendNotificationToNotificationBar then posts
    * nothing.
    */
   private int mNotifyIcon = -1;
   /**
    * Set only at the end of enableKidsMode, after the whole sequence has run without a reflection
    * error.
    */
   private boolean mInKidsMode = false;
   private KeyguardManager mKeyguardManager;
   /**
    * Created lazily, and only when the keyguard is not secure. mbKeyguardDisabled records whether
    * disableKeyguard actually took effect, so checkKeyguardDisabled knows whether to try again.
    */
   private KeyguardManager.KeyguardLock mKeyguardLock;
   private boolean mbKeyguardDisabled = false;
   public static final int KIDSMODE_NOTIFICATION_ID = 6299219;
   public static final String CHANNEL_ID = "SKIDS_CHANNEL_GENERAL";
   private NotificationManagerCompat mNotificationManagerCompat;
   /**
    * Registered with the activity manager while kids mode is on and unregistered on exit. It
    * carries the allowed-activity lists.
    */
   private ActivityController mActivityController;
   /**
    * Reflection handles cached by init. isInitialized requires all of them except
    * getHomeActivities_method, which may stay null on platforms that lack that method.
    */
   private Class<?> StatusBarManager_class;
   private Class<?> ActivityManagerNative_class;
   private Class<?> IActivityManager_class;
   private Method setActivityController_method;
   private Method disableStatusBar_method;
   private Method getDefault_method;
   private Method getHomeActivities_method;
   private Object mStatusBarManager;
   private Object mActivityManager;
   /**
    * Milliseconds added to the screen timeout. The sum is never a whole number of seconds, which
    * lets the extend and restore paths tell whether a stored value already carries the increment.
    */
   public static final int INCREMENT_SCREEN_TIMEOUT = 60001;
   /**
    * These two activities have the recent-apps key switched off on entry.
    */
   public static final String NIRVANA_ACTIVITY = "com.samsung.kidsplay.NirvanaActivity";
   private static final String LANDING_PAGE_ACTIVITY = "com.samsung.kidsplay.LandingPageActivity";

   /**
    * Initializes the KidsModeManager class.
    *
    * @param context A handle to application context.
    * @param notifyIcon The resource id of an icon to show in the notification.<br>
    *        Specify -1 for no icon.
    * @param kidsModeHome Component name of kids mode home activity.
    * @param normalMode Component name of normal mode home activity.
    * @throws KidsModeException Exception thrown during initialization.
    */
   public void init(Context context, int notifyIcon, ComponentName kidsModeHome, ComponentName normalMode) throws KidsModeException {

      // Because the instance is an enum singleton that lives as long as the process, a second
      // successful init would overwrite live state, so it is refused instead.
      if (isInitialized()) {
         throw new KidsModeException("Already initialized");
      }

      mContext = context;
      mNotifyIcon = notifyIcon;
      mSKidsHome = kidsModeHome;
      mNormalMode = normalMode;

      // The TreeSet removes duplicates: if both homes come from the same package, the controller
      // receives one entry.
      Set<String> homePackageNames = new TreeSet<>();
      homePackageNames.add(mSKidsHome.getPackageName());
      homePackageNames.add(mNormalMode.getPackageName());

      try {
         // A hidden class reached by name. Any missing class or method becomes a KidsModeException
         // in the catch blocks below.
         StatusBarManager_class = Class.forName("android.app.StatusBarManager");

         mStatusBarManager = StatusBarManager_class.cast(mContext.getSystemService("statusbar"));
         // The method is looked up on the runtime class of the service object, which may be a
         // subclass of StatusBarManager.
         disableStatusBar_method = mStatusBarManager.getClass().getMethod("disable", int.class);

         mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
         mNotificationManagerCompat = NotificationManagerCompat.from(mContext);

         ActivityManagerNative_class = Class.forName("android.app.ActivityManagerNative");
         // getDefault is static, which is why it is invoked below with a null receiver.
         getDefault_method = ActivityManagerNative_class.getMethod("getDefault");

         IActivityManager_class = Class.forName("android.app.IActivityManager");
         // Below API 24, setActivityController takes only the controller; from 24 on it also takes
         // a boolean. enableActivityController must pass arguments that match the signature chosen
         // here.
         if (Build.VERSION.SDK_INT < 24) {
            setActivityController_method = IActivityManager_class.getMethod("setActivityController", IActivityController.class);
         } else {
            setActivityController_method =
                  IActivityManager_class.getMethod("setActivityController", IActivityController.class, boolean.class);
         }

         mActivityManager = IActivityManager_class.cast(getDefault_method.invoke(null));

         // new Handler() binds to the calling thread's Looper, so init has to run on a thread that
         // has one, such as the main thread.
         mActivityController = new ActivityController(mContext, new Handler());
         mActivityController.setHomeActivities(homePackageNames);
      } catch (ClassNotFoundException e) {
         // Fields assigned before a failure stay set, but isInitialized still returns false, so
         // init may be called again after any of these errors.
         Log.e(TAG, "Problem initializing KidsModeManager", e);
         e.printStackTrace();
         throw new KidsModeException("Initialization error due to failed reflection to obtain class");
      } catch (NoSuchMethodException e) {
         Log.e(TAG, "Problem initializing KidsModeManager", e);
         e.printStackTrace();
         throw new KidsModeException("Initialization error due to failed reflection to obtain class method");
      } catch (SecurityException e) {
         Log.e(TAG, "Problem initializing KidsModeManager", e);
         e.printStackTrace();
         throw new KidsModeException("Security access denied to access system classes");
      } catch (IllegalAccessException e) {
         Log.e(TAG, "Problem initializing KidsModeManager", e);
         e.printStackTrace();
         throw new KidsModeException("Not able to access objects using reflection");
      } catch (InvocationTargetException e) {
         Log.e(TAG, "Problem initializing KidsModeManager", e);
         e.printStackTrace();
         throw new KidsModeException("Error invoking method using reflection");
      }

      // The getHomeActivities api may not be available on some older versions
      // of Android.
      // In this case, we will not save and restore the app's default home
      // launcher, so note here for
      // future checks.
      try {
         // A failure here is only logged. The null handle then makes saveCurrentLauncher skip
         // saving, and on exit restoreOldLauncher falls back to mNormalMode.
         getHomeActivities_method = PackageManager.class.getMethod("getHomeActivities", List.class);
      } catch (NoSuchMethodException e) {
         Log.e(TAG, "Android version does not support getHomeActivities");
      }

      Log.d(TAG, "init() END");
   }

   /**
    * Restores multi-window mode to default state based on the
    * DISABLE_UNIQUE_VAL - to indicate we changed system setting.
    */
   private void restoreMultiWindow() {
      try {
         // Reads 0 when the setting is absent, and 0 is treated as disabled.
         int multiWindow = Settings.System.getInt(mContext.getContentResolver(),
               "multi_window_enabled", 0);
         // Example: if the user switched multi-window back on (1) during kids mode, the value no
         // longer equals the marker, and nothing is written.
         if (multiWindow == DISABLE_UNIQUE_VAL) {
            // Restores to 1, the enabled state. The value held before disabling is not stored, but
            // disableMultiWindow only writes the marker over a positive value.
            final boolean result = Settings.System.putInt(mContext.getContentResolver(),
                  "multi_window_enabled", 1);
            Log.d(TAG,
                  "Changing multiwindow mode from " + Integer.toString(multiWindow) + " to " + 1
                  + (result ? " SUCCEEDED" : " FAILED"));
         } else {
            Log.d(TAG, "We did not last modify multiwindow mode, not restoring");
         }
      } catch (Exception e) {
         Log.e(TAG, "restoreMultiWindow() exception", e);
      }
   }

   /**
    * Disables multi-window mode setting during kids mode operations.
    */
   private void disableMultiWindow() {
      try {
         int multiWindow = Settings.System.getInt(mContext.getContentResolver(),
               "multi_window_enabled", 0);
         // Three cases: the marker means our earlier change is still in place; zero or a negative
         // value means someone else turned multi-window off, so it is left as is and restore will
         // not switch it on; any positive value is replaced by the marker.
         if (multiWindow == DISABLE_UNIQUE_VAL) {
            Log.d(TAG, "Multiwindow mode already disabled by us");
         } else if (multiWindow <= 0) {
            Log.d(TAG, "Multiwindow mode already disabled by somebody else");
         } else {
            final boolean result = Settings.System.putInt(mContext.getContentResolver(),
                  "multi_window_enabled", DISABLE_UNIQUE_VAL);
            Log.d(TAG,
                  "Changing multiwindow mode from " + Integer.toString(multiWindow) + " to " + Integer.toString(DISABLE_UNIQUE_VAL)
                  + (result ? " SUCCEEDED" : " FAILED"));
         }
      } catch (Exception e) {
         Log.e(TAG, "disableMultiWindow() exception", e);
      }

   }

   /**
    * Increases screen timeout by a unique value INCREMENT_SCREEN_TIMEOUT (60001 milliseconds).
    */
   private void extendScreenTimeout() {
      int screenOffTimeout = 0;
      try {
         // getInt without a default throws SettingNotFoundException when the setting is missing,
         // which is caught below.
         screenOffTimeout = Settings.System.getInt(mContext.getContentResolver(),
               "screen_off_timeout");
         // Example: a stored 30000 ms passes both checks and becomes 90001. Running this again
         // sees 90001, which fails the whole-second check, so the increment is never added twice.
         if (screenOffTimeout > 0 && screenOffTimeout % 1000 == 0) {
            final boolean result = Settings.System.putInt(mContext.getContentResolver(),
                  "screen_off_timeout", screenOffTimeout + INCREMENT_SCREEN_TIMEOUT);
            Log.d(TAG,
                  "Extending screen timeout to: " + ((screenOffTimeout + INCREMENT_SCREEN_TIMEOUT))
                  + (result ? " SUCCEEDED" : " FAILED"));
         }
      } catch (Settings.SettingNotFoundException e1) {
         Log.e(TAG, "No setting for extending screen timeout");
      }
   }

   /**
    * Restores screen timeout to normal default state based on the INCREMENT_SCREEN_TIMEOUT value.
    */
   private void restoreScreenTimeout() {
      int screenOffTimeout = 0;
      try {
         // Example: a stored 90001 gives 30000, which passes both checks and is written back. If
         // the user changed the timeout to 60000 in the meantime, the result is -1 and nothing is
         // written.
         screenOffTimeout = Settings.System.getInt(mContext.getContentResolver(),
               "screen_off_timeout") - INCREMENT_SCREEN_TIMEOUT;
         if (screenOffTimeout > 0 && screenOffTimeout % 1000 == 0) {
            final boolean result = Settings.System.putInt(mContext.getContentResolver(),
                  "screen_off_timeout", screenOffTimeout);
            Log.d(TAG,
                  "Restoring screen timeout to: " + (screenOffTimeout) + (result ? " SUCCEEDED" : " FAILED"));
         }
      } catch (Settings.SettingNotFoundException e) {
         Log.e(TAG, "No setting for restoring screen timeout");
      }
   }

   /**
    * Takes the global sound focus to turn off other music sources.
    */
   public boolean takeSoundFocus() {
      // Returns false when the audio service is unavailable or the request is denied.
      AudioManager musicPlayer = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
      boolean focusRequested = false;
      if(musicPlayer != null) {
         // The listener does nothing, so later focus changes are ignored.
         AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {

            }
         };
         // AUDIOFOCUS_GAIN requests focus for an unknown length of time, which tells other players
         // on the music stream to stop.
         int result = musicPlayer.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
         focusRequested = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
      }

      return focusRequested;
   }

   /**
    * Reaches the window manager through the hidden ServiceManager and IWindowManager stub by
    * reflection. It returns false whenever any step throws, including when the method is absent on
    * the device.
    */
   static boolean enableRecentMenu(ComponentName componentName, boolean enable) {

      Ln.d((enable ? "Enable" : "Disable") + " RecentMenu for " + componentName.toString());

      boolean response = false;

      try {
         Class<?> mService = Class.forName("android.os.ServiceManager");
         Class<?> mStub = Class.forName("android.view.IWindowManager$Stub");

         Class<?> mWMService = Class.forName("android.view.IWindowManager");

         Method getService = mService.getMethod("getService", String.class);
         Method asInterface = mStub.getMethod("asInterface", IBinder.class);

         // asInterface is static, so the receiver argument is ignored. It wraps the binder
         // returned for the window service.
         Object wmServiceStub = asInterface.invoke(mStub, getService.invoke(null, "window"));
         Object wmService = mWMService.cast(wmServiceStub);

         // The key code is the recent-apps (app switch) key, scoped to the given component.
         Method requestSystemKeyEvent =
               mWMService.getMethod("requestSystemKeyEvent", int.class, ComponentName.class, boolean.class);

         // disable and enable are set to inverted values as the window manager
         // takes the inverted parameter [disable :: true and enable :: false]
         response =
               Boolean.class
               .cast(requestSystemKeyEvent.invoke(wmService, KeyEvent.KEYCODE_APP_SWITCH, componentName,
                     !enable)).booleanValue();

      } catch (Exception e) {
         // Not supported on this device
      }

      // true only when the window manager call ran and returned true.
      return response;
   }

   /**
    * Enables/Disables KidsMode by locking into KidsMode home launcher screen.
    *
    * @param enable <b>true</b> to activate KidsMode and
    *        <b>false</b> to exit KidsMode and restore last known mode.
    * @param launchHome <b>true</b> if to launch default home on current display..
    * @throws KidsModeException Exception thrown while enabling/disabling KidsMode.
    */
   /* package */void enableKidsMode(boolean enable, boolean launchHome) throws KidsModeException {

      // Every later step relies on the cached reflection handles, so the call fails early if init
      // did not complete.
      assertInitialized();

      // This file is shared with restoreOldLauncher: entry stores the prior launcher here and exit
      // reads it back.
      SharedPreferences kidsModePrefs = mContext.getSharedPreferences(KIDS_MODE_SETTINGS, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = kidsModePrefs.edit();

      try {
         if (enable) {
            Log.d(TAG, "Entering Kids Mode");

            // Focus and recent-key results are only logged. A failure in either does not stop kids
            // mode from being entered.
            boolean focus = takeSoundFocus();
            Log.d(TAG, "Taking audio focus: " + (focus ? "SUCCEEDED" : "FAILED"));

            boolean response = enableRecentMenu(new ComponentName(mContext.getPackageName(), NIRVANA_ACTIVITY), false);
            Log.d(TAG, "Disabling Recent Apps Key for : " + NIRVANA_ACTIVITY + (response ? " SUCCEEDED" : " FAILED"));

            response = enableRecentMenu(new ComponentName(mContext.getPackageName(), LANDING_PAGE_ACTIVITY), false);
            Log.d(TAG, "Disabling Recent Apps Key for : " + LANDING_PAGE_ACTIVITY + (response ? " SUCCEEDED" : " FAILED"));

            // Disable multiWindow
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Settings.System.canWrite(mContext)) {
               disableMultiWindow();
            }

            disablePackageVerification();

            // The controller is registered before the home is switched, so its rules apply from
            // the moment the kids home becomes the default.
            enableActivityController(true);
            // The kids home component must be enabled before setPreferredActivity runs, or it
            // would not appear among the HOME activities it queries.
            enableHomeActivity(enable);
            // Must run before setPreferredActivity: that call clears existing preferred homes and
            // makes the kids home the default, after which the prior launcher could no longer be
            // found.
            saveCurrentLauncher(editor);
            setPreferredActivity(mSKidsHome);
            disableKeyguard();
            // Blocks expanding the notification shade for the length of kids mode.
            disableStatusBar_method.invoke(mStatusBarManager, StatusBarManager_DISABLE_EXPAND);
            // Posts an ongoing notification only when an icon was given to init.
            sendNotificationToNotificationBar();
         } else {
            Log.d(TAG, "Exiting Kids Mode");

            boolean response = enableRecentMenu(new ComponentName(mContext.getPackageName(), NIRVANA_ACTIVITY), true);
            Log.d(TAG, "Enabling Recent Apps Key: for " + NIRVANA_ACTIVITY + (response ? " SUCCEEDED" : " FAILED"));

            response = enableRecentMenu(new ComponentName(mContext.getPackageName(), LANDING_PAGE_ACTIVITY), false);
            Log.d(TAG, "Disabling Recent Apps Key: for " + LANDING_PAGE_ACTIVITY + (response ? " SUCCEEDED" : " FAILED"));

            // restoreScreenTimeout subtracts the increment only when the stored value carries it,
            // so a timeout that was never extended is left unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Settings.System.canWrite(mContext)) {

               // Restore MultiWindow
               restoreMultiWindow();

               // Restore screen timeout
               restoreScreenTimeout();
            }
            // Restore Package Verification
            restorePackageVerification();

            // Lifts the status bar restriction set on entry.
            disableStatusBar_method.invoke(mStatusBarManager, StatusBarManager_DISABLE_NONE);

            // The lock exists only if disableKeyguard once found the keyguard not secure.
            if (mKeyguardLock != null) {
               Log.d(TAG, "Re-enabling keyguard");
               mKeyguardLock.reenableKeyguard();
               mbKeyguardDisabled = false;
            } else {
               Log.d(TAG, "Keyguard lock was null");
            }

            if (mNotificationManagerCompat != null) {
               // cancelAll removes every notification this app posted, including the kids mode
               // notification.
               mNotificationManagerCompat.cancelAll();
            }

            // The previous launcher becomes preferred again before the kids home component is
            // disabled below, and launching home then resolves to it.
            restoreOldLauncher(kidsModePrefs, launchHome);
            // Unregistering also re-enables the recent-apps key for everything the controller
            // disabled.
            enableActivityController(false);
            enableHomeActivity(enable);
         }

         // Preferences are written only when no reflection error occurred. On a failure the saved
         // launcher entry is not updated and mInKidsMode keeps its old value.
         editor.apply();

         mInKidsMode = enable;
      } catch (IllegalAccessException e) {
         Log.e(TAG, "Problem enabling/disabling kids mode", e);
         e.printStackTrace();
         throw new KidsModeException("Not able to access objects using reflection");
      } catch (InvocationTargetException e) {
         Log.e(TAG, "Problem enabling/disabling kids mode", e);
         e.printStackTrace();
         throw new KidsModeException("Error invoking method using reflection");
      }
   }

   /**
    * With a secure keyguard (PIN, pattern or password) no lock is created, so the lock screen
    * stays and mbKeyguardDisabled stays false.
    */
   void disableKeyguard() {
      if (mKeyguardLock == null) {
         if (!mKeyguardManager.isKeyguardSecure()) // Create only if
         // the keyguard is not secure
         {
            // Creating the lock once and reusing it lets exit re-enable the same lock that entry
            // disabled.
            mKeyguardLock = mKeyguardManager.newKeyguardLock("keyguard");
         }
      }
      if (mKeyguardLock != null) {
         Log.d(TAG, "Disabling keyguard");
         mKeyguardLock.disableKeyguard();
         mbKeyguardDisabled = true;
      } else {
         Log.d(TAG, "Keyguard lock was null - could not disable");
      }
   }

   /**
    * Re-applies the keyguard change while in kids mode. When the keyguard was secure on an earlier
    * attempt, each call tries again, and succeeds once the keyguard is no longer secure.
    */
   void checkKeyguardDisabled() {
      if (mInKidsMode) {
         if (!mbKeyguardDisabled) {
            Log.d(TAG, "checkKeyguardDisabled(): disabling keyguard");
            disableKeyguard();
         } else {
            Log.d(TAG, "checkKeyguardDisabled(): already disabled");
         }
      } else {
         Log.d(TAG, "checkKeyguardDisabled(): not in kids mode, skipping");
      }
   }

   /**
    * Returns if system in KidsMode or not.
    *
    * @return true if KidsMode is enabled.
    */
   public boolean isKidsMode() {
      return mInKidsMode;
   }

   /**
    * DONT_KILL_APP keeps the owning process running after the component state changes.
    */
   void enableHomeActivity(boolean enable) {
      Ln.v("enableHomeActivity " + enable);
      // Entry enables the kids home and exit disables it, so it is offered as a HOME activity only
      // during kids mode.
      int componentState = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
      PackageManager pm = mContext.getPackageManager();
      pm.setComponentEnabledSetting(mSKidsHome, componentState, PackageManager.DONT_KILL_APP);

   }

   boolean isHomeActivityEnabled() {
      PackageManager pm = mContext.getPackageManager();
      int state = pm.getComponentEnabledSetting(mSKidsHome);
      // DEFAULT counts as enabled, meaning the component is taken to keep its manifest state until
      // enableHomeActivity sets it explicitly.
      return (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
   }

   /**
    * Returns if KidsMode is initialized or not.
    *
    * @return true if KidsMode is initialized.
    */
   public boolean isInitialized() {
      // Checks the reflection handles and services set by init. mSKidsHome, mNormalMode and
      // getHomeActivities_method are not part of the check.
      return mContext != null
            && StatusBarManager_class != null && ActivityManagerNative_class != null
            && IActivityManager_class != null && disableStatusBar_method != null
            && getDefault_method != null && setActivityController_method != null
            && mStatusBarManager != null && mKeyguardManager != null
            && mNotificationManagerCompat != null && mActivityManager != null && mActivityController != null;
   }

   /**
    * Adds a activity to allowed activity list for KidsMode.
    *
    * @param allowedComponent Component name of activity to allow in KidsMode.
    */
   void addAllowedActivity(String allowedComponent) throws KidsModeException {
      // Each allowed-list method checks initialization and then delegates to the controller, which
      // holds the list.
      assertInitialized();
      mActivityController.addAllowedActivity(allowedComponent);
   }

   /**
    * Remove the given component from the list of allowed KidsMode activities.
    *
    * @param allowedComponent Component name of activity to remove from the list of activities.
    */
   public void removeAllowedActivity(String allowedComponent) throws KidsModeException {
      assertInitialized();
      mActivityController.removeAllowedActivity(allowedComponent);
   }

   /**
    * Add list of activities to allowed activity list.
    *
    * @param allowedComponents Set of component names of activities to allow in KidsMode.
    */
   void addAllowedActivities(Set<String> allowedComponents) throws KidsModeException {
      assertInitialized();
      mActivityController.addAllowedActivities(allowedComponents);
   }

   /**
    * Remove the given list of components from the allowed activities list.
    *
    * @param allowedComponents Set of component names of activities to remove.
    */
   void removeAllowedActivities(Set<String> allowedComponents) throws KidsModeException {
      assertInitialized();
      mActivityController.removeAllowedActivities(allowedComponents);
   }

   /**
    * Returns Set of all currently allowed activity names.
    *
    * @return Set of activity names that are currently allowed.
    */
   Set<String> getAllowedActivities() throws KidsModeException {
      assertInitialized();
      return mActivityController.getAllowedActivities();
   }

   /**
    * Clear the allowed activities list.
    */
   void clearAllowedActivities() throws KidsModeException {
      assertInitialized();
      mActivityController.clearAllowedActivities();
   }

   /**
    * Allow the launch of the camera applications while still under the protection of kidsmode.
    * @param front Set true if the front facing camera apps should be allowed to launch.
    * @param back Set true is the back facing camera apps should be allowed to launch.
    *
    */
   void allowCameraActivities(boolean front, boolean back) throws KidsModeException {
      // Ignored while not in kids mode, so calling it before entering has no effect.
      assertInitialized();
      if (isKidsMode()) {
         mActivityController.allowCameraActivities(front, back);
      }
   }

   /**
    * Allow the launch of app(s) with speech recognition activities while still under the protection
    * of kidsmode.
    * @param enable Set to true to allow speech recognition, false to not allow.
    *
    */
   void allowSpeechRecognitionActivities(boolean enable) throws KidsModeException {
      assertInitialized();
      // As with cameras, the change is dropped unless kids mode is already on.
      if (isKidsMode()) {
         mActivityController.allowSpeechRecogActivities(enable);
      }
   }


   /**
    * Returns the name of the component which is set as KidsMode.
    *
    * @return ComponentName of kids mode.
    */
   public ComponentName getKidsMode() {
      return mSKidsHome;
   }

   /**
    * Returns the name of the component which is set as Normal mode.
    *
    * @return ComponentName of normal mode.
    */
   public ComponentName getNormalMode() {
      return mNormalMode;
   }

   /**
    * Turns the boolean check into the exception that the public methods declare.
    */
   private void assertInitialized() throws KidsModeException {
      if (!isInitialized()) {
         throw new KidsModeException("KidsModeManager not properly initialized");
      }
   }

   /**
    * Writes the launcher that is current before entry into the editor. It saves nothing when the
    * kids home is already current, so a launcher saved on an earlier entry survives a repeated
    * entry.
    */
   private void saveCurrentLauncher(SharedPreferences.Editor kidsModePrefs) throws KidsModeException {
      assertInitialized();

      if (getHomeActivities_method == null) {
         Log.w(TAG, "saveCurrentLauncher() - getHomeActivities not available");
         return;
      }

      try {
         PackageManager pm = mContext.getPackageManager();
         Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
         List<ResolveInfo> resolves = new ArrayList<>();
         // getHomeActivities fills the list with HOME candidates and returns the preferred one, or
         // null when none is set.
         ComponentName defaultLauncherActivity = (ComponentName) getHomeActivities_method.invoke(pm, resolves);
         if (defaultLauncherActivity == null) {
            // Fallback: resolve the HOME intent directly to see which launcher the system would
            // pick.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            ResolveInfo currentHome = pm.resolveActivity(intent, 0);
            if (currentHome.activityInfo == null) {
               Log.w(TAG, "saveCurrentLauncher() - no home activities available");
            } else if ("android".equals(currentHome.activityInfo.packageName)) { // This
               // means
               // there's
               // currently no default launcher specified (resolver dialog will get launched)
               Log.d(TAG, "saveCurrentLauncher() - no default home currently selected, trying getPreferredActivities");
               List<ComponentName> activities = new ArrayList<>();
               List<IntentFilter> filters = new ArrayList<>();
               // A null package name asks for preferred activities from every package.
               pm.getPreferredActivities(filters, activities, null);

               // loop over all activities
               for (int i = 0; i < filters.size(); ++i) {
                  IntentFilter filter = filters.get(i);
                  if (filter.hasCategory(Intent.CATEGORY_HOME)) {
                     defaultLauncherActivity = activities.get(i);
                     Log.d(TAG, "saveCurrentLauncher() - found current preferred home activity: "
                           + (defaultLauncherActivity != null ? defaultLauncherActivity.toString() : "(null)"));
                     break;
                  }
               }

            } else {
               defaultLauncherActivity = new ComponentName(
                     currentHome.activityInfo.applicationInfo.packageName,
                     currentHome.activityInfo.name);
               Log.d(TAG, "saveCurrentLauncher() - no current home, using: " + defaultLauncherActivity.toString());
            }
         }

         // If there's no default Launcher selected, make sure OLD_LAUNCHER_PACKAGENAME and
         // OLD_LAUNCHER_CLASSNAME are cleared (we'll default back to mNormalMode later, if needed)
         if (defaultLauncherActivity == null) {
            kidsModePrefs.remove(OLD_LAUNCHER_PACKAGENAME);
            kidsModePrefs.remove(OLD_LAUNCHER_CLASSNAME);
         } else if (!defaultLauncherActivity.equals(mSKidsHome)) {
            // If something other than SamsungKidsHome, save it
            Log.d(TAG, "saveCurrentLauncher() saving old home: "
                  + (defaultLauncherActivity != null ? defaultLauncherActivity.toString() : "(null)"));
            kidsModePrefs.putString(OLD_LAUNCHER_PACKAGENAME, defaultLauncherActivity.getPackageName());
            kidsModePrefs.putString(OLD_LAUNCHER_CLASSNAME, defaultLauncherActivity.getClassName());
         } else {
            Log.d(TAG, "saveCurrentLauncher() old home is SKIDSHome, not saving: "
                  + (defaultLauncherActivity != null ? defaultLauncherActivity.toString() : "(null)"));
         }
      } catch (IllegalAccessException e) {
         Log.e(TAG, "Problem enabling/disabling kids mode", e);
         e.printStackTrace();
         throw new KidsModeException("Not able to access objects using reflection");
      } catch (InvocationTargetException e) {
         Log.e(TAG, "Problem enabling/disabling kids mode", e);
         e.printStackTrace();
         throw new KidsModeException("Error invoking method using reflection");
      }

   }

   /**
    * Clears the preferred HOME settings of every eligible launcher and then makes the one whose
    * package matches the component's package the default. It does nothing when no candidate
    * matches.
    */
   private void setPreferredActivity(ComponentName component) throws KidsModeException {
      assertInitialized();

      Log.d(TAG, "setPreferredActivity(): " + component.toString());

      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);

      PackageManager pm = mContext.getPackageManager();
      // GET_RESOLVED_FILTER fills in each match value, which is reused as the preferred activity's
      // match below.
      List<ResolveInfo> homes = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);

      ResolveInfo info = null;

      IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
      filter.addCategory(Intent.CATEGORY_HOME);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      ComponentName home = null;
      ArrayList<ComponentName> componentsList = new ArrayList<>();
      int nMatch = 0;
      String defaultHome = component.getPackageName();
      Log.d(TAG, "setPreferredActivity : defaultHome:" + defaultHome);
      for (ResolveInfo resolveInfo : homes) {
         try {
            // Only candidates with priority zero or lower whose application is enabled take part,
            // and only those go into the component set passed to addPreferredActivity.
            if (resolveInfo.priority <= 0 && resolveInfo.activityInfo.applicationInfo.enabled) {
               info = resolveInfo;
               ComponentName component1 = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
               componentsList.add(component1);
               pm.clearPackagePreferredActivities(component1.getPackageName());

               // This is a substring test, not an equality test: any package whose name contains
               // defaultHome matches. When several match, the last one in the query order becomes
               // home.
               if (info.activityInfo.packageName.contains(defaultHome)) {
                  nMatch = info.match;
                  Log.d(TAG, "ResolveInfo : - defaultHome " + info.activityInfo.packageName);
                  home = component1;
               } else {
                  pm.clearPackagePreferredActivities(info.activityInfo.packageName);
                  Log.d(TAG, "ResolveInfo : - cleared " + info.activityInfo.packageName);
               }
            }
         } catch (SecurityException e) {
            Log.e(TAG, "Problem setting preferred activity - clearing other home activities", e);
            e.printStackTrace();
            throw new KidsModeException("Security access denied to change home activity");
         }
      }

      if (null != home) {
         // From Android Q the home default is set through the home role instead of
         // addPreferredActivity.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setPreferredActivityForQOS(home.getPackageName());

         } else {
            // addPreferredActivity takes an array holding the full set of candidates that the
            // preference is chosen from.
            ComponentName[] elements = new ComponentName[componentsList.size()];

            for (int oneElement = 0; oneElement < componentsList.size(); oneElement++) {
               elements[oneElement] = componentsList.get(oneElement);
            }

            try {
               // nMatch comes from the matched candidate, so the preference applies at the same
               // match strength the query reported.
               pm.addPreferredActivity(filter, nMatch, elements, home);
            } catch (SecurityException e) {
               Log.e(TAG, "Problem setting preferred activity - setting new home activity", e);
               e.printStackTrace();
               throw new KidsModeException("Security access denied to change home activity");
            }
         }
      }
   }

   /**
    * Makes the package the holder of the home role for the user that owns its uid. Reflection
    * errors are only logged, and the caller gets no result.
    */
   public void setPreferredActivityForQOS(String pkg) {
      Log.d(TAG, "setPreferredActivityForQ : pkg = " + pkg);

      // Android - Q OOS, addPreferredActivity is not supporting.
      // PackageManager to RoleManager (ROLE_HOME)for adding pkg and its components to High priority service.
      RoleManager rm = mContext.getSystemService(RoleManager.class);

      try {
         // addRoleHolderAsUser is a hidden RoleManager method, so it is reached by reflection. The
         // argument types here must match the invoke call below.
         Method addRoleHolderAsUser = RoleManager.class.getMethod("addRoleHolderAsUser", String.class, String.class, int.class, UserHandle.class, Executor.class, Consumer.class);
         Consumer<Boolean> callback = isSuccess -> Log.d(TAG, "setPreferredActivityForQ : setting launcher is success = " + pkg);
         // Passes 0 as the flags value. The callback runs on the shared AsyncTask thread pool.
         addRoleHolderAsUser.invoke(rm,RoleManager.ROLE_HOME, pkg, 0, getUserHandle(pkg), AsyncTask.THREAD_POOL_EXECUTOR, callback);
      } catch (NoSuchMethodException e) {
         Log.d(TAG, "NoSuchMethodException");
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         Log.d(TAG, "IllegalAccessException");
         e.printStackTrace();
      } catch (InvocationTargetException e) {
         Log.d(TAG, "InvocationTargetException");
         e.printStackTrace();
      }
   }

   /**
    * Finds the user that owns the package.
    */
   private UserHandle getUserHandle(String packageName){

      UserHandle user = null;
      try {
         PackageManager pm = mContext.getPackageManager();
         int uid = pm.getPackageUid(packageName, PackageManager.GET_META_DATA);
         // The user is derived from the uid. For example, under the usual 100000-uid range per
         // user, uid 1010123 belongs to user 10.
         user = UserHandle.getUserHandleForUid(uid);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         // Fall back to the first application uid
         user = UserHandle.getUserHandleForUid(10000);
      }
      return user;
   }

   private void restoreOldLauncher(SharedPreferences kidsModePrefs, boolean launchHome) throws KidsModeException {
      assertInitialized();

      // Check saved launcher
      ComponentName defaultLauncherActivity = mNormalMode;
      // Both keys are written and removed together by saveCurrentLauncher. The code still requires
      // both, and otherwise keeps mNormalMode.
      String oldDefaultLauncherPkg = kidsModePrefs.getString(OLD_LAUNCHER_PACKAGENAME, null);
      String oldDefaultLauncherCls = kidsModePrefs.getString(OLD_LAUNCHER_CLASSNAME, null);

      if (oldDefaultLauncherPkg != null && oldDefaultLauncherCls != null) {
         defaultLauncherActivity = new ComponentName(oldDefaultLauncherPkg, oldDefaultLauncherCls);
         Log.d(TAG, "restoreOldLauncher(): Using saved prior launcher: " + defaultLauncherActivity.toString());
      }

      PackageManager pm = mContext.getPackageManager();
      if (pm != null) {
         pm.clearPackagePreferredActivities(null);
         // A saved launcher equal to the kids home is not made preferred again. Only the normal
         // home's own preferred entries are cleared, and the system picks the home from the
         // remaining candidates.
         if (!mSKidsHome.equals(defaultLauncherActivity)) {
            setPreferredActivity(defaultLauncherActivity);
         } else {
            try {
               // set it to mNormalMode implicitly
               Log.d(TAG, "restoreOldLauncher(): Reverting to NormalMode launcher: " + mNormalMode.toString());
               pm.clearPackagePreferredActivities(mNormalMode.getPackageName());
            } catch (SecurityException e) {
               Log.e(TAG, "restoreOldLauncher() - Problem clearing other home activities", e);
               e.printStackTrace();
               throw new KidsModeException("Security access denied to change home activity");
            }
         }
      }

      // Starting a HOME intent shows the launcher that is preferred now, which takes the user out
      // of the kids home right away.
      if (launchHome) {
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_MAIN);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addCategory(Intent.CATEGORY_HOME);
         mContext.startActivity(intent);
      }
   }

   /**
    * Registers or removes mActivityController through the hidden setActivityController method,
    * using the argument form that matches the signature init chose.
    */
   private void enableActivityController(boolean enable) throws KidsModeException {
      assertInitialized();

      try {
         if (enable) {
            if (Build.VERSION.SDK_INT < 24) {
               setActivityController_method.invoke(mActivityManager, mActivityController);
            } else {
               setActivityController_method.invoke(mActivityManager, mActivityController, false);
            }
         } else {
            // Make sure the recents menu is enabled again.
            mActivityController.enableRecentMenuAll();
            if (Build.VERSION.SDK_INT < 24) {
               // Wrapping null in an Object array passes a single null argument. A bare null would
               // be read as a null varargs array, meaning no arguments at all.
               setActivityController_method.invoke(mActivityManager, new Object[] { null });
            } else {
               setActivityController_method.invoke(mActivityManager, null, false);
            }
         }
      } catch (IllegalAccessException e) {
         Log.e(TAG, "Problem enabling/disabling activity controller", e);
         e.printStackTrace();
         throw new KidsModeException("Not able to access objects using reflection");
      } catch (InvocationTargetException e) {
         Log.e(TAG, "Problem enabling/disabling activity controller", e);
         e.printStackTrace();
         throw new KidsModeException("Error invoking method using reflection");
      } catch (Exception e) {
         Log.e(TAG, "Problem enabling/disabling ActivityController - other exception", e);
         e.printStackTrace();
      }
   }

   private void sendNotificationToNotificationBar() throws KidsModeException {
      assertInitialized();

      // An icon of -1 means init was told to show no notification.
      if (mNotifyIcon != -1) {
         // Notification channels exist from API 26 on, and posting to a missing channel would show
         // nothing there. The channel is created once and reused after that.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = mContext.getSystemService(NotificationManager.class);
            NotificationChannel mNotificationChannel = mNotificationManager.getNotificationChannel(CHANNEL_ID);
            if (mNotificationChannel == null) {
               String channelName = mContext.getString(R.string.notification_channel_name);
               String channelDescription = mContext.getString(R.string.notification_channel_description);
               // Low importance posts the notification without sound.
               int importance = NotificationManager.IMPORTANCE_LOW;
               Log.d(TAG, "creating notification channel: " + CHANNEL_ID);
               mNotificationChannel = new android.app.NotificationChannel(CHANNEL_ID, channelName, importance);
               mNotificationChannel.setDescription(channelDescription);
               mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
         }

         PackageManager pm = mContext.getPackageManager();
         // The app label becomes the title. It falls back to an empty string when the label is
         // null.
         CharSequence appNameCS = pm.getApplicationLabel(mContext.getApplicationInfo());

         String appName = "";
         if (appNameCS != null) {
            appName = appNameCS.toString();
         }

         NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
         // Ongoing and not auto-cancelled, so the user cannot swipe it away. The exit path removes
         // it with cancelAll.
         notificationBuilder.setAutoCancel(false)
               .setSmallIcon(mNotifyIcon)
               .setOngoing(true)
               .setContentTitle(appName)
               .setPriority(0);

         final Notification notif = notificationBuilder.build();

         // A fixed id means a repeated entry replaces the earlier notification instead of adding a
         // second one.
         mNotificationManagerCompat.notify(KIDSMODE_NOTIFICATION_ID, notif);
      }
   }

   /**
    * Get a list of Intents and the components that will handle the Intent.
    *
    * @return List<ResolveInfo> of speech recognition activities.
    */
   public static List<ResolveInfo> getSpeechRecogComponents() {
      // Static pass-through, usable before init, because the lookup lives in ActivityController.
      return ActivityController.getSpeechRecogActivities();
   }

   /**
    * Get a list of Intents and the components that will handle the Intent.
    *
    * @return List<ResolveInfo> of camera activities.
    */
   public static List<ResolveInfo> getCameraComponents() {
      return ActivityController.getCameraActivities();
   }

   /**
    * Get a list of Intents and the components that will handle the Intent.
    *
    * @return List<ResolveInfo> of gallery activities.
    */
   public static List<ResolveInfo> getGalleryComponents() {
      return ActivityController.getGalleryActivities();
   }

   private void disablePackageVerification() {}

   private void restorePackageVerification() {}
}
