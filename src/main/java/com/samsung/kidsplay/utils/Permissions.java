/*
 * Singleton that requests runtime permissions. From each permission's grant state and a stored
 * per-permission request count, it either posts a grant event, shows a rationale dialog, or asks
 * the system directly. It registers itself on the default EventBus when constructed. When an
 * ErrorDialogClosedEvent arrives, it makes the system request for the activity that showRationale
 * saved. request and that later event share mPermissions, mRequestCode and mActivity, so a second
 * request made before the dialog closes overwrites them.
 */
package com.samsung.kidsplay.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public enum Permissions {

    INSTANCE;
    private static final String TAG = "Permissions";
    /**
     * Preference key under which the RequestHistory of per-permission request counts is saved.
     */
    private static final String PREVIOUS_PERMISSION_REQUEST_COUNT_SAVE_KEY = "PreviousPermissionRequestCount";
    public static final int REQUEST_CODE_SCAN_CARD = 101;
    public static final int REQUEST_CODE_CAPTURE_PHOTO = 102;
    public static final int REQUEST_CODE_ACCESS_GALLERY = 103;
    public static final int REQUEST_CODE_MOVE_APP_TO_EXT_STORAGE = 104;
    public static final int REQUEST_CODE_GET_ACCOUNT_SAMSUNG = 105;
    public static final int REQUEST_CODE_GET_ACCOUNT_GOOGLE = 106;

    private String [] mPermissions;
    private int mRequestCode;
    private Activity mActivity;
    @Inject
    LocaleManager mLocaleManager;

    /**
     * Runs on first access to INSTANCE. The isRegistered guard keeps it from registering twice,
     * and injection fills mLocaleManager, so the app component must already exist.
     */
    Permissions()
    {
        if(!EventBus.getDefault().isRegistered(Permissions.this)) {
            EventBus.getDefault().register(Permissions.this);
        }
        SKApplication.getInstance().getAppComponent().inject(this);
    }

    public void request(Activity activity, String [] permissions, int requestCode, String rationale)
    {
        mRequestCode = requestCode;
        List<String> allowedPermission = new ArrayList<>();
        // The count is raised and saved for every permission before its state is checked, granted
        // ones included, so currentCount holds the number of asks before this call. On the first
        // call a permission with no rationale and count 0 is NEVER_ASKED. On the next call it
        // reads 1 and becomes BLOCKED.
        RequestHistory history = SharedPreferenceHelper.INSTANCE.secureGet(PREVIOUS_PERMISSION_REQUEST_COUNT_SAVE_KEY, RequestHistory.class);
        EventType eventType = EventType.NONE;
        for (String permission : permissions) {
            int currentCount = 0;
            if(history != null)
                currentCount = history.getCount(permission);
            else
                history = new RequestHistory();
            history.put(permission, currentCount + 1);
            SharedPreferenceHelper.INSTANCE.secureSet(PREVIOUS_PERMISSION_REQUEST_COUNT_SAVE_KEY, history);
            if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // granted
                eventType = EventType.getSelected(eventType,EventType.GRANTED);
            } else {
                // not granted
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // denied
                    eventType = EventType.getSelected(eventType,EventType.DENIED);
                    // Only denied and never-asked permissions are collected. Granted and blocked
                    // ones are left out of any new system request.
                    allowedPermission.add(permission);
                } else {
                    if (currentCount > 0) {
                        // blocked
                        eventType = EventType.getSelected(eventType,EventType.BLOCKED);
                    } else {
                        // never asked before
                        eventType = EventType.getSelected(eventType,EventType.NEVER_ASKED);
                        allowedPermission.add(permission);
                    }
                }
            }
        }
        Log.i(TAG, "request(): Event Type ~ "+eventType);
        // The final state is the highest-priority state seen, so GRANTED is reached only when
        // every permission is granted. For example, one granted and one denied permission give
        // DENIED. An empty array leaves the state at NONE.
        switch (eventType) {
            case GRANTED:
                EventBus.getDefault().post(new EventPermissionGranted(mRequestCode));
                break;
            case DENIED:
                // Saved for onErrorDialogClosed, which requests these permissions once the user
                // closes the cancellable rationale.
                mPermissions = allowedPermission.toArray(new String[0]);
                showRationale(activity, rationale, true);
                break;
            case BLOCKED:
                // The dialog cannot be cancelled, and the localized do-not-ask-again line from
                // mLocaleManager is appended to the rationale.
                showRationale(activity, rationale.concat("\n"+ mLocaleManager.getContext().getString(R.string.rationale_do_not_ask_again)), false);
                break;
            case NEVER_ASKED:
                if(!allowedPermission.isEmpty()) {
                    mPermissions = new String[allowedPermission.size()];
                    mPermissions = allowedPermission.toArray(mPermissions);
                    requestPermission(activity, mPermissions, mRequestCode);
                }
                break;
            case NONE:
                Ln.e(TAG,"request(): Invalid Event State - NONE!");
                break;
            default:
              break;
        }
    }

    /**
     * Delivered on the main thread for every ErrorDialogClosedEvent. It acts only when
     * showRationale has set mActivity, then clears it, so a later dialog closing does not request
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorDialogClosed(ErrorDialog.ErrorDialogClosedEvent event) {
        if (mActivity != null) {
            requestPermission(mActivity, mPermissions, mRequestCode);
            mActivity = null;
        }else {
            Log.e(TAG, "onErrorDialogClosed(): mActivity is null");
        }
    }

    private void requestPermission(Activity activity, String [] permissions, int requestCode)
    {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private void showRationale(Activity activity, String rationale, boolean allowCancel)
    {
        mActivity = activity;
        ErrorDialog.show((FragmentActivity) mActivity, rationale, allowCancel);
    }

    /**
     * Declared in priority order from lowest to highest; getSelected depends on the ordinals.
     */
    private enum EventType
    {
        NONE,
        GRANTED,
        NEVER_ASKED,
        DENIED,
        BLOCKED;
        /**
         * Entry [current][new] is true when new's ordinal is at least current's, so the state can
         * only move up the order. For example, current DENIED (3) and new GRANTED (1) look up
         * [3][1], which is false, so DENIED stays.
         */
        private static boolean [][] eventPriorityMatrix = { {true, true, true, true, true},
                {false, true, true, true, true},
                {false, false, true, true, true},
                {false, false, false, true, true},
                {false, false, false, false, true},};

        static EventType getSelected(EventType currentEventType, EventType newEventType)
        {
            if(eventPriorityMatrix[currentEventType.ordinal()][newEventType.ordinal()])
                return newEventType;
            return currentEventType;
        }
    }

    /**
     * Saved and loaded as a whole through secureSet and secureGet, keyed by permission name.
     */
    class RequestHistory
    {
       private Map<String, Integer> mPermissionRequestsCount;

        RequestHistory()
        {
            mPermissionRequestsCount = new HashMap<>();
        }

        void put(String permission, int count)
        {
            mPermissionRequestsCount.put(permission, count);
        }

        /**
         * Unknown permissions count as 0. The catch also returns 0 when the loaded map is null or
         * a stored value is null and fails to unbox.
         */
        int getCount(String permission)
        {
            int count = 0;
            try {
                if (mPermissionRequestsCount.containsKey(permission))
                    count = mPermissionRequestsCount.get(permission);
            }
            catch (NullPointerException npe){
                count = 0;
            }
            return count;
        }
    }

}
