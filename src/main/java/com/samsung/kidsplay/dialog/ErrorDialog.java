/*
 * Shows a one-button error notice built from either a string resource or a plain message, and can
 * post ErrorDialogClosedEvent when closed. The emit-close flag travels in the fragment arguments
 * and is read back into emitCloseEvent by getDataFromArguments. Every show path uses the
 * "genericErrorDialog" tag and skips creation if a dialog already exists under that tag.
 * showContentError maps a launch error event to one of two messages.
 */
package com.samsung.kidsplay.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.appmanager.ShowContentLaunchErrorEvent;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;

public class ErrorDialog extends GenericDialog2 {

    /**
     * False unless the arguments hold true, which only the three-argument constructor writes.
     */
    boolean emitCloseEvent;

    public ErrorDialog() {
    }

    public ErrorDialog(Builder builder) {
        super(builder);
    }

    public ErrorDialog(Builder builder, boolean emitCloseEvent) {
        super(builder);

        // Adds the flag to the bundle already present after super(builder); this constructor needs
        // that bundle to be non-null.
        Bundle args = getArguments();
        args.putBoolean("emitCloseEvent", emitCloseEvent);
        setArguments(args);
    }

    public static class ErrorDialogClosedEvent {
    }

    @Override
    protected void onCloseClick() {
        if (emitCloseEvent) {
            EventBus.getDefault().post(new ErrorDialogClosedEvent());
        }
    }

    @Override
    protected void getDataFromArguments(Bundle args) {
        super.getDataFromArguments(args);

        if (args != null) {
            // A missing key reads as false, so dialogs from the other constructors never emit the
            // close event.
            emitCloseEvent = args.getBoolean("emitCloseEvent");
        } else {
            Ln.w("getDataFromArguments - args are null");
        }
    }


    public static void show(FragmentActivity activity, int errorMessageResId) {
        // Zero is treated as no resource, and nothing is shown.
        if (errorMessageResId == 0) {
            Ln.d("showErrorDialog() invalid message res");
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment dialog = manager.findFragmentByTag("genericErrorDialog");

        if (dialog == null) {
            Builder builder = new Builder()
                    .setTitle(R.string.unlock_popup_title)
                    .setMessage(errorMessageResId)
                    .setIcon(R.drawable.oops_2);

            new ErrorDialog(builder).show(manager, "genericErrorDialog");
        }
    }

    /**
     * Defaults to not emitting the close event.
     */
    public static void show(FragmentActivity activity, String errorMessage) {
        show(activity, errorMessage, false);
    }

    public static void show(FragmentActivity activity, String errorMessage, boolean emitCloseEvent) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(errorMessage)) {
            Ln.d("show() invalid message");
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment dialog = manager.findFragmentByTag("genericErrorDialog");

        if (dialog == null) {
            Builder builder = new Builder()
                    .setTitle(R.string.unlock_popup_title)
                    .setMessage(errorMessage)
                    .setIcon(R.drawable.oops_2);

            new ErrorDialog(builder, emitCloseEvent).show(manager, "genericErrorDialog");
        }
    }

    public static void showContentError(FragmentActivity activity, ShowContentLaunchErrorEvent event) {
        if (event.isError()) {
            int messageResId =
                    event.errNotSKApp() ? R.string.app_error_launch_not_our_app : R.string.app_error_launch;
            show(activity, messageResId);
        }
    }
}
