/*
 * Builds and shows a one-button auto sign-in notice whose text depends on the sign-in state and
 * the account type, and posts an AutoSignInEvent on the event bus when OK is pressed. The static
 * show method picks the message first. It then creates the dialog only if no fragment tagged
 * "genericErrorDialog" exists. The error and cancel-subscription dialogs use that same tag, so any
 * of them already open stops this one from appearing.
 */
package com.samsung.kidsplay.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class AutoSignInAlertDialog extends GenericDialog2 {

    /**
     * Public no-argument constructor lets the fragment framework recreate the dialog; show uses
     * the Builder constructor.
     */
    public AutoSignInAlertDialog() {
    }

    public AutoSignInAlertDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected void onOKClick() {
        // Subscribers to AutoSignInEvent carry out the next step; this override does nothing else
        // on OK.
        EventBus.getDefault().post(new AutoSignInEvent());
    }

    public static class AutoSignInEvent {
    }

    public static void show(FragmentActivity activity, String email, String accountType, boolean isSignedIn) {
        // Returns before touching the fragment manager when Utils.isDestroyed reports the
        // activity.
        if (Utils.isDestroyed(activity)) {
            return;
        }

        String message;
        String accountName;

        if (isSignedIn) {
            // Matching ignores case, so "Google" also selects this branch; any type other than
            // "google" or "sso" falls to the manual message, which takes only the email.
            if (accountType.equalsIgnoreCase("google")) {
                accountName = activity.getString(R.string.google_account);
                // The signed-in format takes three arguments: account name, email, then account
                // name again.
                message = String.format(activity.getString(R.string.auto_signin_ga_sa_message),
                        accountName, email, accountName);
            } else if (accountType.equalsIgnoreCase("sso")) {
                accountName = activity.getString(R.string.samsung_account);
                message = String.format(activity.getString(R.string.auto_signin_ga_sa_message),
                        accountName, email, accountName);
            } else {
                message = String.format(activity.getString(R.string.auto_signin_manual_message), email);
            }
        } else {
            if (accountType.equalsIgnoreCase("google")) {
                accountName = activity.getString(R.string.google_account);
                // The not-signed-in format takes two, account name then email; for example type
                // "sso" gives the sso account name followed by the email.
                message = String.format(activity.getString(R.string.auto_signin_msg_create_account),
                        accountName, email);
            } else if (accountType.equalsIgnoreCase("sso")) {
                accountName = activity.getString(R.string.samsung_account);
                message = String.format(activity.getString(R.string.auto_signin_msg_create_account),
                        accountName, email);
            } else {
                message = String.format(activity.getString(R.string.auto_signin_manual_message), email);
            }
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment dialog = manager.findFragmentByTag("genericErrorDialog");

        // Skips creation when a dialog with this tag is already attached, so repeated calls show
        // at most one.
        if (dialog == null) {
            GenericDialog2.Builder builder = new GenericDialog2.Builder()
                    .setTitle(R.string.unlock_popup_title)
                    .setMessage(message, R.dimen.dp_22)
                    .setIcon(R.drawable.oops_2)
                    .setOkButton(R.string.continue_text, R.drawable.next_button_selector);

            GenericDialog2 newDialog = new AutoSignInAlertDialog(builder);
            newDialog.show(manager, "genericErrorDialog");
        }
    }

}
