/*
 * Shows a dialog with a captured photo and lets the user keep or drop it. The photo's path is read
 * from the KEY_PATH argument in onCreate and drawn into the image view once the view exists.
 * Discard, close and Save all dismiss the dialog. Save first hands the path to the listener set
 * through setListener, and that listener is dropped when the view is destroyed.
 */
package com.samsung.kidsplay.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.kidsplay.R;
import com.samsung.kidsplay.basefragments.BaseDialogFragment;
import com.samsung.kidsplay.utils.Ln;
import com.samsung.kidsplay.utils.ProfilePhotoUtils;

public class SavePhotoFragment extends BaseDialogFragment {
    public static final String KEY_PATH = "photo_path";
    public static final String TAG = SavePhotoFragment.class.getSimpleName();

    @BindView(R.id.txt_save_it)
    protected TextView mSaveIt;

    @BindView(R.id.btn_discard)
    protected Button mDiscard;

    @BindView(R.id.btn_save)
    protected Button mSave;

    @BindView(R.id.img_photo)
    protected ImageView mPhoto;

    private OnActionListener mListener;
    private String mPath;

    /**
     * Callback for a confirmed save; it receives the same path string that was displayed.
     */
    public interface OnActionListener {
        void onSave(String file);
    }


    /**
     * Attaches no arguments, so the caller must add a bundle with KEY_PATH before onCreate runs,
     * or the path cannot be read.
     */
    public static SavePhotoFragment newInstance() {
        return new SavePhotoFragment();
    }

    public void setListener(OnActionListener listener) {
        this.mListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_save_photo;
    }

    @Override
    protected int getStyleId() {
        return R.style.AppTheme;
    }

    @Override
    protected void setTextViews() {
        // Button and title texts come from getLocalizedString rather than from the layout.
        mSaveIt.setText(getLocalizedString(R.string.save_it));
        mDiscard.setText(getLocalizedString(R.string.discard));
        mSave.setText(getLocalizedString(R.string.save_upper));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ln.d(TAG + " onCreate");
        // The path is read once here and reused both for display and for the save callback.
        mPath = getArguments().getString(KEY_PATH);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Ln.d(TAG + " onViewCreated");
        ProfilePhotoUtils.setImageView(0, mPath, mPhoto, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Ln.d(TAG + " onDestroyView");
        // Clearing the listener means a Save that arrives after the view is gone notifies nobody,
        // and the dialog no longer references its caller.
        mListener = null;
    }

    @OnClick({R.id.btn_discard, R.id.img_close, R.id.btn_save})
    protected void onClick(View v) {
        if(v.getId() == R.id.btn_save) {
            // The path is handed on only when setListener has been called before Save is tapped.
            if (mListener != null) {
                mListener.onSave(mPath);
            }
        }
        // Runs for every bound view, so Discard and close simply dismiss without notifying anyone.
        dismiss();
    }

}
