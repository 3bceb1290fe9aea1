/*
 * Shows a play-time-limit message with an unlock button, reusing the generic dialog layout with
 * the message and OK button relabelled and the cancel button hidden. OK and close both post a
 * ShowEnterParentPinPopupEvent for SETTINGS and then dismiss. Destroying the view posts
 * OnFinishUnlockContentPopup on the default EventBus, whichever way the dialog was closed.
 */
package com.samsung.kidsplay.fragments;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.busevents.OnFinishUnlockContentPopup;
import com.samsung.kidsplay.platform.ShowEnterParentPinPopupEvent;

import org.greenrobot.eventbus.EventBus;

public class VideoTimeOutPopUp extends DialogFragment {


    public static final String VIDEO_TIME_OUT_POPUP = "videoTimeOutPopup";

    @BindView(R.id.message)
    TextView mMsgView;

    @BindView(R.id.btn_ok)
    TextView mButtonOk;

    @BindView(R.id.btn_cancel)
    TextView mButtonCancel;

    private Unbinder mUnBinder;

    public static VideoTimeOutPopUp getInstance() {
        return new VideoTimeOutPopUp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.generic_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here rather than in onCreateView, so the fields are null until
        // onViewCreated runs. The unbind in onDestroyView relies on this having happened.
        mUnBinder = ButterKnife.bind(this, view);

        mMsgView.setText(R.string.play_time_limit_is_up);
        mButtonOk.setText(R.string.unlock);
        mButtonCancel.setVisibility(View.GONE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        setStyle(STYLE_NO_TITLE, R.style.dialogTheme);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnBinder.unbind();
        // Posted after unbinding, on every view teardown, not only after the unlock button is
        // used.
        EventBus.getDefault().post(new OnFinishUnlockContentPopup());
    }

    @OnClick({R.id.btn_ok, R.id.btn_close})
    void onUnlockBtnClicked() {
        // The PIN request is posted before dismiss, so it comes ahead of the
        // OnFinishUnlockContentPopup event sent from onDestroyView.
        EventBus.getDefault().post(new ShowEnterParentPinPopupEvent(ShowEnterParentPinPopupEvent.PinPopupPurpose.SETTINGS));
        dismiss();
    }

}
