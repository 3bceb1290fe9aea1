/*
 * Asks the user to confirm cancelling a subscription and posts CancelSubscriptionEvent from the
 * cancel-side button. The labels are swapped against the button roles: OK reads no and has no
 * override here, and cancel reads yes and triggers the event.
 */
package com.samsung.kidsplay.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;

import org.greenrobot.eventbus.EventBus;

public class CancelSubscriptionDialog extends GenericDialog2 {

    public CancelSubscriptionDialog() {
    }

    public CancelSubscriptionDialog(Builder builder) {
        super(builder);
    }

    public static class CancelSubscriptionEvent {
    }

    @Override
    protected void onCancelClick() {
        EventBus.getDefault().post(new CancelSubscriptionEvent());
    }

    public static void show(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        // Shares the "genericErrorDialog" tag, so an open error or auto sign-in dialog keeps this
        // one from appearing, and vice versa.
        Fragment dialog = manager.findFragmentByTag("genericErrorDialog");

        if (dialog == null) {
            Builder builder = new Builder()
                    .setTitle(R.string.cancel_title, R.dimen.dp_32)
                    .setMessage(R.string.cancel_subscription_desc)
                    .setIcon(R.drawable.oops_2)
                    .setOkButton(R.string.no, R.drawable.next_button_selector)
                    .setCancelButton(R.string.yes, R.drawable.button_selector_white);

            new CancelSubscriptionDialog(builder).show(manager, "genericErrorDialog");
        }
    }

}
