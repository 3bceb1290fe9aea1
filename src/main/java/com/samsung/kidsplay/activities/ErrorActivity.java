/*
 * Shows an error message in an ErrorDialog and closes when that dialog reports that it was closed.
 * onCreate injects dependencies, reads the message and the relaunch flag from the intent, shows
 * the dialog, and registers on the default EventBus. onErrorDialogClosed then finishes the
 * activity on the main thread, and onDestroy unregisters it. A repeated launch that reaches
 * onNewIntent is only logged, so the dialog on screen keeps the first message.
 */
package com.samsung.kidsplay.activities;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.SKApplication;
import com.samsung.kidsplay.dialog.ErrorDialog;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ErrorActivity extends BaseActivity {
    private static final String TAG = ErrorActivity.class.getSimpleName();
    public static final String KEY_ERROR_MESSAGE = "error_message";
    public static final String KEY_RELAUNCH_VIEW = "relaunch";
    /**
     * This defaults to true when the intent lacks the relaunch extra.
     */
    private boolean isRelaunched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SKApplication.getInstance().getAppComponent().inject(this);
        String errorMessage = getIntent().getStringExtra(KEY_ERROR_MESSAGE);
        isRelaunched = getIntent().getBooleanExtra(KEY_RELAUNCH_VIEW, true);

        showErrorDialog(errorMessage);

        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Ln.d(TAG + " onNewIntent -> Error Activity already launched");
    }

    private void showErrorDialog(String errorMessage) {
        ErrorDialog.show(this, errorMessage, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorDialogClosed(ErrorDialog.ErrorDialogClosedEvent event) {
        Ln.d("onErrorDialogClosed");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of using the base behaviour.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.error_activity;
    }

}
