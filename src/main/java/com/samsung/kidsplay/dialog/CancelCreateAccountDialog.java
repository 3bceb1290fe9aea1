/*
 * Shows a two-button prompt about leaving account creation. The continue button has no override
 * here. The cancel-side button, labelled sign out, posts a CancelAccountCreationEvent so listeners
 * can end the flow. The static show method builds the dialog only when none is attached under its
 * tag.
 */
package com.samsung.kidsplay.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;

import org.greenrobot.eventbus.EventBus;

public class CancelCreateAccountDialog extends GenericDialog2 {

    public CancelCreateAccountDialog() {
    }

    public CancelCreateAccountDialog(Builder builder) {
        super(builder);
    }

    public static class CancelAccountCreationEvent {
    }

    @Override
    protected void onCancelClick() {
        EventBus.getDefault().post(new CancelAccountCreationEvent());
    }

    public static void show(FragmentActivity activity) {
        // A null activity makes show a no-op.
        if (activity == null) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        // Uses its own tag, so a dialog under "genericErrorDialog" does not block it, while a
        // second call with this one attached shows nothing new.
        Fragment dialog = manager.findFragmentByTag("unlock_content_popup");

        if (dialog == null) {
            Builder builder = new Builder()
                    .setTitle(R.string.unlock_popup_title)
                    .setMessage(R.string.going_back_message)
                    .setIcon(R.drawable.oops_2)
                    .setOkButton(R.string.continue_text, R.drawable.next_button_selector)
                    .setCancelButton(R.string.sign_out, R.drawable.button_selector_white);

            new CancelCreateAccountDialog(builder).show(manager, "unlock_content_popup");
        }
    }

}
