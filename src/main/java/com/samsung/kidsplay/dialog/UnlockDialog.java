/*
 * Shows a locked-content prompt whose message, icon and OK behaviour depend on an
 * UnlockContentPopupType. The type is stored in the fragment arguments as its enum ordinal and
 * turned back into the enum in getDataFromArguments. onOKClick then asks for the parent PIN for
 * OUT_OF_TIME or PAUSED, or shows a subscription prompt for any other type. onCloseClick posts a
 * billboard state event only for CONTENT_EXPIRED. The static show method picks text and icon
 * through getMessage and getIcon and shows at most one dialog under "unlock_content_popup", a tag
 * UnlockFunVideosDialog also uses.
 */
package com.samsung.kidsplay.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.account.ShowSubscriptionPromptEvent;
import com.samsung.kidsplay.adapter.BillboardStateEvent;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.SKConstants;

import org.greenrobot.eventbus.EventBus;

public class UnlockDialog extends GenericDialog2 {
    /**
     * Set directly by the two-argument constructor and again from the arguments. It stays null on
     * an instance made with the no-arg constructor until the arguments are read.
     */
    protected SKConstants.UnlockContentPopupType dialogType;

    public UnlockDialog() {
        super();
    }

    public UnlockDialog(Builder builder, SKConstants.UnlockContentPopupType dialogType) {
        super(builder);
        this.dialogType = dialogType;
        // Like the other dialogs, this needs the Bundle set up by the parent constructor. A null
        // here would make putInt throw NullPointerException.
        Bundle args = getArguments();
        // Saved as an ordinal, so the meaning depends on the order of the enum constants. For
        // example, ordinal 2 is read back as values()[2], and reordering the constants would
        // change which type that gives.
        args.putInt("dialogType", dialogType.ordinal());
        setArguments(args);
    }

    @Override
    protected void getDataFromArguments(Bundle args) {
        super.getDataFromArguments(args);

        if (args != null) {
            // Bundle.getInt returns 0 for a missing key, so absent data decodes to the first enum
            // constant. An out-of-range ordinal would throw ArrayIndexOutOfBoundsException.
            dialogType = SKConstants.UnlockContentPopupType.values()[args.getInt("dialogType")];
        } else {
            Ln.w("getDataFromArguments - args are null");
        }
    }

    @Override
    protected void onOKClick() {
        // Both time-related types lead to the parent PIN popup, with different purposes:
        // PARENTAL_CONTROL for OUT_OF_TIME and PARENTAL_CONTROL_RESUME for PAUSED. Every other
        // type, including CONTENT_EXPIRED or null, posts a ShowSubscriptionPromptEvent.
        if (dialogType == SKConstants.UnlockContentPopupType.OUT_OF_TIME) {
            EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL));
        } else if (dialogType == SKConstants.UnlockContentPopupType.PAUSED) {
            EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.PARENTAL_CONTROL_RESUME));
        } else {
            EventBus.getDefault().post(new ShowSubscriptionPromptEvent());
        }
    }

    @Override
    protected void onCloseClick() {
        // Closing posts BillboardStateEvent(true) only for expired content; the other types close
        // without an event.
        if (dialogType == SKConstants.UnlockContentPopupType.CONTENT_EXPIRED) {
            EventBus.getDefault().post(new BillboardStateEvent(true));
        }
    }

    @Override
    protected void onCancelClick() {
       super.onCancelClick();
    }

    public static void show(FragmentActivity parent, SKConstants.UnlockContentPopupType type) {
        FragmentManager fm = parent.getSupportFragmentManager();

        Fragment dialog = fm.findFragmentByTag("unlock_content_popup");
        if (dialog == null) {
            Builder builder = new Builder().setTitle(R.string.unlock_popup_title)
                    .setMessage(getMessage(type))
                    .setIcon(getIcon(type))
                    .setOkButton(R.string.unlock, R.drawable.next_button_selector);

            UnlockDialog newDialog = new UnlockDialog(builder, type);
            newDialog.show(fm, "unlock_content_popup");
            return;
        }
    }


    /**
     * PAUSED gives the paused description and OUT_OF_TIME the time-limit text. Any other value,
     * null included, gives the generic unlock prompt.
     */
    static int getMessage(SKConstants.UnlockContentPopupType dialogType) {
        if (dialogType == SKConstants.UnlockContentPopupType.PAUSED) {
            return R.string.play_time_paused_description;
        } else if (dialogType == SKConstants.UnlockContentPopupType.OUT_OF_TIME) {
            return R.string.play_time_limit_is_up;
        }
        return R.string.unlock_prompt;
    }
    /**
     * Only PAUSED gets its own icon; every other type, null included, uses oops_2.
     */
    static int getIcon(SKConstants.UnlockContentPopupType dialogType) {
        if (dialogType == SKConstants.UnlockContentPopupType.PAUSED) {
            return R.drawable.paused;
        }
        return R.drawable.oops_2;
    }
}
