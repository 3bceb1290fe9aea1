package com.samsung.kidsplay.settings.pauseall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.samsung.kidsplay.utils.Ln;

/**
 * This {@code BroadcastReceiver} receives GCM messages.
 * <p>
 * <p> The message is passed on to the {@code IntentService} GCMNotificationService.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    static final String TAG = "GCMBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Ln.i("GCMBroadcastReceiver" + "received a gcm message");

        // Explicitly specify that GCMNotificationService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                    GCMNotificationService.class.getName());
        // Start the service.
        Ln.i("GCMBroadcastReceiver" + "starting GCMNotification ");
        // The wake lock taken here is held until GCMNotificationService calls
        // completeWakefulIntent with this same intent. The explicit component keeps delivery
        // inside this package.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
