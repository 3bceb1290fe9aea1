/*
 * Shows a subscription confirmation dialog and reports a confirmed choice to other components
 * through the default EventBus. The static show method builds the dialog from string and dimension
 * resources plus a message read from shared preferences, then shows it under the tag
 * "priceConfirmPopup". Only the OK button posts anything: a PriceConfirmApplied with success set
 * to true. The close and cancel buttons post nothing.
 */
package com.samsung.kidsplay.dialog;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.pojo.PriceConfirmApplied;
import com.samsung.kidsplay.settings.SettingsActivity;

import org.greenrobot.eventbus.EventBus;

public class PriceConfirmPopup extends GenericDialog2 {

    public PriceConfirmPopup() {
        super();
    }

    public PriceConfirmPopup(Builder builder) {
        super(builder);
    }

    @Override
    protected void onOKClick() {

        PriceConfirmApplied message = new PriceConfirmApplied();

        message.setmSuccess(true);
        EventBus.getDefault().post(message);
    }

    @Override
    protected void onCloseClick() {
        //Do nothing
    }

    @Override
    protected void onCancelClick() {
        //Do nothing
    }

    public static void show(FragmentActivity parent, ProgressBar progressbar)
    {
        FragmentManager fm = parent.getSupportFragmentManager();

        Fragment dialog = fm.findFragmentByTag("priceConfirmPopup");
        // If a fragment with this tag is already attached, the call ends without showing a second
        // copy.
        if (dialog == null) {
            // The message text comes from the stored "pricePopUpMessage" value, with an empty
            // string passed as the default.
            Builder builder = new Builder().setTitle(R.string.please_confirm_your_subscription,R.dimen.dp_30)
                    .setMessage(SharedPreferenceHelper.INSTANCE.getString("pricePopUpMessage", ""),R.dimen.dp_20)
                    .setOkButton(R.string.next, R.drawable.next_button_selector);
            // A cancel button is added only when the host is SettingsActivity; in other hosts the
            // dialog offers just the OK button.
            if(parent instanceof SettingsActivity){
                builder.setCancelButton(R.string.cancel, R.drawable.button_selector_white);
            }
            PriceConfirmPopup newDialog = new PriceConfirmPopup(builder);
            newDialog.show(fm, "priceConfirmPopup");
            return;
        }
    }
}
