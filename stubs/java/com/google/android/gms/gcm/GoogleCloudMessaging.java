/*
 * Stand-in for Google Cloud Messaging (play-services-gcm), which no registry here serves: a push
 * service, so this plain stand-in registers locally and reads the message type of a delivered
 * push intent. No push server is reached.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Hands out this install's registration token and tells the type of a received push message.
 */
public class GoogleCloudMessaging {
    /** A regular message; pushes without a "message_type" extra are of this type. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFS = "gcm_stand_in";
    private static final String PREF_TOKEN = "token";

    private static GoogleCloudMessaging sInstance;

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Returns the registration token of this install: made once, then kept, so registering again
     * gives the same token.
     */
    public synchronized String register(String... senderIds) {
        // The sender ids are ignored, and no server is asked for the token, unlike Google Cloud
        // Messaging's register, which contacts Google's servers and can throw IOException.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(PREF_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_TOKEN, token).apply();
        }
        return token;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
