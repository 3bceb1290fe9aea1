/*
 * Shows a one-message error dialog that cannot be cancelled. getInstance stores an error type code
 * in the arguments, onCreate reads it back, and onViewCreated picks the network-error message when
 * the code equals the NO_NETWORK_ERROR ordinal. Any other value gets the video-service message.
 * The generic dialog layout is reused with its OK button hidden and its cancel button relabelled
 * OK, and both cancel and close just dismiss.
 */
package com.samsung.kidsplay.fragments;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.utils.VideoPlayerUtils;

public class VideoPlayErrorDialog extends DialogFragment {

    public static final String VIDEO_PLAY_ERROR_DIALOG = "videoPlayErrorDialog";
    private static final String ERROR_TYPE = "errorType";

    @BindView(R.id.message)
    protected TextView mMessage;

    @BindView(R.id.btn_ok)
    protected AppCompatButton mOkBtn;

    @BindView(R.id.btn_cancel)
    protected AppCompatButton mCancelBtn;

    private Unbinder mUnBinder;
    private int mType;

    /**
     * errorType is compared with VideoPlayerUtils.ERROR_DIALOG_TYPES ordinals, so callers pass
     * ordinal(). NO_NETWORK_ERROR.ordinal() gives the network message, and any other int, even one
     * that matches no constant, gives no_video_service.
     */
    public static VideoPlayErrorDialog getInstance(int errorType) {
        VideoPlayErrorDialog dialog = new VideoPlayErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ERROR_TYPE, errorType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        setStyle(DialogFragment.STYLE_NO_TITLE,getStyleId());
        // Back presses and outside touches cannot close the dialog, which leaves the cancel and
        // close buttons as the ways out.
        setCancelable(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields and detaches the click listeners. mUnBinder is set only
        // in onCreateView, so this relies on that method having run.
        mUnBinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked. The dialog must be built through getInstance, or
        // onCreate throws NullPointerException.
        mType = getArguments().getInt(ERROR_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.generic_dialog, container, false);
        mUnBinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOkBtn.setVisibility(View.GONE );
        mMessage.setText((VideoPlayerUtils.ERROR_DIALOG_TYPES.NO_NETWORK_ERROR.ordinal() == mType) ?
                R.string.network_error : R.string.no_video_service);
        mCancelBtn.setText(R.string.ok);

    }

    @OnClick({R.id.btn_cancel, R.id.btn_close})
    public void onCancelPressed() {
        dismiss();
    }

    /**
     * Subclasses can override this to change the style that show passes to setStyle.
     */
    protected int getStyleId() {
        return R.style.dialogTheme;
    }
}
