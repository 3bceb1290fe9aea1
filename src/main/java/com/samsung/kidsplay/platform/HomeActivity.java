package com.samsung.kidsplay.platform;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.kidsplay.LandingPageActivity;
import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;

/**
 * A helper activity that applies the initial window flags and then launches
 * {@link LandingPageActivity}, finishing itself.
 *
 * On 19+ OS versions, when created shortly after boot, the launch of
 * {@link LandingPageActivity} is delayed until a short time after onResume().
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * HomeActivity asks for the delayed launch only when the API level is at least KITKAT (19) and
     * elapsedRealtime() is under 45000 ms. For example, 30000 ms after boot it waits; at 50000 ms
     * it launches from onCreate().
     */
    private static final String TAG = "SKIDSHomeActivity";

    // Delay after onResume() before launching LandingPageActivity
    private static final int NIRVANA_ACTIVITY_LAUNCH_DELAY_MS = 1000;
    // The launch is only delayed while the time since boot (elapsedRealtime) is below this
    private static final int NIRVANA_USE_DELAYED_LAUNCH_STARTUP_WINDOW_MS = 45000;

    private boolean mIsTablet;
    private boolean mbLaunchIntentDelayed;
    private boolean mbDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate()");

        mIsTablet = getResources().getBoolean(R.bool.isTablet);

        // Get window flags that we can use during start/restart of SK activities
        int initialWindowFlags = SKApplication.getInitialWindowFlags(getApplicationContext());
        getWindow().addFlags(initialWindowFlags);

        // The delayed Runnable is never removed from the Handler, so this flag is what stops it
        // from launching from an activity that is already destroyed.
        mbDestroyed = false;

        // This is decided once, in onCreate(). onResume() consumes it, so a later resume never
        // re-evaluates the boot window.
        mbLaunchIntentDelayed = shouldLaunchIntentDelayed();
        if(!mbLaunchIntentDelayed) {
            Log.d(TAG, "onCreate() - launching launchLandingPageActivity immediately");

            launchLandingPageActivity();
        } else {
            Log.d(TAG, "onCreate() - delaying launch of launchLandingPageActivity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume()");

        // OS 4.4+ -> Launched during startup -> Delay in actually launching LandingPageActivity
        if(mbLaunchIntentDelayed) {
            // Reset this state here so that subsequent onResume() calls don't start LandingPageActivity
            mbLaunchIntentDelayed = false;
            Log.d(TAG, "onResume() - preparing to launch LandingPageActivity...");
            // The Handler binds to the looper of the thread calling onResume(), which is the main
            // thread, so the Runnable runs there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (HomeActivity.this != null &&
                            !HomeActivity.this.mbDestroyed) {
                        Log.d(TAG, "onResume() - launching LandingPageActivity");
                        launchLandingPageActivity();
                    } else {
                        Log.d(TAG, "onResume() - unable to launch LandingPageActivity; HomeActivity destroyed");
                    }
                }
            }, NIRVANA_ACTIVITY_LAUNCH_DELAY_MS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Set here so a delayed launch that is still queued is skipped instead of starting
        // LandingPageActivity.
        mbDestroyed = true;
        Log.d(TAG, "onDestroy()");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d(TAG, "onNewIntent()");

        // Get window flags that we can use during start/restart of SK activities
        int initialWindowFlags = SKApplication.getInitialWindowFlags(getApplicationContext());
        getWindow().addFlags(initialWindowFlags);
        // The launch is skipped only before the first onResume() has cleared the flag. After that,
        // a new intent launches at once, even while the delayed Runnable is still queued.
        if(!mbLaunchIntentDelayed) {
            Log.d(TAG, "onNewIntent() - launching LandingPageActivity()");
            launchLandingPageActivity();
        }

    }

    /**
     *  Launches Landing Page Activity
     */
    private void launchLandingPageActivity() {
        Log.d(TAG, "launchLandingPageActivity() ");

        Intent i = new Intent(this, LandingPageActivity.class);

        startActivity(i);
        // Finishing removes HomeActivity from the back stack, so Back from LandingPageActivity
        // does not return here.
        finish();
    }

    /** Whether the launch of LandingPageActivity should wait until after onResume()
     */
    private boolean shouldLaunchIntentDelayed() {
        int osVersion = Build.VERSION.SDK_INT;

        long elapsedTime = SystemClock.elapsedRealtime();

        boolean result = false;
        if( (osVersion >= Build.VERSION_CODES.KITKAT)
                && elapsedTime < NIRVANA_USE_DELAYED_LAUNCH_STARTUP_WINDOW_MS) {
            result = true;
        }

        Log.d(TAG, "shouldLaunchIntentDelayed(): result: " + result +
                " osVersion: " + osVersion + " elapsedTime: " + elapsedTime);

        return result;
    }

}
