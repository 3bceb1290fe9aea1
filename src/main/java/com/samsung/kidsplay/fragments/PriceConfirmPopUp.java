/*
 * Shows a dialog asking the user to confirm a price, with its message read from shared preferences
 * under the key pricePopUpMessage. onCreate loads the message, onViewCreated binds the views and
 * shows it, and onDestroyView releases the bindings. Tapping update posts a PriceConfirmApplied
 * event marked successful on the default EventBus and closes the dialog. Cancel closes it without
 * posting, so subscribers learn of a cancel only by the event never arriving.
 */
package com.samsung.kidsplay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.managers.SharedPreferenceHelper;
import com.samsung.kidsplay.pojo.PriceConfirmApplied;

import org.greenrobot.eventbus.EventBus;

public class PriceConfirmPopUp extends DialogFragment {

    public static final String PRICE_CONFIRM_POPUP = "priceConfirmPopup";
    private String detailMessage;
    @BindView(R.id.message)
    TextView mPricePopUpMessage;
    private Unbinder mUnBinder;

    /**
     * An empty arguments bundle is always set, which is what lets onCreate pass its non-null check
     * and load the message.
     */
    public static PriceConfirmPopUp getInstance() {
        PriceConfirmPopUp priceConfirmPopUp = new PriceConfirmPopUp();
        priceConfirmPopUp.setArguments(new Bundle());
        return priceConfirmPopUp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to an empty string when nothing is stored, so the message view is then
            // set but blank.
            detailMessage = SharedPreferenceHelper.INSTANCE.getString("pricePopUpMessage", "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setText, since mPricePopUpMessage stays null until bind assigns
        // it.
        mUnBinder = ButterKnife.bind(this, view);
        mPricePopUpMessage.setText(detailMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.price_confirm_popup, container, false);
    }

    @OnClick(R.id.update)
    public void onUpdateClick() {
        PriceConfirmApplied priceConfirmApplied = new PriceConfirmApplied();
        priceConfirmApplied.setmSuccess(true);
        // The event is posted before dismiss, and carries only the success flag, no price or
        // message.
        EventBus.getDefault().post(priceConfirmApplied);
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        setStyle(STYLE_NO_TITLE, R.style.dialogTheme);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Depends on onViewCreated having run, because mUnBinder is only assigned there.
        mUnBinder.unbind();
    }
}
