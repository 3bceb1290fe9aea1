/*
 * Supplies the shared setup for the app's screens. Before any resource is read, it injects the
 * session and locale managers and wraps the base context with the locale manager's context.
 * onCreate then locks the orientation from the isTablet resource flag and inflates the subclass
 * layout from getLayoutId(). onStart and onStop keep a stopped flag for isAppInBackground().
 * Subclasses that call registerLockScreenReceiver() are finished when the screen turns off, and
 * they must pair that call with unregisterLockScreenReceiver(). Permission results are reduced to
 * one all-granted check, which posts an EventPermissionGranted on the default EventBus.
 */
package com.samsung.kidsplay.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.language.LocaleManager;
import com.samsung.kidsplay.managers.SKSessionManager;
import com.samsung.kidsplay.utils.EventPermissionGranted;
import com.samsung.kidsplay.utils.Ln;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Read from the R.bool.isTablet resource in onCreate. Tablets are locked to landscape and
     * phones to portrait.
     */
    protected boolean mIsTablet;
    protected @BindView(R.id.toolbar) Toolbar mToolbar;
    protected @BindView(R.id.loading) ProgressBar mLoadingView;

    @Inject
    protected SKSessionManager mSessionManager;
    @Inject
    protected LocaleManager mLocaleManager;

    private static final String TAG = BaseActivity.class.getSimpleName();

    private boolean mIsStopped;

    /**
     * Finishes this activity when the screen goes off. It is only registered with an
     * ACTION_SCREEN_OFF filter, so the action check normally passes.
     */
    protected final BroadcastReceiver mLockScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Ln.v(TAG + " Intent.ACTION_SCREEN_OFF");
                finish();
            }
        }
    };

    /**
     * @return layoutResource of the activity
     */
    protected abstract int getLayoutId();

    @Override
    protected void attachBaseContext(Context newBase) {
        Ln.v(TAG +" attachBaseContext");
        // Injection has to come before the super call, because mLocaleManager must be non-null
        // here to wrap newBase. The wrapped context then backs this activity's resource lookups.
        SKApplication.getInstance().getAppComponent().inject(this);
        super.attachBaseContext(mLocaleManager.getContext(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.v(TAG +" onCreate ");
        mIsTablet = getResources().getBoolean(R.bool.isTablet);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (mIsTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(getLayoutId());
        mToolbar = findViewById(R.id.toolbar);
        mLoadingView = findViewById(R.id.loading);
    }

    protected String getLocalizedString(int resId) {
        // Resolves the string through the locale manager's own context rather than this
        // activity's.
        return mLocaleManager.getContext().getString(resId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, so the flag only stays true while the activity sits between
        // onStop and the next onStart.
        mIsStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStopped = true;
    }

    /**
     * @return true if app's Activity is in background
     */
    protected boolean isAppInBackground() {
        // Returns false before the first onStart, because the field starts out false.
        return mIsStopped;
    }

    /**
     * A helper method to register a BroadcastReceiver that finishes this Activity
     * when the screen turns off. The registered receiver should be unregistered
     * with unregisterLockScreenReceiver().
     */
    protected void registerLockScreenReceiver() {
        Ln.v(TAG + " registerLockScreenReceiver");
        // Each call registers the same receiver instance, so every registration must be matched by
        // one unregisterLockScreenReceiver() call.
        registerReceiver(mLockScreenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * To be used with registerLockScreenReceiver().
     */
    protected void unregisterLockScreenReceiver() {
        Ln.v(TAG + " unregisterLockScreenReceiver");
        // Android throws IllegalArgumentException when the receiver is not currently registered,
        // so call this only after registerLockScreenReceiver().
        unregisterReceiver(mLockScreenReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted = false;

        // Empty arrays mean the permission dialog was interrupted. That case is logged as an
        // error, and no event is posted.
        if (permissions.length != 0 && grantResults.length != 0) {
            // All permissions must be granted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Ln.w(TAG, "onRequestPermissionsResult(): " + permissions[i] + " denied by user.");
                    granted = false;
                    break;
                }
                granted = true;
            }

            // Notify interested listeners.
            if (granted) {
                EventBus.getDefault().post(new EventPermissionGranted(requestCode));
            }
        } else {
            Ln.e(TAG, "onRequestPermissionsResult(): Permissions request interaction interrupted!");
        }
    }

}
