/*
 * Wraps KidsModeManager behind a single enum instance so that, apart from initKidsMode and the
 * static recents helper, each method first checks isInitialized() and then either calls through or
 * logs a warning and returns a default (false, null or nothing). KidsModeException thrown by the
 * manager is logged rather than passed on. initKidsMode must run before the other calls do
 * anything, since it registers HomeActivity as the kids-mode home activity. enterKidsModeIfNeeded,
 * exitKidsModeIfNeeded and promptParentPinToExit combine the account check, KH mode and a saved
 * session package to decide when to switch kids mode on or off or to post a parent PIN popup
 * event.
 */
package com.samsung.kidsplay.platform;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.AccountMgr;
import com.samsung.kidsplay.kidshome.KHManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.playtime.PlaySessionsTracker;
import com.samsung.kidsplay.utils.Ln;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

public enum KidsModeChecker {
    /**
     * Enum singleton: all callers share this one instance, which holds no state of its own and
     * defers everything to KidsModeManager.instance.
     */
    INSTANCE;

    
    public void initKidsMode(String packageName, Context context){
        // A second call is ignored, so the component names given on the first successful init stay
        // in effect.
        if(KidsModeManager.instance.isInitialized()) {
            Ln.w("initKidsMode - already initialized. Ignoring...");
            return;
        }

        ComponentName skidsHomeActivity = new ComponentName(packageName, HomeActivity.class.getName());
        // Alternate component passed with the home activity; it names a fixed launcher package and
        // class and does not depend on packageName.
        ComponentName alternateLaunchActivity = new ComponentName("com.sec.android.app.launcher", "com.android.launcher2.Launcher");

        try {
            KidsModeManager.instance.init(context, R.mipmap.app_icon, skidsHomeActivity,
                    alternateLaunchActivity);
        } catch (KidsModeException e) {
            // Init failure is only logged, so the caller gets no signal and later calls take their
            // not-initialized paths if the manager never became initialized.
            Ln.e("Error initializing KidsModeManager", e);
        }
    }


    /**
     * Returns true only when the manager is initialized and its enableKidsMode call returned
     * without throwing; the uninitialized and exception cases both return false.
     */
    public boolean enableKidsMode(boolean enable, boolean launchOldHome) {
        Ln.i("enableKidsMode():" + enable + " launchOldHome:" + launchOldHome);

        boolean success = false;

        if(KidsModeManager.instance.isInitialized()) {
            try {
                KidsModeManager.instance.enableKidsMode(enable, launchOldHome);
                success = true;
            } catch (KidsModeException e) {
                Ln.e("enableKidsMode() exception", e);
            }
        } else {
            Ln.w("enableKidsMode KidsModeManager not initialized");
        }

        return success;
    }

    /**
     * Reports false both when kids mode is off and when the manager is not initialized, so callers
     * cannot tell the two apart.
     */
    public boolean isKidsModeEnabled() {
        boolean enabled = false;

        if(KidsModeManager.instance.isInitialized()) {
            enabled = KidsModeManager.instance.isKidsMode();
        } else {
            Ln.w("isKidsModeEnabled KidsModeManager is not initialized");
        }

        Ln.v("isKidsModeEnabled " + enabled);
        return enabled;
    }

    public void checkKeyguardDisabled() {
        if(KidsModeManager.instance.isInitialized()) {
            KidsModeManager.instance.checkKeyguardDisabled();
        } else {
            Ln.w("checkKeyguardDisabled KidsModeManager is not initialized");
        }
    }

    public void enableHomeActivity(boolean enable){
        Ln.v("enableHomeActivity " +enable);

        if(KidsModeManager.instance.isInitialized()) {
            KidsModeManager.instance.enableHomeActivity(enable);
        } else {
            Ln.w("enableHomeActivity KidsModeManager is not initialized");
        }
    }

    public boolean isHomeActivityEnabled(){
        boolean enabled = false;

        if(KidsModeManager.instance.isInitialized()) {
            enabled = KidsModeManager.instance.isHomeActivityEnabled();
        } else {
            Ln.w("isHomeActivityEnabled KidsModeManager is not initialized");
        }

        Ln.v("isHomeActivityEnabled " + enabled);
        return enabled;
    }

    public void addAllowedActivities(List<String> allowedActivities) {
        if(KidsModeManager.instance.isInitialized()) {
            // TreeSet drops duplicates and sorts, so a list ["b", "a", "b"] reaches the manager as
            // {"a", "b"}; a null list sends an empty set rather than skipping the call.
            Set<String> activitiesSet = new TreeSet<String>();

            if (allowedActivities != null) {
                for(int i = 0; i < allowedActivities.size(); i++){
                    activitiesSet.add(allowedActivities.get(i));
                }
            }

            try {
                KidsModeManager.instance.addAllowedActivities(activitiesSet);
            } catch (KidsModeException e) {
                Ln.e("addAllowedActivities() KidsModeException", e);
            }
        } else {
            Ln.w("addAllowedActivities KidsModeManager is not initialized");
        }
    }

    public void removeAllowedActivities(List<String> allowedActivities){
        if(KidsModeManager.instance.isInitialized()) {
            // Same set building as addAllowedActivities: a null list passes an empty set to the
            // manager.
            Set<String> activitiesSet = new TreeSet<String>();

            if (allowedActivities != null) {
                for(int i = 0; i < allowedActivities.size(); i++){
                    activitiesSet.add(allowedActivities.get(i));
                }
            }

            try {
                KidsModeManager.instance.removeAllowedActivities(activitiesSet);
            } catch (KidsModeException e) {
                Ln.e("removeAllowedActivities() exception", e);
            }
        } else {
            Ln.w("removeAllowedActivities KidsModeManager is not initialized");
        }
    }

    /**
     * Returns null when the manager is not initialized, when the fetch throws or when it yields
     * null, but an empty list when the set is empty; callers must check for null.
     */
    public List<String> getAllowedActivities(){
        List<String> allowedActivitiesArray = null;

        if(KidsModeManager.instance.isInitialized()) {
            Set<String> allowedActivities = null;


            try {
                allowedActivities = KidsModeManager.instance.getAllowedActivities();
            } catch (KidsModeException e) {
                Ln.e("getAllowedActivities() exception", e);
            }

            int i = 0;
            if (allowedActivities != null) {
                allowedActivitiesArray = new ArrayList<String>();
                for (String item : allowedActivities) {
                    // Inserting at index i, which always equals the current size, appends, so the
                    // list keeps the set's iteration order.
                    allowedActivitiesArray.add(i, item);
                    i++;
                }
            }
        } else {
            Ln.w("getAllowedActivities KidsModeManager is not initialized");
        }

        return allowedActivitiesArray;
    }

    /**
     * Looks up the given string in the manager's allowed-activities set; empty or null input, an
     * uninitialized manager or a failed fetch all return false.
     */
    public boolean isActivityAllowed(String packageName){
        boolean allowed = false;

        if(!TextUtils.isEmpty(packageName)) {

            if(KidsModeManager.instance.isInitialized()) {
                Set<String> allowedActivities = null;

                try {
                    allowedActivities = KidsModeManager.instance.getAllowedActivities();
                } catch (KidsModeException e) {
                    Ln.e("getAllowedActivities() exception", e);
                }

                if (allowedActivities != null) {
                    allowed = allowedActivities.contains(packageName);
                } else {
                    Ln.w("isActivityAllowed - there are no allowedActivities");
                }
            } else {
                Ln.w("getAllowedActivities KidsModeManager is not initialized");
            }
        } else {
            Ln.e("isActivityAllowed invalid package name");
        }
        return allowed;
    }

    public void clearAllowedActivities(){
        if(KidsModeManager.instance.isInitialized()) {
            try {
                KidsModeManager.instance.clearAllowedActivities();
            } catch (KidsModeException e) {
                Ln.e("clearAllowedActivities() exception", e);
            }
        } else {
            Ln.w("clearAllowedActivities KidsModeManager is not initialized");
        }
    }


    public void allowCameraActivitiesInKidsMode(boolean allowCamera, boolean allowVideo) {
        Ln.d("allowCameraActivities(" + allowCamera + "," + allowVideo + ")");

        if(KidsModeManager.instance.isInitialized()) {
            try {
                KidsModeManager.instance.allowCameraActivities(allowCamera, allowVideo);
            } catch (KidsModeException e) {
                Ln.e("allowCameraActivities() exception", e);
            }
        } else {
            Ln.w("allowCameraActivities KidsModeManager is not initialized");
        }
    }

    public void allowSpeechRecogActivitiesInKidsMode(boolean allowEnable) {
        Ln.d("allowSpeechRecogActivitiesInKidsMode " + allowEnable);

        if(KidsModeManager.instance.isInitialized()) {
            try {
                KidsModeManager.instance.allowSpeechRecognitionActivities(allowEnable);
            } catch (KidsModeException e) {
                Ln.e("allowSpeechRecogActivitiesInKidsMode exception", e);
            }
        } else {
            Ln.w("allowSpeechRecogActivitiesInKidsMode KidsModeManager is not initialized");
        }
    }

    /**
     * Runs two passes: first, when kids mode or KH mode is on, it locks camera and video and ends
     * any saved play session; then, outside KH mode, it reconciles kids mode with the account's
     * canEnableKidsMode result.
     */
    public void enterKidsModeIfNeeded() {
        Ln.i("enterKidsModeIfNeeded IN ");
        boolean kidsModeEnabled = isKidsModeEnabled();
        boolean khMode = KHManager.INSTANCE.isKHMode();
        if(kidsModeEnabled || khMode) {
            // First disallow Camera/Video
            allowCameraActivitiesInKidsMode(false, false);

            // A non-empty value means a play session was left open; it is cleared before the
            // allowed list is reset and the session ended, so the stored package and the allowed
            // activities are dropped together.
            String currentSessionPackage = SharedPreferenceHelper.INSTANCE.getString(
                    "CurrentSessionPackage", "");

            if (!TextUtils.isEmpty(currentSessionPackage)) {
                Ln.d("enterKidsModeIfNeeded current game session package: " + currentSessionPackage);
                SharedPreferenceHelper.INSTANCE.putString("CurrentSessionPackage", null);
                clearAllowedActivities();
                PlaySessionsTracker.endSessionIfAny();
            }
        }

        // In KH mode the second pass is skipped entirely, so kids mode is neither switched on nor
        // off here.
        if(khMode) {
            Ln.i("enterKidsModeIfNeeded ** in KH ** -> NOT ENABLING KIDS MODE");
        }
        else {
            boolean canEnableKidsMode = canEnableKidsMode();

            // Cases traced: can=true, enabled=false turns kids mode on and clears the allowed
            // list; can=false, enabled=true turns it off; can=true, enabled=true changes nothing.
            if (canEnableKidsMode && !kidsModeEnabled) {
                Ln.i("enterKidsModeIfNeeded ** ENABLING KIDS MODE **");
                enableKidsMode(true, false);

                clearAllowedActivities();

            } else if (!canEnableKidsMode && kidsModeEnabled) {
                Ln.w("enterKidsModeIfNeeded ** DISABLING KIDS MODE. Need to onboard...");
                // Need to onboard first.
                enableKidsMode(false, false);
            } else if (!kidsModeEnabled && isHomeActivityEnabled()) {
                // Reached only when kids mode is off and canEnableKidsMode is false (the can=true
                // case took the first branch), yet the home activity is still enabled;
                // enableKidsMode(false, false) is called to bring the two back in line.
                Ln.i("enterKidsModeIfNeeded HomeActivity Enabled but KidsMode is not. ** FORCE DISABLE KIDS MODE");
                enableKidsMode(false, false);
            }
        }
        Ln.i("enterKidsModeIfNeeded OUT");
    }

    /**
     * Account-side permission read from AccountMgr; it is separate from whether kids mode is
     * currently on.
     */
    private boolean canEnableKidsMode() {
        boolean canEnableKidsMode = AccountMgr.INSTANCE.canEnableKidsMode();
        Ln.v("canEnableKidsMode " + canEnableKidsMode);
        return canEnableKidsMode;
    }

    public void exitKidsModeIfNeeded() {
        // Switches kids mode off only when both the account allows kids mode and it is currently
        // enabled; any other combination is left unchanged.
        if(canEnableKidsMode() && isKidsModeEnabled()) {
            Ln.w("exitKidsModeIfNeeded ** DISABLE KIDS MODE");
            enableKidsMode(false, false);
        } else {
            Ln.w("exitKidsModeIfNeeded - Do nothing...");
        }
    }

    /**
     * Uses the same two-condition check as exitKidsModeIfNeeded, but posts an EXIT_APP PIN popup
     * request instead of disabling; true means the request was posted.
     */
    public boolean promptParentPinToExit() {
        if(canEnableKidsMode() && isKidsModeEnabled()) {
            EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.EXIT_APP));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static and independent of initialization: it builds the NirvanaActivity component from the
     * context's package and returns the manager's result, or false for a null context.
     */
    public static boolean enableRecentMenuForNirvanaActivity(Context context, boolean enable) {
        // Shows or hides NirvanaActivity in the recents menu
        if(context == null) {
            return false;
        }

        ComponentName nirvanaActivity = new ComponentName(context.getPackageName(), "com.samsung.kidsplay.NirvanaActivity");

        boolean result = KidsModeManager.enableRecentMenu(nirvanaActivity, enable);

        Ln.d("enableRecentMenuForNirvanaActivity: " + enable + " "
                + "com.samsung.kidsplay.NirvanaActivity" + (result ? " SUCCEEDED" : " FAILED"));

        return result;
    }

}
