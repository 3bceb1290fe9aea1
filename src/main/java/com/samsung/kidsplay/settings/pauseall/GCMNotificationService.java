package com.samsung.kidsplay.settings.pauseall;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.samsung.kidsplay.utils.Ln;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GCMNotificationService extends IntentService {

    static final String TAG = "GCMNotificationService ";

    public GCMNotificationService() {
        super("GcmNotificationService");
    }

    /**
     * This runs on the IntentService worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        Ln.d(TAG + "GCM onHandleIntent ");
        try {
            if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
                // Only regular GCM messages carrying an event are handled; other types are ignored.
                if ( GoogleCloudMessaging.
                        MESSAGE_TYPE_MESSAGE.equals(messageType) ) {
                    if (extras.containsKey("event")) {
                        String eventName = (String) extras.get("event");
                        Ln.i(TAG + eventName);
                        checkMsg(extras);
                    }
                }
            }
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception e) {
            Ln.e(TAG + "GCM onHandleIntent Exception ", e);
        }
    }

    /**
     * Events are matched by substring. A name containing both tokens takes the doGetPause branch
     * because it is tested first. Handler exceptions are logged and swallowed here, so
     * onHandleIntent still reaches completeWakefulIntent.
     */
    private void checkMsg(Bundle extras) {
        String message;
        String eventName = (String) extras.get("event");
        try {
            if (eventName.indexOf("doGetPause") > -1) {
                message = "doGetPause";
                Ln.d(TAG + "eventName contained in message: " + message);
                NPauseHandler.requestPauseData();
            } else if (eventName.indexOf("didGetPause") > -1) {
                message = "didGetPause";
                Ln.d(TAG + "eventName contained in message: " + message);
                NPauseHandler.INSTANCE.receivedDidGetPause(extras);
            }
        } catch (Exception e) {
            Ln.e(TAG + "EXCEPTION in checkMsg", e);
        }
    }
}
