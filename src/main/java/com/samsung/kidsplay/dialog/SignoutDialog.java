/*
 * Asks the user to confirm signing out and reports a yes through EventBus as a
 * SignoutConfirmedEvent. The OK slot is labelled "no" and the cancel slot "yes", which is why
 * onCancelClick, not onOKClick, posts the event.
 */
package com.samsung.kidsplay.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;

import org.greenrobot.eventbus.EventBus;

public class SignoutDialog extends GenericDialog2 {

    public SignoutDialog() {
        super();
    }

    public SignoutDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected void onCancelClick() {
        // The cancel button carries the "yes" label, so this is the confirming path. The OK
        // button, labelled "no", is not overridden here.
        EventBus.getDefault().post(new SignoutConfirmedEvent());
    }

    // Empty event class to pass notion yes has been confirmed
    static public class SignoutConfirmedEvent {
    }

    public static void show(FragmentActivity parent)
    {
        // A null activity ends the call quietly. An existing "signOutDialog" fragment also
        // prevents a duplicate.
        if(parent== null){
            return;
        }
        FragmentManager fm = parent.getSupportFragmentManager();

        Fragment dialog = fm.findFragmentByTag("signOutDialog");
        if (dialog == null) {
            Builder builder = new Builder().setTitle(R.string.sign_out_question)
                    .setMessage(R.string.sign_out_desc)
                    .setOkButton(R.string.no, R.drawable.next_button_selector)
                    .setCancelButton(R.string.yes, R.drawable.button_selector_white);

            SignoutDialog newDialog = new SignoutDialog(builder);
            newDialog.show(fm, "signOutDialog");
            return;
        }
    }
}
