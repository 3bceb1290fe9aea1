/*
 * Asks whether to switch subscription plans and, on yes, posts a SwitchPlanPopUpEvent carrying the
 * isMonthly flag. The flag travels through the fragment arguments. The constructor writes it into
 * the Bundle, and getDataFromArguments reads it back into the field that onOKClick uses, so the
 * event depends on the arguments, not on the constructor parameter.
 */
package com.samsung.kidsplay.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.busevents.SwitchPlanPopUpEvent;
import com.samsung.kidsplay.utils.Ln;

import org.greenrobot.eventbus.EventBus;

public class SwitchPlanPopup extends GenericDialog2 {

    public SwitchPlanPopup()
    {
        super();
    }

    /**
     * Defaults to false. It is set only in getDataFromArguments, from the "isMonthly" argument.
     */
    boolean isMonthly;
    public SwitchPlanPopup(Builder builder, boolean isMonthly){
        super(builder);
        // This relies on the parent constructor having set arguments. If getArguments returned
        // null, putBoolean would throw NullPointerException.
        final Bundle args = getArguments();
        args.putBoolean("isMonthly", isMonthly);
        this.setArguments(args);
    }

    @Override
    protected void getDataFromArguments(Bundle args) {
        super.getDataFromArguments(args);

        // With null args the flag keeps its current value (false on a fresh instance), and only a
        // warning is logged.
        if (args != null) {
            isMonthly = args.getBoolean("isMonthly");
        } else {
            Ln.w("getDataFromArguments - args are null");
        }
    }

    @Override
    protected void onOKClick() {
        EventBus.getDefault().post(new SwitchPlanPopUpEvent(isMonthly));
    }

    public static void show(FragmentActivity parent, boolean isMonthly)
    {
        FragmentManager fm = parent.getSupportFragmentManager();

        // The duplicate check and the show call both use the tag "genericErrorDialog". Any
        // fragment already attached under that tag also stops this popup from appearing.
        Fragment dialog = fm.findFragmentByTag("genericErrorDialog");
        if (dialog == null) {
            // Here "yes" is the OK button and "no" is cancel, the reverse of the sign-out dialog's
            // layout.
            Builder builder = new Builder().setTitle(R.string.switching,R.dimen.dp_30).setMessage(R.string.switching_plan_text)
                    .setCancelButton(R.string.no, R.drawable.button_selector_white)
                    .setOkButton(R.string.yes, R.drawable.next_button_selector);

            SwitchPlanPopup newDialog = new SwitchPlanPopup(builder, isMonthly);
            newDialog.show(fm, "genericErrorDialog");
            return;
        }
    }
}
